/*
 * Handles the popup menu for one Drive backup file. The delete item calls deleteBackup and the
 * restore item starts a restore, each only when the activity is not busy. Either item reports the
 * click as handled even when busy skips the action. A null file id, any other item, or an
 * exception returns false, so the menu does not consume the click.
 */
package info.selmevia.timetable;

import android.support.v7.widget.PopupMenu;
import android.view.MenuItem;

import com.google.api.services.drive.model.File;

import yundzhihui.sse.apk.R;

final class FileMenuItemClickListener implements PopupMenu.OnMenuItemClickListener
{
    private DriveRESTBackupActivity activity;
    private File file;

    FileMenuItemClickListener(DriveRESTBackupActivity activity, File file)
    {
        this.activity = activity;
        this.file = file;
    }

    @Override
    public final boolean onMenuItemClick(MenuItem item)
    {
        try
        {
            String fileId = file.getId();

            if (fileId != null)
            {
                int id = item.getItemId();

                if (id == R.id.action_delete)
                {
                    if (!this.activity.busy)
                        this.activity.deleteBackup(fileId);

                    return true;
                }
                else if (id == R.id.action_restore)
                {
                    if (!this.activity.busy)
                        DriveRESTBackupActivity.startRestore(this.activity, fileId);

                    return true;
                }
            }
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }

        return false;
    }
}
