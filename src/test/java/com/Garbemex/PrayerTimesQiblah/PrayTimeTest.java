/*
 * Checks PrayTime against fixed Lahore times, AppDataManager's per-city times against PrayTime,
 * and how stored per-prayer adjustments shift those times. Times are compared exactly as strings,
 * or through near after at parses them to milliseconds, allowing two minutes. Tests that read
 * today's city times first pin the clock with DeviceClock.setLocalTime, and tearDown calls
 * DeviceClock.reset after every test.
 */
package com.Garbemex.PrayerTimesQiblah;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.synebex.solat.emtel.allobjeccts.AlarmSettingObject;
import com.synebex.solat.emtel.allobjeccts.PTimeObjects;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.List;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class PrayTimeTest {

	// Lahore (31.5497 N, 74.3436 E, UTC+5), 21 June 2024, by the formulas published at
	// praytimes.org/calculation: MWL (Fajr 18, Isha 17 degrees), Shafii; Sunset repeats Maghrib.
	static final String[] MWL = { "03:19 AM", "04:58 AM", "12:05 PM", "03:44 PM", "07:11 PM",
			"07:11 PM", "08:44 PM" };

	AppDataManager data = new AppDataManager(RuntimeEnvironment.getApplication());

	@After
	public void tearDown() {
		DeviceClock.reset();
	}

	/**
	 * Format 1 gives twelve-hour "hh:mm AM" strings, which near's pattern requires. The tests pass
	 * method 1 for MWL and 2 for ISNA, and asr 0 for Shafii and 1 for Hanafi.
	 */
	static List<String> times(int method, int asr, Calendar day, double lat, double lng, int zone) {
		PrayTime p = new PrayTime();
		p.setTimeFormat(1);
		p.setCalcMethod(method);
		p.setAsrJuristic(asr);
		return p.getPrayerTimes(day, lat, lng, zone);
	}

	/**
	 * Each of the first seven times must have the "hh:mm AM" shape and lie within 120000 ms of the
	 * expected one. For example, "03:19 AM" against "03:20 AM" passes, but against "03:22 AM"
	 * (180000 ms apart) it fails.
	 */
	static void near(String[] expected, List<String> actual) throws Exception {
		for (int i = 0; i < 7; i++) {
			assertTrue(actual.get(i), actual.get(i).matches("\\d\\d:\\d\\d [AP]M"));
			assertEquals(i + ": " + actual, at(expected[i]), (double) at(actual.get(i)), 2 * 60000);
		}
	}

	/**
	 * A trailing "M" picks twelve-hour parsing, otherwise twenty-four-hour. Both give milliseconds
	 * on the same base day, so two results can be subtracted.
	 */
	static long at(String time) throws Exception {
		return new SimpleDateFormat(time.endsWith("M") ? "h:mm a" : "HH:mm").parse(time).getTime();
	}

	/**
	 * The "h" pattern drops a leading zero, so "08:44 PM" shifted by 2 gives "8:46 PM". The
	 * assertions therefore expect the app's adjusted times in that form.
	 */
	static String shift(String time, int minutes) throws Exception {
		return new SimpleDateFormat("h:mm a").format(new Date(at(time) + minutes * 60000L));
	}

	/** Today's line of a Malaysian city's day file, split into its fields. */
	static String[] dayLine(AppDataManager data, String city) {
		// Today's key, such as "21-Jun#", with the month in the default locale. The matching line
		// is split on "#", and the adjustment test takes field 7 as Isha.
		String today = new SimpleDateFormat("d-MMM").format(new Date()) + "#";
		for (String line : data.ReadFile("Malaysia_Cities_Data/" + city + ".txt"))
			if (line.startsWith(today))
				return line.trim().split("#");
		throw new AssertionError("no line " + today);
	}

	@Test
	public void publishedTimesForLahoreAndWhatHanafiAndIsnaMove() throws Exception {
		// Calendar months are zero-based, hence JUNE rather than 6.
		Calendar day = new GregorianCalendar(2024, Calendar.JUNE, 21);
		near(MWL, times(1, 0, day, 31.5497, 74.3436, 5));
		String[] hanafi = MWL.clone();
		hanafi[3] = "05:01 PM";
		near(hanafi, times(1, 1, day, 31.5497, 74.3436, 5));
		String[] isna = MWL.clone(); // Fajr and Isha at 15 degrees
		isna[0] = "03:38 AM";
		isna[6] = "08:31 PM";
		near(isna, times(2, 0, day, 31.5497, 74.3436, 5));
	}

	@Test
	public void cityCoordinatesAreDecodedFromTheCountryFiles() {
		DeviceClock.setLocalTime(12, 0);
		String[][] cities = { { "Australia", "Sydney" }, { "United Kingdom", "London" },
				{ "United States", "New_York" } };
		double[][] places = { { -33.8688, 151.2093, 10 }, { 51.5074, -0.1278, 0 },
				{ 40.7128, -74.0060, -5 } };
		for (int i = 0; i < 3; i++) {
			List<String> e = times(1, 0, Calendar.getInstance(), places[i][0], places[i][1],
					(int) places[i][2]);
			PTimeObjects t = data
					.getPtimeForsingleCity(cities[i][0], cities[i][1]).get(0);
			assertEquals(cities[i][1], e.get(0) + e.get(2) + e.get(6),
					t.getFajar_time() + t.getDhuhr() + t.getIsha());
		}
	}

	@Test
	public void adjustmentKeepsAmPmInBothTimeFormats() throws Exception {
		DeviceClock.setLocalTime(12, 0);
		// Lahore's unadjusted Isha, read before any setting is stored.
		String isha = data.getPtimeForsingleCity("Pakistan", "Lahore_Punjab").get(0).getIsha();
		store("Isha", "Lahore_Punjab", 2); // "+2 min"
		assertEquals(shift(isha, 2),
				data.getPtimeForsingleCity("Pakistan", "Lahore_Punjab").get(0).getIsha());
		store("Isha", "Kuala_Lumpur", 8); // "-3 min", for that city only
		assertEquals(shift(dayLine(data, "Kuala_Lumpur")[7], -3),
				data.getPtimeForSingleMalayCity("Kuala_Lumpur").get(0).getIsha());
		// Lahore's Isha is expected unshifted again once the latest Isha setting names
		// Kuala_Lumpur.
		assertEquals(isha, data.getPtimeForsingleCity("Pakistan", "Lahore_Punjab").get(0).getIsha());
		// Jeddah's Dhuhr is in the 12 o'clock hour all year: "12:24 PM", never "0:24 PM".
		String dhuhr = data.getPtimeForsingleCity("Saudi Arabia", "Jeddah").get(0).getDhuhr();
		store("Dhuhr", "Jeddah", 1);
		assertEquals(shift(dhuhr, 1),
				data.getPtimeForsingleCity("Saudi Arabia", "Jeddah").get(0).getDhuhr());
	}

	/**
	 * adjustPosition is a position among the adjustment choices, not a count of minutes: position
	 * 2 means +2 min and position 8 means -3 min.
	 */
	static void store(String prayer, String city, int adjustPosition) {
		AlarmSettingObject s = new AlarmSettingObject();
		s.setAlarmCityName(city);
		s.setAlarmEnable(true);
		s.setAdjustTime(adjustPosition);
		new AlarmTimeManager(RuntimeEnvironment.getApplication()).storeAlarmSettings(s, prayer);
	}
}
