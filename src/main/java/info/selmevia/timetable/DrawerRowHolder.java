package info.selmevia.timetable;

import android.view.View;
import android.widget.TextView;

import yundzhihui.sse.apk.R;

/**
 * Caches the name view so getView doesn't repeat findViewById for each recycled row.
 */
final class DrawerRowHolder
{
	public TextView nameView;
	public View menuView;
	
	public DrawerRowHolder(View base1)
	{
		// The cast requires tvName in the row layout to be a TextView.
		nameView = (TextView)base1.findViewById(R.id.tvName);
		base1.findViewById(R.id.image);
		menuView = base1.findViewById(R.id.ivMenu);
	}
}
