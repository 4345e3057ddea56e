package info.selmevia.timetable;

import android.view.View;

final class AccountClickListener implements View.OnClickListener
{
    private DriveRESTBackupActivity activity;

    AccountClickListener(DriveRESTBackupActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public final void onClick(View v)
    {
        // signOut runs first only when a non-empty account name is saved. clearFilesAndSignIn runs
        // in every case.
        if (AppSettings.accountName != null && !AppSettings.accountName.equals(""))
            this.activity.signOut();

        DriveRESTBackupActivity.clearFilesAndSignIn(this.activity);
    }
}
