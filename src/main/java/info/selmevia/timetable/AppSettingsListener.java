/*
 * Dialog button handler that opens the system app-details settings screen for this app's own
 * package, but only when the positive button is pressed.
 */
package info.selmevia.timetable;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;

final class AppSettingsListener implements DialogInterface.OnClickListener {
    private Context context;

    AppSettingsListener(MainActivity activity, Context context) {
        this.context = context;
    }

    public final void onClick(DialogInterface dialog, int which) {
        // Any other button, or a null context, does nothing.
        if (which == DialogInterface.BUTTON_POSITIVE && context != null) {
            try {
                Intent intent = new Intent();
                intent.setAction("android.settings.APPLICATION_DETAILS_SETTINGS");
                // The data URI has the form package:<package name>, which tells the settings
                // screen whose details to show.
                intent.setData(Uri.fromParts("package", context.getPackageName(), null));
                context.startActivity(intent);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
}
