/*
 * Supplies the screens with prayer times, location lists, stored settings and notifications.
 * Malaysian cities read today's row from a per-city asset file. Other cities take coordinates and
 * a time-zone value from their country's asset file and compute times with PrayTime, using the
 * first stored calculation method, juristic and high-latitude choice. Both paths shift a prayer's
 * time by the minutes stored in AlarmTimeManager when that alarm is set for the same city, and
 * both return PTimeObjects with 12-hour times. getTime writes the pTimesArray and pNamesArray
 * fields, which getPrayerTimesArray reads back, so each computation overwrites the previous one.
 * Settings and flags live in separate private SharedPreferences files, and a single notification
 * with id 0 is posted or cancelled.
 */
package com.Garbemex.PrayerTimesQiblah;

import android.annotation.SuppressLint;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;
import android.content.res.AssetManager;
import android.media.RingtoneManager;
import android.net.Uri;
import android.util.Log;

import com.synebex.solat.emtel.allobjeccts.AlarmSettingObject;
import com.synebex.solat.emtel.allobjeccts.AppSettingObject;
import com.synebex.solat.emtel.allobjeccts.PTimeObjects;

import java.io.InputStream;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;
import java.util.Locale;

public class AppDataManager {
	/**
	 * Static, but assigned the simple class name in the constructor; it is used only as the log
	 * tag when listing an asset folder fails.
	 */
	private static String TAG;
	private Context mContext;
	private AssetManager assetManager;
	/**
	 * Asset folder names. The Malaysian folder holds one file per city with one row per day, and
	 * the other folder holds one file per country whose lines list its cities with coordinates.
	 */
	public static String MALAYSIA_CITY_FOLDERNAME = "Malaysia_Cities_Data";
	public static String ALL_COUNTRIES_FOLDERNAME = "All_Countries_Data";
	
	// PTimes
	private ArrayList<String> pTimesArray;
	/**
	 * Results of the last getTime call: pTimesArray holds the strings from PrayTime.getPrayerTimes
	 * and this list holds the matching names. getPrayerTimesArray reads pTimesArray right after
	 * calling getTime.
	 */
	private ArrayList<String> pNamesArray;

	
	/**
	 * The context supplies assets, SharedPreferences, string-array resources and the notification
	 * service, so it must stay usable for as long as this object is used.
	 */
	public AppDataManager(Context context){
		this.mContext = context;
		assetManager =  context.getAssets();
		TAG = getClass().getSimpleName();	
	}
	
	/**
	 * Formats the current moment with pattern "E, MMM dd yyyy" in the default locale, so day and
	 * month names follow the device language.
	 */
	public String GetCurrentDate(){
		Date nowData = new Date();
		SimpleDateFormat  dateformater = new SimpleDateFormat("E, MMM dd yyyy", Locale.getDefault());
		return dateformater.format(nowData);
		
	}
	
	/**
	 * Pattern "hh:mm a" uses the default locale and a zero-padded 12-hour clock, so 15:07 gives
	 * "03:07 PM" in an English locale.
	 */
	public String GetCurrentTime(){
		DateFormat dateFormat = new SimpleDateFormat("hh:mm a");
		Calendar cal = Calendar.getInstance(); 
		return dateFormat.format(cal.getTime());
		
	}
	
	//---------------------------------------------- 
	// Calculate today's prayer times.
	//---------------------------------------------- 
	private void getTime(double latitude, double longitude, double Timezone,int TimeFormate,int calMethod, int asrJuristic, int adjusthighlats) {

		// PrayTime is configured before computing. The time format, calculation method, Asr
		// juristic and high-latitude adjustment all come from the caller unchanged.
		PrayTime prayers = new PrayTime();
		prayers.setTimeFormat(TimeFormate);
		prayers.setCalcMethod(calMethod);
		prayers.setAsrJuristic(asrJuristic);
		prayers.setAdjustHighLats(adjusthighlats);
		int[] offsets = { 0, 0, 0, 0, 0, 0, 0 }; // { Fajr, Sunrise, Dhuhr, Asr,
													// Sunset, Maghrib, Isha }
		prayers.tune(offsets);

		// Times are computed for today's date from the device calendar, while the Timezone
		// argument, not the device zone, is handed to PrayTime.
		Date now = new Date();
		Calendar cal = Calendar.getInstance();
		cal.setTime(now);

		pTimesArray = prayers.getPrayerTimes(cal, latitude,
				longitude, Timezone);

		// Both fields now hold the new lists, replacing whatever was stored before.
		pNamesArray = prayers.getTimeNames();
	}


