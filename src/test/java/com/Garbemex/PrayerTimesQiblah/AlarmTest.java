/*
 * Robolectric tests for the prayer alarm chain. Each test stores alarm settings for Lahore_Punjab,
 * then moves the device's local time with DeviceClock through clock. After that it builds
 * MainActivity, which schedules the next alarm. fire delivers the scheduled PendingIntent and
 * idles the main looper. The tests then check what came out: the notification, the adhan screen
 * started as a new task, the next alarm's trigger time, the ringer mode, and the sound played.
 * Settings must be stored before MainActivity is built, and the clock set before each fire,
 * because the app reads the time when it schedules.
 */
package com.Garbemex.PrayerTimesQiblah;

import static org.junit.Assert.*;
import static com.Garbemex.PrayerTimesQiblah.HomeScreenTest.text;
import static org.robolectric.Shadows.shadowOf;

import android.app.*;
import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Looper;

import com.synebex.solat.emtel.allobjeccts.AlarmSettingObject;
import com.synebex.solat.emtel.allobjeccts.PTimeObjects;

import java.text.SimpleDateFormat;
import java.time.Duration;
import java.util.*;

import org.junit.*;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

/** The prayer alarm fires, the adhan screen, rescheduling on clock change and boot. */
@RunWith(RobolectricTestRunner.class)
public class AlarmTest {

	/**
	 * Indexes into the six-entry array in at(). Isha is 5 because index 4 is Maghrib.
	 */
	static final int FAJR = 0, SUNRISE = 1, DHUHR = 2, ASAR = 3, ISHA = 5;
	static final long MIN = 60000;
	Application app = RuntimeEnvironment.getApplication();
	AlarmManager am = (AlarmManager) app.getSystemService(Context.ALARM_SERVICE);
	AudioManager audio = (AudioManager) app.getSystemService(Context.AUDIO_SERVICE);
	/**
	 * Every media source played in a test, in order. assertSound checks the last one.
	 */
	List<DataSource> played = new ArrayList<>();

	@Before
	public void sounds() {
		// Each played source is recorded and reported as 60,000 ms long, so idling 61 seconds lets
		// a sound finish.
		ShadowMediaPlayer.setMediaInfoProvider(ds -> {
			played.add(ds);
			return new ShadowMediaPlayer.MediaInfo(60000, 0);
		});
	}

	@After
	public void resetClock() {
		// DeviceClock changes the JVM's default time zone, which would otherwise leak into later
		// tests.
		DeviceClock.reset();
	}

	/** Dhuhr's adhan off gives the notification and Asar's alarm; Asar's on opens the adhan screen. */
	@Test
	public void alarmFiresWithAdhanOffAndOn() throws Exception {
		// Dhuhr's adhan is turned off; Asar keeps its default settings, under which its alarm
		// opens the adhan screen.
		store("Dhuhr", false, 0);
		// Thirty minutes before Dhuhr, so the first alarm MainActivity schedules is Dhuhr's.
		clock(DHUHR, -30);
		Robolectric.buildActivity(MainActivity.class).setup();
		assertAlarm(at(DHUHR));
		clock(DHUHR, 1);
		fire();
		assertEquals("Prayer Time! Dhuhr Prayer Time Alert", note());
		// With the adhan off, the alarm only notifies and starts no screen.
		assertNull(shadowOf(app).getNextStartedActivity());
		assertAlarm(at(ASAR));
		clock(ASAR, 1);
		fire();
		assertEquals("Prayer Time! Asar Prayer Time Alert", note());
		adhan();
	}

	/** After Isha the next alarm is 00:01 tomorrow; it schedules Fajr, whose alarm opens the adhan screen. */
	@Test
	public void nextDayAlarmSchedulesFajr() throws Exception {
		store("Isha", false, 0);
		clock(ISHA, -10);
		Robolectric.buildActivity(MainActivity.class).setup();
		clock(ISHA, 1);
		fire();
		assertEquals("Prayer Time! Isha Prayer Time Alert", note());
		assertAlarm(tomorrow0001());
		// The 00:01 alarm is fired at 00:02 on the new local date.
		DeviceClock.setLocalTime(0, 2);
		((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE)).cancelAll();
		fire();
		assertAlarm(at(FAJR));
		assertNull(shadowOf(app).getNextStartedActivity());
		// Clearing the notifications first proves the midnight alarm posts none of its own.
		assertNull(note());
		clock(FAJR, 1);
		fire();
		adhan();
	}

