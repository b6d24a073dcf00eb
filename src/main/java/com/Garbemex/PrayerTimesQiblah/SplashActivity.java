/*
 * Shows a splash screen for a fixed delay, then opens MainActivity and finishes. Meanwhile an
 * AsyncTask downloads a JSON list of promoted apps and replaces the copy stored through
 * SqliteHelper. The download and the delayed screen change run independently, so the switch to
 * MainActivity does not wait for the download to finish. ServiceHandler returns either JSON or an
 * error text, and the JSON parse decides which one arrived. A button on the splash opens a web
 * page in an external viewer.
 */
package com.Garbemex.PrayerTimesQiblah;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.Button;

import com.Garbemex.DataBase.SqliteHelper;
import com.synebex.solat.emtel.allobjeccts.PromotedApps;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class SplashActivity extends Activity {
	/**
	 * Delay in milliseconds before changAct runs; it is posted once, in onCreate.
	 */
	private static long splashShowTime = 3000;
	private Handler mHandler;
	private Button fb_but;
	private ProgressDialog pDialog;
	private SqliteHelper db;

	private ServiceHandler service_handler;
	private ArrayList<PromotedApps> promoted_apps_list;

	/**
	 * Runs on the main thread through mHandler. Calling finish removes the splash from the back
	 * stack, so pressing Back in MainActivity does not return here.
	 */
	private Runnable changAct = new Runnable() {
		public void run() {
			Intent intent = new Intent(SplashActivity.this, MainActivity.class);
			startActivity(intent);
			finish();
		}

	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);
		setContentView(R.layout.splashscreen);
		mHandler = new Handler();
		service_handler = new ServiceHandler(SplashActivity.this);
		promoted_apps_list = new ArrayList<PromotedApps>();
		db = new SqliteHelper(SplashActivity.this);

		fb_but = (Button) findViewById(R.id.splash_fb_btn);

		// The task reads service_handler, promoted_apps_list and db, which are all assigned above,
		// so it must not be started any earlier.
		new Loading_promoted_Apps().execute();
		mHandler.postDelayed(changAct, splashShowTime);

		fb_but.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				startActivity(new Intent(Intent.ACTION_VIEW, Uri
						.parse("https://www.facebook.com/sample.page")));
			}
		});

	}

	@Override
	protected void onDestroy() {
		// Leaving the splash early (Back) must not open the home screen afterwards.
		mHandler.removeCallbacks(changAct);
		super.onDestroy();
	}

	/**
	 * doInBackground only fills promoted_apps_list or sets it to null; all database writes happen
	 * later in onPostExecute, on the main thread.
	 */
	private class Loading_promoted_Apps extends AsyncTask<Void, Void, Void> {
		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			pDialog = new ProgressDialog(SplashActivity.this);
			pDialog.setMessage("Loading Please wait...");
			pDialog.setCancelable(false);
		}

		@Override
		protected Void doInBackground(Void... arg0) {
			System.out.println("in background");
			try {

				// The endpoint is read from a string resource rather than from a constant in the
				// code.
				String url = getResources().getString(
						R.string.promoted_apps_link);
				System.out.println("url is in background=" + url);
				String json_string = service_handler.makeServiceCall(url,
						ServiceHandler.GET);
				System.out.println("json string in thread=" + json_string);
				// Error strings from makeServiceCall are not JSON, so parsing throws. Any failure,
				// including a faulty element, drops the list and the stored copy stays.
				JSONArray jsonArray = new JSONArray(json_string);
				System.out.println("json array size=" + jsonArray.length());
				for (int i = 0; i < jsonArray.length(); i++) {
					JSONObject jsonobject = jsonArray.getJSONObject(i);
					PromotedApps apps = new PromotedApps();
					// Each element must contain all seven keys, and Id and App_Priority must be
					// readable as integers; a missing key makes getInt or getString throw.
					apps.setId(jsonobject.getInt("Id"));
					apps.setApp_name(jsonobject.getString("App_Name"));
					apps.setPacakge_name(jsonobject
							.getString("App_Package_Name"));
					apps.setImage_path(jsonobject.getString("App_Image"));
					apps.setApp_priority(jsonobject.getInt("App_Priority"));
					apps.setApp_type(jsonobject.getString("App_Type"));
					apps.setMore_apps_link(jsonobject
							.getString("More_Apps_Link"));
					promoted_apps_list.add(apps);

				}

			} catch (Exception e) {
				// Null, not an empty list, marks a failure. This lets onPostExecute tell a failed
				// fetch apart from a server that sent an empty array, which still clears the
				// table.
				promoted_apps_list = null;
			}
			return null;
		}

		@Override
		protected void onPostExecute(Void result) {
			super.onPostExecute(result);
			if (pDialog.isShowing()) {
				pDialog.dismiss();

			}
			// Delete comes before insert, so the table ends up holding exactly what was parsed. A
			// failed fetch leaves it as it was.
			if (promoted_apps_list != null) {
				db.delete_all_promoted_apps();
				db.addPromotedAppsData(promoted_apps_list);
			}

		}
	}
}
