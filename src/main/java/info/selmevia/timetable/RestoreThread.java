/*
 * Looks up the chosen backup file on Drive on a background thread and hands it to requestDownload.
 * If the lookup returns null, message 2 is posted, so the handler calls startLoading and closes
 * the dialogs.
 */
package info.selmevia.timetable;

import android.os.Message;

import com.google.api.services.drive.Drive;
import com.google.api.services.drive.model.File;

final class RestoreThread extends Thread
{
    private DriveRESTBackupActivity activity;
    private String fileId;

    RestoreThread(DriveRESTBackupActivity activity, String fileId)
    {
        super();

        this.activity = activity;
        this.fileId = fileId;
    }

    @Override
    public final void run()
    {
        super.run();

        Drive service = DriveHelper.buildDriveService(this.activity.context);
        File file = DriveHelper.getFile(this.fileId, service);

        if (file == null)
        {
            Message message = new Message();
            message.what = 2;
            this.activity.handler.sendMessage(message);
        }
        else
        {
            // The same Drive service is reused for the download.
            DriveRESTBackupActivity.requestDownload(this.activity, service, file);
        }
    }
}
