package info.selmevia.timetable;

import android.view.View;

final class RefreshClickListener implements View.OnClickListener
{
    private DriveRESTBackupActivity activity;

    RefreshClickListener(DriveRESTBackupActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public final void onClick(View v)
    {
        // Does nothing while busy. Otherwise it makes the same setControlsEnabled(true) call used after
        // each list load.
        if (!this.activity.busy)
            this.activity.setControlsEnabled(true);
    }
}