	//---------------------------------------------- 
    // Read the data from the text files.
	//---------------------------------------------- 
	public ArrayList<String> ReadFile(String file) {
		// Reads the whole asset in one read sized by available(), decodes it with the platform
		// default charset and splits it on "\n", so any "\r" before a newline stays at the end of
		// its line. Any exception, such as a missing file, is swallowed and yields an empty list.
		ArrayList<String>tempList = new ArrayList<String>();
		try {
			InputStream input = assetManager.open(file);		
			int size = input.available();
			byte[] buffer = new byte[size];
			input.read(buffer);
			input.close();
			String[] linesArray = new String(buffer).split("\n");
			tempList = new ArrayList<String>(Arrays.asList(linesArray));
		} catch (Exception e) {}
		
		return tempList;
	}
	
	////--------------------------------------------------------- 
	// get  Name without extension
	//---------------------------------------------------------
    private String removeExtention(String fileName) {

        // Cuts at the last dot: "Johor.txt" gives "Johor" and "a.b.txt" gives "a.b". A name whose
        // only dot is its first character, like ".txt", and a name with no dot are returned
        // unchanged.
        String filenameWithoutExtension;
        if (fileName.startsWith(".")
                && fileName.lastIndexOf('.') == fileName.indexOf('.')) {
            filenameWithoutExtension = fileName;
        } else if (fileName.contains(".")) {
            filenameWithoutExtension = fileName.substring(0,
                    fileName.lastIndexOf('.'));
        } else {
            filenameWithoutExtension = fileName;
        }
        return filenameWithoutExtension;
    }
	
	// ****  : Setting Store and retrieve Values form Shared preference  
	//--------------------------------------------
	// Save and get the data from prefrances .
	//--------------------------------------------
	public void StoreSettings(ArrayList<AppSettingObject>settingList){

		// Clearing first removes keys left over from a longer earlier list. Setting i is stored
		// under keys ending in i, and "Size" records the count that GetAppSetting loops over.
		SharedPreferences mpref = mContext.getSharedPreferences("Setting_pref", Context.MODE_PRIVATE);
		Editor mpref_editor = mpref.edit();
		mpref_editor.clear();
		
		for(int i = 0;i<settingList.size();i++){
			mpref_editor.putString("UI_language"+i, settingList.get(i).getUI_language());
			mpref_editor.putString("Country"+i, settingList.get(i).getCountry());
			mpref_editor.putString("City"+i, settingList.get(i).getCity());
			mpref_editor.putString("CalculationMethod"+i, settingList.get(i).getCalcuationMethod());
			mpref_editor.putString("juristic"+i, settingList.get(i).getJuristic());
			mpref_editor.putBoolean("DL_setting"+i, settingList.get(i).isDL_setting());
		}
		
		mpref_editor.putInt("Size", settingList.size());
		// commit() blocks until the values are written, so the next GetAppSetting sees them.
		mpref_editor.commit();
	}
	
	public ArrayList<AppSettingObject> GetAppSetting() {

		ArrayList<AppSettingObject> templist = new ArrayList<AppSettingObject>();
		SharedPreferences mpref = mContext.getSharedPreferences("Setting_pref", Context.MODE_PRIVATE);
		// When nothing has been stored, Size defaults to 1, so the first launch returns one object
		// filled with the defaults below.
		int mSize = mpref.getInt("Size", 1);		
		
		for(int i = 0;i<mSize;i++){
			AppSettingObject obj = new AppSettingObject();
			obj.setUI_language(mpref.getString("UI_language"+i, "Malay"));
			obj.setCountry(mpref.getString("Country"+i, "Pakistan"));
			obj.setCity(mpref.getString("City"+i, "Lahore_Punjab"));
			obj.setCalcuationMethod(mpref.getString("CalculationMethod"+i, "Muslim World League (MWL)"));
			obj.setJuristic(mpref.getString("juristic"+i, "Shafii"));
			obj.setDL_setting(mpref.getBoolean("DL_setting"+i,false));
			templist.add(obj);
		}

		return templist;
	}
	
	//-------------------------------
	// Get all countries data .
	//-------------------------------
	public ArrayList<String> GetAllCountryList() {	

		ArrayList<String> templist = new ArrayList<String>();
		
		try {
			// Every file name in the country folder counts as a country; extensions are stripped
			// and the names are sorted. An exception is logged and the list collected so far,
			// usually empty, is returned.
			String[] countryList = assetManager.list(ALL_COUNTRIES_FOLDERNAME);
			int size = countryList.length;
					
			for (int i = 0; i < size; i++) {
				templist.add(removeExtention(countryList[i]));
			}
				Collections.sort(templist);
		} catch (Exception e) {
			Log.d(TAG, "Error! "+e.toString());
		}
		return templist;
	}
	
