/*
 * Returns the Qibla bearing for a coordinate by passing it to the adhan library's Qibla class.
 */
package com.Garbemex.qiblah;

import com.batoulapps.adhan.Coordinates;
import com.batoulapps.adhan.Qibla;

/**
 * The great-circle bearing from a place to the Kaaba, worked out by the adhan library.
 */
public class QiblaDirectionCalculator {

	/**
	 * Degrees clockwise from true north, from 0 up to 360.
	 */
	public static double getQiblaDirectionFromNorth(double latitude, double longitude) {
		return new Qibla(new Coordinates(latitude, longitude)).direction;
	}
}
