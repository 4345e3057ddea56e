/*
 * Click handler for a backup row's menu icon. It passes the adapter's activity and the tapped icon
 * to DriveRESTBackupActivity.showFileMenu.
 */
package info.selmevia.timetable;

import android.view.View;

final   class RowMenuClickListener
  implements View.OnClickListener
{
  public RowMenuClickListener(DriveBackupListAdapter adapter)
  {
    this.adapter = adapter;
  }

  public final void onClick(View view)
  {
    DriveRESTBackupActivity.showFileMenu(this.adapter.activity, view);
  }
   
  private    DriveBackupListAdapter adapter;
}
