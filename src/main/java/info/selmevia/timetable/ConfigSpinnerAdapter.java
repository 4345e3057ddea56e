/*
 * Feeds the activity's timetables list to the timetable spinner. Closed and drop-down rows share
 * one layout and one binding path, and each row shows the timetable's name or, if it has none, its
 * mode name.
 */
package info.selmevia.timetable;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;

import yundzhihui.sse.apk.R;

final class ConfigSpinnerAdapter extends ArrayAdapter<Timetable> {
	private Context context;
	private ConfigurationActivity configActivity;
	private int rowLayoutId;

	/**
	 * textViewResourceId is ignored; the row layout is always timetable_spinner_row.
	 */
	public ConfigSpinnerAdapter(ConfigurationActivity activity, Context context,
			int textViewResourceId) {
		super(context, R.layout.timetable_spinner_row, activity.timetables);
		this.configActivity = activity;
		this.context = context;
		this.rowLayoutId = R.layout.timetable_spinner_row;
	}

	@Override
	public final View getView(int position, View convertView, ViewGroup parent) {
		return this.bindRow(position, convertView);
	}

	@Override
	public final View getDropDownView(int position, View convertView,
			ViewGroup parent) {
		return this.bindRow(position, convertView);
	}

	private View bindRow(int position, View convertView) {
		NameViewHolder holder = null;

		// A recycled row already carries its NameViewHolder as tag, so only new rows are inflated
		// and looked up.
		if (convertView == null) {
			convertView = View.inflate(this.getContext(), this.rowLayoutId,
					null);
			holder = new NameViewHolder(convertView);
			convertView.setTag(holder);
		} else {
			holder = (NameViewHolder) convertView.getTag();
		}

		Timetable row = this.configActivity.timetables.get(position);

		// A null name is replaced by an empty string on the Timetable itself. An empty name then
		// falls back to MainActivity.getModeName for its modeNum.
		if (row.name == null)
			row.name = "";

		if (!row.name.equals("")) {
			holder.nameView.setText(row.name);
		} else {
			String modeName = MainActivity
					.getModeName(this.context, row.modeNum);
			holder.nameView.setText(modeName);
		}

		return convertView;
	}

	@Override
	public final int getCount() {
		// Reports no rows while the activity's list is still null.
		if (this.configActivity.timetables == null)
			return 0;

		return this.configActivity.timetables.size();
	}
}