	/** Fajr's sound and texts, SNOOZE, STOP; Dhuhr's sound, whose end takes STOP's path. */
	@Test
	public void adhanScreen() throws Exception {
		clock(FAJR, -10);
		Robolectric.buildActivity(MainActivity.class).setup();
		clock(FAJR, 1);
		fire();
		AdhanActivity a = adhan();
		assertSound(R.raw.adhan);
		assertEquals("Adhan Alarm", text(a, R.id.Title_textView));
		assertEquals(app.getString(R.string.eng_adhan_screen_text), text(a, R.id.adhan_msg_textview));
		assertEquals("SNOOZE", text(a, R.id.adhan_snooze_btn));
		assertEquals("STOP", text(a, R.id.adhan_stop_btn));
		a.findViewById(R.id.adhan_snooze_btn).performClick();
		assertTrue(a.isFinishing());
		// SNOOZE reschedules the same prayer 5 minutes from now.
		assertAlarm(System.currentTimeMillis() + 5 * MIN);
		clock(FAJR, 6);
		fire();
		a = adhan();
		a.findViewById(R.id.adhan_stop_btn).performClick();
		assertTrue(a.isFinishing());
		// STOP moves on to the next prayer.
		assertAlarm(at(SUNRISE));
		clock(SUNRISE, 1);
		fire();
		clock(DHUHR, 1);
		fire();
		a = adhan();
		assertSound(R.raw.adhan2);
		// Passing the reported 60-second length lets the sound complete, which finishes the screen
		// just as STOP does.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(61));
		assertTrue(a.isFinishing());
		assertAlarm(at(ASAR));
		// No auto silence was set, so the ringer stays normal.
		assertEquals(AudioManager.RINGER_MODE_NORMAL, audio.getRingerMode());
	}

	/**
	 * Isha's auto silence of 10 min: STOP at Isha silences the ringer and sets an alarm 10 min on,
	 * which restores it and sets the next one.
	 */
	@Test
	public void ishaAutoSilence() throws Exception {
		store("Isha", true, 10);
		clock(ISHA, -10);
		Robolectric.buildActivity(MainActivity.class).setup();
		clock(ISHA, 1);
		fire();
		adhan().findViewById(R.id.adhan_stop_btn).performClick();
		assertEquals(AudioManager.RINGER_MODE_SILENT, audio.getRingerMode());
		// STOP starts the 10-minute silence, timed from now rather than from Isha.
		assertAlarm(System.currentTimeMillis() + 10 * MIN);
		clock(ISHA, 11);
		fire();
		assertEquals(AudioManager.RINGER_MODE_NORMAL, audio.getRingerMode());
		// The silence-end alarm only restores the ringer; it opens no screen.
		assertNull(shadowOf(app).getNextStartedActivity());
		// Isha is the last prayer, so the day's next alarm is the midnight rescheduling.
		assertAlarm(tomorrow0001());
	}

	/** TIME_SET and BOOT_COMPLETED schedule the next prayer's alarm. */
	@Test
	public void clockChangeAndBootReschedule() throws Exception {
		clock(DHUHR, 1);
		app.sendBroadcast(new Intent(Intent.ACTION_TIME_CHANGED));
		// Idling delivers the broadcast to the app's receivers.
		shadowOf(Looper.getMainLooper()).idle();
		assertAlarm(at(ASAR));
		clock(FAJR, -10);
		app.sendBroadcast(new Intent(Intent.ACTION_BOOT_COMPLETED));
		shadowOf(Looper.getMainLooper()).idle();
		// Fajr keeps default settings, so booting before it schedules Fajr.
		assertAlarm(at(FAJR));
	}

	/**
	 * Settings are stored per prayer name and tied to the city. A silence of 0 also turns auto
	 * silence off.
	 */
	private void store(String prayer, boolean on, int silence) {
		AlarmSettingObject o = new AlarmSettingObject();
		o.setAlarmCityName("Lahore_Punjab");
		o.setAlarmName(prayer);
		o.setAlarmEnable(on);
		o.setAuto_silence(silence > 0);
		o.setAuto_time(silence);
		new AlarmTimeManager(app).storeAlarmSettings(o, prayer);
	}

