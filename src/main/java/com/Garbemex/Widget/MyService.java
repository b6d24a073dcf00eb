/*
 * Rebuilds the home-screen widget each time the service is started: it loads the first saved
 * setting, fetches prayer times for the configured city and takes the first day's entry. It then
 * picks the first prayer that AlarmTimeManager reports as due and fills three name/time rows
 * around it. It writes a countdown line, draws the current time into a bitmap and pushes the whole
 * RemoteViews to AppWidgetManager for WidgetProvider. updatePrayerstatus records the chosen prayer
 * in the static Alarmtime and AlarmName fields, and getRemainingTime reads them, so the first must
 * run before the second.
 */
package com.Garbemex.Widget;

import android.app.PendingIntent;
import android.app.Service;
import android.appwidget.AppWidgetManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Typeface;
import android.os.IBinder;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RemoteViews;

import com.Garbemex.PrayerTimesQiblah.AlarmTimeManager;
import com.Garbemex.PrayerTimesQiblah.AppDataManager;
import com.Garbemex.PrayerTimesQiblah.DrawView;
import com.Garbemex.PrayerTimesQiblah.R;
import com.synebex.solat.emtel.allobjeccts.AppSettingObject;
import com.synebex.solat.emtel.allobjeccts.PTimeObjects;

import java.util.ArrayList;

public class MyService extends Service {
	private AppSettingObject allsettings;
	private PTimeObjects pTimeday;
	PendingIntent pIntent;
	Canvas c;
	AppDataManager dataManager;
	private ArrayList<PTimeObjects> prayerTime;
	DrawView draw;
	View layout_view;
	LinearLayout ll;
	public static final String BROADCAST = "com.synebex.solat.emtel.sun_risesetting_btn";
	RemoteViews view;
	/**
	 * Public static, so they keep their last values between updates; the no-match branch clears
	 * AlarmName but leaves Alarmtime as it was.
	 */
	public static String Alarmtime;
	public static String AlarmName;

	@Override
	public void onCreate() {
		super.onCreate();

		// The data manager created here is used by every later buildUpdate call; the system runs
		// onCreate before any onStartCommand.
		dataManager = new AppDataManager(this);
		LayoutInflater inflater = (LayoutInflater) this
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		layout_view = inflater.inflate(R.layout.widgetdailog, null);

	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		// The widget is recomputed from scratch on every start request; the return value is the
		// one from the superclass.
		buildUpdate();
		return super.onStartCommand(intent, flags, startId);
	}

	private void buildUpdate() {
		// A fresh RemoteViews starts from the layout defaults, so only the colours set during this
		// pass apply.
		view = new RemoteViews(getPackageName(), R.layout.widgetdailog);
		// Assumes at least one settings record exists; only the first one is read.
		allsettings=dataManager.GetAppSetting().get(0);
		// The country is matched case-insensitively; for Malaysia the lookup needs only the city,
		// and otherwise it needs country and city.
		if (allsettings.getCountry().equalsIgnoreCase("Malaysia")) {
			prayerTime = dataManager.getPtimeForSingleMalayCity(allsettings
					.getCity());
		} else {
			prayerTime = dataManager.getPtimeForsingleCity(allsettings
					.getCountry(), allsettings.getCity());

		}
		 // Only the first returned entry is shown, so the lookup must return at least one day.
		 pTimeday = prayerTime.get(0);
		// This call must come before getRemainingTime, which reads the AlarmName and Alarmtime it
		// sets.
		updatePrayerstatus();
		getRemainingTime();
		view.setImageViewBitmap(R.id.time_textview, GetClockBitmap());
		ComponentName thisWidget = new ComponentName(this, WidgetProvider.class);
		AppWidgetManager manager = AppWidgetManager.getInstance(this);
		manager.updateAppWidget(thisWidget, view);

	}

	@Override
	public IBinder onBind(Intent arg0) {
		return null;
	}

