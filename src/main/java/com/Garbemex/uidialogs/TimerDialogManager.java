/*
 * Records, in private SharedPreferences files, when the Facebook-like and rate-us prompts start
 * counting, and builds the two dialogs behind those prompts. The constructor stores both start
 * times on first use, and isFbRun and isRateusRun compare them with currentTime against a one-day
 * window. In each dialog the positive button stores a clicked flag and launches an ACTION_VIEW
 * intent, while the later button only closes the dialog. Each value lives in its own preference
 * file, and every write clears that file first.
 */
package com.Garbemex.uidialogs;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.view.View;
import android.widget.Button;

import com.Garbemex.PrayerTimesQiblah.R;

public class TimerDialogManager {
	
	private Context mContext;
	/**
	 * Captured once at construction, so every day check compares against the moment this manager
	 * was built, not the moment the check runs.
	 */
	public long currentTime=System.currentTimeMillis();
    /**
     * One day in milliseconds, 86,400,000; the int product fits before it is widened to long.
     */
    private static long DayDiff = 86400 * 1000;
    
    
    /**
     * Preference file names, one per value; both time files use key insTime, the status files use
     * key status, and the clicked files use key click.
     */
    private static String FBDIALOGTIME_PREF="fb_pref";
    private static String RATEUSDIALOG_PREF="RateUs_pref";  
    private static String RATEUSDIALOG_STATUS_PREF="Rts_status_pref"; 
    private static String FBDIALOG_STATUS_PREF="Fb_status_pref";
    private static String FBLIKE_CLICKED_PREF="fblike";
    private static String RTS_CLICKED_PREF="rateus";
  
	
	public TimerDialogManager (Context mContext){
		this.mContext=mContext;	
	
		// A stored 0 is the unset default, so only the first construction stamps the start time
		// and later constructions keep the earlier one.
		if(getFbDialogTime()==0)SetFbDialogTime(currentTime);
		if(getRateusDialogTime()==0)SetRateusDialogTime(currentTime);
			
	}	
	

	private void SetFbDialogTime(long timeinmilli)
	{
		SharedPreferences.Editor mpref = mContext.getSharedPreferences(
				FBDIALOGTIME_PREF, Context.MODE_PRIVATE).edit();
		// clear() drops any other key in this file, leaving only insTime; commit() writes
		// synchronously before returning.
		mpref.clear();
		mpref.putLong("insTime", timeinmilli);
		mpref.commit();
	}

	private long getFbDialogTime()
	{

		// Returns 0 when nothing was stored, which the constructor treats as not yet set.
		return mContext.getSharedPreferences(FBDIALOGTIME_PREF,
				Context.MODE_PRIVATE).getLong("insTime", 0);

	}
	

	private void SetRateusDialogTime(long timeinmilli)
	{
		SharedPreferences.Editor mpref = mContext.getSharedPreferences(
				RATEUSDIALOG_PREF, Context.MODE_PRIVATE).edit();
		mpref.clear();
		mpref.putLong("insTime", timeinmilli);
		mpref.commit();
	}

	private long getRateusDialogTime()
	{

		return mContext.getSharedPreferences(RATEUSDIALOG_PREF,
				Context.MODE_PRIVATE).getLong("insTime", 0);

	}

	private boolean isFbRun() {

		long timeDiff = GetTimeDifference(getFbDialogTime(), currentTime);

		// Strictly more than a day: a stored time of 1,000 and a currentTime of 86,401,000 differ
		// by exactly 86,400,000 and return false; one millisecond later returns true.
		return timeDiff > DayDiff;
	}

	private boolean isRateusRun() {

		long timeDiff = GetTimeDifference(getRateusDialogTime(), currentTime);

		return timeDiff > DayDiff;
	}

	
	/**
	 * Plain subtraction; a stored time later than nexttime gives a negative result, which fails
	 * the day test.
	 */
	private long GetTimeDifference(long firsttime, long nexttime) {

		return (nexttime - firsttime);
	}
	