	/** Today's time of the prayer (0 Fajr .. 5 Isha) in the device's zone, with now's seconds. */
	private long at(int prayer) throws Exception {
		// The first entry of the city's list is taken as today.
		PTimeObjects p = new AppDataManager(app).getPtimeForsingleCity("Pakistan", "Lahore_Punjab").get(0);
		String s = new String[] { p.getFajar_time(), p.getSun_rise(), p.getDhuhr(), p.getAsar(),
				p.getMaghrib(), p.getIsha() }[prayer];
		Calendar t = Calendar.getInstance(), c = Calendar.getInstance();
		// Parsed in the default locale. For example, "01:05 PM" gives HOUR_OF_DAY 13 and minute 5.
		t.setTime(new SimpleDateFormat("hh:mm a").parse(s));
		// Only the hour and minute are copied onto now, so the seconds and milliseconds are now's;
		// assertAlarm tolerates that.
		c.set(Calendar.HOUR_OF_DAY, t.get(Calendar.HOUR_OF_DAY));
		c.set(Calendar.MINUTE, t.get(Calendar.MINUTE));
		return c.getTimeInMillis();
	}

	/** Puts the device's local time the given minutes from the prayer's time (twice: the date may move). */
	private void clock(int prayer, int minutes) throws Exception {
		// The first pass may move the local date, and the times read by at() belong to the old
		// date. The second pass recomputes them on the new date.
		for (int i = 0; i < 2; i++) {
			Calendar c = Calendar.getInstance();
			c.setTimeInMillis(at(prayer) + minutes * MIN);
			DeviceClock.setLocalTime(c.get(Calendar.HOUR_OF_DAY), c.get(Calendar.MINUTE));
		}
	}

	private long tomorrow0001() {
		Calendar c = Calendar.getInstance();
		// Seconds and milliseconds are kept from now, which the one-minute tolerance of
		// assertAlarm absorbs.
		c.add(Calendar.DATE, 1);
		c.set(Calendar.HOUR_OF_DAY, 0);
		c.set(Calendar.MINUTE, 1);
		return c.getTimeInMillis();
	}

	private void assertAlarm(long expected) {
		long got = shadowOf(am).peekNextScheduledAlarm().triggerAtTime;
		// The match need only be within a minute, because computed times keep now's seconds. The
		// failure message shows both dates.
		assertTrue(new Date(got) + " instead of " + new Date(expected), Math.abs(got - expected) < MIN);
	}

	/** Fires the scheduled alarm as Android does: its PendingIntent's broadcast. */
	private void fire() {
		shadowOf(am).fireAlarm(shadowOf(am).peekNextScheduledAlarm());
		// The receiver's work is posted to the main looper, so idling is needed before checking
		// its effects.
		shadowOf(Looper.getMainLooper()).idle();
	}

	private String note() {
		// Reads notification id 0 as "title text", or null when none is posted.
		Notification n = shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE))
				.getNotification(0);
		return n == null ? null
				: n.extras.getCharSequence(Notification.EXTRA_TITLE) + " "
						+ n.extras.getCharSequence(Notification.EXTRA_TEXT);
	}

	/** The adhan screen the alarm started as a new task, built from that intent. */
	private AdhanActivity adhan() {
		Intent i = shadowOf(app).getNextStartedActivity();
		assertNotNull("no adhan screen", i);
		assertEquals(AdhanActivity.class.getName(), i.getComponent().getClassName());
		// The alarm starts the screen from a non-Activity context, which needs
		// FLAG_ACTIVITY_NEW_TASK.
		assertTrue((i.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK) != 0);
		// The screen is built from the captured intent, so it sees the extras the alarm sent.
		return Robolectric.buildActivity(AdhanActivity.class, i).setup().get();
	}

	private void assertSound(int raw) {
		DataSource heard = played.get(played.size() - 1);
		// The played source is compared with the one MediaPlayer.create gives for the same raw id.
		// The failure message is the resource's entry name.
		assertEquals(app.getResources().getResourceEntryName(raw),
				shadowOf(MediaPlayer.create(app, raw)).getDataSource(), heard);
	}
}
