/*
 * Click handler for one icon cell that passes the icon index at its position in the grid's
 * iconIndexes to the grid's selection listener.
 */
package info.selmevia.timetable;

import android.view.View;

final class IconClickListener implements View.OnClickListener {
    private IconPickerAdapter adapter;
    private int position;

    IconClickListener(IconPickerAdapter adapter, int position) {
        this.adapter = adapter;
        this.position = position;
    }

    public final void onClick(View v) {
        // Icon types 1 and 2 report the click whenever a listener is set. Other types report it
        // only when AppSettings.buyFullIcon is true; otherwise the click does nothing.
        if (adapter.timetable.iconType == 1 ||
                adapter.timetable.iconType == 2) {
            if (adapter.timetable.iconSelectListener != null) {
                adapter.timetable.iconSelectListener.onIconSelected(
                        adapter.timetable.iconIndexes.get(position));
            }
        } else if (AppSettings.buyFullIcon && adapter.timetable.iconSelectListener != null) {
            adapter.timetable.iconSelectListener.onIconSelected(
                    adapter.timetable.iconIndexes.get(position));
        }
    }
}
