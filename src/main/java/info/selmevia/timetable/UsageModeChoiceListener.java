/*
 * Reads the chosen usage mode from the dialog's single-choice list rather than from the which
 * argument. It saves that choice through AppSettings, using the activity's context field.
 */
package info.selmevia.timetable;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.widget.ListView;

final class UsageModeChoiceListener implements DialogInterface.OnClickListener {
    private MainActivity activity;

    UsageModeChoiceListener(MainActivity activity) {
        this.activity = activity;
    }

    /**
     * Stores the checked row position as the usage mode. With nothing checked, ListView reports
     * -1, and that value is saved.
     */
    public final void onClick(DialogInterface dialog, int which) {
        AlertDialog alertDialog = (AlertDialog) dialog;
        ListView listView = alertDialog.getListView();
        int checkedPosition = listView.getCheckedItemPosition();
        AppSettings.getInstance(this.activity.context).setUsageModeIndex(checkedPosition);
    }
}
