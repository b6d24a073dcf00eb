/*
 * Main prayer-times screen. It loads the stored settings and the chosen city's prayer-time rows,
 * shows one day's six times, and schedules a single alarm for the next time still ahead. A
 * per-second clock and countdown keep the screen current. In onCreate the order matters:
 * CreateClassObjects fills allsettings and prayerTime, SetTextToAllViews picks pTimeday, and
 * setAlarmTime then sets the static AlarmName and Alarmtime that getRemainingTime reads. Changing
 * juristic, calculation or location saves the settings and restarts the activity, while closing an
 * alarm-setting dialog refreshes the screen in place. Ads, analytics, a promoted-app image for the
 * exit dialog and a rate prompt are also set up here.
 */
package com.Garbemex.PrayerTimesQiblah;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.PackageManager.NameNotFoundException;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.Garbemex.DataBase.SqliteHelper;
import com.Garbemex.qiblah.QiblaActivity;
import com.Garbemex.uidialogs.AlarmSettingDialog;
import com.Garbemex.uidialogs.CalculationDialog;
import com.Garbemex.uidialogs.CountryCityDialog;
import com.Garbemex.uidialogs.DialogEnvents;
import com.Garbemex.uidialogs.JuristicDialog;
import com.Garbemex.uidialogs.TimerDialogManager;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.analytics.GoogleAnalytics;
import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;
import com.synebex.solat.emtel.allobjeccts.AlarmSettingObject;
import com.synebex.solat.emtel.allobjeccts.AppSettingObject;
import com.synebex.solat.emtel.allobjeccts.PTimeObjects;
import com.synebex.solat.emtel.allobjeccts.PromotedApps;

import java.io.InputStream;
import java.net.URL;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Random;
import java.util.Timer;
import java.util.TimerTask;

/**
 * One onClick serves every button wired in AtachButtonListeners and dispatches on the view id.
 */
public class MainActivity extends Activity implements OnClickListener{


	/**
	 * Created in CreateClassObjects, scheduled in ShowClockTime and cancelled in onDestroy; a
	 * cancelled Timer cannot be scheduled again, so each activity instance makes its own.
	 */
	Timer clockTimer;
	private TextView  title_textview,location_textview,date_textview,clock_textview,remaintime_textview
	,fajrAlarmTextVeiw,sun_riseAlarmTextview,dhuhrAlarmTextview
	,asarAlarmTextview ,maghribAlarmTextview
	,ishaAlarmTextview,fajarNameTextview,sunriseNameTextview,
	 dhuhrNameTextview,asarNameTextview,ishaNameTextview,maghribNameTextview,juristic_btn_text,calculation_btn_text;
	
		private View juristic_btn,calculation__btn,location_btn,qiblah_btn,
		fajarSetting_btn,sunriseSetting_btn,dhuhrSetting_btn
	,asarSetting_btn,maghribSetting_btn,ishaSetting_btn,findMosque_layout,find_ramzanCalender;
	private ImageView fajarAlarm_icon,sunriseAlarm_icon,dhuhrAlarm_icon,asarAlarm_icon,maghribAlarm_icon,ishaAlarm_icon;
	 /**
	  * Written by setAlarmTime: the name and time string of the next pending time. AlarmName is
	  * reset to null on each call but Alarmtime is not, so Alarmtime can still hold an earlier
	  * value. Being static, both outlive an activity restart.
	  */
	 public static String AlarmName,Alarmtime;
	
	 private AppDataManager dataManager;
	 /**
	  * Rows for the selected city; only the first one is used and is held in pTimeday.
	  */
	 private ArrayList<PTimeObjects> prayerTime;
	 private PTimeObjects pTimeday;
	 /**
	  * The first stored settings row, read once per activity instance in CreateClassObjects.
	  */
	 private AppSettingObject allsettings;
	 private TimerDialogManager timerDialogManager;
	 private Typeface tf;
	 private InterstitialAd interstitialAd;
	 /**
	  * Filled by Getting_Promoted_App_Data and read by the exit dialog's image and more-apps
	  * buttons; they stay null when no promoted app is chosen.
	  */
	 private String package_name_for_Rate,link_more_apps;
	 private ServiceHandler serviceHandler;
	 private SqliteHelper db;
	 private ArrayList<PromotedApps> promoted_apps_list;
	 private ProgressDialog pDialog;
	 /**
	  * Starts as the base link from resources; Getting_Promoted_App_Data appends the chosen image
	  * path to it.
	  */
	 private String image_url;
	 /**
	  * Written by LoadImage on its worker thread and shown by showExitDialog; null until a
	  * download succeeds.
	  */
	 private Bitmap bitmap;
	 private ImageView img;
	 private static final String AD_UNIT_ID="ca-app-pub-XXXXXXXXXXXXXXXX/XXXXXXXXXX";
	 
	 
	@Override
protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		// The layout must be set before any findViewById call below.
		setContentView(R.layout.activity_main);
		
		// Showing advertisement
		AdView adview=(AdView)findViewById(R.id.adview);								
		AdRequest adrequest = new AdRequest.Builder().build();
		adview.loadAd(adrequest);
		
//Showing interstitialAd when on Resume					
        // Create an ad.
        interstitialAd = new InterstitialAd(this);
        // Loading runs asynchronously, so isLoaded in onResume may still be false the first time
        // and no interstitial is shown then.
        interstitialAd.setAdUnitId(AD_UNIT_ID);
        AdRequest adRequest = new AdRequest.Builder().build();
        interstitialAd.loadAd(adRequest);
        
        
        
        serviceHandler = new ServiceHandler(this);
		// Must run before AcessViews, which applies the typeface tf created here.
		CreateClassObjects();
		