	/**
	 * The checks run in day order from Fajar to Isha, and the first time for which isTimeToAlarm
	 * is true wins. The three widget rows then show a sliding window of prayers. The active one is
	 * coloured #E737C0, and #023A09 is the normal colour.
	 */
	private void updatePrayerstatus() {
		AlarmTimeManager alarmManager = new AlarmTimeManager(this);
		
		if (alarmManager.isTimeToAlarm(pTimeday.getFajar_time())) {
			Alarmtime=pTimeday.getFajar_time();
			AlarmName ="Fajar";
			view.setTextColor(R.id.widget_fajarmName_textview, Color
					.parseColor("#E737C0"));
			view.setTextColor(R.id.widget_fajarAlarmTime_textview, Color
					.parseColor("#E737C0"));
			ChangeUiText("Fajar","Sun Rise","Dhuhur");
			view.setTextViewText(R.id.widget_fajarAlarmTime_textview,
					(pTimeday.getFajar_time()));
			view.setTextViewText(R.id.widget_sun_riseAlarmTime_textview,
					(pTimeday.getSun_rise()));
			view.setTextViewText(R.id.widget_dhuhrAlarmTime_textview,
					(pTimeday.getDhuhr()));
		} else if (alarmManager.isTimeToAlarm(pTimeday.getSun_rise())) {
			Alarmtime=pTimeday.getSun_rise();
			AlarmName ="Sun Rise";
			view.setTextColor(R.id.widget_sun_riseName_textview, Color
					.parseColor("#E737C0"));
			view.setTextColor(R.id.widget_sun_riseAlarmTime_textview, Color
					.parseColor("#E737C0"));
			view.setTextColor(R.id.widget_fajarmName_textview, Color
					.parseColor("#023A09"));
			view.setTextColor(R.id.widget_fajarAlarmTime_textview, Color
					.parseColor("#023A09"));
			ChangeUiText("Fajar","Sun Rise","Dhuhur");
			view.setTextViewText(R.id.widget_fajarAlarmTime_textview,
					(pTimeday.getFajar_time()));
			view.setTextViewText(R.id.widget_sun_riseAlarmTime_textview,
					(pTimeday.getSun_rise()));
			view.setTextViewText(R.id.widget_dhuhrAlarmTime_textview,
					(pTimeday.getDhuhr()));
		} else if (alarmManager.isTimeToAlarm(pTimeday.getDhuhr())) {
			Alarmtime=pTimeday.getDhuhr();
			AlarmName ="Dhuhr";
			view.setTextColor(R.id.widget_sun_riseName_textview, Color
					.parseColor("#E737C0"));
			view.setTextColor(R.id.widget_sun_riseAlarmTime_textview, Color
					.parseColor("#E737C0"));
			ChangeUiText("Sun Rise", "Dhuhur", "Asar");
			view.setTextViewText(R.id.widget_fajarAlarmTime_textview,
					(pTimeday.getSun_rise()));
			view.setTextViewText(R.id.widget_sun_riseAlarmTime_textview,
					(pTimeday.getDhuhr()));
			view.setTextViewText(R.id.widget_dhuhrAlarmTime_textview,
					(pTimeday.getAsar()));
		} else if (alarmManager.isTimeToAlarm(pTimeday.getAsar())) {
			Alarmtime=pTimeday.getAsar();
			AlarmName ="Asar";
			view.setTextColor(R.id.widget_sun_riseName_textview, Color
					.parseColor("#E737C0"));
			view.setTextColor(R.id.widget_sun_riseAlarmTime_textview, Color
					.parseColor("#E737C0"));
			ChangeUiText("Dhuhur", "Asar", "Maghrib");
			view.setTextViewText(R.id.widget_fajarAlarmTime_textview,
					(pTimeday.getDhuhr()));
			view.setTextViewText(R.id.widget_sun_riseAlarmTime_textview,
					(pTimeday.getAsar()));
			view.setTextViewText(R.id.widget_dhuhrAlarmTime_textview,
					(pTimeday.getMaghrib()));
		} else if (alarmManager.isTimeToAlarm(pTimeday.getMaghrib())) {
			Alarmtime=pTimeday.getMaghrib();
			AlarmName ="Maghrib";
			view.setTextColor(R.id.widget_sun_riseName_textview, Color
					.parseColor("#E737C0"));
			view.setTextColor(R.id.widget_sun_riseAlarmTime_textview, Color
					.parseColor("#E737C0"));
			ChangeUiText("Asar", "Maghrib", "Isha");
			view.setTextViewText(R.id.widget_fajarAlarmTime_textview,
					(pTimeday.getAsar()));
			view.setTextViewText(R.id.widget_sun_riseAlarmTime_textview,
					(pTimeday.getMaghrib()));
			view.setTextViewText(R.id.widget_dhuhrAlarmTime_textview,
					(pTimeday.getIsha()));
		} else if (alarmManager.isTimeToAlarm(pTimeday.getIsha())) {
			Alarmtime=pTimeday.getIsha();
			AlarmName ="Isha";
			view.setTextColor(R.id.widget_dhuhrName_textview, Color
					.parseColor("#E737C0"));
			view.setTextColor(R.id.widget_dhuhrAlarmTime_textview, Color
					.parseColor("#E737C0"));
			ChangeUiText("Asar", "Maghrib", "Isha");
			view.setTextViewText(R.id.widget_fajarAlarmTime_textview,
					(pTimeday.getAsar()));
			view.setTextViewText(R.id.widget_sun_riseAlarmTime_textview,
					(pTimeday.getMaghrib()));
			view.setTextViewText(R.id.widget_dhuhrAlarmTime_textview,
					(pTimeday.getIsha()));
		} else {
			// A null AlarmName makes getRemainingTime show the no-more-prayers message.
			AlarmName=null;
			offHeightlight();
			setTimeWhenNoPrayerTimeLeft();
		}

	}

