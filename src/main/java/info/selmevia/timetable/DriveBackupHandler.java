/*
 * Turns the numeric result codes posted by the worker threads into UI updates on the activity,
 * running on the looper of the thread that created it. 0, from ListFilesThread, binds backupFiles
 * to the list through a new adapter, and does nothing when the list is null. 1 and 3, sent when
 * listing or backup fails, close dialogs and re-enable controls. 2 calls startLoading, and 4
 * downloads the File in msg.obj.
 */
package info.selmevia.timetable;

import android.annotation.SuppressLint;
import android.os.Handler;
import android.os.Message;

import com.google.api.services.drive.model.File;

@SuppressLint("HandlerLeak")
final class DriveBackupHandler extends Handler
{
    private DriveRESTBackupActivity activity;

    DriveBackupHandler(DriveRESTBackupActivity activity)
    {
        super();

        this.activity = activity;
    }

    @Override
    public final void handleMessage(Message msg)
    {
        super.handleMessage(msg);

        switch (msg.what)
        {
            case 0:
                if (this.activity.backupFiles != null)
                {
                    this.activity.fileAdapter = new DriveBackupListAdapter(this.activity, this.activity.context, 0, this.activity.backupFiles);
                    this.activity.fileList.setAdapter(this.activity.fileAdapter);

                    this.activity.dismissDialogs();
                    this.activity.setControlsEnabled(true);
                }
                break;
            case 1:
                this.activity.dismissDialogs();
                this.activity.setControlsEnabled(true);
                break;
            case 2:
                this.activity.startLoading();
                this.activity.dismissDialogs();
                break;
            case 3:
                this.activity.dismissDialogs();
                this.activity.setControlsEnabled(true);
                break;
            case 4:
                DriveRESTBackupActivity.startDownload(this.activity, (File) msg.obj);
                break;
        }
    }
}
