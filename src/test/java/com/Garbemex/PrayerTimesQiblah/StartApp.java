/*
 * Prints the app's home screen for a person to read, rather than asserting anything. Unlike
 * SplashActivityTest, it leaves AsyncTask on its usual executor, so it polls the promoted-apps
 * table until rows appear. It gives up after 100 × 50 ms (5 s) and carries on even if the table is
 * still empty. The looper is idled on each pass so that results posted back to the main thread get
 * applied. It then builds MainActivity from whichever activity the splash started, and prints the
 * header texts, the six prayer rows, the remaining-time and method texts, and the next alarm.
 */
package com.Garbemex.PrayerTimesQiblah;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlarmManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Looper;
import android.widget.TextView;

import com.Garbemex.DataBase.SqliteHelper;
import com.synebex.solat.emtel.allobjeccts.PromotedApps;

import java.util.Date;
import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * Starts the app in its host, Robolectric, as a user does: the manifest's launcher activity, past
 * the splash, then prints the home screen. Run by ./start (not part of the test suite).
 */
@RunWith(RobolectricTestRunner.class)
public class StartApp {

	@Test
	public void start() throws Exception {
		Context app = RuntimeEnvironment.getApplication();
		Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
		// The class is loaded by the name in the manifest's launch intent, so whatever activity
		// the manifest declares is the one that starts.
		Activity splash = Robolectric.buildActivity(Activity.class.getClassLoader()
				.loadClass(launch.getComponent().getClassName()).asSubclass(Activity.class), launch)
				.setup().get();
		// The promoted-apps download runs on a background thread; the splash waits 3 s.
		for (int i = 0; i < 100 && new SqliteHelper(app).getPromotedAppsData().isEmpty(); i++) {
			Thread.sleep(50);
			shadowOf(Looper.getMainLooper()).idle();
		}
		shadowOf(Looper.getMainLooper()).idleFor(3, TimeUnit.SECONDS);
		System.out.println("Splash: " + splash.getClass().getSimpleName() + ", promoted apps:");
		for (PromotedApps a : new SqliteHelper(app).getPromotedAppsData())
			System.out.println("  " + a.getId() + " " + a.getApp_name() + " (" + a.getPacakge_name() + ")");

		Intent next = shadowOf(splash).getNextStartedActivity();
		MainActivity main = Robolectric.buildActivity(MainActivity.class, next).setup().get();
		System.out.println("Home screen (" + main.getClass().getSimpleName() + "):");
		print(main, R.id.title_textview, R.id.loc_textview, R.id.calendar_btn_textview,
				R.id.clock_textview);
		int[][] rows = { { R.id.fajarmName_textview, R.id.fajarAlarmTime_textview },
				{ R.id.sun_riseName_textview, R.id.sun_riseAlarmTime_textview },
				{ R.id.dhuhrName_textview, R.id.dhuhrAlarmTime_textview },
				{ R.id.asarName_textview, R.id.asarAlarmTime_textview },
				{ R.id.maghribName_textview, R.id.maghribAlarmTime_textview },
				{ R.id.ishaName_textview, R.id.ishaAlarmTime_textview } };
		for (int[] row : rows) {
			TextView name = main.findViewById(row[0]);
			TextView time = main.findViewById(row[1]);
			// The app colours the next prayer's time #E737C0; this colour is the only way the row
			// gets its "<- next" mark.
			boolean ahead = time.getCurrentTextColor() == Color.parseColor("#E737C0");
			System.out.printf("  %-9s %s%s%n", name.getText(), time.getText(), ahead ? "   <- next" : "");
		}
		print(main, R.id.remaintiming_textview, R.id.juristic_btn_textview,
				R.id.calculation_btn_textview);
		AlarmManager am = (AlarmManager) app.getSystemService(Context.ALARM_SERVICE);
		System.out.println("Alarm set for: "
				+ new Date(shadowOf(am).getNextScheduledAlarm().triggerAtTime));
	}

	/**
	 * Every id passed in must be a TextView, or the cast fails.
	 */
	private static void print(Activity a, int... ids) {
		for (int id : ids)
			System.out.println("  " + ((TextView) a.findViewById(id)).getText());
	}
}
