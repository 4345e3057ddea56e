/*
 * Dialog dismiss listener that does nothing; the activity argument is ignored.
 */
package info.selmevia.timetable;

import android.content.DialogInterface;

final class NoOpDismissListener implements DialogInterface.OnDismissListener {
    NoOpDismissListener(MainActivity activity) {
    }

    public final void onDismiss(DialogInterface dialog) {
    }
}
