/*
 * Uploads a backup to Drive on a background thread and reports the outcome through the activity's
 * handler: message 2 when uploadFile returns a result, 3 on any exception, including a null
 * result. A partial wake lock is created on the activity first and passed, with the upload dialog,
 * into DriveHelper.uploadFile. On failure the lock is released if it is still held.
 */
package info.selmevia.timetable;

import android.content.Context;
import android.os.Build;
import android.os.PowerManager;

import com.google.api.services.drive.Drive;

final class BackupThread extends Thread
{
    private DriveRESTBackupActivity activity;

    BackupThread(DriveRESTBackupActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public final void run()
    {
        super.run();

        try
        {
            String title = Build.MODEL;
            // The device model and the database file path are the values passed to uploadFile
            // below.
            String description = DriveRESTBackupActivity.getDatabaseFilePath(this.activity, this.activity.context);

            // setting up wakelock
            PowerManager pm = (PowerManager) this.activity.context.getSystemService(Context.POWER_SERVICE);
            // Stored on the activity so the catch block below can reach the same lock; its tag is
            // this class's name.
            this.activity.wakeLock = pm.newWakeLock(PowerManager.PARTIAL_WAKE_LOCK, this.getClass().getName());

            Drive driveService = DriveHelper.buildDriveService(this.activity.context);

            // uploadFile returns null when the upload failed; that is reported as a failed backup (3).
            if (DriveHelper.uploadFile(this.activity, driveService, "Diary Backup File", title, "appdata", "text/plain", description,
                    this.activity.uploadDialog, this.activity.wakeLock) == null)
                throw new java.io.IOException("upload failed");

            this.activity.handler.sendEmptyMessage(2);
        }
        catch (Exception ex)
        {
            ex.printStackTrace();

            // Release has its own try so that a failure there still lets message 3 reach the
            // handler.
            try
            {
                if (this.activity.wakeLock != null && this.activity.wakeLock.isHeld())
                    this.activity.wakeLock.release();
            }
            catch (Exception ex1)
            {
                ex1.printStackTrace();
            }

            this.activity.handler.sendEmptyMessage(3);
        }
    }
}
