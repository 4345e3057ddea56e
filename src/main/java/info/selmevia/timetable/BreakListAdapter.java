/*
 * List adapter that turns the break activity's breaks list into rows, each showing a title with an
 * optional time after it. Rows are reused through a view holder stored as the row's tag.
 */
package info.selmevia.timetable;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;

import yundzhihui.sse.apk.R;

final class BreakListAdapter extends ArrayAdapter<BreakItem> {
    private BreakActivity activity;
    private int layoutResId;

    /**
     * The resource argument is ignored and the row layout is always break_list_row; getView and
     * getCount read activity.breaks directly, so the activity's list is the row source.
     */
    public BreakListAdapter(BreakActivity activity, Context context, int resource) {
        super(context, R.layout.break_list_row, activity.breaks);
        this.layoutResId = R.layout.break_list_row;
        this.activity = activity;
    }

    public final View getView(int position, View convertView, ViewGroup parent) {
        BreakViewHolder holder;
        View view;

        // A new row is inflated only when there is no recycled view; a recycled view brings its
        // holder back from its tag.
        if (convertView == null) {
            view = View.inflate(getContext(), layoutResId, null);
            holder = new BreakViewHolder(view);
            view.setTag(holder);
        } else {
            view = convertView;
            holder = (BreakViewHolder) view.getTag();
        }

        BreakItem key = activity.breaks.get(position);

        // A time of 00:00 counts as no time, so only the title is shown; hour 8 and minute 5
        // render as "Title (08:05)".
        if (key.hour == 0 && key.minute == 0) {
            holder.labelView.setText(key.title);
        } else {
            holder.labelView.setText(key.title + " (" +
                    TimetableUtils.padTwoDigits(key.hour) + ":" +
                    TimetableUtils.padTwoDigits(key.minute) + ")");
        }

        return view;
    }

    public final int getCount() {
        // A null list yields zero rows instead of throwing.
        return activity.breaks == null ? 0 : activity.breaks.size();
    }
}
