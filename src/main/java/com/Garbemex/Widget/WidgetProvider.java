/*
 * Handles widget updates by starting MyService once, whatever widget ids it is given; the service
 * fills all the widgets itself.
 */
package com.Garbemex.Widget;

import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProvider;
import android.content.Context;
import android.content.Intent;

/**
 * The home-screen widget: each update starts MyService, which fills every instance.
 */
public class WidgetProvider extends AppWidgetProvider {

	@Override
	public void onUpdate(Context context, AppWidgetManager appWidgetManager, int[] appWidgetIds) {
		context.startService(new Intent(context, MyService.class));
	}
}
