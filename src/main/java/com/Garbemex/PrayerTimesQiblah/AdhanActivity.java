/*
 * Full-screen alarm shown when a prayer alarm fires: it plays the call to prayer and then
 * schedules what comes next. onCreate loads the user's settings and today's prayer times into
 * pTimeday and works out azanName before playAdhan uses it to pick the audio track. The stop
 * button and playback completion share one path. If auto-silence is on for the prayer recorded by
 * AlarmTimeManager, the ringer is silenced and a timer set; otherwise setAlarmTime scans today's
 * times for the next alarm. Snooze re-arms after five minutes, and every path releases the
 * MediaPlayer through stopAdhan before finishing.
 */
package com.Garbemex.PrayerTimesQiblah;

import android.app.Activity;
import android.content.Context;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.synebex.solat.emtel.allobjeccts.AlarmSettingObject;
import com.synebex.solat.emtel.allobjeccts.AppSettingObject;
import com.synebex.solat.emtel.allobjeccts.PTimeObjects;

import java.util.ArrayList;

public class AdhanActivity extends Activity implements View.OnClickListener{
	
private Button adhanStop_btn ,snooze_btn;
private TextView title_Textveiw , msg_textview;


/**
 * The user settings row, the prayer-time list for the chosen city, and its first entry, from which
 * setAlarmTime and GetNotifiyTime read the six daily times.
 */
private AppSettingObject allsettings;
private ArrayList<PTimeObjects> prayerTime;
private PTimeObjects pTimeday;
private AppDataManager dataManager;

private MediaPlayer mediaPlayer;

/**
 * Empty until GetNotifiyTime sets it to "fajar" or "none"; playAdhan plays R.raw.adhan only for
 * "fajar".
 */
private String azanName = "";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.adhanscreen);
		
		AdView adview = (AdView)findViewById(R.id.adview);
		AdRequest adrequest = new AdRequest.Builder().build();
		adview.loadAd(adrequest);
		// CreateObject must run before playAdhan, since it fills azanName. AccesVeiws must run
		// before setListeners and ChangeUiText, which use the views it finds.
		CreateObject();
		AccesVeiws();
		setListeners();
		playAdhan();
		ChangeUiText();
	}
	
	private void CreateObject(){
		
		
				dataManager = new AppDataManager(this);
				// Only the first settings row is used; with no row stored, get(0) throws
				// IndexOutOfBoundsException.
				allsettings = dataManager.GetAppSetting().get(0);   // get all user settings from database		
				
				// Malaysian cities are looked up by city alone; other countries need both country
				// and city.
				if(allsettings.getCountry().equalsIgnoreCase("Malaysia")){
					prayerTime = dataManager.getPtimeForSingleMalayCity(allsettings.getCity());				
				}else{
					prayerTime = dataManager.getPtimeForsingleCity(allsettings.getCountry(),allsettings.getCity());
					
				}		
				
			   pTimeday = prayerTime.get(0);
			   GetNotifiyTime(this);
			
	
				
	}
	
	
	private void AccesVeiws(){
		
		adhanStop_btn = (Button)findViewById(R.id.adhan_stop_btn);
		snooze_btn = (Button)findViewById(R.id.adhan_snooze_btn);
		title_Textveiw= (TextView)findViewById(R.id.Title_textView);
		msg_textview=(TextView)findViewById(R.id.adhan_msg_textview);
		
	}
	
	private void setListeners(){
		adhanStop_btn.setOnClickListener(this);
		snooze_btn.setOnClickListener(this);
		
	}
	
	
	@Override
	protected void onDestroy() {
		
		super.onDestroy();
		
	}

	
	
	@Override
	public void onClick(View v) {
		
		// Buttons are told apart by reference, comparing v against the views found in AccesVeiws.
		if(v==adhanStop_btn){
		
			// With auto-silence on, only the silence timer is scheduled here, not the next prayer
			// alarm.
			if(isautoTrue()){
				stopAdhan();
				ActivatAutoSilence();
			}else{
			stopAdhan();
			setAlarmTime(this);
			}
			finish();
			
		}else if(v==snooze_btn){
			
			stopAdhan();
			setSnooze();
			finish();  // close this activity.
		}		
		

	}
	
	
	
	private void playAdhan(){
		
		
		// The match ignores case, so "Fajar" would also match; "none" and the initial empty string
		// both pick adhan2.
		if(azanName.equalsIgnoreCase("fajar")){
			mediaPlayer = MediaPlayer.create(this, R.raw.adhan);
		}else{
			mediaPlayer = MediaPlayer.create(this, R.raw.adhan2);
		}
		
		mediaPlayer.start();
		mediaPlayer.setOnCompletionListener(mCompleteListener);
	}
	
	/**
	 * A natural end of playback takes the same path as the stop button.
	 */
	MediaPlayer.OnCompletionListener mCompleteListener =
			new MediaPlayer.OnCompletionListener(){

				@Override
				public void onCompletion(MediaPlayer mp) {
					stopAdhan(); // releases the player
					if(isautoTrue()){
					ActivatAutoSilence();
				}else{
					setAlarmTime(AdhanActivity.this);
				}
					finish();
					
				}
		
			};
	
	/**
	 * Setting the field to null after release makes a second call do nothing, whether it comes
	 * from the completion listener after a button press or the other way round.
	 */
	private void stopAdhan(){
		
		
		if(mediaPlayer != null){
			if(mediaPlayer.isPlaying()){
		      mediaPlayer.stop();
			}
			mediaPlayer.release();
			mediaPlayer = null;
		}
	}
	
	
		/**
		 * Schedules the next prayer alarm from today's times. The six prayers are tested in day
		 * order, and the first for which isTimeToAlarm holds wins. Its notification flag is
		 * stored, the delay from getMiliSecndToAlarm goes to SetAlarm, the simple-alarm flag is
		 * set, and the method returns at once.
		 */
		private void setAlarmTime(Context context){
			
			
			AlarmTimeManager alarmManager = new AlarmTimeManager(context);
			AlarmManagerRecivier alarmRecvier = new AlarmManagerRecivier();
			AlarmSettingObject alarmSetting;
			long alarmTime;
			
			// Cleared first so that the fallback in the Isha case schedules the next-day alarm
			// when no prayer time today qualifies.
			dataManager.setSimpleAlarm(false);		
			
			
			for(int i=0; i<6; i++ ){
				
				switch (i) {
				case 0:     // for Fajar Azan
					alarmSetting = alarmManager.getAlarmSettings("Fajar");  // get alarm setting for Fajar
					
					if(alarmManager.isTimeToAlarm(pTimeday.getFajar_time())){
						
						
						
						if(alarmSetting.isAlarmEnable() ){
							
							
							// An enabled alarm stores false and a disabled alarm stores true;
							// every prayer case follows this same inverted mapping.
							dataManager.storeNotificationSetting(false);
							
						}else{
							dataManager.storeNotificationSetting(true);
						}
						
						alarmTime = alarmManager.getMiliSecndToAlarm(pTimeday.getFajar_time());
						alarmRecvier.SetAlarm(context, alarmTime);
						
						dataManager.setSimpleAlarm(true);  // alarm has been set.
						return;  // if alarm set return;
						
					}
								
					break;

				case 1:   // for Sunrise time
					alarmSetting = alarmManager.getAlarmSettings("Sun Rise");
					
					if(alarmManager.isTimeToAlarm(pTimeday.getSun_rise())){
				        
						
				        if(alarmSetting.isAlarmEnable()){
				        	
				        	dataManager.storeNotificationSetting(false);
				        } else{
				        	dataManager.storeNotificationSetting(true);
				        }
				       
				        alarmTime = alarmManager.getMiliSecndToAlarm(pTimeday.getSun_rise());
				        alarmRecvier.SetAlarm(context, alarmTime);
				        dataManager.setSimpleAlarm(true);
				        return;
					
					}
					break;
					
				case 2:   //Dhuhr
					 alarmSetting = alarmManager.getAlarmSettings("Dhuhr");
					
					if(alarmManager.isTimeToAlarm(pTimeday.getDhuhr())){
						
						
						
						if(alarmSetting.isAlarmEnable() ){
							dataManager.storeNotificationSetting(false);
							
						}else{
							dataManager.storeNotificationSetting(true);
						}
						
						
						alarmTime = alarmManager.getMiliSecndToAlarm(pTimeday.getDhuhr());
						alarmRecvier.SetAlarm(context, alarmTime);
						dataManager.setSimpleAlarm(true);
						return;
						
						
					}
					break;
					
				case 3:   //Asar
					 alarmSetting = alarmManager.getAlarmSettings("Asar");
					
					if(alarmManager.isTimeToAlarm(pTimeday.getAsar())){
						
						
						
						if(alarmSetting.isAlarmEnable() ){
							dataManager.storeNotificationSetting(false);
							
						}else{
							dataManager.storeNotificationSetting(true);
						}
						
						
						alarmTime = alarmManager.getMiliSecndToAlarm(pTimeday.getAsar());
						alarmRecvier.SetAlarm(context, alarmTime);
						dataManager.setSimpleAlarm(true);
						return;
						
						
					}
					break;
					
					
				case 4:   //Magrib
					 alarmSetting = alarmManager.getAlarmSettings("Maghrib");
					
					if(alarmManager.isTimeToAlarm(pTimeday.getMaghrib())){
						
						
						
						if(alarmSetting.isAlarmEnable() ){
							dataManager.storeNotificationSetting(false);
							
						}else{
							dataManager.storeNotificationSetting(true);
						}
						
						
						alarmTime = alarmManager.getMiliSecndToAlarm(pTimeday.getMaghrib());
						alarmRecvier.SetAlarm(context, alarmTime);
						dataManager.setSimpleAlarm(true);
						return;
						
						
					}
					break;
					
				case 5:   //Isha
					 alarmSetting = alarmManager.getAlarmSettings("Isha");
					
					if(alarmManager.isTimeToAlarm(pTimeday.getIsha())){
						
						if(alarmSetting.isAlarmEnable() ){
							
							dataManager.storeNotificationSetting(false);
							
						}else{
							dataManager.storeNotificationSetting(true);
							
						}

						
						alarmTime = alarmManager.getMiliSecndToAlarm(pTimeday.getIsha());
						alarmRecvier.SetAlarm(context, alarmTime);
						// Only the Isha case records which prayer auto-silence applies to;
						// isautoTrue and ActivatAutoSilence read it back through
						// GetAutoSilenceCheck.
						alarmManager.SetAutoSilenceCheck("Isha");  //Set Auto silence of Isha activated
						dataManager.setSimpleAlarm(true);
						return;
						
					}	
					else{
							// all of today's times have passed: set the next day alarm if none is set.
						if(!dataManager.isSimpleAlarmSet()){
							// Reached only when none of the six times qualified; the delay comes
							// from dataManager.getNextDayTime instead of a time in pTimeday.
							alarmManager.setNextDay(true);   // set next day alarm to true.
							alarmTime = dataManager.getNextDayTime();
							alarmRecvier.SetAlarm(context, alarmTime);
							dataManager.setSimpleAlarm(true);
						
							
						}
						
					}
					break;
					
				
				default:
					break;
				}
	
			}
			
			
			
		}
	
	
		
	
	//******************for getting which azan is played.
	   private void GetNotifiyTime(Context context) {
		   
		   
		   
		    // Reloads settings and times on its own, replacing dataManager. It then scans the six
		    // times in the same order as setAlarmTime and stops at the first that passes
		    // isTimeToAlarm.
		    AlarmTimeManager alarmManager = new AlarmTimeManager(context);
			dataManager = new AppDataManager(context);
			allsettings = dataManager.GetAppSetting().get(0);   // get all user settings from database	
			
			if(allsettings.getCountry().equalsIgnoreCase("Malaysia")){
				prayerTime = dataManager.getPtimeForSingleMalayCity(allsettings.getCity());				
			}else{
				prayerTime = dataManager.getPtimeForsingleCity(allsettings.getCountry(),allsettings.getCity());
				
			}		
			
		   pTimeday = prayerTime.get(0);
		    
			 
					
					for(int i=0; i<6; i++ ){
						
						switch (i) {
						case 0:     // for Fajar Azan
							
							// Whichever time qualifies first decides the sound. Only Sun Rise
							// yields "fajar"; every other case, and the fall-through after Isha,
							// yields "none".
							if(alarmManager.isTimeToAlarm(pTimeday.getFajar_time())){
								
								azanName = "none";
								return;
								
								
							}
										
							break;

						case 1:   // for Sunrise time
							
							if(alarmManager.isTimeToAlarm(pTimeday.getSun_rise())){
						        
								
								azanName = "fajar";    // the alarm's own time has just passed, so Sun Rise ahead means Fajar.
								return;
								
								
							}
							break;
							
						case 2:   //Dhuhr
							
							if(alarmManager.isTimeToAlarm(pTimeday.getDhuhr())){
								
								
								azanName = "none";
								return;
								
								
							}
							break;
							
						case 3:   //Asar
							
							if(alarmManager.isTimeToAlarm(pTimeday.getAsar())){
								
								
								azanName = "none";
								return;
								
								
							}
							break;
							
							
						case 4:   //Magrib
							
							if(alarmManager.isTimeToAlarm(pTimeday.getMaghrib())){
								azanName = "none";
								return;
								
							}
							break;
							
						case 5:   //Isha
							
							if(alarmManager.isTimeToAlarm(pTimeday.getIsha())){
								
								
								azanName = "none";
								return;
								
							}
							// Reached when no time today qualifies; the result is "none", so
							// adhan2 plays.
							azanName = "none";
							return;
							
						
						default:
							break;
						}
			
					}
					
					
				}
	   
	
	/**
	 * Snooze only sets a new alarm; neither setAlarmTime nor auto-silence runs on this path.
	 */
	private void setSnooze(){
		
		long snoozeTime = 300000;  //time to snooze alarm in milisecond.
		
		AlarmManagerRecivier alarmRecvier = new AlarmManagerRecivier();
		
		// 300000 ms is 5 × 60 × 1000, five minutes, in the same unit SetAlarm receives from
		// getMiliSecndToAlarm.
		alarmRecvier.SetAlarm(this, snoozeTime);
	}
		
		
	private void ChangeUiText(){
		
		// The labels are fixed English text; only the message comes from a string resource.
		title_Textveiw.setText("Adhan Alarm");
		msg_textview.setText(R.string.eng_adhan_screen_text);
		snooze_btn.setText("SNOOZE");
		adhanStop_btn.setText("STOP");
	
	}
	
	
	/**
	 * Silences the ringer for the prayer named by GetAutoSilenceCheck, but only when that prayer's
	 * setting has auto-silence on. It also sets an alarm after the configured number of minutes.
	 */
	private void ActivatAutoSilence(){
		
		AlarmTimeManager alarmTimeManager = new AlarmTimeManager(this);
		AlarmManagerRecivier alarRecivier = new AlarmManagerRecivier();
		AlarmSettingObject obj;
		int changTime;
		
		
		// This local azanName shadows the field; it holds the prayer name stored for auto-silence,
		// not the sound choice.
		String azanName = alarmTimeManager.GetAutoSilenceCheck();
		obj = alarmTimeManager.getAlarmSettings(azanName);
		
		if(obj.isAuto_silence()){
			// Converts minutes to milliseconds: an auto time of 15 gives 15 × 60 × 1000 = 900000.
			changTime = (obj.getAuto_time())*60*1000;
			
			 AudioManager audioManager = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
					
				audioManager.setRingerMode(AudioManager.RINGER_MODE_SILENT);  //change Mode to Silent
				
				alarRecivier.SetAlarm(this, changTime);
				
				alarmTimeManager.setAutoTimeOverCheck(true);  //auto silence is set
			
		}	
		
		
	}
	
	/**
	 * Reports whether auto-silence is on for the prayer last recorded with SetAutoSilenceCheck;
	 * this decides which branch the stop button and completion take.
	 */
	private boolean isautoTrue(){
		
		boolean isAuto;
		
		AlarmTimeManager alarmTimeManager = new AlarmTimeManager(this);
		AlarmSettingObject obj;
	
		String azanName = alarmTimeManager.GetAutoSilenceCheck();
		obj = alarmTimeManager.getAlarmSettings(azanName);
		isAuto = obj.isAuto_silence();
		
		return isAuto;
	}

		
	
}
