/*
 * Puts WidgetProvider on a Robolectric widget host and checks what MyService writes into it at two
 * times of day. At 03:00 the widget must show Fajr, Sunrise and Dhuhr with Fajr marked as next,
 * plus a countdown to Fajr. At 23:30, after a host update broadcast, it must show Asr, Maghrib and
 * Isha with none marked. Expected times come from AppDataManager for the city saved in the app
 * settings. After each startCommand the service's views are reapplied to the host's view before
 * anything is read, and reset restores DeviceClock.
 */
package com.Garbemex.Widget;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.appwidget.AppWidgetManager;
import android.content.Intent;
import android.graphics.Color;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.Garbemex.PrayerTimesQiblah.AppDataManager;
import com.Garbemex.PrayerTimesQiblah.DeviceClock;
import com.Garbemex.PrayerTimesQiblah.R;
import com.synebex.solat.emtel.allobjeccts.AppSettingObject;
import com.synebex.solat.emtel.allobjeccts.PTimeObjects;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowAppWidgetManager;

@RunWith(RobolectricTestRunner.class)
public class WidgetTest {

	private final Application app = RuntimeEnvironment.getApplication();

	@After
	public void reset() {
		DeviceClock.reset();
	}

	@Test
	public void addedWidgetShowsTheNextPrayersAndRefreshes() {
		// At 03:00 the current time is 180 minutes after midnight, which is the 180 subtracted
		// below.
		DeviceClock.setLocalTime(3, 0);
		PTimeObjects day = savedCityToday();
		ShadowAppWidgetManager host = shadowOf(AppWidgetManager.getInstance(app));
		// Creating the widget makes the provider start MyService; started() then picks up that
		// intent.
		int id = host.createWidget(WidgetProvider.class, R.layout.widgetdailog);
		ServiceController<MyService> service = Robolectric.buildService(MyService.class,
				started()).create().startCommand(0, 1);
		// Robolectric's AppWidgetManager drops updateAppWidget(ComponentName, RemoteViews): the
		// views the service pushed are applied to the widget as its host does.
		View widget = host.getViewFor(id);
		service.get().view.reapply(app, widget);
		assertEquals("Fajar*|" + day.getFajar_time() + "*|Sun Rise|" + day.getSun_rise()
				+ "|Dhuhur|" + day.getDhuhr() + "|", rows(widget));
		// "05:12 AM" splits into "05", "12" and "AM", giving 5 × 60 + 12 − 180 = 132. That is
		// "Fajar After 2 hrs &12 min". A countdown one minute shorter is also accepted.
		String[] hm = day.getFajar_time().split("[: ]");
		int left = Integer.parseInt(hm[0]) % 12 * 60 + Integer.parseInt(hm[1]) - 180;
		String countdown = text(widget, R.id.widget_time_to_currentAlarm_textview);
		assertTrue(countdown, countdown.equals(after(left)) || countdown.equals(after(left - 1)));
		assertNotNull(((ImageView) widget.findViewById(R.id.time_textview)).getDrawable());

		// The host's next periodic update, after Isha.
		DeviceClock.setLocalTime(23, 30);
		day = savedCityToday();
		// The broadcast must name this widget id. Idling lets the provider receive it and start
		// the service again, and started() then reads that new intent.
		app.sendBroadcast(new Intent(AppWidgetManager.ACTION_APPWIDGET_UPDATE)
				.setClass(app, WidgetProvider.class)
				.putExtra(AppWidgetManager.EXTRA_APPWIDGET_IDS, new int[] { id }));
		shadowOf(Looper.getMainLooper()).idle();
		service.withIntent(started()).startCommand(0, 2);
		service.get().view.reapply(app, widget);
		assertEquals("Asar|" + day.getAsar() + "|Maghrib|" + day.getMaghrib() + "|Isha|"
				+ day.getIsha() + "|", rows(widget));
		assertEquals("No more Prayer Time for Today",
				text(widget, R.id.widget_time_to_currentAlarm_textview));
	}

	/** The service the provider started. */
	private Intent started() {
		Intent intent = shadowOf(app).getNextStartedService();
		assertEquals(MyService.class.getName(), intent.getComponent().getClassName());
		return intent;
	}

	/**
	 * Uses the first saved setting's country and city, and the first day entry for that city.
	 */
	private PTimeObjects savedCityToday() {
		AppDataManager data = new AppDataManager(app);
		AppSettingObject saved = data.GetAppSetting().get(0);
		return data.getPtimeForsingleCity(saved.getCountry(), saved.getCity()).get(0);
	}

	/**
	 * For example, 132 gives "Fajar After 2 hrs &12 min", with no space after "&".
	 */
	private static String after(int minutes) {
		return "Fajar After " + minutes / 60 + " hrs &" + minutes % 60 + " min";
	}

	private static String text(View widget, int id) {
		return ((TextView) widget.findViewById(id)).getText().toString();
	}

	/** The three rows' names and times, "*" after each shown in the next-prayer colour. */
	private static String rows(View widget) {
		StringBuilder b = new StringBuilder();
		for (int id : new int[] { R.id.widget_fajarmName_textview,
				R.id.widget_fajarAlarmTime_textview, R.id.widget_sun_riseName_textview,
				R.id.widget_sun_riseAlarmTime_textview, R.id.widget_dhuhrName_textview,
				R.id.widget_dhuhrAlarmTime_textview }) {
			TextView t = widget.findViewById(id);
			b.append(t.getText()).append(
					t.getCurrentTextColor() == Color.parseColor("#E737C0") ? "*|" : "|");
		}
		return b.toString();
	}
}
