/*
 * Caches a row's tvName TextView so recycled rows skip findViewById; ConfigSpinnerAdapter stores
 * it as the row's tag.
 */
package info.selmevia.timetable;

import android.view.View;
import android.widget.TextView;

import yundzhihui.sse.apk.R;

final class NameViewHolder {
	// <editor-fold defaultstate="collapsed" desc="Fields">
	public TextView nameView;

	public NameViewHolder(View row) {
		this.nameView = (TextView) row.findViewById(R.id.tvName);
	}
	// </editor-fold>

}
