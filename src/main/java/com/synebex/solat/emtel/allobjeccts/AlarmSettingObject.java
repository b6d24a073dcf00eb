/*
 * Holds one alarm's settings as plain mutable fields with getters and setters. No checks are made,
 * so any int or string, including null, comes back unchanged.
 */
package com.synebex.solat.emtel.allobjeccts;

/**
 * Fields start at Java defaults, 0, false and null, until a setter runs.
 */
public class AlarmSettingObject {
	
	/**
	 * No unit or range is enforced here; the value is stored exactly as given.
	 */
	private int adjustTime;
	private boolean alarmEnable;
	private boolean auto_silence;
	private String alarmName;
	private int auto_time;
	private String alarmCityName;  
	

	public String getAlarmCityName() {
		return alarmCityName;
	}
	public void setAlarmCityName(String alarmCityName) {
		this.alarmCityName = alarmCityName;
	}
	public int getAuto_time() {
		return auto_time;
	}
	public void setAuto_time(int auto_time) {
		this.auto_time = auto_time;
	}
	public String getAlarmName() {
		return alarmName;
	}
	public void setAlarmName(String alarmName) {
		this.alarmName = alarmName;
	}
	public boolean isAuto_silence() {
		return auto_silence;
	}
	public void setAuto_silence(boolean auto_silence) {
		this.auto_silence = auto_silence;
	}
	public boolean isAlarmEnable() {
		return alarmEnable;
	}
	public void setAlarmEnable(boolean alarmEnable) {
		this.alarmEnable = alarmEnable;
	}
	public int getAdjustTime() {
		return adjustTime;
	}
	public void setAdjustTime(int adjustTime) {
		this.adjustTime = adjustTime;
	}
	
	

}
