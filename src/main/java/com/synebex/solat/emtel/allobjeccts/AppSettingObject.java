/*
 * Carries the app-wide settings as string and boolean fields behind plain accessors, with no
 * validation and no defaults beyond Java's null and false.
 */
package com.synebex.solat.emtel.allobjeccts;

public class AppSettingObject {
	
	private String UI_language;
	private String Country;
	private String city;
	private String calcuationMethod;
	private String juristic;   
	/**
	 * Reads as false until setDL_setting is called.
	 */
	private boolean DL_setting;
	
	public String getUI_language() {
		return UI_language;
	}
	public void setUI_language(String uI_language) {
		// The parameter differs in case from the field, so the assignment needs no this qualifier.
		UI_language = uI_language;
	}
	public String getCountry() {
		return Country;
	}
	public void setCountry(String country) {
		Country = country;
	}
	public String getCity() {
		return city;
	}
	public void setCity(String city) {
		this.city = city;
	}
	public String getCalcuationMethod() {
		return calcuationMethod;
	}
	public void setCalcuationMethod(String calcuationMethod) {
		this.calcuationMethod = calcuationMethod;
	}
	public String getJuristic() {
		return juristic;
	}
	public void setJuristic(String juristic) {
		this.juristic = juristic;
	}
	public boolean isDL_setting() {
		return DL_setting;
	}
	public void setDL_setting(boolean dL_setting) {
		DL_setting = dL_setting;
	}
	
	
		

}