	//-----------------------------
	// Get Citys Data For Country.
	//-----------------------------
	public ArrayList<String> GetCitiesForCountry(String countryName) {
		// "Malaysia", in any case, takes its city names from the file names in its own folder,
		// unsorted. Other countries take field 1 of each "#"-separated line, so every line of a
		// country file needs at least two fields.
		ArrayList<String> templist = new ArrayList<String>();
		//To get all Malaysian Cities data.
		if(countryName.equalsIgnoreCase("Malaysia"))
			templist = GetMalaysianCitiesName();
		else {
			// To get Cities Name from All Countries data.
			ArrayList<String> allData = ReadFile(ALL_COUNTRIES_FOLDERNAME + "/" + countryName +".txt");
			String[] splitData;
			for (int i = 0; i < allData.size(); i++) {
				splitData = allData.get(i).split("#");
				templist.add(splitData[1]);				
			}
		}	
		return templist;
	}	
	
	//------------------------------------------------------------------------------------------------------
	// Get Malaysian City Name.
	//------------------------------------------------------------------------------------------------------
	private ArrayList<String> GetMalaysianCitiesName() {
		// Names keep the order of the asset listing. On an error the exception is logged and the
		// names added so far are returned.
		ArrayList<String> MalaysianCityFileNamesArray = new ArrayList<String>();
		try {
			
			String[] AllCityfiles = assetManager.list(MALAYSIA_CITY_FOLDERNAME);

			for (int i = 0; i < AllCityfiles.length; i++) {
				MalaysianCityFileNamesArray.add(removeExtention(AllCityfiles[i]));
			}
		} catch (Exception e) {
			Log.d(TAG, "Error!: "+e.toString());
		}
		return MalaysianCityFileNamesArray;
	}
	
