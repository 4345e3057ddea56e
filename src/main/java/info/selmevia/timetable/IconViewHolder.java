/*
 * Holds a picker cell's ImageView so reused cells skip findViewById; the grid argument is unused.
 */
package info.selmevia.timetable;

import android.widget.ImageView;

final class IconViewHolder {
    ImageView icon;

    IconViewHolder(IconGridView grid) {
    }
}
