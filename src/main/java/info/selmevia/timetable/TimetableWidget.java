/*
 * A home-screen widget provider that delegates all drawing work to TimetableWidgetService: updates
 * and size changes start that service, queuing work on Oreo and later. Size changes add the widget
 * id as a "widgetId" extra. Deletions remove each widget's row from WidgetDatabase. onReceive
 * turns a launcher-specific resize broadcast carrying span counts into an options bundle and
 * routes it through onAppWidgetOptionsChanged.
 */
package info.selmevia.timetable;

import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProvider;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

/**
 * Implementation of App Widget functionality.
 */
public class TimetableWidget extends AppWidgetProvider {

    @Override
    public void onUpdate(Context context, AppWidgetManager appWidgetManager, int[] appWidgetIds) {
        super.onUpdate(context, appWidgetManager, appWidgetIds);

        // Unlike a resize, an update passes no widget id, so the service receives a bare intent.
        if (TimetableUtils.isOreoOrLater()) {
            Intent service = new Intent(context, TimetableWidgetService.class);
            TimetableWidgetService.enqueueWork(context, service);
        }
        else {
    		Intent serviceIntent = new Intent(context, TimetableWidgetService.class);
    		context.startService(serviceIntent);
        }
    }
    
    @Override
    public void onAppWidgetOptionsChanged(Context context
    		, AppWidgetManager appWidgetManager, int appWidgetId, Bundle newOptions) {

        if (TimetableUtils.isOreoOrLater()) {
            Intent service = new Intent(context, TimetableWidgetService.class);
            service.putExtra("widgetId", appWidgetId);
            TimetableWidgetService.enqueueWork(context, service);
        }
        else {
    	  Intent serviceIntent = new Intent(context, TimetableWidgetService.class);
    	  serviceIntent.putExtra("widgetId", appWidgetId);
          context.startService(serviceIntent);
        }
    }

    /**
     * A widget removed from the home screen loses its row, so its timetable can be deleted again.
     */
    @Override
    public void onDeleted(Context context, int[] appWidgetIds) {
        WidgetDatabase widgetDatabase = new WidgetDatabase(context);
        for (int appWidgetId : appWidgetIds) {
            widgetDatabase.deleteWidget(appWidgetId);
        }
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        if (intent.getAction().contentEquals("com.sec.android.widgetapp.APPWIDGET_RESIZE"))
        {
            AppWidgetManager appWidgetManager = AppWidgetManager.getInstance(context);
            
            // The id defaults to 0, and ids of 0 or below are ignored, as are missing or zero
            // spans.
            int widgetID = intent.getIntExtra("widgetId", 0);
            Bundle options;
            
            if(widgetID > 0) {
                int spanx = intent.getIntExtra("widgetspanx", 0);
                int spany = intent.getIntExtra("widgetspany", 0);
                
                if(spanx > 0 && spany > 0) {
                    options = new Bundle();
                    // Each span cell counts as 74 dp, so a 4 by 2 widget reports a minimum width
                    // of 296 and a minimum height of 148. The called method forwards only the
                    // widget id and does not read this bundle.
                    options.putInt(AppWidgetManager.OPTION_APPWIDGET_MIN_HEIGHT, spany * 74);
                    options.putInt(AppWidgetManager.OPTION_APPWIDGET_MIN_WIDTH, spanx * 74);
                    onAppWidgetOptionsChanged(context, appWidgetManager, widgetID, options);
                }
            }

        }

        // The superclass call runs for every broadcast, including the resize one, so standard
        // widget actions still reach onUpdate and onDeleted.
        super.onReceive(context, intent);
    }
}