	/**
	 * Shows the same last-three window as the Isha case, but without any highlight.
	 */
	private void setTimeWhenNoPrayerTimeLeft() {
		ChangeUiText("Asar", "Maghrib", "Isha");
		view.setTextViewText(R.id.widget_fajarAlarmTime_textview,
				(pTimeday.getAsar()));
		view.setTextViewText(R.id.widget_sun_riseAlarmTime_textview,
				(pTimeday.getMaghrib()));
		view.setTextViewText(R.id.widget_dhuhrAlarmTime_textview,
				(pTimeday.getIsha()));

	}

	private void getRemainingTime() {
		AlarmTimeManager almgr = new AlarmTimeManager(this);
		 long newDiff =
		 almgr.getMiliSecndToAlarm((Alarmtime));
		 // The millisecond difference is split into clock parts. For example, 5,400,000 ms gives
		 // 5400000/60000 = 90, and 90 % 60 = 30 minutes. It also gives 5400000/3600000 = 1, and 1
		 // % 24 = 1 hour. A negative difference yields negative parts, because Java's remainder
		 // keeps the dividend's sign.
		 int diffMinutes = (int) ((newDiff / (60 * 1000)) % 60);
		 int diffhours = (int) ((newDiff / (60 * 60 * 1000)) % 24);

		 // A null or empty name falls through to the fixed message, whatever the computed
		 // difference is.
		 if ((AlarmName != null) && !(AlarmName.equalsIgnoreCase(""))) {
		 view.setTextViewText(R.id.widget_time_to_currentAlarm_textview, (""
		 + AlarmName + " After " + diffhours + " hrs &" + diffMinutes + " min"));
		 } else {
		
		 view.setTextViewText(R.id.widget_time_to_currentAlarm_textview,
		 ("No more Prayer Time for Today"));
		
		 }

	}

