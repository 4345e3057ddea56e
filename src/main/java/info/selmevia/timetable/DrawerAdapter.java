/*
 * Fills each list row with one entry from the activity's timetables list, reusing row views
 * through a DrawerRowHolder kept as the view's tag. A row shows the timetable's name, or
 * MainActivity.getModeName for its mode when the name is empty. The entry whose id matches
 * AppSettings.currentTimetableId is drawn bold and black; all others are drawn normal and dark
 * gray. Tapping a row's menu view hands its position to the activity's showTimetableMenu.
 */
package info.selmevia.timetable;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;

import yundzhihui.sse.apk.R;

final class DrawerAdapter extends ArrayAdapter<Timetable>
{
	private MainActivity activity;
	private Context context;
	private int layoutRes;

	public DrawerAdapter(MainActivity activity, Context context, int layoutRes) {
		super(context, R.layout.drawer_list_row, activity.timetables);
		this.activity = activity;
		this.context = context;
		// the row layout is fixed, the layoutRes argument is not used
		this.layoutRes = R.layout.drawer_list_row;
	}

	@Override
	public final View getView(final int position, View convertView, ViewGroup parent) {
		View row;
		DrawerRowHolder holder; 
		
		// A new view is inflated only when there is no recycled one; recycled rows reuse the
		// holder stored in their tag.
		if (convertView == null) 
		{
			row = View.inflate(getContext(), layoutRes, null);
			holder = new DrawerRowHolder(row);
			
			row.setTag(holder);
		} 
		else 
		{
			row = convertView;
			holder = (DrawerRowHolder)row.getTag();
		}
		
		Timetable item = activity.timetables.get(position);
		
		// Replaces a null name with an empty string in the item itself, so the equals check below
		// cannot throw.
		if (item.name == null)
		{
			item.name = "";
		}
		
		//name
		if (item.name.equals(""))
		{
			String modeName = MainActivity.getModeName(context,
					item.modeNum);
			holder.nameView.setText(modeName);
		}
		else
		{
			holder.nameView.setText(item.name);
		}
		
		//is_selected ?
		if (item.id == AppSettings.currentTimetableId)
		{
			holder.nameView.setTypeface(holder.nameView.getTypeface(), Typeface.BOLD);
			holder.nameView.setTextColor(Color.BLACK);
		}
		else
		{
			// A recycled row may still carry the bold typeface of a previously selected entry, so
			// a normal copy is created to reset it.
			holder.nameView.setTypeface(Typeface.create(holder.nameView.getTypeface(), Typeface.NORMAL));
			holder.nameView.setTextColor(Color.DKGRAY);
		}

		// the row's menu icon opens that timetable's popup menu
		holder.menuView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				activity.showTimetableMenu(view, position);
			}
		});

		return row;
	}

	@Override
	public final int getCount() 
	{
		// A null list counts as zero rows.
		if (activity.timetables == null)
		{
			return 0;		
		}
		
		return activity.timetables.size();
	} 
	
	
}