	//------------------------------------------------------------------------------------------------------
	// Get Malays city Prayers Time Data for the current day.
	//------------------------------------------------------------------------------------------------------
	// Get All prayer Time for Selected city
	public ArrayList<PTimeObjects> getPtimeForSingleMalayCity(String MalaycityName) {
		// Each line is "#"-separated: field 0 is the day as "d-MMM", and fields 2 to 7 are Fajr,
		// sunrise, Dhuhr, Asr, Maghrib and Isha as "HH:mm". Only rows whose field 0 equals today
		// produce an object, so no match gives an empty list and repeated rows give several
		// objects.
		ArrayList<PTimeObjects> templist = new ArrayList<PTimeObjects>();
		ArrayList<String> lineBylineData = ReadFile(MALAYSIA_CITY_FOLDERNAME +"/" + MalaycityName +".txt");
		String[] singleDaydata;
		PTimeObjects obj;
		AlarmTimeManager alarmManager;
		AlarmSettingObject alarmSettings;
		String actulTime;
		long adjustTime;
		String dateStr = getCurrentMonth();
		// One AlarmTimeManager serves all six setting lookups for every matching row.
		alarmManager = new AlarmTimeManager(mContext);

		for (int i = 0; i < lineBylineData.size(); i++) {
			singleDaydata = lineBylineData.get(i).split("#");

			// The month abbreviation is English, as in the file text; case is ignored.
			if(singleDaydata[0].equalsIgnoreCase(dateStr)){
				obj = new PTimeObjects();
				obj.setPtimedate(singleDaydata[0]);
				alarmSettings = alarmManager.getAlarmSettings("Fajar");

				// A stored adjustment applies only when the alarm's city equals this city,
				// ignoring case, and its position is above 0; adjustActualTime then shifts the
				// time. Otherwise getTimeAmPm only reformats it. Both branches give "h:mm a", so
				// "13:05" unadjusted becomes "1:05 PM".
				if(alarmSettings.getAlarmCityName().equalsIgnoreCase(MalaycityName) && alarmSettings.getAdjustTime()>0){
					actulTime = singleDaydata[2];
					adjustTime = getAdjustmentTime(alarmSettings.getAdjustTime());
					obj.setFajar_time(adjustActualTime(actulTime, adjustTime));
				}else {
					obj.setFajar_time(getTimeAmPm(singleDaydata[2]));
				}
				// The same rule repeats for sunrise, Dhuhr, Asr, Maghrib and Isha, each reading
				// its own alarm setting by name and its own field of the row.
				alarmSettings = alarmManager.getAlarmSettings("Sun Rise");

				if(alarmSettings.getAlarmCityName().equalsIgnoreCase(MalaycityName) && alarmSettings.getAdjustTime()>0){
					actulTime = singleDaydata[3];
					adjustTime =getAdjustmentTime(alarmSettings.getAdjustTime());
					obj.setSun_rise(adjustActualTime(actulTime, adjustTime));
				}else {
					obj.setSun_rise(getTimeAmPm(singleDaydata[3]));
				}
				alarmSettings = alarmManager.getAlarmSettings("Dhuhr");

				if(alarmSettings.getAlarmCityName().equalsIgnoreCase(MalaycityName) && alarmSettings.getAdjustTime()>0){
					actulTime = singleDaydata[4];
					adjustTime = getAdjustmentTime(alarmSettings.getAdjustTime());
					obj.setDhuhr(adjustActualTime(actulTime, adjustTime));
				}else {
					obj.setDhuhr(getTimeAmPm(singleDaydata[4]));
				}
				alarmSettings = alarmManager.getAlarmSettings("Asar");

				if(alarmSettings.getAlarmCityName().equalsIgnoreCase(MalaycityName) && alarmSettings.getAdjustTime()>0){
					actulTime = singleDaydata[5];
					adjustTime = getAdjustmentTime(alarmSettings.getAdjustTime());
					obj.setAsar(adjustActualTime(actulTime, adjustTime));
				}else {
					obj.setAsar(getTimeAmPm(singleDaydata[5]));
				}
				alarmSettings = alarmManager.getAlarmSettings("Maghrib");

				if(alarmSettings.getAlarmCityName().equalsIgnoreCase(MalaycityName) && alarmSettings.getAdjustTime()>0){
					actulTime = singleDaydata[6];
					adjustTime = getAdjustmentTime(alarmSettings.getAdjustTime());
					obj.setMaghrib(adjustActualTime(actulTime, adjustTime));
				}else {
					obj.setMaghrib(getTimeAmPm(singleDaydata[6]));
				}
				alarmSettings = alarmManager.getAlarmSettings("Isha");

				if(alarmSettings.getAlarmCityName().equalsIgnoreCase(MalaycityName) && alarmSettings.getAdjustTime()>0){
					actulTime = singleDaydata[7];
					adjustTime = getAdjustmentTime(alarmSettings.getAdjustTime());
					obj.setIsha(adjustActualTime(actulTime, adjustTime));
				}else {
					obj.setIsha(getTimeAmPm(singleDaydata[7]));
				}
				templist.add(obj);
			}
		
		}
		return templist;
	}
	
	
	//----------------------------------------
	//this method is for all cities expect Malays city
	//-----------------------------------------
	private ArrayList<String> getPrayerTimesArray(double latitude, double longitude, double Timezone,int TimeFormate,int calMethod, int asrJuristic, int adjusthighlats) {
		// Both lists are reset, then getTime replaces them with PrayTime's results, and the list
		// getTime stored is returned.
		pTimesArray = new ArrayList<String>();
		pNamesArray = new ArrayList<String>();
		getTime(latitude, longitude, Timezone,TimeFormate,calMethod, asrJuristic, adjusthighlats);
		return pTimesArray;
	}
	
