/*
 * Holds the tvColor and tvColorName TextViews, found once in a row view, so later binding can
 * reuse them without searching the row again.
 */
package info.selmevia.timetable;

import android.view.View;
import android.widget.TextView;

import yundzhihui.sse.apk.R;

final class ColorViewHolder {
	// <editor-fold defaultstate="collapsed" desc="Fields">
	public TextView colorView;
	public TextView colorNameView;

	public ColorViewHolder(View row) {
		this.colorView = (TextView) row
				.findViewById(R.id.tvColor);
		this.colorNameView = (TextView) row
				.findViewById(R.id.tvColorName);
	}
	// </editor-fold>
}
