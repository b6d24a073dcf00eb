/*
 * Feeds accelerometer and magnetometer readings to QiblaActivity, opened from MainActivity's Qibla
 * button, and checks where the compass and arrow images turn. The compass is expected at −azimuth
 * and the arrow at 260.3 − azimuth. 260.3 is the Lahore bearing asserted in bearingToTheKaaba.
 * Threads are recorded before the screen opens, so the threads started after it can be checked
 * with HomeScreenTest's helpers once the screen is paused. A second test checks
 * QiblaDirectionCalculator's bearing for three cities.
 */
package com.Garbemex.qiblah;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.os.Looper;
import android.view.View;
import android.view.animation.Animation;

import com.Garbemex.PrayerTimesQiblah.HomeScreenTest;
import com.Garbemex.PrayerTimesQiblah.MainActivity;
import com.Garbemex.PrayerTimesQiblah.R;

import java.util.Set;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.SensorEventBuilder;
import org.robolectric.shadows.ShadowSensor;
import org.robolectric.shadows.ShadowSensorManager;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
public class QiblaActivityTest {

	private final Sensor acc = ShadowSensor.newInstance(Sensor.TYPE_ACCELEROMETER);
	private final Sensor mag = ShadowSensor.newInstance(Sensor.TYPE_MAGNETIC_FIELD);
	private ShadowSensorManager sensors;
	private QiblaActivity qibla;

	@Test
	public void compassAndArrowFollowTheSensors() throws Exception {
		sensors = shadowOf((SensorManager) RuntimeEnvironment.getApplication()
				.getSystemService(Context.SENSOR_SERVICE));
		// Both sensors are added before the activity is built, so they exist when it registers its
		// listeners.
		sensors.addSensor(acc);
		sensors.addSensor(mag);
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		main.findViewById(R.id.Qibla_btn_layout).performClick();
		Set<Thread> before = Thread.getAllStackTraces().keySet();
		ActivityController<QiblaActivity> screen = Robolectric.buildActivity(QiblaActivity.class,
				shadowOf(main).getNextStartedActivity()).setup();
		qibla = screen.get();
		View compass = qibla.findViewById(R.id.compassImage);
		assertEquals(View.VISIBLE, compass.getVisibility());
		assertEquals(View.VISIBLE, qibla.findViewById(R.id.frameImage).getVisibility());

		face(30, 9.81f);
		face(200, 9.81f);
		qibla.findViewById(R.id.but_refresh).performClick();
		face(90, 9.81f);
		face(90, -9.81f); // face down, then up again
		face(300, 9.81f);
		assertEquals(View.VISIBLE, compass.getVisibility());

		// Paused, its polling timer ends; resumed, the images follow the sensors again.
		screen.pause();
		HomeScreenTest.ended(HomeScreenTest.timersSince(before));
		screen.resume();
		face(120, 9.81f);
	}

	/**
	 * A device lying flat (gz > 0: face up) whose top points to the given magnetic azimuth. Its
	 * sensors keep reporting, as a device's do, until both images have turned.
	 */
	private void face(double azimuth, float gz) throws Exception {
		double a = Math.toRadians(azimuth);
		for (int i = 0; i < 200; i++) {
			send(acc, 0, 0, gz);
			// For azimuth 0 the field is (0, 30, −40), horizontal along the device's top. For 90
			// it is (−30, 0, −40). For example, azimuth 30 expects the compass at −30 and the
			// arrow at 230.3.
			send(mag, (float) (-30 * Math.sin(a)), (float) (30 * Math.cos(a)), -40);
			// A face-down reading is sent once and not asserted on. Otherwise readings repeat up
			// to 200 × 50 ms (10 s) until both images are within a total of one degree.
			if (gz < 0 || off(R.id.compassImage, -azimuth) + off(R.id.arrowImage, 260.3 - azimuth) <= 1)
				break;
			Thread.sleep(50);
			shadowOf(Looper.getMainLooper()).idle();
		}
		if (gz < 0)
			return;
		assertEquals(0, off(R.id.compassImage, -azimuth), 0.5);
		assertEquals(0, off(R.id.arrowImage, 260.3 - azimuth), 0.5);
	}

	private void send(Sensor s, float... values) {
		sensors.sendSensorEventToListeners(SensorEventBuilder.newBuilder(s, values).build());
	}

	/** How far (degrees) the view's last turn ends from the wanted angle. */
	private double off(int id, double want) {
		Animation turn = qibla.findViewById(id).getAnimation();
		if (turn == null)
			return 360;
		float to = ReflectionHelpers.getField(turn, "mToDegrees");
		// The difference is wrapped into −180 to 180 before taking its size. For example, a turn
		// to −330 with want 30 gives ((−360 % 360 + 540) % 360) − 180 = 0. A view with no
		// animation yields 360, which always fails the tolerance.
		return Math.abs(((to - want) % 360 + 540) % 360 - 180);
	}

	@Test
	public void bearingToTheKaaba() {
		assertEquals(260.3, QiblaDirectionCalculator.getQiblaDirectionFromNorth(31.5497, 74.3436), 0.5);
		assertEquals(58.5, QiblaDirectionCalculator.getQiblaDirectionFromNorth(40.7128, -74.006), 0.5);
		assertEquals(295.2, QiblaDirectionCalculator.getQiblaDirectionFromNorth(-6.2088, 106.8456), 0.5);
	}
}
