/*
 * Dialog click listener that does nothing and ignores the activity passed to it.
 */
package info.selmevia.timetable;

import android.content.DialogInterface;

final class CancelDialogListener implements DialogInterface.OnClickListener {
    CancelDialogListener(MainActivity activity) {
    }

    public final void onClick(DialogInterface dialog, int which) {
    }
}
