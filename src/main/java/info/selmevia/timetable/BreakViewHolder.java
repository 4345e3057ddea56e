package info.selmevia.timetable;

import android.view.View;
import android.widget.TextView;

import yundzhihui.sse.apk.R;

/**
 * Holds a break row's label view (break_list_row) for reuse across recycled rows.
 */
final class BreakViewHolder {
	public TextView labelView;

	public BreakViewHolder(View row) {
		this.labelView = (TextView) row.findViewById(R.id.tvName);
	}
}
