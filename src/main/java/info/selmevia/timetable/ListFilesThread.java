/*
 * Fetches the backup file list from Drive on a background thread and stores it in the activity's
 * backupFiles for the handler to read. It then posts message 0, or 1 if any exception is thrown.
 * Each file's title and description are logged.
 */
package info.selmevia.timetable;

import android.util.Log;

import com.google.api.services.drive.Drive;
import com.google.api.services.drive.model.File;

final class ListFilesThread extends Thread
{
    private DriveRESTBackupActivity activity;

    ListFilesThread(DriveRESTBackupActivity activity)
    {
        super();
        this.activity = activity;
    }

    @Override
    public final void run()
    {
        super.run();

        try
        {
            Drive service = DriveHelper.buildDriveService(this.activity.context);
            // Assigned before message 0 is posted, so the handler reads the new list; a null
            // result still sends 0, which the handler then ignores.
            this.activity.backupFiles = DriveHelper.listFiles(service);

            if (this.activity.backupFiles != null)
            {
                Log.d("timetable", "List size: " + this.activity.backupFiles.size());

                for (int i = 0; i != this.activity.backupFiles.size(); i++)
                {
                    File file = this.activity.backupFiles.get(i);
                    Log.d("timetable", "File: " + file.getTitle() + " - " + file.getDescription());
                }
            }

            this.activity.handler.sendEmptyMessage(0);
        }
        catch (Exception ex)
        {
            ex.printStackTrace();
            this.activity.handler.sendEmptyMessage(1);
        }
    }
}
