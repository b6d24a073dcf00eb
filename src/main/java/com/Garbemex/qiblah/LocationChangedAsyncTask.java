/*
 * Computes the qibla bearing from north for one Location on a background thread. It then posts the
 * result to the supplied Handler as a message with what = 3, with the bearing stored as a double.
 */
package com.Garbemex.qiblah;

import android.location.Location;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

class LocationChangedAsyncTask extends AsyncTask<Location, Void, Double> {
	private final Handler mHandler;

	public LocationChangedAsyncTask(Handler handler) {
		super();
		mHandler = handler;
	}

	@Override
	protected Double doInBackground(Location... params) {
		assert params[0] != null;
		double northDirection = QiblaDirectionCalculator
				.getQiblaDirectionFromNorth(params[0].getLatitude(), params[0]
						.getLongitude());
		return northDirection;
	}

	@Override
	protected void onPostExecute(Double result) {
		// Runs on the UI thread. Despite its name, the "deviceLocation" key holds the bearing, not
		// the location.
		Message msg = mHandler.obtainMessage();
		msg.what = 3;
		Bundle b = new Bundle();
		b.putDouble("deviceLocation", result);
		msg.setData(b);
		mHandler.sendMessage(msg);
	}
}
