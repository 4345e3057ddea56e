/*
 * On receiving its broadcast, clears the stored exit flag in the default shared preferences and
 * restarts the timetable background work. Before Android O this is a started service; from O on it
 * is a queued widget update. Any exception is swallowed so the receiver cannot crash.
 */
package info.selmevia.timetable;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

public class BootReceiver extends BroadcastReceiver {

    private SharedPreferences pref;

    @Override
    public void onReceive(Context context, Intent intent) {
        try {
            pref = PreferenceManager.getDefaultSharedPreferences(context);

            SharedPreferences.Editor editor = pref.edit();
            editor.putBoolean("exit", false);
            // commit writes synchronously, so the flag is stored before the service starts.
            editor.commit();

            if (!TimetableUtils.isOreoOrLater()) {
                Intent serviceIntent = new Intent();
                // startbyuser=false tells the service this start did not come from the user.
                serviceIntent.putExtra("startbyuser", false);
                serviceIntent.setClass(context, TimetableService.class);
                context.startService(serviceIntent);
            } else {
                Intent updWidget = new Intent(context, TimetableWidgetService.class);
                TimetableWidgetService.enqueueWork(context, updWidget);
            }
        } catch (Exception e) {
        }
    }

}
