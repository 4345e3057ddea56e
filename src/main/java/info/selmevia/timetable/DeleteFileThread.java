/*
 * Deletes one Drive file by id on a background thread, then asks the activity to refresh its file
 * list. A null id does nothing. A 404 response, where the file is already gone, also triggers a
 * refresh. Other JSON error responses are dropped silently, and IO errors are printed with no
 * refresh.
 */
package info.selmevia.timetable;

import android.util.Log;

import com.google.api.client.googleapis.json.GoogleJsonResponseException;
import com.google.api.services.drive.Drive;

import java.io.IOException;

final class DeleteFileThread extends Thread
{
    private DriveRESTBackupActivity activity;
    private String fileId;

    DeleteFileThread(DriveRESTBackupActivity activity, String fileId)
    {
        super();

        this.activity = activity;
        this.fileId = fileId;
    }

    @Override
    public final void run()
    {
        super.run();

        if (this.fileId != null)
        {
            try
            {
                Drive service = DriveHelper.buildDriveService(this.activity.context);

                // A null service skips both the delete and the refresh.
                if (service != null)
                {
                    service.files().delete(this.fileId).execute();
                    Log.d("timetable", "Delete Id:" + this.fileId);

                    this.activity.refreshFileList();
                }
            }
            catch (GoogleJsonResponseException e)
            {
                if (e.getStatusCode() == 404)
                {
                    e.printStackTrace();
                    this.activity.refreshFileList();
                }
            }
            catch (IOException e)
            {
                e.printStackTrace();
            }
        }
    }
}
