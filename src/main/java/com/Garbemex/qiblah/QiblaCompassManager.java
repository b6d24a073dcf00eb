/*
 * Combines accelerometer and magnetometer readings into a device azimuth, and turns location fixes
 * into a Qibla bearing. Both results go into fields guarded by this object's monitor. Sensor
 * callbacks compute northAngle directly. A location fix is handed to LocationChangedAsyncTask,
 * whose message comes back through locationHandler on the main looper. Each update sets a changed
 * flag and calls activity.signalForAngleChange. The activity then pulls the values with
 * fetchDeltaAngles, which clears the flags, so each change is delivered only once. Screen flips
 * between face up and face down are reported separately.
 */
package com.Garbemex.qiblah;

import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.location.Location;
import android.location.LocationListener;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import java.util.HashMap;
import java.util.Map;

/**
 * Turns sensor readings and locations into the angles QiblaActivity shows: the compass turn that
 * points its north to north, and the Qibla direction from north.
 */
public class QiblaCompassManager implements SensorEventListener, LocationListener {

	private final QiblaActivity activity;
	private float[] gravity;
	private float[] geomagnetic;
	/**
	 * Starts true, so a first reading that is already face up triggers no callback.
	 */
	private boolean faceUp = true;
	private double northAngle;
	private double qiblaAngle;
	/**
	 * Set when a new angle is stored and cleared by fetchDeltaAngles; these flags mark the angles
	 * not yet delivered.
	 */
	private boolean northChanged = false;
	private boolean qiblaChanged = false;

	/** Takes LocationChangedAsyncTask's message: what 3 carries the new Qibla direction. */
	private final Handler locationHandler = new Handler(Looper.getMainLooper()) {
		public void handleMessage(Message msg) {
			if (msg.what == 3) {
				synchronized (QiblaCompassManager.this) {
					// The "deviceLocation" key holds the Qibla bearing, not a position.
					qiblaAngle = msg.getData().getDouble("deviceLocation");
					qiblaChanged = true;
				}
				// The activity is signalled outside the lock, so it can call fetchDeltaAngles
				// without nesting.
				activity.signalForAngleChange();
			}
		}
	};

	public QiblaCompassManager(QiblaActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onLocationChanged(Location location) {
		new LocationChangedAsyncTask(locationHandler).execute(location);
	}

	@Override
	public void onSensorChanged(SensorEvent event) {
		if (event.sensor.getType() == Sensor.TYPE_ACCELEROMETER) {
			// The event's array belongs to the framework, so a copy is kept.
			gravity = event.values.clone();
			// Gravity along the screen's normal is negative when the screen faces the floor.
			boolean up = gravity[2] >= 0;
			// The activity hears only about changes of side, not every reading.
			if (up != faceUp) {
				faceUp = up;
				if (up)
					activity.onScreenUp();
				else
					activity.onScreenDown();
			}
		} else if (event.sensor.getType() == Sensor.TYPE_MAGNETIC_FIELD) {
			geomagnetic = event.values.clone();
		}
		// Nothing is computed until both sensors have reported at least once.
		if (gravity == null || geomagnetic == null)
			return;
		float[] rotation = new float[9];
		// getRotationMatrix returns false when the readings give no usable matrix, for example
		// near free fall; such events are skipped.
		if (SensorManager.getRotationMatrix(rotation, null, gravity, geomagnetic)) {
			float[] orientation = new float[3];
			SensorManager.getOrientation(rotation, orientation);
			synchronized (this) {
				// The device faces this azimuth, so the compass turns back by as much.
				northAngle = -Math.toDegrees(orientation[0]);
				northChanged = true;
			}
			activity.signalForAngleChange();
		}
	}

	@Override
	public void onAccuracyChanged(Sensor sensor, int accuracy) {
	}

	/**
	 * "north" and "qibla" hold their angles, or null where nothing changed since the last fetch.
	 */
	public synchronized Map<String, Double> fetchDeltaAngles() {
		Map<String, Double> deltas = new HashMap<String, Double>();
		// Absent values are kept as null entries rather than omitted, so both keys are always
		// present.
		deltas.put("north", northChanged ? Double.valueOf(northAngle) : null);
		deltas.put("qibla", qiblaChanged ? Double.valueOf(qiblaAngle) : null);
		// The flags are cleared under the same lock, so no update can slip in between the read and
		// the clear.
		northChanged = false;
		qiblaChanged = false;
		return deltas;
	}
}