	/**
	 * Resets the name and time text of all three rows to the normal colour #023A09.
	 */
	private void offHeightlight() {
		view.setTextColor(R.id.widget_fajarmName_textview, Color
				.parseColor("#023A09"));
		view.setTextColor(R.id.widget_fajarAlarmTime_textview, Color
				.parseColor("#023A09"));
		view.setTextColor(R.id.widget_sun_riseName_textview, Color
				.parseColor("#023A09"));
		view.setTextColor(R.id.widget_sun_riseAlarmTime_textview, Color
				.parseColor("#023A09"));
		view.setTextColor(R.id.widget_dhuhrName_textview, Color
				.parseColor("#023A09"));
		view.setTextColor(R.id.widget_dhuhrAlarmTime_textview, Color
				.parseColor("#023A09"));

	}

	/**
	 * Only the row labels change here; each caller sets the matching times separately.
	 */
	private void ChangeUiText(String first_namaz, String sec_namaz,
			String third_namaz) {
		

		view.setTextViewText(R.id.widget_fajarmName_textview, first_namaz);
		view
				.setTextViewText(R.id.widget_sun_riseName_textview,
						sec_namaz);
		view.setTextViewText(R.id.widget_dhuhrName_textview, third_namaz);

	}

	/**
	 * Draws a green ring of radius 70 with a 20-pixel stroke, centred at (150,150), on the canvas
	 * in field c, which must be assigned before this is called.
	 */
	public void Arc() {
		int xcord = 150;
		int ycord = 150;
		int radius = 70;
		int arcRadius = 110;

		int cx = xcord - radius;
		int cy = ycord - radius;
		int cx1 = xcord - arcRadius;
		int cy1 = ycord - arcRadius;
		Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG | Paint.DITHER_FLAG);
		mPaint.setDither(true);
		mPaint.setColor(Color.GREEN);
		mPaint.setStyle(Paint.Style.STROKE);
		float cap = 20;
		float cap1 = 15;
		mPaint.setStrokeWidth(cap);
		c.drawCircle(xcord, ycord, radius, mPaint);
		mPaint.setColor(Color.parseColor("#06222A"));
		mPaint.setStrokeWidth(cap1);

		RectF oval = new RectF(cx, cy, arcRadius * 2, arcRadius * 2);
		int angle = 3024 * 5;

		// 3024 * 5 = 15120, and 15120 * 0.01 gives 151.2.
		float angle_new = angle * 0.01f;

	}

	/**
	 * Draws a red circle outline of radius 50 at (100,100) on the canvas in field c.
	 */
	public void DrawCircle() {
		Paint paint = new Paint();

		paint.setStyle(Paint.Style.STROKE);
		paint.setColor(Color.RED);
		paint.setAlpha(255);
		paint.setAntiAlias(true);
		c.drawCircle(100, 100, 50, paint);

	}

	public Bitmap GetClockBitmap() {

		
		// The bitmap is 300 by 60 pixels. Centre alignment at x = 150 centres the text
		// horizontally, and a baseline of y = 60 sits the digits on the bottom edge.
		Bitmap bitmap = Bitmap.createBitmap(300, 60, Bitmap.Config.ARGB_4444);
		Canvas myCanvas = new Canvas(bitmap);
		Paint paint = new Paint();
		// The digital-clock typeface is loaded from the app assets on every call.
		Typeface clock = Typeface.createFromAsset(getAssets(),
				"Font/DS-DIGIB.TTF");
		paint.setAntiAlias(true);
		paint.setSubpixelText(true);
		paint.setTypeface(clock);
		paint.setStyle(Paint.Style.FILL);
		paint.setColor(Color.WHITE);
		paint.setTextSize(65);
		paint.setTextAlign(Paint.Align.CENTER);
		myCanvas.drawText((dataManager.GetCurrentTime()), 150, 60, paint);
		return bitmap;
	}

}