		AcessViews();
		AtachButtonListeners();
		// Sets pTimeday, which setAlarmTime and HighlightNextPrayerTime depend on.
		SetTextToAllViews();
		setAlarmTime(this);
		ShowClockTime();
		// Fills the juristic and calculation labels and rewrites the location label;
		// ApplyNewSettings later reads these labels back as the settings to save.
		LoadSettings();
		// Runs after setAlarmTime because it reads the Alarmtime and AlarmName set there.
		getRemainingTime();
		updateAlarmIconStatus();
		HighlightNextPrayerTime();
		Google_Analytic_Technique();
		
		db = new SqliteHelper(this);
		promoted_apps_list= db.getPromotedAppsData();
		image_url = getResources().getString(R.string.promoted_apps_images_link);

		System.out.println("size after taking from database="+promoted_apps_list.size());
				
		// With an empty list no app is chosen and the exit dialog has no image or store target.
		if(promoted_apps_list.size()>0)
		{
			Getting_Promoted_App_Data();
		
		}
		
		System.out.println("first time="+dataManager.getisFirstTime());
		System.out.println("rate app="+dataManager.getRateAppTag());
		
		
		
		// The stored flag is set to "sec_time" only after this check, so on a launch where it
		// isn't yet "sec_time" the dialog is skipped, and on later launches it shows until the
		// rate tag becomes "dont_show".
		if(dataManager.getisFirstTime().equals("sec_time") && !dataManager.getRateAppTag().equals("dont_show")) 
			