	private void facebookdialog()
	{  
		final Dialog fbDialog= new Dialog(mContext);
		// Not cancelable, so the back key and touches outside leave it open; only the two buttons
		// close it.
		fbDialog.setCancelable(false);	
		fbDialog.setContentView(R.layout.fblikedialog);
		// A transparent window background means only the layout's own background is visible.
		fbDialog.getWindow().setBackgroundDrawable(   new ColorDrawable(android.graphics.Color.TRANSPARENT));		
		Button laterbtn=(Button)fbDialog.findViewById(R.id.Fb_Dialog_Laterbtn);
		Button likebtn=(Button)fbDialog.findViewById(R.id.Fb_Dialog_Likebtn);
		
		laterbtn.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				fbDialog.cancel();
				fbDialog.dismiss();
				
			}
		});
		
		likebtn.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				
				// The flag is stored before the browser intent starts; the later button stores
				// nothing.
				SetFbLikeClicked(true);
				
				Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse("https://www.facebook.com/sample.page"));
				mContext.startActivity(browserIntent);
				
				fbDialog.cancel();
				fbDialog.dismiss();
			}
		});
		  		
		fbDialog.show();	
	} 
	
	private void Ratusdialog()
	{  
		final Dialog RtsDialog= new Dialog(mContext);
		RtsDialog.setCancelable(false);
		RtsDialog.setContentView(R.layout.rateusdialog);
		RtsDialog.getWindow().setBackgroundDrawable(   new ColorDrawable(android.graphics.Color.TRANSPARENT));		
		
		Button laterbtn=(Button)RtsDialog.findViewById(R.id.Rts_Dialog_Laterbtn);
		Button Rtsbtn=(Button)RtsDialog.findViewById(R.id.Rts_Dialog_Ratebtn);
		
		laterbtn.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				RtsDialog.cancel();
				RtsDialog.dismiss();
				
			}
		});
		
		Rtsbtn.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) 
			{

					Intent i = new Intent(Intent.ACTION_VIEW);
					// The market: URI is built from this app's own package name.
					i.setData(Uri.parse("market://details?id="+ mContext.getPackageName()));
					mContext.startActivity(i);
					// Stored only after startActivity returns.
					SetRTSClicked(true);
					RtsDialog.cancel();
					RtsDialog.dismiss();
		    
				
			}

		});
		  		
		RtsDialog.show();	
	} 
	

	
	/**
	 * Keeps a single boolean under status in its own file; getRTSDialogStatus reads it back with
	 * false as the default.
	 */
	private void saveRateUsStatus(boolean status)
	{
		SharedPreferences.Editor mpref = mContext.getSharedPreferences(
				RATEUSDIALOG_STATUS_PREF, Context.MODE_PRIVATE).edit();
		mpref.clear();
		mpref.putBoolean("status", status);
		mpref.commit();
	}
	
	private void saveFbStatus(boolean status)
	{
		SharedPreferences.Editor mpref = mContext.getSharedPreferences(
				FBDIALOG_STATUS_PREF, Context.MODE_PRIVATE).edit();
		mpref.clear();
		mpref.putBoolean("status", status);
		mpref.commit();
	}
	
	private boolean getRTSDialogStatus()
	{
		return mContext.getSharedPreferences(RATEUSDIALOG_STATUS_PREF,
				Context.MODE_PRIVATE).getBoolean("status", false);

	}
	
	private boolean getFbDialogStatus()
	{
		return mContext.getSharedPreferences(FBDIALOG_STATUS_PREF,
				Context.MODE_PRIVATE).getBoolean("status", false);

	}

	
	/**
	 * Click flags read as false until set, through isFbClicked and isRTSClicked.
	 */
	private void SetFbLikeClicked(boolean click)
	{
		SharedPreferences.Editor mpref = mContext.getSharedPreferences(
				FBLIKE_CLICKED_PREF, Context.MODE_PRIVATE).edit();
		mpref.clear();
		mpref.putBoolean("click", click);
		mpref.commit();
	}
	
	private boolean isFbClicked()
	{

		return mContext.getSharedPreferences(FBLIKE_CLICKED_PREF,
				Context.MODE_PRIVATE).getBoolean("click", false);

	}
	
	private void SetRTSClicked(boolean click)
	{
		SharedPreferences.Editor mpref = mContext.getSharedPreferences(
				RTS_CLICKED_PREF, Context.MODE_PRIVATE).edit();
		mpref.clear();
		mpref.putBoolean("click", click);
		mpref.commit();
	}
	
	private boolean isRTSClicked()
	{

		return mContext.getSharedPreferences(RTS_CLICKED_PREF,
				Context.MODE_PRIVATE).getBoolean("click", false);

	}
	
}
