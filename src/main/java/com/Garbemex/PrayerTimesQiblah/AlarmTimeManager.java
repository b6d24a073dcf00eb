/*
 * Stores alarm state in private SharedPreferences and turns prayer times such as "01:05 PM" into
 * millisecond offsets from now. Each prayer's settings sit in a file named after it, while the
 * next-day, auto-silence and auto-over flags each use their own one-key file. Every writer clears
 * its file and commits synchronously, so the next broadcast reads the new value.
 */
package com.Garbemex.PrayerTimesQiblah;

import android.content.Context;
import android.content.SharedPreferences;

import com.synebex.solat.emtel.allobjeccts.AlarmSettingObject;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

public class AlarmTimeManager {
	private Context mContext;

	public AlarmTimeManager(Context mCntx) {
		mContext = mCntx;
	}

	// save Alarm setting in preference
	public void storeAlarmSettings(AlarmSettingObject alarmObj, String prefName) {
		SharedPreferences.Editor mpref = mContext.getSharedPreferences(prefName, mContext.MODE_PRIVATE).edit();
		mpref.clear();
		mpref.putString("AlarmCity", alarmObj.getAlarmCityName());
		mpref.putString("AlarmName", alarmObj.getAlarmName());
		mpref.putBoolean("isEnable", alarmObj.isAlarmEnable());
		mpref.putInt("AdjustTime", alarmObj.getAdjustTime());
		mpref.putBoolean("Auto_silence", alarmObj.isAuto_silence());
		mpref.putInt("Auto_time", alarmObj.getAuto_time());
		mpref.commit();
	}
	// Get Alarm setting from preference
	public AlarmSettingObject getAlarmSettings(String prefName) {
		AlarmSettingObject tempobj = new AlarmSettingObject();
		SharedPreferences mpref = mContext.getSharedPreferences(prefName, mContext.MODE_PRIVATE);
		tempobj.setAlarmCityName(mpref.getString("AlarmCity", ""));
		tempobj.setAlarmName(mpref.getString("AlarmName", "default"));
		// With nothing saved, Sun Rise starts disabled and every other alarm enabled; adjust and
		// auto times default to 0.
		if(prefName.equalsIgnoreCase("Sun Rise"))
			tempobj.setAlarmEnable(mpref.getBoolean("isEnable", false));
		else
			tempobj.setAlarmEnable(mpref.getBoolean("isEnable", true));
			
		tempobj.setAdjustTime(mpref.getInt("AdjustTime", 0));
		tempobj.setAuto_silence(mpref.getBoolean("Auto_silence", false));
		tempobj.setAuto_time(mpref.getInt("Auto_time", 0));
		return tempobj;

	}

	/**
	 * Parses a 12-hour time with US AM/PM markers, reformats it to 24-hour ("01:05 PM" becomes
	 * "13:05") and puts that hour and minute on today's date, keeping the current seconds and
	 * milliseconds. A parse failure returns 0, which makes the offset hugely negative, so the time
	 * counts as passed.
	 */
	private long getTimeInMiliFromString(String timeToconvert) {
		long tempTime = 0;
		SimpleDateFormat displayFormat = new SimpleDateFormat("HH:mm");
		SimpleDateFormat parseFormat = new SimpleDateFormat("hh:mm a", Locale.US);
		try {
			Date date = parseFormat.parse(timeToconvert);	
			String[] splitHrandMnt = displayFormat.format(date).split(":");
			Calendar cal = Calendar.getInstance();
			cal.set(cal.get(Calendar.YEAR), cal.get(Calendar.MONTH),
					cal.get(Calendar.DAY_OF_MONTH), Integer.parseInt(splitHrandMnt[0].trim()), Integer.parseInt(splitHrandMnt[1].trim()));
			tempTime = cal.getTimeInMillis();
		} catch (Exception e) {
		}
		return tempTime;
	}

	/**
	 * Since seconds carry over from now, the result is a whole number of minutes minus a few
	 * milliseconds; within the alarm's own minute it is zero or slightly below.
	 */
	public long getMiliSecndToAlarm(String timetoAlarm) {
		long altime = getTimeInMiliFromString(timetoAlarm);
		long curntTime = System.currentTimeMillis();
		long diff = altime - curntTime;
		return diff;
	}
	/**
	 * Strictly positive, so a prayer in the current minute already counts as passed, letting the
	 * receiver move on once its alarm fires.
	 */
	public boolean isTimeToAlarm(String timeTocheck) {
		return (getMiliSecndToAlarm(timeTocheck) > 0);
	}
	// /////////////// Setting For next Day ///////////////////////
		public void setNextDay(boolean isNextDay){
			SharedPreferences.Editor mpref = mContext.getSharedPreferences("nextDay_pref", mContext.MODE_PRIVATE).edit();
			mpref.clear();
			mpref.putBoolean("NextDay", isNextDay);
			mpref.commit();
		}	
		public boolean isNextDay(){
			SharedPreferences mpref =  mContext.getSharedPreferences("nextDay_pref", mContext.MODE_PRIVATE);
			// Unset reads as false.
			return mpref.getBoolean("NextDay", false);
		}
		
	// ////////////////// auto Silense Checker //////////////////////////////
		public void SetAutoSilenceCheck(String alarmName){
			SharedPreferences.Editor mpref = mContext.getSharedPreferences("auto_silence", mContext.MODE_PRIVATE).edit();
			mpref.clear();
			mpref.putString("alarmName", alarmName);
			mpref.commit();
		}
		
		public String GetAutoSilenceCheck(){
			SharedPreferences mpref = mContext.getSharedPreferences("auto_silence", mContext.MODE_PRIVATE);
			return mpref.getString("alarmName", "");
		}
		
		public void setAutoTimeOverCheck(boolean isOver){
			SharedPreferences.Editor mpref = mContext.getSharedPreferences("auto_Over", mContext.MODE_PRIVATE).edit();
			mpref.clear();
			mpref.putBoolean("over", isOver);
			mpref.commit();
		}
		public boolean isAutoTimerOver(){
			SharedPreferences mpref =  mContext.getSharedPreferences("auto_Over", mContext.MODE_PRIVATE);
			return mpref.getBoolean("over", false);
		}
}
