/*
 * Dialog listener that, on the positive button, asks the system for the stored permissions under
 * the stored request code. The answer comes back to the activity's permission-result callback
 * carrying that same code.
 */
package info.selmevia.timetable;

import android.content.DialogInterface;
import android.support.v4.app.ActivityCompat;

final class PermissionRequestListener implements DialogInterface.OnClickListener {
    private MainActivity activity;
    private String[] permissions;
    private int requestCode;

    PermissionRequestListener(MainActivity activity, String[] permissions, int requestCode) {
        this.activity = activity;
        this.permissions = permissions;
        this.requestCode = requestCode;
    }

    public final void onClick(DialogInterface dialog, int which) {
        // Other buttons make no request, so denial handling is left to the caller.
        if (which == DialogInterface.BUTTON_POSITIVE) {
            ActivityCompat.requestPermissions(this.activity, this.permissions, this.requestCode);
        }
    }
}