		{ 
			Rate_app_Dialog();
		
		}
		dataManager.setisFirstTime("sec_time");
		
		
	}
	
	/**
	 * Creates the helpers and loads the settings and prayer-time rows that the view setup methods
	 * read.
	 */
	private void CreateClassObjects()
	{
		tf = Typeface.createFromAsset(getAssets(),
		        "Font/DS-DIGIB.TTF");
		dataManager = new AppDataManager(this);
		long midnighttime =dataManager.getNextDayTime();
		
		Calendar cal = Calendar.getInstance();
	    cal.setTimeInMillis(midnighttime);
	    // Calendar.HOUR is the 12-hour field and AM_PM is 0 for AM and 1 for PM; the value is only
	    // logged.
	    Log.d("TAG","Midnight time = "+cal.get(Calendar.HOUR) + " : " + cal.get(Calendar.MINUTE)+" "+cal.get(Calendar.AM_PM)+" Year: "+cal.get(Calendar.YEAR) + " Date: "+cal.get(Calendar.DATE));
	
		timerDialogManager = new TimerDialogManager(this);
		clockTimer= new Timer();
		// Only the first stored settings row is used.
		allsettings = dataManager.GetAppSetting().get(0);
		
		
		
		// Malaysian cities are looked up by city alone; every other country by country and city.
		if(allsettings.getCountry().equalsIgnoreCase("Malaysia"))
			prayerTime= dataManager.getPtimeForSingleMalayCity(allsettings.getCity());
		else
		prayerTime= dataManager.getPtimeForsingleCity(allsettings.getCountry(),allsettings.getCity());
		
		dataManager.cancelNotification();
	}


	
	/**
	 * Caches view references; tf must already exist because the clock label gets the digital font
	 * here.
	 */
	private void AcessViews()
	{
		  title_textview=(TextView)findViewById(R.id.title_textview);
		  location_textview=(TextView)findViewById(R.id.loc_textview);
		  date_textview =(TextView)findViewById(R.id.calendar_btn_textview);
		  clock_textview=(TextView)findViewById(R.id.clock_textview);
		  clock_textview.setTypeface(tf);
		  remaintime_textview=(TextView)findViewById(R.id.remaintiming_textview);
		  
		  fajrAlarmTextVeiw =(TextView)findViewById(R.id.fajarAlarmTime_textview); 
		  sun_riseAlarmTextview=(TextView)findViewById(R.id.sun_riseAlarmTime_textview);
		  dhuhrAlarmTextview=(TextView)findViewById(R.id.dhuhrAlarmTime_textview);
		  asarAlarmTextview=(TextView)findViewById(R.id.asarAlarmTime_textview);
		  maghribAlarmTextview=(TextView)findViewById(R.id.maghribAlarmTime_textview);
		  ishaAlarmTextview=(TextView)findViewById(R.id.ishaAlarmTime_textview);
		  
		  fajarNameTextview=(TextView)findViewById(R.id.fajarmName_textview);
		  sunriseNameTextview=(TextView)findViewById(R.id.sun_riseName_textview);
		  dhuhrNameTextview=(TextView)findViewById(R.id.dhuhrName_textview);
		  asarNameTextview=(TextView)findViewById(R.id.asarName_textview);
		  maghribNameTextview=(TextView)findViewById(R.id.maghribName_textview);
		  ishaNameTextview=(TextView)findViewById(R.id.ishaName_textview);
		  
		  
		  fajarSetting_btn=findViewById(R.id.fajar_setting_btn);
		  sunriseSetting_btn=findViewById(R.id.sun_risesetting_btn);
		  dhuhrSetting_btn=findViewById(R.id.dhuhrsetting_btn);
		  asarSetting_btn=findViewById(R.id.asarsetting_btn);
		  maghribSetting_btn=findViewById(R.id.maghribsetting_btn);
		  ishaSetting_btn=findViewById(R.id.isha_setting_btn);
		  
		  fajarAlarm_icon=(ImageView)findViewById(R.id.fajar_alarm_icon);
		  sunriseAlarm_icon=(ImageView)findViewById(R.id.sunrise_alarm_icon);
		  dhuhrAlarm_icon=(ImageView)findViewById(R.id.dhuhr_alarm_icon);
		  asarAlarm_icon=(ImageView)findViewById(R.id.asar_alarm_icon);
		  maghribAlarm_icon=(ImageView)findViewById(R.id.maghrib_alarm_icon);
		  ishaAlarm_icon=(ImageView)findViewById(R.id.isha_alarm_icon);
		  
		  
		 findMosque_layout =  findViewById(R.id.findMosque_layout);
		 find_ramzanCalender = findViewById(R.id.find_ramzanCalender);
		 juristic_btn = findViewById(R.id.juristic_btn_layout);
		  juristic_btn_text = (TextView)findViewById(R.id.juristic_btn_textview);
		  calculation__btn = findViewById(R.id.calculation_btn_layout);
		  calculation_btn_text = (TextView)findViewById(R.id.calculation_btn_textview);
		  location_btn=findViewById(R.id.location_layout);
		  qiblah_btn = findViewById(R.id.Qibla_btn_layout);
	}

	/**
	 * Every listener is this activity, so each view id here needs a matching case in onClick.
	 */
	private void AtachButtonListeners()
	{
		fajarSetting_btn.setOnClickListener(this);
		sunriseSetting_btn.setOnClickListener(this);
		dhuhrSetting_btn.setOnClickListener(this);
		asarSetting_btn.setOnClickListener(this);
		maghribSetting_btn.setOnClickListener(this);
		ishaSetting_btn.setOnClickListener(this);
		
		
		juristic_btn.setOnClickListener(this);
		calculation__btn.setOnClickListener(this);
		location_btn.setOnClickListener(this);
		qiblah_btn.setOnClickListener(this);
		findMosque_layout.setOnClickListener(this);
		find_ramzanCalender.setOnClickListener(this);
		
		
	}
	
	
	/**
	 * Converts the time left until Alarmtime into hours and minutes for the countdown label;
	 * called once in onCreate, every second by updateTime and from AdjustNewTime.
	 */
	private void getRemainingTime()
	{
		AlarmTimeManager almgr = new AlarmTimeManager(this);
	
		long newDiff = almgr.getMiliSecndToAlarm(Alarmtime);
		
		// Example: newDiff of 9,000,000 ms gives 9,000,000/60,000 = 150 min, 150 % 60 = 30
		// minutes, and 9,000,000/3,600,000 = 2 hours, shown as "after 2 hours and 30 min". Whole
		// days are dropped by % 24.
		int minutes = (int) ((newDiff / (1000 * 60)) % 60);
		int hours   = (int) ((newDiff / (1000 * 60 * 60)) % 24);
		
		// AlarmName is null when setAlarmTime found no time still ahead today.
		if(AlarmName!=null && !AlarmName.equalsIgnoreCase("") )
		remaintime_textview.setText(AlarmName+" after "+hours+" hours"+" and "+ minutes+" min");
		else
			remaintime_textview.setText("No more Prayer Time for Today");
	}

	/**
	 * Shows title, location, date, clock and the six times of the first row for the city.
	 */
	private void SetTextToAllViews()
	{
		title_textview.setText("PRAYER TIMES");
		location_textview.setText(allsettings.getCity()+", "+allsettings.getCountry());
		date_textview.setText(dataManager.GetCurrentDate());
		clock_textview.setText(dataManager.GetCurrentTime());
		
		// With a null or empty list pTimeday stays null and the time labels keep their layout
		// text.
		if(prayerTime!=null && prayerTime.size()>0)
		pTimeday =  prayerTime.get(0);
		
		if(pTimeday!=null)
		{
			fajrAlarmTextVeiw.setText(pTimeday.getFajar_time());
			sun_riseAlarmTextview.setText(pTimeday.getSun_rise());
			dhuhrAlarmTextview.setText(pTimeday.getDhuhr());
			asarAlarmTextview.setText(pTimeday.getAsar());
			maghribAlarmTextview.setText(pTimeday.getMaghrib());
			ishaAlarmTextview.setText(pTimeday.getIsha());
		}
		

	}
	
	/**
	 * Finds the next time still ahead in pTimeday, schedules one alarm for it through
	 * AlarmManagerRecivier, and records it in AlarmName and Alarmtime; all six cases follow the
	 * same pattern.
	 */
	private void setAlarmTime(Context context)
	{
		
		AlarmTimeManager alarmManager = new AlarmTimeManager(context);
		AlarmManagerRecivier alarmRecvier = new AlarmManagerRecivier();
		
		// Clearing the flag first lets the last case tell whether anything was scheduled in this
		// pass.
		dataManager.setSimpleAlarm(false);
		AlarmName = null;
		// A city with no row for today leaves pTimeday null: no times, so no alarm.
		if(pTimeday==null)
			return;
		// Times are checked in day order: Fajar, Sun Rise, Dhuhr, Asar, Maghrib, Isha. The first
		// one not yet passed gets the only alarm and sets the static AlarmName and Alarmtime. If
		// none matches, AlarmName stays null.
		for(int i=0;i<6;i++)
		{
			
			switch(i)
			{
			
			case  0:
			{
				
				
				AlarmSettingObject alarmSetting = alarmManager.getAlarmSettings("Fajar");
				
				if(alarmManager.isTimeToAlarm(pTimeday.getFajar_time()))
				{
					
					// The stored notification flag is the opposite of the alarm-enabled setting:
					// an enabled alarm stores false, a disabled one true.
					if(alarmSetting.isAlarmEnable())
						{
						dataManager.storeNotificationSetting(false);
						}
					else
						{
						dataManager.storeNotificationSetting(true);
						
						
						
						}
					
					// This is the same value getRemainingTime turns into hours and minutes; it is
					// handed to SetAlarm as is.
					long alarmTime = alarmManager.getMiliSecndToAlarm(pTimeday.getFajar_time());
					alarmRecvier.SetAlarm(context, alarmTime);
					dataManager.setSimpleAlarm(true);
					AlarmName ="Fajar";
					Alarmtime=pTimeday.getFajar_time();
					
					// Returning here stops the loop, so only the earliest pending time gets the
					// alarm.
					return;
				}
			}
			break;
			
			case 1:
			{
				AlarmSettingObject alarmSetting = alarmManager.getAlarmSettings("Sun Rise");
				if(alarmManager.isTimeToAlarm(pTimeday.getSun_rise()))
				{
					
					if(alarmSetting.isAlarmEnable())
					{
						dataManager.storeNotificationSetting(false);
						
					}
					else
					{
						dataManager.storeNotificationSetting(true);
						
					}
				

					long alarmTime = alarmManager.getMiliSecndToAlarm(pTimeday.getSun_rise());
					alarmRecvier.SetAlarm(context, alarmTime);
					dataManager.setSimpleAlarm(true);
					AlarmName ="Sun Rise";
					Alarmtime= pTimeday.getSun_rise();
					
					return;
				}
				
			}
			break;
			
			case 2:
			{
				AlarmSettingObject alarmSetting = alarmManager.getAlarmSettings("Dhuhr");
				if(alarmManager.isTimeToAlarm(pTimeday.getDhuhr()))
				{
					
					if(alarmSetting.isAlarmEnable())
					{
						dataManager.storeNotificationSetting(false);
					}
					else
					{
						dataManager.storeNotificationSetting(true);
						
					}
			
				
				long alarmTime = alarmManager.getMiliSecndToAlarm(pTimeday.getDhuhr());
				alarmRecvier.SetAlarm(context, alarmTime);
				dataManager.setSimpleAlarm(true);
				AlarmName ="Dhuhr";
				Alarmtime= pTimeday.getDhuhr();
				return;
				}
				
			}
			break;
			
			case 3:
			{
				AlarmSettingObject alarmSetting = alarmManager.getAlarmSettings("Asar");
				if(alarmManager.isTimeToAlarm(pTimeday.getAsar()))
				{
					if(alarmSetting.isAlarmEnable())
					{
						dataManager.storeNotificationSetting(false);
					}
					else
					{
						dataManager.storeNotificationSetting(true);
						
					}
				long alarmTime = alarmManager.getMiliSecndToAlarm(pTimeday.getAsar());
				
				alarmRecvier.SetAlarm(context, alarmTime);
				dataManager.setSimpleAlarm(true);
				AlarmName ="Asar";
				Alarmtime= pTimeday.getAsar();
				return;
				}
				
	
			}
			break;
			
			case 4:
			{
				AlarmSettingObject alarmSetting = alarmManager.getAlarmSettings("Maghrib");
				if(alarmManager.isTimeToAlarm(pTimeday.getMaghrib()))
				{
					
					if(alarmSetting.isAlarmEnable())
					{
						
						dataManager.storeNotificationSetting(false);
					}
					else
					{
						dataManager.storeNotificationSetting(true);
						
					}
				
			
				long alarmTime = alarmManager.getMiliSecndToAlarm(pTimeday.getMaghrib());
				alarmRecvier.SetAlarm(context, alarmTime);
				dataManager.setSimpleAlarm(true);
				AlarmName ="Maghrib";
				Alarmtime= pTimeday.getMaghrib();
				return;
				}
				
			}
			break;
			
			case 5:
			{
				AlarmSettingObject alarmSetting = alarmManager.getAlarmSettings("Isha");
				if(alarmManager.isTimeToAlarm(pTimeday.getIsha()))
				{
					if(alarmSetting.isAlarmEnable())
					{
						dataManager.storeNotificationSetting(false);
						
					}
					else
					{
						
						dataManager.storeNotificationSetting(true);
					}
					
					
				long alarmTime = alarmManager.getMiliSecndToAlarm(pTimeday.getIsha());

				alarmRecvier.SetAlarm(context, alarmTime);
				
				
				
				// Only the Isha case also calls SetAutoSilenceCheck.
				alarmManager.SetAutoSilenceCheck("Isha");
				dataManager.setSimpleAlarm(true);
				AlarmName ="Isha";
				Alarmtime= pTimeday.getIsha();
				return;
				}
				
					// no prayer left today: schedule the alarm for the next day
					if(!dataManager.isSimpleAlarmSet())
					{
						// Reached only when no earlier case returned, so AlarmName is still null
						// and the countdown shows its no-more-times text.
						alarmManager.setNextDay(true);
						
						
						alarmRecvier.SetAlarm(context, dataManager.getNextDayTime());
						dataManager.setSimpleAlarm(true);
					}
	
			}
			break;
			
			default :
				break;
			}
		}
	}
	
	
	
	@Override
	protected void onResume() {
	
		super.onResume();
		
		// call interstitialAd
		if (interstitialAd.isLoaded()) {
	        interstitialAd.show();
	    }

	}

	 /**
	  * Back never finishes the activity directly; the exit dialog's buttons decide. An exception
	  * while building that dialog is swallowed, and back then does nothing.
	  */
	 @Override
	    public void onBackPressed() 
	    {
		 try
		 
		 {
	        showExitDialog();
		 }
		 
		 catch(Exception e)
		 {}
	    }
	    
	    

	    
	    	
	/**
	 * Cancels the alarm held by AlarmManagerRecivier, using this activity as the context.
	 */
	public void CancelPrevAlarm()
	{
	    AlarmManagerRecivier alarmReciver = new AlarmManagerRecivier();
	    
	    alarmReciver.CancelAlarm(this);
	   
	   
	}
	private void ShowClockTime()
	{
		// The first run comes after a 60,000 ms delay and then every 1,000 ms, so for the first
		// minute the clock shows the text set in SetTextToAllViews.
		clockTimer.scheduleAtFixedRate(updateTime, 60000,1000);
		
		
	}
	
	/**
	 * Runs on the Timer's own thread, so the view updates are posted to the UI thread.
	 */
	TimerTask updateTime = new TimerTask() 
	{
	        

		public void run() {

			
	        	
	            MainActivity.this.runOnUiThread(new Runnable() {

	                public void run() {
	                                
	                  clock_textview.setText(dataManager.GetCurrentTime());
	                  getRemainingTime();
	                 
	                }
	            });
	        }
	    };
	@Override
	protected void onDestroy() {
		// The clock's timer thread would otherwise keep running and hold this activity.
		clockTimer.cancel();
		super.onDestroy();
	}

	@Override
	protected void onStart() {
	
		// The fade transition is set before super.onStart.
		overridePendingTransition(R.anim.fadein, R.anim.fadout);
		super.onStart();
	}

	
	/**
	 * The dialogs report their choice through static fields of DialogEnvents, with "none" meaning
	 * nothing was chosen. The label is set before ApplyNewSettings because that method saves what
	 * the labels show.
	 */
	DialogInterface.OnDismissListener Juristic_DialogFinishListener = new DialogInterface.OnDismissListener() 
	{
	    @Override
	    public void onDismiss(DialogInterface dialog) 
	    {
			if(!DialogEnvents.juristicVaule.equalsIgnoreCase("none"))
			{
				juristic_btn_text.setText(DialogEnvents.juristicVaule);
				ApplyNewSettings();
			}
	    }
	};
	
	DialogInterface.OnDismissListener calculation_DialogFinishListener = new DialogInterface.OnDismissListener() 
	{
	    @Override
	    public void onDismiss(DialogInterface dialog) 
	    {
	        
			if(!DialogEnvents.CalculationValue.equalsIgnoreCase("none"))
			{
				calculation_btn_text.setText(DialogEnvents.CalculationValue);
				ApplyNewSettings();
			}
	    }
	};
	
	DialogInterface.OnDismissListener location_DialogFinishListener = new DialogInterface.OnDismissListener() 
	{
	    @Override
	    public void onDismiss(DialogInterface dialog) 
	    {
	        
			// Both country and city must be chosen. The "city, country" form written here is what
			// ApplyNewSettings splits on ", ".
			if(!DialogEnvents.selectedCountry.equalsIgnoreCase("none")&&!DialogEnvents.selectedCity.equalsIgnoreCase("none"))
			{
				location_textview.setText(DialogEnvents.selectedCity+", "+ DialogEnvents.selectedCountry);
				ApplyNewSettings();
			}
	    }
	};
	@Override
	public void onClick(View v) {
		
		
		switch(v.getId())
		{
		case R.id.location_layout:
			{
				
				ArrayList<String> countryList =dataManager.GetAllCountryList();
				
				CountryCityDialog countrycityDialog = new CountryCityDialog(this,countryList);
				countrycityDialog.show();
				// Setting the listener right after show is enough because dismissal can only
				// happen later on the UI thread.
				countrycityDialog.setOnDismissListener(location_DialogFinishListener);
			}
			break;
			
		case R.id.find_ramzanCalender:
		{
			// Opens another app by package name, or its store page if it is not installed.
			otherApplicationLink("com.Garbemex.RamadanCalendar");
		}
			break;
		case R.id.findMosque_layout:
		{
			otherApplicationLink("com.GarbeMex.MosqueFinder");
		}
		
			break;
		case R.id.Qibla_btn_layout:
		{
			
			Intent intent = new Intent(this,QiblaActivity.class);
			startActivity(intent);
			
		}
		break;
		
		case R.id.juristic_btn_layout:
		{
			String[] juristic_list = getResources().getStringArray(R.array.juristic_array);

			final JuristicDialog juristicDialog = new JuristicDialog(this, juristic_list);
			juristicDialog.show();
			juristicDialog.setOnDismissListener(Juristic_DialogFinishListener);
		}
		break;
		
		case R.id.calculation_btn_layout:
		{
			
			String[] calculation_list = getResources().getStringArray(
					R.array.calMethods_array);

			CalculationDialog calculationDialog = new CalculationDialog(this,calculation_list);
			calculationDialog.show();
			
			calculationDialog.setOnDismissListener(calculation_DialogFinishListener);
		}
		break;
		
		
		case R.id.fajar_setting_btn:
			// The same string is both the shown name and the settings key; it must match the keys
			// used by getAlarmSettings in setAlarmTime and updateAlarmIconStatus, such as "Sun
			// Rise" with its space.
			showAlarmSettingDialog("Fajar","Fajar");
			break;
			
		case R.id.sun_risesetting_btn:
			showAlarmSettingDialog("Sun Rise", "Sun Rise");
		
			break;
			
		case R.id.dhuhrsetting_btn:
			showAlarmSettingDialog("Dhuhr", "Dhuhr");
		
			break;
			
		case R.id.asarsetting_btn:
			showAlarmSettingDialog("Asar", "Asar");
		
			break;
			
		case R.id.maghribsetting_btn:
			showAlarmSettingDialog("Maghrib", "Maghrib");
		
			break;
			
		case R.id.isha_setting_btn:
			showAlarmSettingDialog("Isha", "Isha");
		
			break;
					
		default :
			break;
		}
		
	}

	/**
	 * getLaunchIntentForPackage returns null for an app that isn't installed; throwing
	 * NameNotFoundException sends that case into the same catch block as the store-page path.
	 */
	private void otherApplicationLink(String packagename) 
	{

		PackageManager manager = getPackageManager();
		try {
		   
			Intent i = manager.getLaunchIntentForPackage(packagename);
		    if (i == null) 
		    {
		        throw new PackageManager.NameNotFoundException();
		    }
		    i.addCategory(Intent.CATEGORY_LAUNCHER);
		    
		    startActivity(i);
	
		} 
		catch (NameNotFoundException e) 
		{
			// app not installed: open its store page instead
			if(serviceHandler.isOnline())
			{
				
			Intent rateintent = new Intent(Intent.ACTION_VIEW);
		       rateintent.setData(Uri.parse("market://details?id="+packagename));
		       startActivity(rateintent);
			}
			else
			{
				Toast.makeText(this, "Plx Connect to Internet for this Feature", Toast.LENGTH_LONG).show();
			}

		}
	
	
	
}
	/**
	 * Unlike the juristic, calculation and location dialogs, this one does not restart the
	 * activity; AdjustNewTime refreshes times, alarm, countdown and icons in place. The AlarmName
	 * parameter hides the static field of the same name.
	 */
	private void showAlarmSettingDialog(String AlarmName ,String alarmKey)
	{
		AlarmSettingDialog  mDialog = new AlarmSettingDialog(this,AlarmName,allsettings,alarmKey);
		mDialog.show();
		mDialog.setOnDismissListener(new DialogInterface.OnDismissListener() 
		{
		    @Override
		    public void onDismiss(DialogInterface dialog) 
		    {
		      AdjustNewTime();
		    }
		});

	}
	
	/**
	 * Saves the three settings as shown on the labels, not as held in DialogEnvents, then restarts
	 * the activity so onCreate reloads everything.
	 */
	private void ApplyNewSettings()
	{
		ArrayList<AppSettingObject> settings = new ArrayList<AppSettingObject>();
		
		AppSettingObject appsettings = new AppSettingObject();
			appsettings.setCalcuationMethod(calculation_btn_text.getText().toString());
			appsettings.setJuristic(juristic_btn_text.getText().toString());
			// Relies on the "city, country" form; for example "Ipoh, Malaysia" splits into city
			// "Ipoh" and country "Malaysia".
			String[] cityCountry = location_textview.getText().toString().split(", ");
			appsettings.setCity(cityCountry[0]);
			appsettings.setCountry(cityCountry[1]);	
		settings.add(appsettings);
			
			dataManager.StoreSettings(settings);
			// restart the activity so the new settings take effect
			Intent intent = getIntent();
			// finish followed by startActivity with the same intent builds a fresh instance whose
			// onCreate reads the newly stored settings; setAlarmTime there resets the static
			// AlarmName.
			finish();
			startActivity(intent);

			overridePendingTransition(R.anim.fadein, R.anim.fadout);
			
	}
	
	
	
	/**
	 * Rereads the first settings row to fill the three setting labels.
	 */
	private void LoadSettings()
	{
		AppSettingObject appsettings = dataManager.GetAppSetting().get(0);
		juristic_btn_text.setText(appsettings.getJuristic());
		calculation_btn_text.setText(appsettings.getCalcuationMethod());
		location_textview.setText(appsettings.getCity()+", "+appsettings.getCountry());
	}
	
	/**
	 * Reloads rows using allsettings from this instance's creation; location changes go through a
	 * restart, so allsettings matches the stored location.
	 */
	private void AdjustNewTime()
	{
		
		if(allsettings.getCountry().equalsIgnoreCase("Malaysia"))
			prayerTime= dataManager.getPtimeForSingleMalayCity(allsettings.getCity());
		else
		prayerTime= dataManager.getPtimeForsingleCity(allsettings.getCountry(),allsettings.getCity());
		
		// As in SetTextToAllViews, an empty list leaves pTimeday as it was.
		if(prayerTime.size()>0)
		pTimeday =  prayerTime.get(0);
		
		if(pTimeday!=null)
		{
			fajrAlarmTextVeiw.setText(pTimeday.getFajar_time());
			sun_riseAlarmTextview.setText(pTimeday.getSun_rise());
			dhuhrAlarmTextview.setText(pTimeday.getDhuhr());
			asarAlarmTextview.setText(pTimeday.getAsar());
			maghribAlarmTextview.setText(pTimeday.getMaghrib());
			ishaAlarmTextview.setText(pTimeday.getIsha());
		}
		
		
		// Rescheduled after the rows are reloaded because the alarm setting just changed may alter
		// the notification flag stored for the pending time.
		setAlarmTime(this);
		
		getRemainingTime();
		
updateAlarmIconStatus();
		
	}
	
	
	
	/**
	 * Shows an on or off alarm icon for each of the six times from its stored setting; the loop
	 * and switch visit each case once in order.
	 */
	private void updateAlarmIconStatus()
	{
		AlarmTimeManager alarmManager = new AlarmTimeManager(this);
		
		for(int i=0;i<6;i++)
		{
			
			switch(i)
			{
			
			case  0:
			{
				
					AlarmSettingObject alarmFajr = alarmManager.getAlarmSettings("Fajar");
					
					if(alarmFajr.isAlarmEnable())
						 fajarAlarm_icon.setBackgroundResource(R.drawable.alarm_on_icon);
						
					else
						fajarAlarm_icon.setBackgroundResource(R.drawable.alarm_off_icon);
	
			}
			break;
			
			case 1:
			{
				AlarmSettingObject alarmSetting = alarmManager.getAlarmSettings("Sun Rise");
				if(alarmSetting.isAlarmEnable())
				{
					sunriseAlarm_icon.setBackgroundResource(R.drawable.alarm_on_icon);
				}
				else
					sunriseAlarm_icon.setBackgroundResource(R.drawable.alarm_off_icon);
			}
			break;
			
			case 2:
			{
				AlarmSettingObject alarmSetting = alarmManager.getAlarmSettings("Dhuhr");
				if(alarmSetting.isAlarmEnable())
					dhuhrAlarm_icon.setBackgroundResource(R.drawable.alarm_on_icon);
				else
					dhuhrAlarm_icon.setBackgroundResource(R.drawable.alarm_off_icon);
				
			}
			break;
			
			case 3:
			{
				AlarmSettingObject alarmSetting = alarmManager.getAlarmSettings("Asar");
				if(alarmSetting.isAlarmEnable())
					asarAlarm_icon.setBackgroundResource(R.drawable.alarm_on_icon);
				else
					asarAlarm_icon.setBackgroundResource(R.drawable.alarm_off_icon);
	
			}
			break;
			
			case 4:
			{
				
					AlarmSettingObject alarmSetting = alarmManager.getAlarmSettings("Maghrib");
					if(alarmSetting.isAlarmEnable())
						maghribAlarm_icon.setBackgroundResource(R.drawable.alarm_on_icon);
					else
						maghribAlarm_icon.setBackgroundResource(R.drawable.alarm_off_icon);
				
		
			}
			break;
			
			case 5:
			{
					AlarmSettingObject alarmsetting = alarmManager.getAlarmSettings("Isha");
					if(alarmsetting.isAlarmEnable())
						ishaAlarm_icon.setBackgroundResource(R.drawable.alarm_on_icon);
					else
						ishaAlarm_icon.setBackgroundResource(R.drawable.alarm_off_icon);
	
			}
			break;
			
			default :
				break;
			}
		}
	
	}

	/**
	 * Resets all rows to black, then colors the first time still ahead using the same order and
	 * test as setAlarmTime, so the colored row matches AlarmName. If every time has passed,
	 * nothing is colored. It is called only from onCreate.
	 */
	private void HighlightNextPrayerTime()
	{
		AlarmTimeManager alarmManager = new AlarmTimeManager(this);
		offHightlighting();
		if(pTimeday==null)
			return;
		
		if(alarmManager.isTimeToAlarm(pTimeday.getFajar_time()))
		{
			fajarNameTextview.setTextColor(Color.parseColor("#E737C0"));
			fajrAlarmTextVeiw.setTextColor(Color.parseColor("#E737C0"));
		}
		else if(alarmManager.isTimeToAlarm(pTimeday.getSun_rise()))
		{
			sunriseNameTextview.setTextColor(Color.parseColor("#E737C0"));
			sun_riseAlarmTextview.setTextColor(Color.parseColor("#E737C0"));
		}
		else if(alarmManager.isTimeToAlarm(pTimeday.getDhuhr()))
		{
			dhuhrNameTextview.setTextColor(Color.parseColor("#E737C0"));
			dhuhrAlarmTextview.setTextColor(Color.parseColor("#E737C0"));
		}
		else if(alarmManager.isTimeToAlarm(pTimeday.getAsar()))
		{
			asarNameTextview.setTextColor(Color.parseColor("#E737C0"));
			asarAlarmTextview.setTextColor(Color.parseColor("#E737C0"));
		}
		else if(alarmManager.isTimeToAlarm(pTimeday.getMaghrib()))
		{
			maghribNameTextview.setTextColor(Color.parseColor("#E737C0"));
			maghribAlarmTextview.setTextColor(Color.parseColor("#E737C0"));
		}
		else if(alarmManager.isTimeToAlarm(pTimeday.getIsha()))
		{
			ishaNameTextview.setTextColor(Color.parseColor("#E737C0"));
			ishaAlarmTextview.setTextColor(Color.parseColor("#E737C0"));
		}
	}
	
