package info.selmevia.timetable;

import android.view.View;

/**
 * Forwards a row menu tap to the activity. The view's tag holds the File.
 */
final   class RowMenuClickListener
  implements View.OnClickListener
{
  public RowMenuClickListener(DriveBackupListAdapter paramDriveBackupListAdapter)
  {
    this.adapter = paramDriveBackupListAdapter;
  }

  public final void onClick(View paramView)
  {
    DriveRESTBackupActivity.showFileMenu(this.adapter.activity, paramView);
  }
   
  private    DriveBackupListAdapter adapter;
}
