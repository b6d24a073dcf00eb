/*
 * Shows and edits the alarm settings stored under one key, for the prayer named in the title. The
 * constructor loads the stored AlarmSettingObject through AlarmTimeManager and shows it in an
 * ON/OFF spinner, an adjust-time spinner and a button whose label, "ON" or "OFF", holds the
 * auto-silence state. Tapping that button opens a second dialog that sets the shared
 * auto_silenceTime field and relabels the button. OK builds a fresh settings object from the
 * widgets, stores it under the same key and closes.
 */
package com.Garbemex.uidialogs;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.drawable.ColorDrawable;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import com.Garbemex.PrayerTimesQiblah.AlarmTimeManager;
import com.Garbemex.PrayerTimesQiblah.R;
import com.synebex.solat.emtel.allobjeccts.AlarmSettingObject;
import com.synebex.solat.emtel.allobjeccts.AppSettingObject;

public class AlarmSettingDialog extends Dialog implements View.OnClickListener {
	
	/**
	 * Position 0 is "ON" and 1 is "OFF"; LoadSetting selects by these positions and ApplySettings
	 * compares the selected text.
	 */
	private static String[] spinnerArray = {"ON","OFF"};
	/**
	 * The selected position itself is stored as the adjust value: 0 means no change, 1 to 5 mean
	 * plus one to five minutes and 6 to 10 mean minus one to five, so a stored 7 shows "-2 min".
	 */
	private static String[] spinnerAdjustArray = {"OFF" , "+1 min" , "+2 min" , "+3 min" , "+4 min" , "+5 min" , 
																														"-1 min" , "-2 min" , "-3 min" , "-4 min" , "-5 min"};
	
	private TextView titleTextView, azanTextView, auto_silenceTextView, adjustTextView;
    private Spinner alarmEnable_spinner, adjustTime_spinner;
    private Button autoSilence_spinner, ok_btn;
    private String alarmName;
    private Context mContext;
    private AlarmSettingObject alarmSettings;
    private AlarmTimeManager alarmTimeManager;
    private AppSettingObject allsettings;
    /**
     * Auto-silence minutes; stays 0 unless loaded from stored settings or set in the silence
     * dialog, and only a value above 0 relabels the button "ON" after that dialog closes.
     */
    private int auto_silenceTime;
    private String alarmKey;
    
	public AlarmSettingDialog(Context context, String name , 
            							 AppSettingObject allsettings, String key) {
		super(context);
		this.getWindow().setBackgroundDrawable(
			     new ColorDrawable(android.graphics.Color.TRANSPARENT));
		// requestFeature has to run before setContentView adds content, or the window throws.
		getWindow().requestFeature(Window.FEATURE_NO_TITLE);
		this.mContext = context;
		this.alarmName = name;
		this.allsettings = allsettings;
		this.alarmKey = key;
		setContentView(R.layout.alarmtime_setting_dialog);
		// Back press can't close this dialog, so the only way out is OK, which always saves.
		setCancelable(false);
		
		// Order matters: the manager must exist before LoadSetting reads through it, views are
		// looked up in AccesViews, and the spinners need adapters before LoadSetting selects
		// positions in them.
		creatObjects();
		AccesViews();
		manageSpinners();
		LoadSetting();
	}

	private void creatObjects() {
		alarmTimeManager = new AlarmTimeManager(mContext);
	}

	private void AccesViews() {
		titleTextView = (TextView) findViewById(R.id.alarm_setting_dialog_textveiw);
		titleTextView.setText(alarmName + " Prayer Setting");
		alarmEnable_spinner = (Spinner) findViewById(R.id.adhan_alarm_spinner);
		adjustTime_spinner = (Spinner) findViewById(R.id.alarm_Adjustspinner);
		autoSilence_spinner = (Button) findViewById(R.id.alarm_Soundspinner);
		ok_btn = (Button) findViewById(R.id.alarm_setting_okBtn);
		ok_btn.setOnClickListener(this);
		
		//set Label text view
		azanTextView = (TextView) findViewById(R.id.adhan_alarmTextVeiw);
    	adjustTextView = (TextView) findViewById(R.id.alarm_AdjustTextVeiw);
    	auto_silenceTextView = (TextView) findViewById(R.id.alarm_SoundTextVeiw);
    	azanTextView.setText("Adhan Alarm:");
    	adjustTextView.setText("Adjust Time:");
    	auto_silenceTextView.setText("Auto Silence:");
	}

	private void manageSpinners() {
		SetSpinnerAdapter(alarmEnable_spinner, spinnerArray); 
		SetSpinnerAdapter(adjustTime_spinner, spinnerAdjustArray);
		
		autoSilence_spinner.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		// Clicks are told apart by identity against the view fields set in AccesViews.
		if(v == ok_btn){
			ApplySettings();
			CancelDialog();
		}else if(v == autoSilence_spinner){
			showSilenceDialog();
		}
	}

	private void CancelDialog() {
			this.cancel();
			this.dismiss();
	}