	// Get All prayer Time for Selected city
	public ArrayList<PTimeObjects> getPtimeForsingleCity(String countryName, String cityName) {
		// Only the first stored setting is used; GetAppSetting supplies defaults on first launch.
		// Its method, juristic and high-latitude flag are converted to the integers PrayTime
		// takes.
		ArrayList<PTimeObjects> templist = new ArrayList<PTimeObjects>();
		//---------- ** All Setting By user ** -------------
		
		AppSettingObject allsettings = GetAppSetting().get(0);
		
		//---------- ** Country City and methods etc ** -------------
		String[] locdata = getLocForCity(countryName,cityName);
		// In the city's line, field 2 is the latitude, field 3 the longitude and field 4 a
		// time-zone value parsed as a double. getLocForCity returns null for a city it cannot
		// find, so cityName must appear as a whole field in the country file.
		double latitude = getLatAndlng(locdata[2]);
		double longitude = getLatAndlng(locdata[3]);
		double Timezone = Double.parseDouble(locdata[4]);
		int TimeFormate_12hr = 1; // 12 hr formate
		int calMethod = getMethode(allsettings.getCalcuationMethod());
		int asrJuristic = getJuristic(allsettings.getJuristic());
		int adjusthighlats = getDLSetting(allsettings.isDL_setting());		
		// Format 1 asks PrayTime for 12-hour strings, which is why adjustActualTime checks for a
		// trailing "M" before choosing its parse pattern.
		ArrayList<String> pTimes = getPrayerTimesArray(latitude, longitude, Timezone, TimeFormate_12hr, calMethod, asrJuristic, adjusthighlats);
		
		AlarmSettingObject alarmSettings;
		String actualTime;
		
		AlarmTimeManager alarmManager = new AlarmTimeManager(mContext);
		
		// A single PTimeObjects collects every prayer, so the returned list holds exactly one
		// element.
		PTimeObjects obj = new PTimeObjects();
		
		for (int i = 0; i < pTimes.size(); i++) {
			
			// Index i follows PrayTime's order Fajr, Sunrise, Dhuhr, Asr, Sunset, Maghrib, Isha.
			// Index 4, sunset, has no case and falls to default, so it is not stored.
			switch (i) {
			case 0: //timearray for Faja.
				alarmSettings = alarmManager.getAlarmSettings("Fajar");// Check the alarm time and its Adjust 
				
				// The time is adjusted only when the Fajr alarm is set for this city with a
				// position above 0; otherwise PrayTime's string is stored as it is.
				if(alarmSettings.getAlarmCityName().equalsIgnoreCase(cityName) && alarmSettings.getAdjustTime()>0){
					actualTime = pTimes.get(i); //get time from pTimes arraylist
					long adjustTime = getAdjustmentTime(alarmSettings.getAdjustTime());
					obj.setFajar_time(adjustActualTime(actualTime, adjustTime));
				}else {
					obj.setFajar_time(pTimes.get(i));
				}				
				break;
				
			case 1://timearray for Sunrise.
				alarmSettings = alarmManager.getAlarmSettings("Sun Rise");
				
				if(alarmSettings.getAlarmCityName().equalsIgnoreCase(cityName) && alarmSettings.getAdjustTime()>0){
					actualTime = pTimes.get(i);
					long adjustTime = getAdjustmentTime(alarmSettings.getAdjustTime());
					obj.setSun_rise(adjustActualTime(actualTime, adjustTime));
				}else {
					obj.setSun_rise(pTimes.get(i));
				}
				
				
				break;
			case 2://timearray for Duhr.
				alarmSettings = alarmManager.getAlarmSettings("Dhuhr");
				
				if(alarmSettings.getAlarmCityName().equalsIgnoreCase(cityName) && alarmSettings.getAdjustTime()>0){
					actualTime = pTimes.get(i);
					long adjustTime = getAdjustmentTime(alarmSettings.getAdjustTime());
					obj.setDhuhr(adjustActualTime(actualTime, adjustTime));
				}else {
					obj.setDhuhr(pTimes.get(i));
				}
				
				
				break;
			case 3: //timearray for Asar. 
				alarmSettings = alarmManager.getAlarmSettings("Asar");
				
				if(alarmSettings.getAlarmCityName().equalsIgnoreCase(cityName) && alarmSettings.getAdjustTime()>0){
					actualTime = pTimes.get(i);
					long adjustTime = getAdjustmentTime(alarmSettings.getAdjustTime());
					obj.setAsar(adjustActualTime(actualTime, adjustTime));
				}else {
					obj.setAsar(pTimes.get(i));
				}
				
				
				break;

			case 5: //timearray for Magrib.
				alarmSettings = alarmManager.getAlarmSettings("Maghrib");
				
				if(alarmSettings.getAlarmCityName().equalsIgnoreCase(cityName) && alarmSettings.getAdjustTime()>0){
					actualTime = pTimes.get(i);
					long adjustTime = getAdjustmentTime(alarmSettings.getAdjustTime());
					obj.setMaghrib(adjustActualTime(actualTime, adjustTime));
				}else {
					obj.setMaghrib(pTimes.get(i));
				}
				
				
				break;
				
			case 6: //timearray for Isha.
				alarmSettings = alarmManager.getAlarmSettings("Isha");
				
				if(alarmSettings.getAlarmCityName().equalsIgnoreCase(cityName) && alarmSettings.getAdjustTime()>0){
					actualTime = pTimes.get(i);
					long adjustTime = getAdjustmentTime(alarmSettings.getAdjustTime());
					obj.setIsha(adjustActualTime(actualTime, adjustTime));
				}else {
					obj.setIsha(pTimes.get(i));
				}
				
				
				break;
			default:
				break;
			}
		
		}
		templist.add(obj);
		return templist;
	}
	
