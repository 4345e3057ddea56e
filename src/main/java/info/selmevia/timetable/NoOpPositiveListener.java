/*
 * Dialog click listener that does nothing on any button; the activity argument is ignored.
 */
package info.selmevia.timetable;

import android.content.DialogInterface;

final class NoOpPositiveListener implements DialogInterface.OnClickListener {
    NoOpPositiveListener(MainActivity activity) {
    }

    public final void onClick(DialogInterface dialog, int which) {
    }
}