	private void SetSpinnerAdapter(Spinner spinner, String[] list) {
		ArrayAdapter<String> adapter = new ArrayAdapter<String>(mContext, R.layout.spinner_row, list)	;
		adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);	
        spinner.setAdapter(adapter);
	}

	private void LoadSetting() {
		alarmSettings = alarmTimeManager.getAlarmSettings(alarmKey);
    	
    	if(alarmSettings.isAlarmEnable())
    		alarmEnable_spinner.setSelection(0);
    	else
    		alarmEnable_spinner.setSelection(1);
    	
    	//set auto silence
    	if(alarmSettings.isAuto_silence()){
    		autoSilence_spinner.setText("ON");
    		// The stored minutes are read only when auto silence is on; otherwise auto_silenceTime
    		// stays at its current value.
    		auto_silenceTime = alarmSettings.getAuto_time();
    	}else{
    		autoSilence_spinner.setText("OFF");
    	}
    	

		// The stored adjustment is kept only if it was saved for the current city, compared
		// ignoring case; for another city it shows OFF, and saving then stores 0 with the new
		// city.
		if (alarmSettings.getAlarmCityName().equalsIgnoreCase(
				allsettings.getCity())) {
			adjustTime_spinner.setSelection(alarmSettings.getAdjustTime());
		} else {
			adjustTime_spinner.setSelection(0);
		}
	}

	private void ApplySettings() {
		// A new object is built, so only the fields set below carry the user's choices.
		alarmSettings = new AlarmSettingObject();
    	//set alarm city
    	alarmSettings.setAlarmCityName(allsettings.getCity());
    	
    	//set if alarm event is enabled or not
    	if(alarmEnable_spinner.getSelectedItem().toString().equalsIgnoreCase("ON"))
    		alarmSettings.setAlarmEnable(true);
    	else
    		alarmSettings.setAlarmEnable(false);
    	
    	//set auto silence
    	if(autoSilence_spinner.getText().toString().equalsIgnoreCase("ON")){
    		// The button's label is read as the auto-silence state, so whatever showSilenceDialog
    		// last wrote decides this branch.
    		alarmSettings.setAuto_silence(true);
    		alarmSettings.setAuto_time(auto_silenceTime);
    	}else{
    		alarmSettings.setAuto_silence(false);
    	}
    	
    	// Stores the spinner position, not minutes, matching how LoadSetting restores it.
    	alarmSettings.setAdjustTime(adjustTime_spinner.getSelectedItemPosition());
    	alarmTimeManager.storeAlarmSettings(alarmSettings , alarmKey);
	}

	private void showSilenceDialog() {
		final Dialog mDialog = new Dialog(mContext);
		mDialog.getWindow().setBackgroundDrawable(
			     new ColorDrawable(android.graphics.Color.TRANSPARENT));
		mDialog.getWindow().requestFeature(Window.FEATURE_NO_TITLE);
		mDialog.setContentView(R.layout.auto_silence_dialog);
		
		//access views
		TextView title_text = (TextView) mDialog.findViewById(R.id.auto_silence_dialog_textveiw);
		TextView checkBoxText = (TextView) mDialog.findViewById(R.id.checkBox_text);
		TextView forText = (TextView) mDialog.findViewById(R.id.auto_silence_TextView);
		title_text.setText("Set Auto Silence Time");
		checkBoxText.setText("Auto Silent ON after adhan");
		forText.setText("For:");
		final EditText inputBox = (EditText) mDialog.findViewById(R.id.auto_Silence_EditText);
		// Prefilled with the current minutes, which is 0 if none were loaded or set.
		inputBox.setText(Integer.toString(auto_silenceTime));
		final CheckBox isEnable = (CheckBox) mDialog.findViewById(R.id.auto_silenceCheckbox);
		// The checkbox starts from the settings loaded in LoadSetting, not from the button label
		// the user may have changed since.
		if(alarmSettings.isAuto_silence())
			isEnable.setChecked(true);
		else
			isEnable.setChecked(false);
		
		Button ok_btn = (Button) mDialog.findViewById(R.id.auto_silence_okBtn);
		// A touch listener acts on the first touch event and consumes it by returning true, so the
		// dialog closes as soon as the button is pressed.
		ok_btn.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				// Empty text or an unchecked box gives 0; Integer.valueOf throws
				// NumberFormatException when the text is not a whole number.
				if(!inputBox.getText().toString().equalsIgnoreCase("") && isEnable.isChecked()){
					auto_silenceTime = Integer.valueOf(inputBox.getText().toString());
				}else{
					auto_silenceTime = 0;
				}		
				mDialog.cancel();
				mDialog.dismiss();
				return true;
			}
		});
		
		// Runs after OK and also when the dialog is cancelled by back press, which relabels from
		// the unchanged value.
		mDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
			@Override
			public void onCancel(DialogInterface dialog) {
				// A checked box with "0" typed gives 0, so the label still reads "OFF".
				if (auto_silenceTime > 0) {
					autoSilence_spinner.setText("ON");
				} else {
					autoSilence_spinner.setText("OFF");
				}
			}
		});
		mDialog.show();
	}//end showSilenceDialog
		
	
}//end class
