// Stand-in for Google Play services' banner AdView, which is not rebuilt here: a plain View that
// layouts can hold. loadAd shows nothing; no ad is requested.
package com.google.android.gms.ads;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

public class AdView extends View {

	public AdView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void loadAd(AdRequest request) {
	}
}
