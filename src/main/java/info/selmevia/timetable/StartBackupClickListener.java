package info.selmevia.timetable;

import android.view.View;

final class StartBackupClickListener implements View.OnClickListener
{
    private DriveRESTBackupActivity activity;

    StartBackupClickListener(DriveRESTBackupActivity activity)
    {
        super();

        this.activity = activity;
    }

    @Override
    public final void onClick(View v)
    {
        // Ignored while a task is busy. setControlsEnabled(false) runs before the backup starts.
        if (!this.activity.busy)
        {
            this.activity.setControlsEnabled(false);
            DriveRESTBackupActivity.startUpload(this.activity);
        }
    }
}