	// Get Location (latitude and Logitude) Time zone etc.
	private String[] getLocForCity(String countryName,String cityName){
		// The first line whose city field is cityName wins. The result is null when no line
		// matches.
		ArrayList<String> countrydata = ReadFile(ALL_COUNTRIES_FOLDERNAME+"/"+countryName+".txt");
		
		String[] splitdata = null;
		for(int i = 0;i<countrydata.size();i++){
			// Matching "#name#" requires the city to fill a whole inner field, so a name that is
			// only part of a longer city name does not match.
			if(countrydata.get(i).contains("#"+cityName+"#")){				
				 splitdata = countrydata.get(i).split("#");				
				break;
			}
		}
		return splitdata;
	}
	
	/**
	 * Returns the 1-based position of cal in calMethods_array, compared ignoring case, so the
	 * third entry gives 3. No match also gives 1, the same as the first entry.
	 */
	private int getMethode(String cal){

		int mthd = 1;
		String[] calmethod = mContext.getResources().getStringArray(R.array.calMethods_array);
		int method = 1;
		
		for(int i = 0;i<calmethod.length;i++,method++){
			if(calmethod[i].equalsIgnoreCase(cal)){
				mthd = method;
				break;
			}
		}
		return mthd;
	}

	// Get Juristic on the basics of its method
	private int getJuristic(String jur){
		// Returns the 0-based position of jur in juristic_array, compared ignoring case. The loop
		// never stops early, so the last equal entry wins, and no match gives 0.
		int jurs = 0;
		String[] juristics = mContext.getResources().getStringArray(R.array.juristic_array);
		
		for(int i = 0;i<juristics.length;i++){
			if(juristics[i].equalsIgnoreCase(jur)){
				jurs = i;
			}
		}	
		
		return jurs;
	}
	
	// Get the daylight saving type
	private int getDLSetting(boolean dl){
		// true maps to 3 and false to 0; the value is passed to PrayTime.setAdjustHighLats.
		int dlsetting = 0;
		
		if(dl){ dlsetting = 3;}
		else {dlsetting = 0;}
		
		return dlsetting;
	}
	
	// latitude and longitude handler.
	// The stored value is an integer offset by 100 with four implied decimal places.
	private double getLatAndlng(String latorLan){
		// Subtracts 100, then puts a dot before the last four characters: "315580" becomes 315480,
		// then "31.5480", which is 31.548. The sign is kept, so "-743560" gives -74.366. A result
		// shorter than four characters gets no dot, so "150" gives 50.0. Text that is not an
		// integer throws NumberFormatException.
		int coordinate= Integer.parseInt(latorLan);
		coordinate =coordinate-100;
		String newStr =Integer.toString(coordinate);
		StringBuilder stbr = new StringBuilder();

		int strLen = newStr.length();
		for(int i =0;i<strLen;i++){
			if(strLen-i==4){
				
				stbr.append("."+newStr.charAt(i));// add . for last four index spot
			}else {
				stbr.append(newStr.charAt(i));
			}
		}
		latorLan = stbr.toString();
		return Double.parseDouble(latorLan);
	}
	// get time in 12 hr formate am pm
	private String getTimeAmPm(String time){
		// Parses "HH:mm" and reformats it as "h:mm a" in US English, dropping the leading zero, so
		// "05:55" gives "5:55 AM". Text that cannot be parsed gives an empty string.
		String newTime = "";
		try {
			
			DateFormat dateFormat = new SimpleDateFormat("HH:mm");
			Date date = dateFormat.parse(time);
			
			DateFormat dateFormat2 = new SimpleDateFormat("h:mm a", Locale.US);
			newTime = dateFormat2.format(date);
			
		} catch (Exception e) {}
		
		return newTime;
	}
		
	
	/**
	 * Returns day and short month, such as "5-Jan", in English, for matching field 0 of the
	 * Malaysian city files.
	 */
	private  String getCurrentMonth(){
		Calendar cal = Calendar.getInstance();                     
        DateFormat dateFormater   = new  SimpleDateFormat("d-MMM", Locale.US);           
        return dateFormater.format(cal.getTime());		
	}
	
