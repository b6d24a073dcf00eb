/*
 * Describes one promoted app record, holding an id, name, image path, package name, type,
 * priority, status and link. Each value sits in a private field with a getter and setter.
 */
package com.synebex.solat.emtel.allobjeccts;

public class PromotedApps {
	
	/**
	 * Numeric fields default to 0 and strings to null until set; nothing here sorts by
	 * app_priority or interprets status values.
	 */
	private int id;
	private String app_name;
	private String image_path;
	private String pacakge_name;
	private String app_type;
	private int app_priority;
	private int status;
	/**
	 * Stored as given, and no link format is checked.
	 */
	private String more_apps_link;
	
	public String getMore_apps_link() {
		return more_apps_link;
	}
	public void setMore_apps_link(String more_apps_link) {
		this.more_apps_link = more_apps_link;
	}
	public int getStatus() {
		return status;
	}
	public void setStatus(int status) {
		this.status = status;
	}
	public int getApp_priority() {
		return app_priority;
	}
	public void setApp_priority(int app_priority) {
		this.app_priority = app_priority;
	}
	public int getId() {
		return id;
	}
	public void setId(int id) {
		this.id = id;
	}
	public String getApp_name() {
		return app_name;
	}
	public void setApp_name(String app_name) {
		this.app_name = app_name;
	}
	public String getImage_path() {
		return image_path;
	}
	public void setImage_path(String image_path) {
		this.image_path = image_path;
	}
	public String getPacakge_name() {
		return pacakge_name;
	}
	public void setPacakge_name(String pacakge_name) {
		this.pacakge_name = pacakge_name;
	}
	public String getApp_type() {
		return app_type;
	}
	public void setApp_type(String app_type) {
		this.app_type = app_type;
	}
	
	

}
