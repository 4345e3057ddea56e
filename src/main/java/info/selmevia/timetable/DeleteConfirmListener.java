/*
 * Dialog listener that deletes the timetable it was built with.
 */
package info.selmevia.timetable;

import android.content.DialogInterface;

// Delete confirmation listener
final class DeleteConfirmListener implements DialogInterface.OnClickListener {
    private Timetable item;
    private MainActivity activity;

    DeleteConfirmListener(MainActivity activity, Timetable item) {
        this.activity = activity;
        this.item = item;
    }

    /**
     * The which argument is not checked, so every button this listener is set on deletes.
     */
    public final void onClick(DialogInterface dialog, int which) {
        activity.deleteTimetable(item);
    }
}
