/*
 * List item click listener that passes the clicked view and position to the activity's
 * onDrawerItemClicked; the row id is ignored.
 */
package info.selmevia.timetable;

import android.view.View;
import android.widget.AdapterView;

final class ItemClickListener implements AdapterView.OnItemClickListener {
    private MainActivity activity;

    ItemClickListener(MainActivity activity) {
        this.activity = activity;
    }

    public final void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        activity.onDrawerItemClicked(view, position);
    }
}