/**
 * Sets the name and time labels of all six rows back to black.
 */
private void offHightlighting()
{
	fajarNameTextview.setTextColor(Color.parseColor("#000000"));
	fajrAlarmTextVeiw.setTextColor(Color.parseColor("#000000"));
	
	sunriseNameTextview.setTextColor(Color.parseColor("#000000"));
	sun_riseAlarmTextview.setTextColor(Color.parseColor("#000000"));
	
	dhuhrNameTextview.setTextColor(Color.parseColor("#000000"));
	dhuhrAlarmTextview.setTextColor(Color.parseColor("#000000"));
	
	asarNameTextview.setTextColor(Color.parseColor("#000000"));
	asarAlarmTextview.setTextColor(Color.parseColor("#000000"));
	
	maghribNameTextview.setTextColor(Color.parseColor("#000000"));
	maghribAlarmTextview.setTextColor(Color.parseColor("#000000"));
	
	ishaNameTextview.setTextColor(Color.parseColor("#000000"));
	ishaAlarmTextview.setTextColor(Color.parseColor("#000000"));

}

/**
 * Builds a tracker from its XML config and sends a screen view plus two fixed UX click events each
 * time onCreate runs.
 */
public void Google_Analytic_Technique()
{
	Tracker t = GoogleAnalytics.getInstance(getApplicationContext())
	           .newTracker(R.xml.tracker_config);
	t.setScreenName("Home Screen");
	t.enableAdvertisingIdCollection(true);

	//send a screen view.
	t.send(new HitBuilders.AppViewBuilder().build());

//	send event
	t.send(new HitBuilders.EventBuilder()
	    .setCategory("UX")
	    .setAction("click")
	    .setLabel("someButtonName")
	    .build());
//	send seprate event
	t.send(new HitBuilders.EventBuilder()
	    .setCategory("UX")
	    .setAction("click")
	    .setLabel("somePopupAction")
	    .build());

	
}

