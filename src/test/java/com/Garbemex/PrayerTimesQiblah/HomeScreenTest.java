/*
 * Robolectric tests of the home screen, with Lahore_Punjab as the stored default. They check the
 * shown times against PrayTime's results. They also check the next-prayer colour, the countdown
 * text, the next alarm, and the effect of changing location, Asr school, calculation method and
 * Isha's alarm settings. Changing a setting finishes MainActivity and starts it again; restarted
 * follows that. DeviceClock sets the local time before each start, because the screen reads now
 * when it builds. tearDown restores the default zone and locale. AlarmTest reuses text, and
 * PrayTimeTest provides the times and parsing.
 */
package com.Garbemex.PrayerTimesQiblah;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.os.Looper;
import android.view.MotionEvent;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import com.synebex.solat.emtel.allobjeccts.AlarmSettingObject;
import com.synebex.solat.emtel.allobjeccts.AppSettingObject;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.Set;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class HomeScreenTest {

	/**
	 * One view per shown prayer, in PrayTime's order with sunset left out.
	 */
	static final int[] TIMES = { R.id.fajarAlarmTime_textview, R.id.sun_riseAlarmTime_textview,
			R.id.dhuhrAlarmTime_textview, R.id.asarAlarmTime_textview,
			R.id.maghribAlarmTime_textview, R.id.ishaAlarmTime_textview };
	/**
	 * The colour the next prayer's time is drawn in.
	 */
	static final int NEXT = Color.parseColor("#E737C0");
	/**
	 * Captured so that tearDown can undo a test's Locale.setDefault.
	 */
	static final Locale LOCALE = Locale.getDefault();
	Context app = RuntimeEnvironment.getApplication();
	AppDataManager data = new AppDataManager(app);

	@After
	public void tearDown() {
		DeviceClock.reset();
		Locale.setDefault(LOCALE);
	}

	/** Today's six shown times for Lahore by PrayTime: method 1-based, Asr 0 Shafii, 1 Hanafi. */
	static List<String> lahore(int method, int asr) {
		List<String> t = PrayTimeTest.times(method, asr, Calendar.getInstance(), 31.5497, 74.3436, 5);
		// Index 4 of PrayTime's seven entries is Sunset. Removing it lines the list up with the
		// six TIMES views.
		t.remove(4);
		return t;
	}

	static List<String> shown(Activity a) {
		List<String> l = new ArrayList<>();
		for (int id : TIMES)
			l.add(text(a, id));
		return l;
	}

	static String text(Activity a, int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}

	/** Epoch ms of a shown time today. */
	static long today(String time) throws Exception {
		// Only the hour and minute of the parsed time are kept, and they are moved to today with
		// seconds and milliseconds zeroed. For example, "05:12 AM" becomes today at 05:12:00.000.
		Calendar c = Calendar.getInstance();
		c.setTimeInMillis(PrayTimeTest.at(time));
		Calendar t = Calendar.getInstance();
		t.set(Calendar.HOUR_OF_DAY, c.get(Calendar.HOUR_OF_DAY));
		t.set(Calendar.MINUTE, c.get(Calendar.MINUTE));
		t.set(Calendar.SECOND, 0);
		t.set(Calendar.MILLISECOND, 0);
		return t.getTimeInMillis();
	}

	double alarm() {
		AlarmManager am = (AlarmManager) app.getSystemService(Context.ALARM_SERVICE);
		// The result is widened to double so that assertEquals takes the overload with a delta.
		return shadowOf(am).getNextScheduledAlarm().triggerAtTime;
	}

	static MainActivity start() {
		return Robolectric.buildActivity(MainActivity.class).setup().get();
	}

	static MainActivity restarted(Activity a) {
		// Idling lets the old screen finish and start its replacement. The replacement is then
		// built from that intent.
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(a.isFinishing());
		return Robolectric.buildActivity(MainActivity.class, shadowOf(a).getNextStartedActivity())
				.setup().get();
	}

	/** Clicks a view of the home screen, then row pos of the list its dialog shows. */
	static void pick(Activity a, int view, int pos) {
		a.findViewById(view).performClick();
		// The juristic and calculation pickers both use a dialog with this list id.
		ListView list = ShadowDialog.getLatestDialog().findViewById(R.id.juristic_dialog_listview);
		list.performItemClick(null, pos, pos);
	}

	/** The timer threads started since before was taken and still running. */
	public static List<Thread> timersSince(Set<Thread> before) {
		List<Thread> l = new ArrayList<>();
		// java.util.Timer threads are named "Timer-" followed by a number by default.
		for (Thread t : Thread.getAllStackTraces().keySet())
			if (t.getName().startsWith("Timer-") && !before.contains(t))
				l.add(t);
		return l;
	}

	public static void ended(List<Thread> threads) throws InterruptedException {
		for (Thread t : threads) {
			// Each thread gets up to 5 seconds to stop before it counts as still running.
			t.join(5000);
			assertFalse(t.getName(), t.isAlive());
		}
	}

	static int icon(Activity a, int id) {
		// Icons are identified by the drawable resource the view's background was created from.
		return shadowOf(a.findViewById(id).getBackground()).getCreatedFromResId();
	}

	/**
	 * Opens the alarm dialog's auto silence dialog, and presses OK: as it is (null minutes; its box
	 * must be checked), or with the box checked and the minutes typed in.
	 */
	static Dialog silence(Dialog alarm, String minutes) {
		alarm.findViewById(R.id.alarm_Soundspinner).performClick();
		Dialog d = ShadowDialog.getLatestDialog();
		CheckBox on = d.findViewById(R.id.auto_silenceCheckbox);
		if (minutes == null)
			assertTrue(on.isChecked());
		else {
			assertFalse(on.isChecked()); // auto silence is off until checked
			((EditText) d.findViewById(R.id.auto_Silence_EditText)).setText(minutes);
			on.setChecked(true);
		}
		// OK is pressed with a touch-down event rather than performClick, and then the looper is
		// idled so its handling runs.
		d.findViewById(R.id.auto_silence_okBtn)
				.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 0, 0, 0));
		shadowOf(Looper.getMainLooper()).idle();
		return d;
	}

	@Test
	public void homeScreenShowsLahoreTodayAndSchedulesTheNextPrayer() throws Exception {
		// 03:00 is before Lahore's Fajr, so Fajr is the next prayer.
		DeviceClock.setLocalTime(3, 0);
		MainActivity a = start();
		assertEquals("Lahore_Punjab, Pakistan", text(a, R.id.loc_textview));
		assertEquals(new SimpleDateFormat("E, MMM dd yyyy").format(new Date()),
				text(a, R.id.calendar_btn_textview));
		// The minute may tick over between setting the clock and reading it.
		assertTrue(text(a, R.id.clock_textview).matches("03:0[01] AM"));
		assertEquals("Font/DS-DIGIB.TTF", shadowOf(((TextView) a.findViewById(R.id.clock_textview))
				.getTypeface()).getFontDescription().getFamilyName());
		List<String> t = lahore(1, 0);
		assertEquals(t, shown(a));
		assertEquals(NEXT, ((TextView) a.findViewById(TIMES[0])).getCurrentTextColor());
		assertEquals(Color.BLACK, ((TextView) a.findViewById(TIMES[1])).getCurrentTextColor());
		long fajr = today(t.get(0));
		String left = text(a, R.id.remaintiming_textview);
		String[] w = left.split(" ");
		// The words at positions 2 and 5 are the hours and minutes, so the whole text can be
		// rebuilt and compared.
		assertEquals("Fajar after " + w[2] + " hours and " + w[5] + " min", left);
		long m = Integer.parseInt(w[2]) * 60 + Integer.parseInt(w[5]); // counted at the start
		// The countdown can be no more than the minutes from 03:00 to Fajr, and at least the
		// minutes left now, minus one for rounding.
		assertTrue(left, m <= (fajr - today("03:00")) / 60000
				&& m >= (fajr - System.currentTimeMillis()) / 60000 - 1);
		// A tolerance of 61 seconds covers the seconds the alarm keeps from now.
		assertEquals(fajr, alarm(), 61000);
		assertEquals(R.drawable.alarm_on_icon, icon(a, R.id.fajar_alarm_icon));
		// By default Fajr's alarm is on and Sunrise's is off.
		assertEquals(R.drawable.alarm_off_icon, icon(a, R.id.sunrise_alarm_icon));

		// Opened again after Isha: no countdown left over, the alarm at 00:01 tomorrow.
		DeviceClock.setLocalTime(23, 30);
		a = start();
		assertEquals("No more Prayer Time for Today", text(a, R.id.remaintiming_textview));
		assertEquals(Color.BLACK, ((TextView) a.findViewById(TIMES[5])).getCurrentTextColor());
		// After Isha the alarm is the midnight rescheduling at 00:01 the next day.
		assertEquals(today("00:01") + 24 * 3600000L, alarm(), 61000);
	}

	@Test
	public void changeLocationToAMalaysianCityShowsItsDayFile() throws Exception {
		DeviceClock.setLocalTime(3, 0);
		MainActivity a = start();
		a.findViewById(R.id.location_layout).performClick();
		Dialog d = ShadowDialog.getLatestDialog();
		ListView list = d.findViewById(R.id.dialog_listView);
		((EditText) d.findViewById(R.id.dialog_searchBox)).setText("mAl");
		assertEquals(1, list.getAdapter().getCount());
		list.performItemClick(null, 0, 0);
		int kl = 0;
		while (!list.getAdapter().getItem(kl).equals("Kuala_Lumpur"))
			kl++;
		list.performItemClick(null, kl, kl);
		MainActivity b = restarted(a);
		assertEquals("Kuala_Lumpur, Malaysia", text(b, R.id.loc_textview));
		// Columns 2 to 7 of the city's line for today hold its six times. shift with 0 minutes
		// puts them in shown form.
		String[] day = PrayTimeTest.dayLine(data, "Kuala_Lumpur");
		List<String> t = new ArrayList<>();
		for (int i = 0; i < 6; i++)
			t.add(PrayTimeTest.shift(day[i + 2], 0));
		assertEquals(t, shown(b));
		long fajr = today(t.get(0));
		assertEquals(fajr, alarm(), 61000);

		// Backing out changes nothing.
		b.findViewById(R.id.location_layout).performClick();
		// Backing out of the dialog makes no choice and starts no restart.
		ShadowDialog.getLatestDialog().onBackPressed();
		shadowOf(Looper.getMainLooper()).idle();
		assertFalse(b.isFinishing());
		assertEquals("Malaysia", data.GetAppSetting().get(0).getCountry());

		// A phone in Malay (months "Dis", AM/PM "PG"/"PTG") finds the same day and alarm.
		Locale.setDefault(new Locale("ms", "MY"));
		b = start();
		assertEquals(t, shown(b));
		assertEquals(fajr, alarm(), 61000);
		assertEquals(NEXT, ((TextView) b.findViewById(TIMES[0])).getCurrentTextColor());
		// A stored Malaysian city with no day file: no times, no countdown, but the screen opens.
		AppSettingObject ipoh = data.GetAppSetting().get(0);
		ipoh.setCity("Ipoh");
		// The city is changed in storage only, so the next start reads Ipoh.
		data.StoreSettings(new ArrayList<>(List.of(ipoh)));
		b = start();
		assertEquals("No more Prayer Time for Today", text(b, R.id.remaintiming_textview));
		assertEquals("", text(b, TIMES[0]));
	}

	@Test
	public void hanafiMovesAsrAndIsStored() throws Exception {
		DeviceClock.setLocalTime(3, 0);
		// Taken before the screen starts, so only its own timers count.
		Set<Thread> before = Thread.getAllStackTraces().keySet();
		ActivityController<MainActivity> a = Robolectric.buildActivity(MainActivity.class).setup();
		List<Thread> clock = timersSince(before);
		// Exactly one timer thread, the screen's clock.
		assertEquals(1, clock.size());
		// Row 1 of the juristic list is Hanafi.
		pick(a.get(), R.id.juristic_btn_layout, 1);
		MainActivity b = restarted(a.get());
		assertEquals("Hanafi", text(b, R.id.juristic_btn_textview));
		assertEquals(lahore(1, 1), shown(b));
		a.destroy(); // the restarted screen's clock timer ends with it
		// Every timer the first screen started must stop within 5 seconds of its destroy.
		ended(clock);
	}

	@Test
	public void egyptianMethodMovesFajrAndIsha() {
		DeviceClock.setLocalTime(3, 0);
		MainActivity a = start();
		// Row 2 is the third method. PrayTime's methods are 1-based, so this matches lahore(3, 0).
		pick(a, R.id.calculation_btn_layout, 2);
		MainActivity b = restarted(a);
		assertEquals("Egyptian General Authority of Survey", text(b, R.id.calculation_btn_textview));
		assertEquals("Shafii", text(b, R.id.juristic_btn_textview));
		assertEquals(lahore(3, 0), shown(b));
	}

	@Test
	public void ishaSettingsAreStoredAndShownWithTheirAlarm() throws Exception {
		// Noon fixes the local date first, so Isha is computed for the day the second setLocalTime
		// stays on.
		DeviceClock.setLocalTime(12, 0);
		Calendar c = Calendar.getInstance();
		// Ten minutes before Isha, so Isha's alarm is the next one scheduled.
		c.setTimeInMillis(today(lahore(1, 0).get(5)) - 600000);
		DeviceClock.setLocalTime(c.get(Calendar.HOUR_OF_DAY), c.get(Calendar.MINUTE));
		String isha = lahore(1, 0).get(5);
		MainActivity a = start();
		assertEquals(today(isha), alarm(), 61000);
		a.findViewById(R.id.isha_setting_btn).performClick();
		Dialog d = ShadowDialog.getLatestDialog();
		((Spinner) d.findViewById(R.id.adhan_alarm_spinner)).setSelection(1); // OFF
		((Spinner) d.findViewById(R.id.alarm_Adjustspinner)).setSelection(2); // +2 min
		// OK with the box checked and 10 minutes closes the silence dialog.
		assertFalse(silence(d, "10").isShowing());
		d.findViewById(R.id.alarm_setting_okBtn).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		AlarmSettingObject s = new AlarmTimeManager(app).getAlarmSettings("Isha");
		assertEquals("false 2 true 10", s.isAlarmEnable() + " " + s.getAdjustTime() + " "
				+ s.isAuto_silence() + " " + s.getAuto_time());
		// Opened again, the silence dialog shows auto silence on (not the alarm's OFF), and OK keeps it.
		a.findViewById(R.id.isha_setting_btn).performClick();
		d = ShadowDialog.getLatestDialog();
		silence(d, null);
		// The sound field shows ON from auto silence, even though the adhan was set to OFF.
		assertEquals("ON", ((TextView) d.findViewById(R.id.alarm_Soundspinner)).getText().toString());
		// The shown Isha time includes the +2 minute adjustment.
		assertEquals(PrayTimeTest.shift(isha, 2), text(a, R.id.ishaAlarmTime_textview));
		assertEquals(R.drawable.alarm_off_icon, icon(a, R.id.isha_alarm_icon));
		// The alarm moves with the adjustment, 120,000 ms after Isha.
		assertEquals(today(isha) + 120000, alarm(), 61000);
		assertTrue(data.getNotificationSetting()); // adhan off: the alarm only notifies
	}
}
