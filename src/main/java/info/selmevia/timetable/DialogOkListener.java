/*
 * Dialog listener that makes the activity reload its timetables when any button it is set on is
 * pressed.
 */
package info.selmevia.timetable;

import android.content.DialogInterface;

final class DialogOkListener implements DialogInterface.OnClickListener {
    private MainActivity activity;

    DialogOkListener(MainActivity activity) {
        this.activity = activity;
    }

    public final void onClick(DialogInterface dialog, int which) {
        activity.reloadTimetables();
    }
}
