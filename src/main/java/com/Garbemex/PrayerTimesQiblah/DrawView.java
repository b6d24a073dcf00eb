/*
 * Draws a fixed-size gauge in pixels, regardless of the view's size: a gray ring of radius 190
 * centred at (200, 200) with stroke 20, then a blue arc over the same circle's bounds, (10, 10) to
 * (390, 390).
 */
package com.Garbemex.PrayerTimesQiblah;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.view.View;

public class DrawView extends View {
	Paint mPaint = new Paint();
	public DrawView(Context context) {
		super(context);
	}

	@Override
	public void onDraw(Canvas canvas) {
		int mWidth = 200;
		Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG | Paint.DITHER_FLAG);
		mPaint.setDither(true);
		mPaint.setColor(Color.GRAY);
		mPaint.setStyle(Paint.Style.STROKE);
		mPaint.setStrokeWidth(20);
		int mradius = mWidth-10;
		int x0 = mWidth - mradius;
		int y0 = mWidth - mradius;
		int x1 = (mWidth-5)*2;
		int y1 = (mWidth-5)*2;
		
		canvas.drawCircle(mWidth, mWidth, mradius, mPaint);
		
		mPaint.setColor(Color.parseColor("#33b5e5"));
		
		mPaint.setStrokeWidth(15);

		RectF oval = new RectF();
		oval.set(x0, y0, x1, y1);
		// 45 * 336 * 0.01 gives 151.2 degrees, swept clockwise from the 3 o'clock position.
		float degree = 45*336*.01f;
		
		canvas.drawArc(oval, 0, degree, false, mPaint);
	}
}
