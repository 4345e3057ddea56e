/*
 * Popup menu handler for one timetable's drawer entry. Each known item id maps to an activity call
 * on that timetable, and unknown ids return false so other handlers may take them.
 */
package info.selmevia.timetable;

import android.support.v7.widget.PopupMenu;
import android.view.MenuItem;
import android.widget.Toast;

import yundzhihui.sse.apk.R;

final class TimetableMenuItemListener implements PopupMenu.OnMenuItemClickListener {
    private MainActivity activity;
    private Timetable item;

    TimetableMenuItemListener(MainActivity activity, Timetable item) {
        this.activity = activity;
        this.item = item;
    }

    public final boolean onMenuItemClick(MenuItem menuItem) {
        // Any exception from an action is printed, and the click is then reported as not handled.
        try {
            switch (menuItem.getItemId()) {
                case R.id.action_set_active:
                    // Making a timetable the active one goes through the activity, which owns the
                    // selection.
                    activity.selectTimetable(item);
                    break;
                case R.id.action_send:
                    activity.exportTimetableXml(item);
                    break;
                // The rename is saved by the dialog's OK, which reloads the drawer with the new name.
                case R.id.action_rename:
                    activity.renameTimetable(item.id);
                    activity.refreshDrawer();
                    break;
                case R.id.action_current_timetable_config:
                    // Opens the time label editor for this timetable's id rather than for the
                    // selected one.
                    activity.openTimeLabelEditor(item.id);
                    break;
                case R.id.action_delete:
                    // Deletion is refused with a toast for the selected timetable and for one a
                    // widget uses, and the selected check wins when both hold. Only other
                    // timetables reach the confirm dialog, and nothing is deleted until that
                    // dialog confirms.
                    if (activity.isSelectedTimetable(item.id)) {
                        Toast.makeText(activity.context,
                                activity.context.getString(R.string.cannot_delete_main_timetable),
                                Toast.LENGTH_SHORT).show();
                    } else if (activity.isWidgetUsingTimetable(item.id)) {
                        Toast.makeText(activity.context,
                                activity.context.getString(R.string.cannot_delete_widget_timetable),
                                Toast.LENGTH_SHORT).show();
                    } else {
                        activity.confirmDeleteTimetable(item);
                    }
                    // Every outcome of the delete branch, including a refusal, counts as handled.
                    return true;
                default:
                    return false;
            }

            return true;
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }
}
