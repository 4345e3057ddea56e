/*
 * Dialog click listener that does nothing on any button; the activity argument is ignored.
 */
package info.selmevia.timetable;

import android.content.DialogInterface;

final class NoOpClickListener implements DialogInterface.OnClickListener {
    NoOpClickListener(MainActivity activity) {
    }

    public final void onClick(DialogInterface dialog, int which) {
    }
}
