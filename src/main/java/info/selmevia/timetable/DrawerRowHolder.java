/*
 * Caches a row's name text view and menu view, looked up once by id, so recycled rows skip
 * repeated lookups.
 */
package info.selmevia.timetable;

import android.view.View;
import android.widget.TextView;

import yundzhihui.sse.apk.R;

final class DrawerRowHolder
{
	public TextView nameView;
	public View menuView;
	
	public DrawerRowHolder(View row)
	{
		nameView = (TextView)row.findViewById(R.id.tvName);
		row.findViewById(R.id.image);
		menuView = row.findViewById(R.id.ivMenu);
	}
}
