/*
 * Handles the subject row's popup menu. The edit and delete items pass the captured subject to the
 * matching SubjectListActivity static method and report the click as handled.
 */
package info.selmevia.timetable;

import android.support.v7.widget.PopupMenu;
import android.view.MenuItem;

import yundzhihui.sse.apk.R;

final class SubjectMenuItemListener implements PopupMenu.OnMenuItemClickListener
{
    private SubjectListActivity activity;
    private Subject item;

    SubjectMenuItemListener( SubjectListActivity activity, Subject item )
    {
        this.activity = activity;
        this.item = item;
    }

    @Override
    public final boolean onMenuItemClick( MenuItem item )
    {
        try
        {
            switch ( item.getItemId() )
            {
                case R.id.action_edit:
                {
                    SubjectListActivity.editSubject( this.activity, this.item );
                    return true;
                }
                case R.id.action_delete:
                {
                    SubjectListActivity.deleteSubject( this.activity, this.item );
                    return true;
                }
                default:
                {
                    break;
                }
            }
            // Any other item returns false, and so does an exception from either action after it
            // is printed, leaving the click unconsumed.
            return false;
        }
        catch ( Exception e )
        {
            e.printStackTrace();
            return false;
        }
    }

}
