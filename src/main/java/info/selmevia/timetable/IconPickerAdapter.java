/*
 * Grid adapter for the icon picker. The cell count comes from the grid's iconIndexes list, and
 * each cell shows the drawable at iconIds[position], greyed out when locked. Each cell also gets
 * an IconClickListener bound to its position.
 */
package info.selmevia.timetable;

import android.content.Context;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;

import yundzhihui.sse.apk.R;

public final class IconPickerAdapter extends ArrayAdapter<Integer> {
    final IconGridView timetable;

    public IconPickerAdapter(IconGridView gridView, Context context, int resource) {
        // getView inflates its own icon_picker_item layout, so the resource given to the base
        // class is never used for cells, and the resource argument is ignored.
        super(context, R.id.tvLicense);
        this.timetable = gridView;
    }

    public final int getCount() {
        // A null index list means an empty grid.
        return timetable.iconIndexes != null ? timetable.iconIndexes.size() : 0;
    }

    public final View getView(int position, View convertView, ViewGroup parent) {
        IconViewHolder holder;
        if (convertView == null) {
            convertView = timetable.inflater.inflate(R.layout.icon_picker_item, parent, false);
            holder = new IconViewHolder(timetable);
            holder.icon = (ImageView) convertView.findViewById(R.id.image);
            convertView.setTag(holder);
        } else {
            holder = (IconViewHolder) convertView.getTag();
        }

        // iconIds needs an entry for every position below getCount, even though that count is
        // taken from iconIndexes.
        Drawable icon = timetable.getResources().getDrawable(timetable.iconIds[position]);

        // Unlocked icons (full-icon purchase, or type 1 or 2) get their filter cleared. The rest
        // are tinted 0xFF888888 with SRC_IN, which paints every opaque pixel of the icon that one
        // grey.
        if (AppSettings.buyFullIcon) {
            icon.setColorFilter(null);
        } else {
            if (timetable.iconType == 1 ||
                    timetable.iconType == 2) {
                icon.setColorFilter(null);
            } else {
                icon.setColorFilter(0xFF888888, PorterDuff.Mode.SRC_IN);
            }
        }

        holder.icon.setImageDrawable(icon);

        // A fresh listener is set on every bind, so a recycled cell reports its current position,
        // not the one it had before.
        holder.icon.setOnClickListener(new IconClickListener(this, position));

        return convertView;
    }
}