	public long getNextDayTime(){
	 
		// Moves the calendar to tomorrow at 00:01 and returns the milliseconds from now until
		// then. At 22:30 on the 14th it targets the 15th at 00:01 and returns about 5,460,000,
		// which is 91 minutes.
		Calendar cal = Calendar.getInstance(); 
		
		int NextDate = cal.get(Calendar.DATE) + 1;
		cal.set(cal.get(Calendar.YEAR),cal.get(Calendar.MONTH), NextDate,12,1);
		
		cal.set(Calendar.YEAR,cal.get(Calendar.YEAR));
		cal.set(Calendar.MONTH,cal.get(Calendar.MONTH));
		cal.set(Calendar.DATE,NextDate); 
		
		// HOUR 0 with AM_PM set to AM selects midnight, replacing the 12 set above, and minute 1
		// puts the target just after it.
		cal.set(Calendar.HOUR, 0);
		cal.set(Calendar.MINUTE, 1);
		cal.set(Calendar.AM_PM, Calendar.AM);

		long temp = cal.getTimeInMillis(); 
		long curntTime = System.currentTimeMillis();
		
		return temp-curntTime;
	}
	

	//----------------------------------------------------------------
	// The time like 03:53 am want to add 5 or 10 minuts
	//----------------------------------------------------------------
	private String adjustActualTime(String actualTime,long adjustTime){	
		
		// Puts the parsed "HH:mm" (Malaysian files) or "hh:mm a" (PrayTime) on today's date, adds
		// adjustTime milliseconds and formats it as "h:mm a". For example, "05:55" plus 300000
		// gives "6:00 AM", and "07:30 PM" plus 120000 gives "7:32 PM". Crossing midnight drops the
		// date: "23:58" plus 5 minutes gives "12:03 AM". Parse failure gives "".
		String adjustedTime = "";
		SimpleDateFormat displayFormat = new SimpleDateFormat("HH:mm");
		
		try {
			// time = 05:55
			Date date = actualTime.endsWith("M") ? new SimpleDateFormat("hh:mm a", Locale.US).parse(actualTime) : displayFormat.parse(actualTime);
			
			// Reformatting to "HH:mm" gives both input styles the same 24-hour text to split, so
			// "07:30 PM" becomes "19:30".
			String fdate = displayFormat.format(date);
			
			String[] splitHrandMnt = fdate.split(":");
			
			Calendar cal = Calendar.getInstance();
			
			// Only hour and minute come from the input. Seconds and milliseconds keep the current
			// clock values, which the minute-level output hides.
			cal.set(cal.get(Calendar.YEAR), cal.get(Calendar.MONTH), cal.get(Calendar.DATE), Integer.parseInt(splitHrandMnt[0].trim()), Integer.parseInt(splitHrandMnt[1].trim()));
			
			long tempTime = cal.getTimeInMillis(); //Get time in Millisecond
			
			long timeajdInMillis = tempTime + adjustTime; // adjust
				
			Date adDate = new Date(timeajdInMillis);
			
			DateFormat dateFormat2 = new SimpleDateFormat("h:mm a", Locale.US);
			
			adjustedTime = dateFormat2.format(adDate);	
			
		} catch (Exception e) {}
		
		return adjustedTime;
	}
	
	/**
	 * Converts a spinner position to milliseconds. Positions 0 to 5 add that many minutes, so 3
	 * gives 180000. Higher positions subtract the position minus 5 minutes, so 8 gives -180000.
	 * Callers store the result in a long.
	 */
	private int getAdjustmentTime(int spinerpos){
		int AdTime;
		
		if(spinerpos<=5){
			AdTime = 60*1000*spinerpos; 
		}else {
			AdTime = -((spinerpos-5)*60*1000);
		}
		return AdTime;
	}
	
	// **** THIS METHOD IS USED TO SHOW THE NOTIFICATIONS * 

	@SuppressLint("NewApi")
	public void showNotification(String titletext, String contentText) {  
		
		// define sound URI, the sound to be played when there's a notification  
		Uri soundUri = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION); 
		
		// Create an intent which opens MainActivity
		Intent intent = new Intent(mContext, MainActivity.class);   
		
		// Wrap the intent in a PendingIntent for the notification
		PendingIntent pIntent = PendingIntent.getActivity(mContext, 0, intent, 0);    
		
		// Tapping the notification and its "Remind" action both open MainActivity through the same
		// PendingIntent, and the default notification sound plays.
		Notification mNotification =  new Notification.Builder(mContext) 
		.setContentTitle(titletext) 
		.setContentText(contentText) 
		.setSmallIcon(R.drawable.apicon) 
		.setContentIntent(pIntent)
		.setSound(soundUri)    
		
		.addAction(0, "Remind", pIntent).build();    
		