/**
 * Picks a random promoted app and starts its image download. Example: ids 4, 11, 7 with nextInt(3)
 * giving 1 hits id 11; the loop finds id 4 at index 0 and calls again for a new random pick. The
 * path is appended to image_url only on the final pick.
 */
public void Getting_Promoted_App_Data()
{
	Random ran = new Random();
	 
	int x =ran.nextInt(promoted_apps_list.size());
	
	if(promoted_apps_list.get(x).getId()==11) // the app with id 11 is never promoted here; pick again
	{
		// unless the list holds no other app, which leaves nothing to promote
		for(int i=0;i<promoted_apps_list.size();i++)
			if(promoted_apps_list.get(i).getId()!=11)
			{
				Getting_Promoted_App_Data();
				break;
			}
	}
	else
	{
	
	image_url = image_url+promoted_apps_list.get(x).getImage_path();
	package_name_for_Rate = promoted_apps_list.get(x).getPacakge_name();
	link_more_apps =promoted_apps_list.get(x).getMore_apps_link();
	System.out.println("image url="+image_url);
	new LoadImage().execute(image_url);
	}
	
	
	
	
}
/**
 * onPreExecute and onPostExecute run on the UI thread, and doInBackground runs on a worker thread.
 */
private class LoadImage extends AsyncTask<String, String, Bitmap> {
	@Override
	protected void onPreExecute() {
		super.onPreExecute();
	

		pDialog = new ProgressDialog(MainActivity.this);
		pDialog.setMessage("Loading ...");

	}

