/*
 * Bean for one day's prayer times, as strings. Each field is written and read as it is, with no
 * parsing or checking. AlarmTest reads the times back and parses them with the pattern "hh:mm a",
 * so the stored text is 12-hour time with a marker. The date field has a setter only.
 */
package com.synebex.solat.emtel.allobjeccts;

/**
 * Plain holder for one day's prayer times, kept as the display text they are set with. Unset
 * fields read null.
 */
public class PTimeObjects {
	
	private String ptimedate;
	private String fajar_time;
	private String sun_rise;
	private String dhuhr;
	private String asar;
	private String maghrib;
	private String isha;
	
	public void setPtimedate(String ptimedate) {
		this.ptimedate = ptimedate;
	}
	public String getFajar_time() {
		return fajar_time;
	}
	public void setFajar_time(String fajar_time) {
		this.fajar_time = fajar_time;
	}
	public String getSun_rise() {
		return sun_rise;
	}
	public void setSun_rise(String sun_rise) {
		this.sun_rise = sun_rise;
	}
	public String getDhuhr() {
		return dhuhr;
	}
	public void setDhuhr(String dhuhr) {
		this.dhuhr = dhuhr;
	}
	public String getAsar() {
		return asar;
	}
	public void setAsar(String asar) {
		this.asar = asar;
	}
	public String getMaghrib() {
		return maghrib;
	}
	public void setMaghrib(String maghrib) {
		this.maghrib = maghrib;
	}
	public String getIsha() {
		return isha;
	}
	public void setIsha(String isha) {
		this.isha = isha;
	}

}