		// The id is fixed at 0, so each call replaces the current notification and
		// cancelNotification removes it.
		NotificationManager notificationManager = (NotificationManager) mContext.getSystemService(Context.NOTIFICATION_SERVICE);

		// Send the notification. This will immediately display the notification icon in the notification bar
		notificationManager.notify(0, mNotification);

	}

	//---------------------------------------------- 
	//THIS METHOD IS USED RO CACEL ALL NOTIFICATION
	//---------------------------------------------- 
	public void cancelNotification() {
		if (Context.NOTIFICATION_SERVICE!=null) { 
			String ns = Context.NOTIFICATION_SERVICE; 
			NotificationManager mNotificationManager = (NotificationManager) mContext.getSystemService(ns);
			
			// Cancels only id 0, the notification that showNotification posts.
			mNotificationManager.cancel(0);
		} 
	}
	
	// *****  : Notification Store and check its show value   
	//---------------------------------------------- 
	// Store Notification Data 
	//---------------------------------------------- 
	public void storeNotificationSetting(boolean isOnlyNotify) {

		// This and each flag store below clears its own preference file before writing its single
		// key, so only that key remains, and commit() blocks until it is written.
		SharedPreferences mpref = mContext.getSharedPreferences("noifypref",Context.MODE_PRIVATE);
		Editor mpref_editor = mpref.edit();
		mpref_editor.clear();
		mpref_editor.putBoolean("notify", isOnlyNotify);
		mpref_editor.commit();
		
	}
	//---------------------------------------------- 
	// get Notification Data 
	//---------------------------------------------- 
	public boolean getNotificationSetting() {

		SharedPreferences mpref = mContext.getSharedPreferences("noifypref",Context.MODE_PRIVATE);
		// Returns false until a value has been stored.
		boolean isOnlyNotify = mpref.getBoolean("notify", false);
		return isOnlyNotify;
	}
	
	// *****  : Simple Alarm And  check if simple alarm is set  	
	//---------------------------------------------- 
	// set Simple Alarm  
	//---------------------------------------------- 	
	public void setSimpleAlarm(boolean isSampleAlarm){
		SharedPreferences mpref = mContext.getSharedPreferences("simpleAlarmpref",Context.MODE_PRIVATE);
		Editor mpref_editor = mpref.edit();
		mpref_editor.clear();
		mpref_editor.putBoolean("simpleAlarm", isSampleAlarm);
		mpref_editor.commit();
	}
	//---------------------------------------------- 
	// Check is it set
	//---------------------------------------------- 
	public boolean isSimpleAlarmSet(){
		SharedPreferences pref = mContext.getSharedPreferences("simpleAlarmpref", Context.MODE_PRIVATE);
		// Returns false until setSimpleAlarm has stored a value.
		boolean isSimpleAlarm = pref.getBoolean("simpleAlarm", false);
		return isSimpleAlarm;
	}

	// **** Saving data for app rateing cofermation.
	
	//---------------------------------------------- 
	// store rating value
	//---------------------------------------------- 
	public void setRateAppTag(String str){
		SharedPreferences mpref = mContext.getSharedPreferences("rate_app_tag",Context.MODE_PRIVATE);
		Editor mpref_editor = mpref.edit();
		mpref_editor.clear();
		mpref_editor.putString("rate", str);
		mpref_editor.commit();
	}
	//---------------------------------------------- 
	// get rating value
	//---------------------------------------------- 
	public String getRateAppTag(){
		SharedPreferences pref = mContext.getSharedPreferences("rate_app_tag", Context.MODE_PRIVATE);
		// Returns "show" until setRateAppTag stores another string.
		String rateTag = pref.getString("rate", "show");
		return rateTag;
	}
	
	// **** Check the app its first time or try again
	
	//---------------------------------------------- 
	// store the app first time value
	//---------------------------------------------- 
	public void setisFirstTime(String str){
		SharedPreferences mpref = mContext.getSharedPreferences("isFirstTime",Context.MODE_PRIVATE);
		Editor mpref_editor = mpref.edit();
		mpref_editor.clear();
		mpref_editor.putString("firsttime", str);
		mpref_editor.commit();
	}
	//---------------------------------------------- 
	// check if this is first time and its value store
	//---------------------------------------------- 
	public String getisFirstTime(){
		SharedPreferences pref = mContext.getSharedPreferences("isFirstTime", Context.MODE_PRIVATE);
		// Returns "first_time" until setisFirstTime stores a value; callers give the strings their
		// meaning.
		String firstTime = pref.getString("firsttime", "first_time");
		return firstTime;
	}
}
