/*
 * Computes one day's prayer times for a latitude, longitude and fixed UTC offset, and formats them
 * as text. Callers set the method, Asr school, high-latitude rule, time format and per-prayer
 * minute offsets first, and then call getPrayerTimes. Each call builds adhan calculation
 * parameters from those settings, gets the library's times for the calendar date, adds the offsets
 * and formats them in one fixed-offset zone. The returned list always has seven entries, in the
 * same order as getTimeNames. Sunset and Maghrib share one computed time.
 */
package com.Garbemex.PrayerTimesQiblah;

import com.batoulapps.adhan.CalculationMethod;
import com.batoulapps.adhan.CalculationParameters;
import com.batoulapps.adhan.Coordinates;
import com.batoulapps.adhan.HighLatitudeRule;
import com.batoulapps.adhan.Madhab;
import com.batoulapps.adhan.PrayerTimes;
import com.batoulapps.adhan.data.DateComponents;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;
import java.util.SimpleTimeZone;

/**
 * Prayer times for one date and place, in the order Fajr, Sunrise, Dhuhr, Asr, Sunset, Maghrib,
 * Isha. The astronomy is done by the adhan library.
 */
public class PrayTime {

	/** Method numbers are the 1-based positions in calMethods_array, in the same order. */
	private static final CalculationMethod[] METHODS = { CalculationMethod.MUSLIM_WORLD_LEAGUE,
			CalculationMethod.NORTH_AMERICA, CalculationMethod.EGYPTIAN,
			CalculationMethod.UMM_AL_QURA, CalculationMethod.KARACHI };

	/**
	 * 1 selects 12-hour text; any other value, including the default 0, gives 24-hour text.
	 */
	private int timeFormat;
	/**
	 * 1-based index into METHODS, so only 1 to 5 are valid; any other value makes getPrayerTimes
	 * throw ArrayIndexOutOfBoundsException.
	 */
	private int calcMethod = 1;
	private int asrJuristic;
	private int adjustHighLats;
	/**
	 * One minute offset per output slot, indexed like the result list; all zero until tune
	 * replaces it.
	 */
	private int[] offsets = new int[7];

	/** 1 gives 12-hour text such as "05:42 PM"; any other value 24-hour text such as "17:42". */
	public void setTimeFormat(int timeFormat) {
		this.timeFormat = timeFormat;
	}

	public void setCalcMethod(int calcMethod) {
		this.calcMethod = calcMethod;
	}

	/** 0 is Shafii (shadow factor 1), 1 is Hanafi (shadow factor 2). */
	public void setAsrJuristic(int asrJuristic) {
		this.asrJuristic = asrJuristic;
	}

	/** 0 keeps the library's default night-portion rule, 3 is angle-based. */
	public void setAdjustHighLats(int adjustHighLats) {
		this.adjustHighLats = adjustHighLats;
	}

	/** Minutes added to each of the seven times. */
	public void tune(int[] offsets) {
		// The caller's array is stored as it is, not copied, so later changes to it show up in
		// later results. It needs at least seven entries, or getPrayerTimes throws.
		this.offsets = offsets;
	}

	public ArrayList<String> getPrayerTimes(Calendar date, double latitude, double longitude,
			double timezone) {
		// For example, calcMethod 3 reads METHODS[2], which is EGYPTIAN.
		CalculationParameters params = METHODS[calcMethod - 1].getParameters();
		// Any value other than 1 gives Shafii.
		params.madhab = asrJuristic == 1 ? Madhab.HANAFI : Madhab.SHAFI;
		// Any value other than 3 leaves the method's own high-latitude rule in place.
		if (adjustHighLats == 3)
			params.highLatitudeRule = HighLatitudeRule.TWILIGHT_ANGLE;
		// Calendar months count from 0, so March (2) becomes 3 for DateComponents.
		PrayerTimes times = new PrayerTimes(new Coordinates(latitude, longitude),
				new DateComponents(date.get(Calendar.YEAR), date.get(Calendar.MONTH) + 1,
						date.get(Calendar.DAY_OF_MONTH)), params);
		// None of the listed methods moves Maghrib off sunset, so one time serves both.
		Date[] all = { times.fajr, times.sunrise, times.dhuhr, times.asr, times.maghrib,
				times.maghrib, times.isha };

		// Locale.US keeps the AM/PM markers and digits in English whatever the device language is.
		SimpleDateFormat format = new SimpleDateFormat(timeFormat == 1 ? "hh:mm a" : "HH:mm",
				Locale.US);
		// The offset is given in hours and converted to milliseconds. For example, 5 gives
		// 18,000,000 and 5.5 gives 19,800,000. SimpleTimeZone with no rules has no daylight
		// saving, so the times never shift seasonally.
		format.setTimeZone(new SimpleTimeZone((int) Math.round(timezone * 3600000), "zone"));
		ArrayList<String> result = new ArrayList<String>();
		for (int i = 0; i < all.length; i++) {
			// The long literal makes the multiplication long. An offset of 2 adds 120,000 ms, so
			// 05:40 becomes 05:42.
			result.add(format.format(new Date(all[i].getTime() + offsets[i] * 60000L)));
		}
		return result;
	}

	public ArrayList<String> getTimeNames() {
		// A new list is built on each call, so callers can change it freely.
		return new ArrayList<String>(Arrays.asList("Fajr", "Sunrise", "Dhuhr", "Asr", "Sunset",
				"Maghrib", "Isha"));
	}
}
