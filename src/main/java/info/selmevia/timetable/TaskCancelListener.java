/*
 * When its dialog is cancelled, calls cancel(true) on the download task and then closes the
 * activity's dialogs.
 */
package info.selmevia.timetable;

import android.content.DialogInterface;

final class TaskCancelListener implements DialogInterface.OnCancelListener
{
    private DriveRESTBackupActivity activity;
    private DriveDownloadTask task;

    TaskCancelListener(DriveRESTBackupActivity activity, DriveDownloadTask task)
    {
        this.activity = activity;
        this.task = task;
    }

    @Override
    public final void onCancel(DialogInterface dialog)
    {
        task.cancel(true);
        this.activity.dismissDialogs();
    }
}
