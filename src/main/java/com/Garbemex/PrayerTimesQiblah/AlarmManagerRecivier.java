/*
 * Each scheduled broadcast loads the configured city's first prayer-time day. Flags stored through
 * AlarmTimeManager and AppDataManager then decide whether this firing only reschedules, restores
 * the ringer, posts a notification, or opens AdhanActivity. setAlarmTime picks the next prayer
 * still ahead today and arms one wake-up alarm aimed back at this receiver, so the chain advances
 * one firing at a time. It also stores whether that coming alarm is notification-only, which the
 * next onReceive reads.
 */
package com.Garbemex.PrayerTimesQiblah;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;
import android.os.PowerManager;

import com.synebex.solat.emtel.allobjeccts.AlarmSettingObject;
import com.synebex.solat.emtel.allobjeccts.AppSettingObject;
import com.synebex.solat.emtel.allobjeccts.PTimeObjects;

import java.util.ArrayList;

public class AlarmManagerRecivier extends BroadcastReceiver  {
	
	
	private AppSettingObject allsettings;
	private ArrayList<PTimeObjects> prayerTime;
	private PTimeObjects pTimeday;
	
	private String NotificationTitle = "Prayer Time!";
	private String NotificationContent = "";
	
	
	private AppDataManager dataManager ;
	
	AlarmTimeManager alarmTimeManager;
	/**
	 * Branches are checked in priority order: a pending next-day flag or auto-time-over flag is
	 * cleared and only leads to rescheduling; otherwise this firing is a prayer alert, shown as a
	 * notification only or as the full adhan screen.
	 */
	@Override
	public void onReceive(Context context, Intent intent) {
		PowerManager pm = (PowerManager) context.getSystemService(Context.POWER_SERVICE); 
		
		
		
		dataManager = new AppDataManager(context);
		allsettings = dataManager.GetAppSetting().get(0);
		// Malaysian cities are looked up by city alone; any other country needs country and city.
		if(allsettings.getCountry().equalsIgnoreCase("Malaysia"))
    		prayerTime = dataManager.getPtimeForSingleMalayCity(allsettings.getCity());
		else
    		prayerTime = dataManager.getPtimeForsingleCity(allsettings.getCountry(), allsettings.getCity());

		// Only element 0 is read; an empty list makes get(0) throw.
		pTimeday = prayerTime.get(0);
		alarmTimeManager = new AlarmTimeManager(context);
		// Set by setAlarmTime when no prayer was left today, so this firing only arms the next
		// one.
		if(alarmTimeManager.isNextDay()){
			alarmTimeManager.setNextDay(false);
			setAlarmTime(context);
		}else if(alarmTimeManager.isAutoTimerOver()){
			alarmTimeManager.setAutoTimeOverCheck(false);
			// The ringer is forced back to normal mode before the next prayer is armed.
			AudioManager am = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
			am.setRingerMode(AudioManager.RINGER_MODE_NORMAL);
			setAlarmTime(context);
		}else{
			// True when setAlarmTime found the firing prayer's alarm disabled; it is cleared here,
			// and the following setAlarmTime call stores a fresh value for the next prayer.
			boolean isonlyNotify = dataManager.getNotificationSetting();
			if(isonlyNotify){
				dataManager.storeNotificationSetting(false);
				GetNotifiyTime(context);
				setAlarmTime(context);
			}else{
				GetNotifiyTime(context);
				// The partial wake lock keeps the CPU awake while the activity is launched and is
				// released as soon as startActivity returns, not when the activity ends.
				PowerManager.WakeLock wlock = pm.newWakeLock(PowerManager.PARTIAL_WAKE_LOCK, "Screen On");
				wlock.acquire();
				Intent adhanintent = new Intent(context, AdhanActivity.class);
				adhanintent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				context.startActivity(adhanintent);
				wlock.release();
			}
		}

	}
	