	protected Bitmap doInBackground(String... args) {
		try {
			// getContent's result is cast to InputStream for decoding; any exception is printed
			// and bitmap keeps its previous value.
			bitmap = BitmapFactory.decodeStream((InputStream)new URL(args[0]).getContent());

		} catch (Exception e) {
			e.printStackTrace();

		}

		return bitmap;
	}

	protected void onPostExecute(Bitmap image) {

		// The progress dialog is dismissed whether or not an image arrived.
		if (image != null) 
		{
			
			pDialog.dismiss();

		} 
		else 
		{

			pDialog.dismiss();

		}
	}
}

	/**
	 * Builds a new exit dialog on each back press. It is not cancelable, so only its buttons close
	 * it.
	 */
	private void showExitDialog() 

    {

		
       Dialog exitDialog = new Dialog(this);
       exitDialog.setCancelable(false);
       exitDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
       exitDialog.setContentView(R.layout.decorated_exit_dialog);
       img = (ImageView)exitDialog.findViewById(R.id.img_downloaded);
       Button but_exit = (Button) exitDialog.findViewById(R.id.ExitDialog_Exit_btn);
       Button but_return = (Button) exitDialog.findViewById(R.id.ExitDialog_return_btn);
       Button but_more_app = (Button) exitDialog.findViewById(R.id.More_apps);
       TextView view = (TextView) exitDialog.findViewById(R.id.title);
       // A null bitmap, when the download hasn't finished or failed, leaves the image empty.
       img.setImageBitmap(bitmap);
       
            
      img.setOnClickListener(new OnClickListener() {
  		
  		@Override
  		public void onClick(View v) {
  			
  			 // Tapping the image opens the store page of the promoted app chosen in
  			 // Getting_Promoted_App_Data.
  			 Intent rateintent = new Intent(Intent.ACTION_VIEW);
  		       rateintent.setData(Uri.parse("market://details?id="+package_name_for_Rate));
  		        MainActivity.this.startActivity(rateintent);
  			
  		}
  	});
       
       but_return.setOnClickListener(new OnClickListener()  
       {

			
			public void onClick(View arg0) 
			{
				exitDialog.cancel();
				           exitDialog.dismiss();
				
			}
		});
       
  but_exit.setOnClickListener(new OnClickListener()  
       {

			
			public void onClick(View arg0) {
				exitDialog.cancel();
				           exitDialog.dismiss();
				           // Finishing leads to onDestroy, which cancels the clock timer.
				           MainActivity.this.finish();
				
			}
		});
  
  
  but_more_app.setOnClickListener(new OnClickListener()  
  {

		
		public void onClick(View arg0) {
			
			 // Builds a store search from the promoted app's more-apps value.
			 final String MARKET = "market://search?q="+link_more_apps;
			 System.out.println("string market="+MARKET);
			  Intent i = new Intent(Intent.ACTION_VIEW);
				i.setData(Uri.parse(MARKET));
				startActivity(i);
			
		}
	});         
          
   
     
       exitDialog.show();
 

    }
	
	/**
	 * "Never" and "Rate" store "dont_show", which keeps onCreate from showing this again; "Later"
	 * stores "show", so it appears again on the next launch.
	 */
	public void Rate_app_Dialog() 
	{
		
		
		final Dialog rateDialog = new Dialog(this);
		rateDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		rateDialog.setCancelable(false);

		rateDialog.setContentView(R.layout.rateusdialog);
		// Only the layout's own background is visible.
		rateDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
		
		Button but_rate = (Button) rateDialog.findViewById(R.id.Rts_Dialog_Ratebtn);
		Button but_never = (Button) rateDialog.findViewById(R.id.Rts_Dialog_Neverbtn);
		Button but_later = (Button) rateDialog.findViewById(R.id.Rts_Dialog_Laterbtn);
		
		but_never.setOnClickListener(new OnClickListener() 
		{

			public void onClick(View v) 
			{
				dataManager.setRateAppTag("dont_show");
				rateDialog.cancel();
				           rateDialog.dismiss();
				
			}
		});
		
		
		but_later.setOnClickListener(new OnClickListener() 
		{

			public void onClick(View v) 
			{
				dataManager.setRateAppTag("show");
				rateDialog.cancel();
				           rateDialog.dismiss();
			}
		});
		
		but_rate.setOnClickListener(new OnClickListener() {

			public void onClick(View v) 
			{
				rateDialog.cancel();
				           rateDialog.dismiss();
				// The tag is stored before leaving for the store page, so the prompt stays off
				// even if the user never rates.
				dataManager.setRateAppTag("dont_show");
				
				Intent rateIntent = new Intent(Intent.ACTION_VIEW);
				rateIntent.setData(Uri.parse("market://details?id="+getPackageName()));
				
				MainActivity.this.startActivity(rateIntent);
				
			}
		});
		
		rateDialog.show();

	}

	
}
