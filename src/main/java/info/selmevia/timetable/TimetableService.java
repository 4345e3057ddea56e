/*
 * A started background service that listens for system time and time-zone changes while it is
 * alive, and triggers a widget refresh when it is created and on configuration changes.
 * startWidgetUpdate queues work on Oreo and later and calls startService on older versions.
 * onStartCommand opens MainActivity only when the intent carries "startbyuser" set to true.
 */
package info.selmevia.timetable;

import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Configuration;
import android.os.IBinder;
import android.util.Log;

public class TimetableService extends Service {
	
	private boolean startedByUser = false;
	
    private IntentFilter timeFilter;
    
    /**
     * Registered in onCreate for time and time-zone changes and unregistered in onDestroy, where a
     * failure is caught and logged.
     */
    private final BroadcastReceiver timeReceiver = new TimeChangeReceiver(this);
    
    private TimetableService service = null;
    
	@Override
	public void onCreate() {
		
		super.onCreate();
		
		Log.d("timetable", "***** RESTARTED BY SYSTEM ******");
		
		service = this;
		AppSettings.getInstance(service).load();
		
	    timeFilter = new IntentFilter();
	    timeFilter.addAction(Intent.ACTION_TIME_CHANGED);
	    timeFilter.addAction(Intent.ACTION_TIMEZONE_CHANGED);
	    registerReceiver(timeReceiver, timeFilter);
	    
		startWidgetUpdate(service);
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		
		try
    	{
			unregisterReceiver(timeReceiver);
    	} catch (Exception e) {
    		e.printStackTrace();
    	}

	}		
	
	static void startWidgetUpdate(Context context) {
		if (context == null)
			return;
		// From Oreo on, background startService calls are restricted, so work is queued instead.
		if (TimetableUtils.isOreoOrLater()) {
			Intent serviceIntent = new Intent(context, TimetableWidgetService.class);
			TimetableWidgetService.enqueueWork(context, serviceIntent);
		}
		else {
			Intent serviceIntent = new Intent(context, TimetableWidgetService.class);
			context.startService(serviceIntent);
		}
	}
	
	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
		if (service != null)
			startWidgetUpdate(service);
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		try {
			// A null intent, as delivered when the system restarts a sticky service, counts as not
			// started by the user.
			if (intent == null) {
				startedByUser = false;
			}
			else {
				startedByUser = intent.getBooleanExtra("startbyuser", false);
			}
			
			if (startedByUser) {
				Intent newIntent = new Intent();
				newIntent.setClass(this, MainActivity.class);
				newIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				startActivity(newIntent);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		// START_STICKY asks the system to recreate the service after it is killed.
		return START_STICKY;
	}

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}
}