	// Set one-time alarm
	public void SetAlarm(Context context, long timeToAlarm)
	{
		// get system alarm service 
	    AlarmManager am=(AlarmManager)context.getSystemService(Context.ALARM_SERVICE);
	    Intent intent = new Intent(context, AlarmManagerRecivier.class);
	    intent.putExtra("onetime", Boolean.FALSE);
	    PendingIntent pi = PendingIntent.getBroadcast(context, 0, intent, 0);
	    // timeToAlarm is an offset from now, not a clock time: 3,900,000 ms fires 65 minutes
	    // ahead. Every call uses the same intent target and request code 0, so the PendingIntent
	    // matches and a new set replaces any alarm still pending from this receiver.
	    am.set(AlarmManager.RTC_WAKEUP, System.currentTimeMillis() + timeToAlarm, pi);
	    
	}
	// Cancel all alarm 
	public void CancelAlarm(Context context)
	{
	    Intent intent = new Intent(context, AlarmManagerRecivier.class);
	    // Extras are ignored when intents are matched, so this PendingIntent equals the one
	    // SetAlarm used and cancel removes that alarm.
	    PendingIntent sender = PendingIntent.getBroadcast(context, 0, intent, 0);
	    AlarmManager alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
	    alarmManager.cancel(sender);
	}
	
	
    /**
     * Walks the times in daily order (Fajar, Sun Rise, Dhuhr, Asar, Maghrib, Isha), arms only the
     * first still in the future and returns. For that prayer the notification-only flag is stored
     * as the inverse of its enable setting. Example: at 12:00 with Dhuhr at 01:05 PM, Fajar and
     * Sun Rise are past, Dhuhr yields 3,900,000 ms.
     */
    private void setAlarmTime(Context context){
    	
    	AlarmTimeManager alarmManager  = new AlarmTimeManager(context); 
    	AlarmManagerRecivier alarmRecvier = new AlarmManagerRecivier();
    	// Reset first so the Isha branch below can see that nothing was armed in this pass.
    	dataManager.setSimpleAlarm(false);
	    for(int i=0; i < 6; i++){
			switch(i){
			case 0:
				AlarmSettingObject alarmSetting = alarmManager.getAlarmSettings("Fajar");
				if(alarmManager.isTimeToAlarm(pTimeday.getFajar_time())){
					
    				if(alarmSetting.isAlarmEnable()){
    					dataManager.storeNotificationSetting(false);
    				}else
    				{
    					dataManager.storeNotificationSetting(true);
    				}
					long alarmTime = alarmManager.getMiliSecndToAlarm(pTimeday.getFajar_time());
					alarmRecvier.SetAlarm(context, alarmTime);
					dataManager.setSimpleAlarm(true);
					return;
				}
				break;
			case 1: 
    			AlarmSettingObject alarmSetting1 = alarmManager.getAlarmSettings("Sun Rise");
				if(alarmManager.isTimeToAlarm(pTimeday.getSun_rise())){
    				if(alarmSetting1.isAlarmEnable()){
    					dataManager.storeNotificationSetting(false);
    				}else
    				{
    					dataManager.storeNotificationSetting(true);
    				}
					long alarmTime = alarmManager.getMiliSecndToAlarm(pTimeday.getSun_rise());
					alarmRecvier.SetAlarm(context, alarmTime);
					dataManager.setSimpleAlarm(true);
					return;
				}
				break;
			case 2: 
    			AlarmSettingObject alarmSetting2 = alarmManager.getAlarmSettings("Dhuhr");
				if(alarmManager.isTimeToAlarm(pTimeday.getDhuhr())){
    				if(alarmSetting2.isAlarmEnable()){
    					dataManager.storeNotificationSetting(false);
    				}else
    				{
    					dataManager.storeNotificationSetting(true);
    				}
					long alarmTime = alarmManager.getMiliSecndToAlarm(pTimeday.getDhuhr());
					alarmRecvier.SetAlarm(context, alarmTime);
					dataManager.setSimpleAlarm(true);
					return;
				}		
				break;
			case 3: 
    			AlarmSettingObject alarmSetting3 = alarmManager.getAlarmSettings("Asar");
				if(alarmManager.isTimeToAlarm(pTimeday.getAsar())){
    				if(alarmSetting3.isAlarmEnable()){
    					dataManager.storeNotificationSetting(false);
    				}else
    				{
    					dataManager.storeNotificationSetting(true);
    				}
					long alarmTime = alarmManager.getMiliSecndToAlarm(pTimeday.getAsar());
					alarmRecvier.SetAlarm(context, alarmTime);
					dataManager.setSimpleAlarm(true);
					return;
				}	
				break;
			case 4: 
    			AlarmSettingObject alarmSetting4 = alarmManager.getAlarmSettings("Maghrib");
				if(alarmManager.isTimeToAlarm(pTimeday.getMaghrib())){
    				if(alarmSetting4.isAlarmEnable()){
    					dataManager.storeNotificationSetting(false);
    				}else
    				{
    					dataManager.storeNotificationSetting(true);
    				}
					long alarmTime = alarmManager.getMiliSecndToAlarm(pTimeday.getMaghrib());
					alarmRecvier.SetAlarm(context, alarmTime);
					dataManager.setSimpleAlarm(true);
					return;
				}
				break;
			case 5: 
    			AlarmSettingObject alarmSetting5 = alarmManager.getAlarmSettings("Isha");
				if(alarmManager.isTimeToAlarm(pTimeday.getIsha())){
    				if(alarmSetting5.isAlarmEnable()){
    					dataManager.storeNotificationSetting(false);
    				}else
    				{
    					dataManager.storeNotificationSetting(true);
    				}
					long alarmTime = alarmManager.getMiliSecndToAlarm(pTimeday.getIsha());
					alarmRecvier.SetAlarm(context, alarmTime);
					alarmManager.SetAutoSilenceCheck("Isha");
					dataManager.setSimpleAlarm(true);
					return;
				}
				else{
					// Reached only when all six times have passed; the alarm is set getNextDayTime
					// milliseconds ahead with the next-day flag raised, so that firing just calls
					// setAlarmTime again.
					if(!dataManager.isSimpleAlarmSet()){
						alarmManager.setNextDay(true);
						alarmRecvier.SetAlarm(context, dataManager.getNextDayTime());
						dataManager.setSimpleAlarm(true);
					}
				}
					
				break;
			default:
			}
		}
	    
		
    }
    
    
    /**
     * Names the prayer that just fired by finding the first prayer still ahead and reporting the
     * one before it. Example: just after the 01:05 PM Dhuhr alarm, Dhuhr no longer counts as ahead
     * but Asar does, so the text is the Dhuhr alert.
     */
    private void GetNotifiyTime(Context context){
    	AlarmTimeManager alarmManager  = new AlarmTimeManager(context); 
    	dataManager = new AppDataManager(context);
		allsettings = dataManager.GetAppSetting().get(0);
		if(allsettings.getCountry().equalsIgnoreCase("Malaysia"))
    		prayerTime = dataManager.getPtimeForSingleMalayCity(allsettings.getCity());
		else
    		prayerTime = dataManager.getPtimeForsingleCity(allsettings.getCountry(), allsettings.getCity());

		pTimeday = prayerTime.get(0);
		
		// stop at the first prayer time still ahead today
    	findNext:
    	for(int i=0; i < 6; i++){
			switch(i){
			case 0:
				if(alarmManager.isTimeToAlarm(pTimeday.getFajar_time())){
					// nothing has passed today, so the last alarm was Isha's
					NotificationContent = "Isha Prayer Time Alert";
					break findNext;
				}
				break;
			case 1: 
				if(alarmManager.isTimeToAlarm(pTimeday.getSun_rise())){
					NotificationContent = "Fajar Prayer Time Alert";
					break findNext;
				}		
				break;
			case 2: 
				if(alarmManager.isTimeToAlarm(pTimeday.getDhuhr())){
					NotificationContent = "Sunrise Prayer Time Alert!";
					break findNext;
				}	
				break;
			case 3: 
				if(alarmManager.isTimeToAlarm(pTimeday.getAsar())){
					NotificationContent = "Dhuhr Prayer Time Alert";
					break findNext;
				}
				break;
			case 4: 
				if(alarmManager.isTimeToAlarm(pTimeday.getMaghrib())){
					NotificationContent = "Asar Prayer Time Alert";
					break findNext;
				}				
				break;
			case 5: 
				if(alarmManager.isTimeToAlarm(pTimeday.getIsha())){
					NotificationContent = "Maghrib Prayer Time Alert";
					break findNext;
				}else{
					NotificationContent = "Isha Prayer Time Alert";
					break findNext;
				}
			default:
			}
		}
    	
    	dataManager.cancelNotification();
    	dataManager.showNotification(NotificationTitle, NotificationContent);
    }
    

}
