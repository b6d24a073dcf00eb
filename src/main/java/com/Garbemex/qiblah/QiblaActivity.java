/*
 * Shows a compass rose and a qibla arrow and rotates both from sensor readings, using a location
 * built from the saved country and city settings. Accelerometer and magnetic-field events go to
 * QiblaCompassManager, which also receives the location and supplies angle deltas through
 * fetchDeltaAngles. A Timer task polls every 200 ms and, once angleSignaled is set and
 * ConcurrencyUtil reports no animation in progress, posts the north and qibla deltas to a
 * main-thread Handler that animates the two images. Each animation start cancels the timer, and
 * each end lowers the ConcurrencyUtil counter and starts a fresh timer, so polling pauses while
 * the images turn.
 */
package com.Garbemex.qiblah;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Typeface;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.location.Criteria;
import android.location.Location;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.preference.PreferenceManager;
import android.util.Log;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.Garbemex.PrayerTimesQiblah.AppDataManager;
import com.Garbemex.PrayerTimesQiblah.R;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.synebex.solat.emtel.allobjeccts.AppSettingObject;

import java.util.ArrayList;
import java.util.Locale;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

public class QiblaActivity extends Activity implements
		Animation.AnimationListener, SharedPreferences.OnSharedPreferenceChangeListener, ConstantUtilInterface {
	
	
	/**
	 * faceUp and gpsLocationFound, together with currentLocation, decide in
	 * requestForValidationOfQibla whether the compass views are made visible.
	 */
	private boolean faceUp = true;
	private boolean gpsLocationFound = true;
	String location_line2 = "";
	public Location currentLocation = null;

	/* degree where qibla and north arrow point towards */
	private double lastQiblaAngle = 0;
	/**
	 * The angles each image last ended at, as returned by rotateImageView; they are the start
	 * angle of the next animation, and lastQiblaAngleFromN keeps the qibla offset from north for
	 * when only north changes.
	 */
	private double lastNorthAngle = 0;
	private double lastQiblaAngleFromN = 0;

	/**
	 * Replaced on every rotateImageView call; only the most recent animation is kept.
	 */
	private RotateAnimation animation;

	private ImageView qiblaImageView;
	private ImageView compassImageView;

	/**
	 * The listener registered for both sensors and for location updates, and the source of the
	 * north and qibla deltas.
	 */
	private final QiblaCompassManager qiblaManager = new QiblaCompassManager(this);

	/**
	 * Set by signalForAngleChange and cleared by the handler after it applies the deltas; the
	 * timer task fetches deltas only while it is true.
	 */
	private boolean angleSignaled = false;
	/**
	 * Null until the first schedule; a cancelled Timer cannot take new tasks, so schedule always
	 * builds a new one.
	 */
	private Timer timer = null;
	private SharedPreferences perfs;
	public boolean isRegistered = false;
	public boolean isGPSRegistered = false;
	TextView title_Textveiw;
	Button but_refresh_qibla;
	private AppDataManager dataManager;
	private AppSettingObject allsettings;

	public void setLocationText(String msg) {
		location_line2 = msg;
	}

	/**
	 * A new task is built each time because a TimerTask that has already been scheduled cannot be
	 * scheduled again.
	 */
	private TimerTask getTimerTask() {
		return new TimerTask() {

			public void run() {
				if (angleSignaled
						&& !ConcurrencyUtil.isAnyAnimationOnRun()) {
					final Map<String, Double> allDeltas = qiblaManager
							.fetchDeltaAngles();
					final Double newNorthAngle = (allDeltas
							.get("north"));
					final Double newQiblaAngle = (allDeltas
							.get("qibla"));
					// what = 1 is the only code the handler acts on.
					final Message msg = mHandler.obtainMessage();
					msg.what = 1;
					final Bundle valueBundle = new Bundle();
					if (newNorthAngle == null) {
						valueBundle.putBoolean("compass", false);
					} else {
						// The counter is raised here on the timer thread, once for each delta
						// present, before the main thread has started any animation;
						// onAnimationEnd lowers it.
						ConcurrencyUtil.incrementAnimation();
						valueBundle.putBoolean("compass", true);
						valueBundle.putDouble("compassDelta", newNorthAngle);
					}
					if (newQiblaAngle == null) {
						valueBundle.putBoolean("qibla", false);
					} else {
						ConcurrencyUtil.incrementAnimation();
						valueBundle.putBoolean("qibla", true);
						valueBundle.putDouble("qiblaDelta", newQiblaAngle);
					}
					msg.setData(valueBundle);
					mHandler.sendMessage(msg);
				} else if (ConcurrencyUtil.getNumAimationsOnRun() < 0) {
					Log.d("namaz",
							" Number of animations are negetive numOfAnimation: "
									+ ConcurrencyUtil
											.getNumAimationsOnRun());
				}
			}
		};
	}

	/**
	 * Runs the task at once and then every 200 ms; it is called from registerListeners and after
	 * every animation end.
	 */
	private void schedule() {
		if (timer == null) {
			timer = new Timer();
			timer.schedule(getTimerTask(), 0, 200);
		} else {
			timer.cancel();
			timer = new Timer();
			timer.schedule(getTimerTask(), 0, 200);
		}
	}

	/**
	 * Stops the timer but leaves the field set; schedule replaces it.
	 */
	private void cancelSchedule() {
		if (timer != null) {
			timer.cancel();
		}
	}

	/**
	 * Created while the activity is constructed on the main thread, so messages are handled there
	 * and the views can be touched safely.
	 */
	private final Handler mHandler = new Handler() {
		public void handleMessage(Message msg) {

			if (msg.what == 1) {
				final Bundle values = msg.getData();
				// A missing angle is passed on as 0; with the compass changed, a qibla value of 0
				// makes syncQiblaAndNorthArrow reuse the remembered qibla offset.
				Double qiblaNewAngle = 0d;
				final boolean qiblaChanged = values
						.getBoolean("qibla");
				Double compassNewAngle = 0d;
				final boolean compassChanged = values
						.getBoolean("compass");

				if (qiblaChanged) {
					qiblaNewAngle = (Double) values
							.get("qiblaDelta");
				}
				if (compassChanged) {
					compassNewAngle = (Double) values
							.get("compassDelta");
				}
				syncQiblaAndNorthArrow(compassNewAngle, qiblaNewAngle,
						compassChanged, qiblaChanged);
				// Cleared only after the rotation starts, so the timer waits for the next
				// signalForAngleChange.
				angleSignaled = false;

			}
		}
	};

	/**
	 * Hides the frame, compass, arrow and their layout and shows the no-location panel with the
	 * message; the first branch of requestForValidationOfQibla undoes this.
	 */
	void onInvalidateQible(String message) {
		final ImageView arrow = (ImageView) findViewById(R.id.arrowImage);
		final ImageView compass = (ImageView) findViewById(R.id.compassImage);
		final ImageView frame = (ImageView) findViewById(R.id.frameImage);
		final FrameLayout qiblaLayout = (FrameLayout) findViewById(R.id.qiblaLayout);
		final TextView noLocation = (TextView) findViewById(R.id.noLocationText);

		compass.setVisibility(View.INVISIBLE);
		frame.setVisibility(View.INVISIBLE);
		arrow.setVisibility(View.INVISIBLE);
		qiblaLayout.setVisibility(View.INVISIBLE);
		noLocation.setText(message);
		findViewById(R.id.noLocationLayout).setVisibility(View.VISIBLE);
	}

	private void requestForValidationOfQibla() {
		final ImageView arrow = (ImageView) findViewById(R.id.arrowImage);
		final ImageView compass = (ImageView) findViewById(R.id.compassImage);
		final ImageView frame = (ImageView) findViewById(R.id.frameImage);
		final FrameLayout qiblaLayout = (FrameLayout) findViewById(R.id.qiblaLayout);
		final LinearLayout noLocationLayout = (LinearLayout) findViewById(R.id.noLocationLayout);


		// faceUp is tested first, so a face-down device takes the second branch even when a
		// location is known.
		if (faceUp && (gpsLocationFound || currentLocation != null)) {
			noLocationLayout.setVisibility(View.INVISIBLE);
			qiblaLayout.setVisibility(View.VISIBLE);
			arrow.setVisibility(View.VISIBLE);
			compass.setVisibility(View.VISIBLE);
			frame.setVisibility(View.VISIBLE);

		} else if (!faceUp) {
			onScreenDown();
		} else if (!gpsLocationFound && currentLocation == null) {
			onGPSOn();
		}
	}

	private void onGPSOn() {
		gpsLocationFound = false;
	}

	public void onScreenDown() {
		faceUp = false;

		allsettings.getUI_language().equalsIgnoreCase("English");

	}

	/**
	 * Restores the compass views if a location is known.
	 */
	public void onScreenUp() {
		faceUp = true;
		requestForValidationOfQibla();
	}

	/**
	 * The label is the latitude and longitude in degrees and minutes from getLocationForPrint.
	 */
	public void onNewLocationFromGPS(Location location) {
		gpsLocationFound = true;
		currentLocation = location;
		setLocationText(getLocationForPrint(location.getLatitude(),
				location.getLongitude()));
		requestForValidationOfQibla();
	}

	/**
	 * Sets currentLocation, so the validation that follows shows the compass even though
	 * gpsLocationFound is false.
	 */
	private void onGPSOff(Location location) {
		currentLocation = location;
		gpsLocationFound = false;
		requestForValidationOfQibla();
	}

	/**
	 * Minutes are the fractional degrees times 60 (100 * 3 / 5), truncated; for 35.7 this gives 35
	 * and 42, and for -33.5 floor gives -34 with a fraction of 0.5, so 30 minutes and the south
	 * label.
	 */
	private String getLocationForPrint(double latitude, double longitude) {
		int ld = (int) Math.floor(latitude);
		int lm = (int) ((latitude - ld) * 100 * 3 / 5);
		int lngd = (int) Math.floor(longitude);
		int lngm = (int) ((longitude - lngd) * 100 * 3 / 5);

		String northSouth = getString(R.string.latitude_south);
		String westEast = getString(R.string.longitude_west);

		// Only a whole-degree part above zero selects north or east; 0 and negative values keep
		// south or west.
		if (ld > 0)
			northSouth = getString(R.string.latitude_north);
		if (lngd > 0)
			westEast = getString(R.string.longitude_east);

		// The format resource must take its six arguments in this order: degrees, minutes and
		// hemisphere, first for latitude and then for longitude.
		return String.format(getString(R.string.geo_location_info), ld, lm,
				northSouth, lngd, lngm, westEast);
	}

	@Override
	@SuppressWarnings("deprecation")
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.main);
		AdView adview = (AdView) findViewById(R.id.adview);
		AdRequest adrequest = new AdRequest.Builder().build();
		adview.loadAd(adrequest);

	    dataManager = new AppDataManager(this);
	    // The first settings row supplies country, city and language; it must be loaded before
	    // registerListeners, which calls useDefaultLocation.
	    allsettings = dataManager.GetAppSetting().get(0);


		title_Textveiw =  (TextView) findViewById(R.id.Title_textView);
		but_refresh_qibla = (Button) findViewById(R.id.but_refresh);
		// The image view fields are assigned further down, but rotation only runs from handler
		// messages, which the main looper handles after onCreate returns.
		registerListeners();
		
		
		final Context context = getApplicationContext();
		perfs = PreferenceManager.getDefaultSharedPreferences(context);
		// From now on, any preference change reloads the location from the settings.
		perfs.registerOnSharedPreferenceChangeListener(this);
		
		TextView t = (TextView) findViewById(R.id.noLocationText);
		// Every language except "fa" gets the serif typeface for the no-location text.
		if(!"fa".equals(Locale.getDefault().getLanguage())) {
			t.setTypeface(Typeface.SERIF);
		}

		

		// With isGPS fixed at false, the location always comes from the saved city, and location
		// updates are removed.
		final boolean isGPS = false;
		if (!isGPS) {
			unregisterForGPS();
			useDefaultLocation();

		} else {
			registerForGPS();
			onGPSOn();
		}
		qiblaImageView = (ImageView) findViewById(R.id.arrowImage);
		compassImageView = (ImageView) findViewById(R.id.compassImage);

		but_refresh_qibla.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Resets the animation counter, then removes and re-adds the sensor listeners and
				// the timer, so polling starts again from a zero count.
				ConcurrencyUtil.setToZero();
				ConcurrencyUtil.directionChangedLock
						.readLock();
				unregisterListeners();
				registerListeners();
			}
		});
	}

	@Override
	public void onBackPressed() {
		super.onBackPressed();
	}

	/**
	 * Removes location updates, both sensor listeners and the timer.
	 */
	private void unregisterListeners() {
		((LocationManager) getSystemService(Context.LOCATION_SERVICE))
				.removeUpdates(qiblaManager);
		((LocationManager) getSystemService(Context.LOCATION_SERVICE))
				.removeUpdates(qiblaManager);

		final SensorManager mSensorManager = (SensorManager) getSystemService(SENSOR_SERVICE);
		final Sensor gsensor = mSensorManager
				.getDefaultSensor(Sensor.TYPE_ACCELEROMETER);
		final Sensor msensor = mSensorManager
				.getDefaultSensor(Sensor.TYPE_MAGNETIC_FIELD);
		mSensorManager.unregisterListener(qiblaManager, gsensor);
		mSensorManager.unregisterListener(qiblaManager, msensor);

		cancelSchedule();
	}

	/**
	 * Asks for updates from the best enabled coarse, low-power provider and also from the GPS and
	 * network providers, each at most every 60000 ms and 2000 m; a last known GPS fix, if any, is
	 * passed on at once so the arrow can be drawn before a new fix arrives.
	 */
	private void registerForGPS() {
		final Criteria criteria = new Criteria();
		criteria.setAccuracy(Criteria.ACCURACY_COARSE);
		criteria.setPowerRequirement(Criteria.POWER_LOW);
		criteria.setAltitudeRequired(false);
		criteria.setBearingRequired(false);
		criteria.setSpeedRequired(false);
		criteria.setCostAllowed(true);

		final LocationManager locationManager = (LocationManager) getSystemService(Context.LOCATION_SERVICE);
		final String provider = locationManager.getBestProvider(criteria, true);
		if (provider != null) {
			locationManager.requestLocationUpdates(provider, 60000, 2000,
					qiblaManager);
		}
		locationManager.requestLocationUpdates(LocationManager.GPS_PROVIDER,
				60000, 2000, qiblaManager);
		locationManager.requestLocationUpdates(
				LocationManager.NETWORK_PROVIDER, 60000, 2000, qiblaManager);

		Location l = locationManager
				.getLastKnownLocation(LocationManager.GPS_PROVIDER);
		if (l == null) {
			l = locationManager
					.getLastKnownLocation(LocationManager.GPS_PROVIDER);
		}
		if (l != null) {
			qiblaManager.onLocationChanged(l);
		}
	}

	private void unregisterForGPS() {
		((LocationManager) getSystemService(Context.LOCATION_SERVICE))
				.removeUpdates(qiblaManager);
	}

	/**
	 * Also runs from onCreate and onResume, so the location is rebuilt from the settings each time
	 * listeners are added.
	 */
	private void registerListeners() {
		final Context context = getApplicationContext();
		PreferenceManager.getDefaultSharedPreferences(context);
		useDefaultLocation();
		final SensorManager mSensorManager = (SensorManager) getSystemService(SENSOR_SERVICE);
		final Sensor gsensor = mSensorManager
				.getDefaultSensor(Sensor.TYPE_ACCELEROMETER);
		final Sensor msensor = mSensorManager
				.getDefaultSensor(Sensor.TYPE_MAGNETIC_FIELD);
		mSensorManager.registerListener(qiblaManager, gsensor,
				SensorManager.SENSOR_DELAY_GAME);
		mSensorManager.registerListener(qiblaManager, msensor,
				SensorManager.SENSOR_DELAY_GAME);
		schedule();
		isRegistered = true;
	}

	protected void onResume() {
		super.onResume();
		registerListeners();
	}

	/**
	 * The counter is reset before the listeners and timer are removed, so a resume starts from
	 * zero.
	 */
	protected void onPause() {
		super.onPause();
		ConcurrencyUtil.setToZero();
		ConcurrencyUtil.directionChangedLock
				.readLock();
		unregisterListeners();
	}

	/**
	 * This is the method that given the new reading of azimuth and the new
	 * reading of qibla rotates the arrow and compass images. This use previous
	 * remembered values of north and qibla. it also take whether one or the two
	 * angle is updated.
	 * 
	 * @param newNorthAngle
	 *            the new angle of north
	 * @param newQiblaDeltaAngle
	 *            new qibla angle
	 * @param compassChanged
	 *            is compass reading changed and needs to change north arrow
	 * @param qiblaChanged
	 *            is qibla reading changed and needs to change qibla arrow.
	 */
	public void syncQiblaAndNorthArrow(double newNorthAngle,
			double newQiblaDeltaAngle, boolean compassChanged,
			boolean qiblaChanged) {
		// the north angle is changed:
		if (compassChanged) {
			// For example, lastNorthAngle 10 and a new north angle of 30 turn the compass from 10
			// to 30.
			lastNorthAngle = rotateImageView(newNorthAngle, lastNorthAngle,
					compassImageView);
			// without a qibla change, the qibla arrow follows north using the
			// given angle, or the remembered angle of qibla from north
			if (!qiblaChanged && newQiblaDeltaAngle != 0) {
				// A nonzero delta becomes the new offset from north; with offset 100 and north 30
				// the arrow goes to 130.
				lastQiblaAngleFromN = newQiblaDeltaAngle;
				lastQiblaAngle = rotateImageView(
						newQiblaDeltaAngle + newNorthAngle, lastQiblaAngle,
						qiblaImageView);
			} else if (!qiblaChanged && newQiblaDeltaAngle == 0) {
				// Without a new qibla value, the arrow keeps its remembered offset and moves with
				// north.
				lastQiblaAngle = rotateImageView(
						lastQiblaAngleFromN + newNorthAngle, lastQiblaAngle,
						qiblaImageView);
			}
		}
		// Runs after the compass step, so when both changed it adds the delta to the north angle
		// just stored; a delta of 100 with north at 30 puts the arrow at 130.
		if (qiblaChanged) {
			lastQiblaAngleFromN = newQiblaDeltaAngle;
			lastQiblaAngle = rotateImageView(newQiblaDeltaAngle + lastNorthAngle,
					lastQiblaAngle, qiblaImageView);
		}

	}

	/**
	 * This method is responsible to rotate an ImageView of fromDegree into
	 * toDegrees and return the angle it ends on.
	 * It uses the milisecond variable as a function to compute how fast
	 * rotating should be which is linearly relative to degrees to rotate.
	 * 
	 * @param newAngle
	 *            the actual new angle (skip number of cycles if more than
	 *            360°).
	 * @param previousAngleOnView
	 *            the last remembered value of angle
	 * @param qiblaImageView
	 *            the ImageView on the canvas.
	 * @return the position where the imageView finished the animation.
	 */
	private double rotateImageView(double newAngle, double previousAngleOnView,
			ImageView qiblaImageView) {
		// Java's % keeps the sign, so -30 stays -30 and 370 becomes 10.
		newAngle = newAngle % 360;
		final double degreesToRotate = (previousAngleOnView - newAngle) % 360;
		// A full turn takes 2000 ms; from 350 to 10 the difference is 340, giving 2000 * 340 / 360
		// = 1888 ms.
		final long milisecond = (long) ((2000 * Math.abs(degreesToRotate))
				/ 360);
		// The shorter turn (-20 for the example above) is only logged; the animation itself runs
		// straight from the previous angle to toDegrees.
		final double angleShift = degreesToRotate > 180 ? degreesToRotate - 360
				: degreesToRotate;

		float topX = 0;
		float topY = 0;

		FrameLayout qiblaLay = (FrameLayout) findViewById(R.id.qiblaLayout);

		float toDegrees = (float) (newAngle % 360);
		int width = Math.abs(qiblaLay.getRight()
				- qiblaLay.getLeft());
		int height = Math.abs(qiblaLay.getBottom()
				- qiblaLay.getTop());

		// The pivot is half of qiblaLayout's width and height, in pixels from the animated view's
		// top-left corner.
		topX = width / 2.0f;
		topY = height / 2.0f;

		final float fromDegreeFloat = (float) previousAngleOnView;

		animation = new RotateAnimation(fromDegreeFloat, toDegrees, topX, topY);

		animation.setRepeatCount(0);
		animation.setDuration(milisecond);
		animation.setInterpolator(new LinearInterpolator());
		animation.setFillEnabled(true);
		// Keeps the view at toDegrees after the animation, so the next one, starting from the
		// returned angle, does not jump.
		animation.setFillAfter(true);
		// Start and end call back into this activity, pausing and restarting the timer.
		animation.setAnimationListener(this);

		Log.d("namaz", "rotating image from degree:"
				+ previousAngleOnView + " degree to rotate: " + angleShift
				+ " ImageView: " + qiblaImageView.getId());
		qiblaImageView.startAnimation(animation);
		// The caller stores this as the image's new previous angle.
		return toDegrees;
	}

	/**
	 * Sets the flag the timer task checks; the handler clears it once the rotation is applied.
	 */
	public void signalForAngleChange() {
		angleSignaled = true;
	}

	@Override
	public void onAnimationEnd(Animation animation) {

		// A count already at zero or below is logged and left alone; in either case the timer is
		// started again.
		if (ConcurrencyUtil.getNumAimationsOnRun() <= 0) {
			Log.d("namaz",
					"An animation ended but no animation was on run!!!!!!!!!");
		} else
			ConcurrencyUtil.decrementAnimation();
		schedule();
	}

	@Override
	public void onAnimationRepeat(Animation animation) {
		// Do nothing
	}

	@Override
	public void onAnimationStart(Animation animation) {
		// Stops polling while an image turns.
		cancelSchedule();
	}

	@Override
	public void onSharedPreferenceChanged(SharedPreferences sharedPreferences,
			String key) {
		useDefaultLocation();
		unregisterForGPS();
	}

	/**
	 * Fields 2 and 3 of the city's line hold the encoded latitude and longitude; a city missing
	 * from the file gives null, and indexing it throws NullPointerException.
	 */
	private void useDefaultLocation() {
		String[] locdata = getLocForCity(allsettings.getCountry(), allsettings.getCity());
		double lat = getLatAndlng(locdata[2]);
		double lng = getLatAndlng(locdata[3]);
		Location dl = new Location("GPS");
		dl.setLatitude(lat);
		dl.setLongitude(lng);
		// The manager gets the location first, and onGPSOff then records it and shows the compass
		// views.
		qiblaManager.onLocationChanged(dl);
		setLocationText(allsettings.getCity() + ", " + allsettings.getCountry());
		onGPSOff(dl);

	}

	/**
	 * Returns the "#"-separated fields of the first line in the country file whose city field is
	 * the city name, or null if none is.
	 */
	private String[] getLocForCity(String selectedCountry, String cityName) {

		// Matching uses "#" plus the city plus "#", so the city must sit between two separators on
		// its line; the first matching line wins.
		AppDataManager dataManager = new AppDataManager(this);
		ArrayList<String> countrydata = dataManager.ReadFile(AppDataManager.ALL_COUNTRIES_FOLDERNAME
				+ "/" + selectedCountry + ".txt");
		String[] splitdata = null;
		for (int i = 0; i < countrydata.size(); i++) {

			if (countrydata.get(i).contains("#" + cityName + "#")) {

				splitdata = countrydata.get(i).split("#");
				break;
			}

		}

		return splitdata;

	}

	/**
	 * Subtracts 100 from the stored integer, then puts a decimal point before its last four
	 * digits: "355100" becomes 355000, then "35.5000", so 35.5.
	 */
	private double getLatAndlng(String latorLan) {
		int stored = Integer.parseInt(latorLan);
		int coordinate = stored - 100;

		String newStr = Integer.toString(coordinate);

		// insert a decimal point before the last four digits
		final StringBuilder stbr = new StringBuilder();
		// With fewer than four digits no point is added, so 123 is read as 123.0; non-integer text
		// makes parseInt throw NumberFormatException.
		for (int i = 0, strLen = newStr.length(); i < strLen; i++) {
			if ((strLen - i) == 4) {
				stbr.append("." + newStr.charAt(i));
			} else
				stbr.append(newStr.charAt(i));
		}
		String latorlan = stbr.toString();

		return Double.parseDouble(latorlan);

	}
}
