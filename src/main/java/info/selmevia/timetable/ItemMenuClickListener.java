/*
 * Turns a tap on a list row into opening that row's file menu, anchored on the row's ivMenu icon.
 * The menu opens only when the icon exists and carries a tag; exceptions are printed and ignored.
 */
package info.selmevia.timetable;

import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;

import yundzhihui.sse.apk.R;

final class ItemMenuClickListener implements AdapterView.OnItemClickListener
{
    private DriveRESTBackupActivity activity;

    ItemMenuClickListener(DriveRESTBackupActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public final void onItemClick(AdapterView<?> parent, View view, int position, long id)
    {
        try
        {
            ImageView menuIcon = (ImageView) view.findViewById(R.id.ivMenu);

            if (menuIcon != null)
                if (menuIcon.getTag() != null)
                    DriveRESTBackupActivity.showFileMenu(this.activity, menuIcon);
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
    }
}
