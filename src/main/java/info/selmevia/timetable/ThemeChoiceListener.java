/*
 * Confirming the theme dialog compares the checked row with the stored theme index. A different
 * row is saved, a reload message is shown, the activity's intent is cleared and a
 * TimetableReloader is started with this listener. The same row leaves everything unchanged; for
 * example, stored 2 with row 2 checked does nothing, and row 4 checked saves 4 and reloads.
 */
package info.selmevia.timetable;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.widget.ListView;
import android.widget.Toast;

import yundzhihui.sse.apk.R;

// Theme choice dialog listener: a new theme reloads the screen
final class ThemeChoiceListener implements DialogInterface.OnClickListener {
    /**
     * Package-visible and final; the reloader started below receives this listener, not the
     * activity.
     */
    final MainActivity activity;

    ThemeChoiceListener(MainActivity activity) {
        this.activity = activity;
    }

    /**
     * Reloads only when the checked theme differs from the stored one.
     */
    public final void onClick(DialogInterface dialog, int which) {
        AppSettings settings = AppSettings.getInstance(activity.context);
        // An unset index (-1) counts as the first theme, so confirming row 0 causes no reload.
        int currentThemeIndex = settings.getThemeIndex();
        if (currentThemeIndex == -1) {
            currentThemeIndex = 0;
        }

        AlertDialog alertDialog = (AlertDialog) dialog;
        ListView listView = alertDialog.getListView();
        // Read from the list instead of from which, so the row checked at confirm time decides.
        int checkedPosition = listView.getCheckedItemPosition();

        if (currentThemeIndex != checkedPosition) {
            Toast.makeText(activity.context,
                    activity.context.getString(R.string.reload_content),
                    Toast.LENGTH_SHORT).show();

            // Saved before the reload thread starts, so the recreated screen reads the new theme.
            AppSettings.getInstance(activity.context).setThemeIndex(checkedPosition);
            // Cleared before the reload, so anything that reads the intent afterwards sees null.
            activity.setIntent(null);

            // This is started only after the new index is saved and the intent is cleared, the
            // order the comments above depend on.
            new TimetableReloader(this).start();

            return;
        }
    }
}
