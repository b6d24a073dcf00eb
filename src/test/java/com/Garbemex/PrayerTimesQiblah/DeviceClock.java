/*
 * Sets the device's local time of day without touching the system clock, by installing a
 * fixed-offset default time zone. A test calls setLocalTime before building screens, and reset
 * afterwards restores the zone that was in effect when this class was loaded.
 */
package com.Garbemex.PrayerTimesQiblah;

import java.util.SimpleTimeZone;
import java.util.TimeZone;

/**
 * Puts the device's local time of day where a test needs it, by choosing the device's time zone:
 * the app reads "now" from the real clock in the default zone.
 */
public class DeviceClock {

	private static final long DAY = 24 * 3600000L;
	/**
	 * Captured when the class is first initialized, before any setDefault made here.
	 */
	private static final TimeZone ORIGINAL = TimeZone.getDefault();

	/** Makes the local time now hour:minute (plus the current seconds). */
	public static void setLocalTime(int hour, int minute) {
		long now = System.currentTimeMillis();
		// Target milliseconds since local midnight, keeping now's seconds so that only the hour
		// and minute move.
		long wanted = (hour * 60L + minute) * 60000L + now % 60000L;
		// now % DAY is the UTC time of day. The difference is wrapped into [0, DAY). Wanting 03:00
		// at 22:00 UTC gives +5 h.
		long offset = Math.floorMod(wanted - now % DAY, DAY);
		// Offsets past 12 h are turned negative. Wanting 03:00 at 10:00 UTC wraps to 17 h and
		// becomes -7 h. Either choice can move the local date.
		if (offset > DAY / 2)
			offset -= DAY;
		TimeZone.setDefault(new SimpleTimeZone((int) offset, "device"));
	}

	public static void reset() {
		TimeZone.setDefault(ORIGINAL);
	}
}
