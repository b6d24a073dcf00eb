/*
 * Reschedules the next prayer alarm when the device clock is changed or the device finishes
 * booting. It reads the first app settings record, loads the prayer times for the configured city,
 * and takes the first entry as the day's times. setAlarmTime then walks the six times from Fajar
 * to Isha in order and schedules an alarm at the first time that isTimeToAlarm accepts. The
 * simple-alarm flag in AppDataManager is cleared before this scan and set again once an alarm is
 * scheduled. If no time that day qualifies, a time read from getNextDayTime is scheduled instead.
 */
package com.Garbemex.PrayerTimesQiblah;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.synebex.solat.emtel.allobjeccts.AlarmSettingObject;
import com.synebex.solat.emtel.allobjeccts.AppSettingObject;
import com.synebex.solat.emtel.allobjeccts.PTimeObjects;

import java.util.ArrayList;

/**
 * is tha alaram reciver for alaram manager to acheive a exact time alarm when
 * the user changes phone time
 * 
 * 
 */
public class TimeChangeReciver extends BroadcastReceiver {
	/**
	 * These fields hold per-broadcast state: onReceive fills them and setAlarmTime reads them.
	 */
	private PTimeObjects pTimeday;
	private AppDataManager dataManager;
	private ArrayList<PTimeObjects> prayerTime;
	private AppSettingObject allsettings;

	@Override
	public void onReceive(Context context, Intent intent) {
		// Other broadcast actions are ignored, and both accepted actions go through the same
		// rescheduling.
		if (Intent.ACTION_TIME_CHANGED.equals(intent.getAction()) || Intent.ACTION_BOOT_COMPLETED.equals(intent.getAction())) {
			dataManager = new AppDataManager(context);
			// Assumes at least one settings row exists; get(0) throws on an empty list.
			allsettings = dataManager.GetAppSetting().get(0);

			// Cities in Malaysia are looked up by city name alone, while other countries are
			// looked up by both country and city.
			if (allsettings.getCountry().equalsIgnoreCase("Malaysia")) {
				prayerTime = dataManager.getPtimeForSingleMalayCity(allsettings.getCity());
			} else {
				
				prayerTime = dataManager.getPtimeForsingleCity(allsettings.getCountry(), allsettings.getCity());
			}

			// Only the first entry of the list is used as the day's prayer times.
			pTimeday = prayerTime.get(0);
			setAlarmTime(context);
		}

	}

	private void setAlarmTime(Context context) {
		 AlarmTimeManager alarmManager = new AlarmTimeManager(context);
		AlarmManagerRecivier alarmRecvier = new AlarmManagerRecivier();
		// Cleared before the scan so that the check in case 5 shows whether this run has scheduled
		// anything yet.
		dataManager.setSimpleAlarm(false);
		// The index visits the prayers in a fixed order, from 0 to 5: Fajar, Sun Rise, Dhuhr,
		// Asar, Maghrib, Isha. The first match returns, so each broadcast schedules at most one
		// alarm. For example, if Fajar fails the check but Sun Rise passes, case 0 breaks and case
		// 1 schedules Sun Rise and returns.
		for (int i = 0; i < 6; i++) {
			switch (i) {
			case 0:
				AlarmSettingObject falarm = alarmManager.getAlarmSettings("Fajar");
				if (alarmManager.isTimeToAlarm(pTimeday.getFajar_time())) {
					if (falarm.isAlarmEnable()) {
						// Stores false when this prayer's alarm is enabled and true when it is
						// disabled. The alarm time is scheduled in either case.
						dataManager.storeNotificationSetting(false);
					} else {
						dataManager.storeNotificationSetting(true);
					}
					long time = alarmManager.getMiliSecndToAlarm(pTimeday.getFajar_time());
					// SetAlarm receives the value that getMiliSecndToAlarm returns for this
					// prayer.
					alarmRecvier.SetAlarm(context, time);
					dataManager.setSimpleAlarm(true);
					return;

				}
				break;
			case 1:
				AlarmSettingObject sAlarm = alarmManager.getAlarmSettings("Sun Rise");

				if (alarmManager.isTimeToAlarm(pTimeday.getSun_rise())) {
					if (sAlarm.isAlarmEnable()) {
						dataManager.storeNotificationSetting(false);
					} else {
						dataManager.storeNotificationSetting(true);
					}
					long time = alarmManager.getMiliSecndToAlarm(pTimeday.getSun_rise());
					alarmRecvier.SetAlarm(context, time);
					dataManager.setSimpleAlarm(true);
					return;
				}
				break;
			case 2:
				AlarmSettingObject dAlarm = alarmManager.getAlarmSettings("Dhuhr");

				if (alarmManager.isTimeToAlarm(pTimeday.getDhuhr())) {
					if (dAlarm.isAlarmEnable()) {
						dataManager.storeNotificationSetting(false);
					} else {
						dataManager.storeNotificationSetting(true);
					}
					long time = alarmManager.getMiliSecndToAlarm(pTimeday.getDhuhr());
					alarmRecvier.SetAlarm(context, time);
					dataManager.setSimpleAlarm(true);
					return;
				}
				break;
			case 3:
				AlarmSettingObject aAlarm = alarmManager.getAlarmSettings("Asar");

				if (alarmManager.isTimeToAlarm(pTimeday.getAsar())) {
					if (aAlarm.isAlarmEnable()) {
						dataManager.storeNotificationSetting(false);
					} else {
						dataManager.storeNotificationSetting(true);
					}
					long time = alarmManager.getMiliSecndToAlarm(pTimeday.getAsar());
					alarmRecvier.SetAlarm(context, time);
					dataManager.setSimpleAlarm(true);
					return;
				}
				break;
			case 4:
				AlarmSettingObject mAlarm = alarmManager.getAlarmSettings("Maghrib");
				if (alarmManager.isTimeToAlarm(pTimeday.getMaghrib())) {
					if (mAlarm.isAlarmEnable()) {
						dataManager.storeNotificationSetting(false);
					} else {
						dataManager.storeNotificationSetting(true);
					}
					long time = alarmManager.getMiliSecndToAlarm(pTimeday.getMaghrib());
					alarmRecvier.SetAlarm(context, time);
					dataManager.setSimpleAlarm(true);
					return;
				}
				break;
			case 5:
				AlarmSettingObject iAlarm = alarmManager.getAlarmSettings("Isha");
				if (alarmManager.isTimeToAlarm(pTimeday.getIsha())) {
					if (iAlarm.isAlarmEnable()) {
						dataManager.storeNotificationSetting(false);
					} else {
						dataManager.storeNotificationSetting(true);
					}
					long time = alarmManager.getMiliSecndToAlarm(pTimeday.getIsha());
					alarmRecvier.SetAlarm(context, time);
					// Only the Isha branch calls SetAutoSilenceCheck before setting the flag and
					// returning.
					alarmManager.SetAutoSilenceCheck("Isha");
					dataManager.setSimpleAlarm(true);
					return;
				}
				// The flag was cleared at the start and every successful case above returns, so
				// reaching this point means none of the six times today passed isTimeToAlarm.
				if (!dataManager.isSimpleAlarmSet()) {
					alarmManager.setNextDay(true);
					long time = dataManager.getNextDayTime();
					alarmRecvier.SetAlarm(context, time);
					dataManager.setSimpleAlarm(true);
				}

				break;
			}
		}
	}
}
