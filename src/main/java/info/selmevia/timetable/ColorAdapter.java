package info.selmevia.timetable;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;

import yundzhihui.sse.apk.R;

/**
 * Items of ColorConfigDialog's colour spinners: each row shows a swatch of the colour and its
 * "#RRGGBB" value. The position is the colour's index in the array, as AppSettings stores it.
 */
final class ColorAdapter extends ArrayAdapter<String> {
	public ColorAdapter(ColorConfigDialog dialog, Context context, int textViewResourceId, String[] colors) {
		super(context, R.layout.color_spinner_row, textViewResourceId, colors);
	}

	@Override
	public final View getView(int position, View convertView, ViewGroup parent) {
		return this.bindRow(position, convertView);
	}

	@Override
	public final View getDropDownView(int position, View convertView, ViewGroup parent) {
		return this.bindRow(position, convertView);
	}

	private View bindRow(int position, View convertView) {
		ColorViewHolder holder = null;

		if (convertView == null) {
			convertView = View.inflate(this.getContext(), R.layout.color_spinner_row, null);
			holder = new ColorViewHolder(convertView);
			convertView.setTag(holder);
		} else {
			holder = (ColorViewHolder) convertView.getTag();
		}

		holder.colorView.setBackgroundColor(Color.parseColor(this.getItem(position)));
		holder.colorNameView.setText(this.getItem(position));

		return convertView;
	}
}
