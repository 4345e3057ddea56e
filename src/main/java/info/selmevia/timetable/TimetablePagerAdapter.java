/*
 * Supplies the main pager's pages. The constructor reads MainActivity.currentTimetable.modeNum and
 * builds one TimetableFragment and one title per page, with fragment indexes 0 to n-1 and the
 * fragment and title lists kept the same length. Modes 1, 6 and 7 give one page, and modes 2, 3
 * and 4 give that many pages; any other mode, or no current timetable, gives none. getItem and
 * getPageTitle return the prebuilt entries by position. Because getItemPosition reports
 * POSITION_NONE, the pager destroys and recreates its pages on each notifyDataSetChanged.
 */
package info.selmevia.timetable;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.view.View;

import java.util.ArrayList;

import yundzhihui.sse.apk.R;

final class TimetablePagerAdapter extends FragmentStatePagerAdapter
{
	private MainActivity activity;
	
	private ArrayList<Fragment> fragments = new ArrayList<Fragment>();
	private ArrayList<String> titles = new ArrayList<String>();
	
	public TimetablePagerAdapter(MainActivity activity, FragmentManager supportFragmentManager)
	{
		super(supportFragmentManager);
		
		this.activity = activity;
		
		if (MainActivity.currentTimetable != null)
		{
			// For example, mode 3 adds fragments 0, 1 and 2 titled A, B and C week. An unmatched
			// mode leaves both lists empty, so getCount returns 0.
			switch ((int)MainActivity.currentTimetable.modeNum) 
			{
			case 1:		//weekly timetable
				fragments.add(TimetableFragment.newInstance(0));		// fragment created here
				titles.add(this.activity.context.getString(R.string.weekly_timetable));
				break;
				
			case 2:	//two weeks
				fragments.add(TimetableFragment.newInstance(0));
				titles.add(this.activity.context.getString(R.string.a_week));
				
				fragments.add(TimetableFragment.newInstance(1));
				titles.add(this.activity.context.getString(R.string.b_week));
				break;
				
			case 3:	//three weeks
				fragments.add(TimetableFragment.newInstance(0));
				titles.add(this.activity.context.getString(R.string.a_week));
				
				fragments.add(TimetableFragment.newInstance(1));
				titles.add(this.activity.context.getString(R.string.b_week));
				
				fragments.add(TimetableFragment.newInstance(2));
				titles.add(this.activity.context.getString(R.string.c_week));
				break;
				
			case 4:	//four weeks
				fragments.add(TimetableFragment.newInstance(0));
				titles.add(this.activity.context.getString(R.string.a_week));
				
				fragments.add(TimetableFragment.newInstance(1));
				titles.add(this.activity.context.getString(R.string.b_week));
				
				fragments.add(TimetableFragment.newInstance(2));
				titles.add(this.activity.context.getString(R.string.c_week));
				
				fragments.add(TimetableFragment.newInstance(3));
				titles.add(this.activity.context.getString(R.string.d_week));
				break;
				
			case 6:	//six days
				fragments.add(TimetableFragment.newInstance(0));
				titles.add(this.activity.context.getString(R.string.cycle_6d));
				break;
				
			case 7:
				fragments.add(TimetableFragment.newInstance(0));
				titles.add(this.activity.context.getString(R.string.cycle_7d));
				break;
			}
		}
	}

	@Override
	public final Fragment getItem(int position) 
	{
		// Position must be below getCount; the same prebuilt fragment is returned on every call
		// for that position.
		return fragments.get(position);	// call previous created fragment
	}

	@Override
	public final int getCount() 
	{
		// titles is set when it is declared, so this returns its size, which is 0 when no mode
		// matched.
		if (this.titles != null)
		{
			return this.titles.size();
		}
		
		return 0;
	}
	
	@Override
	public final CharSequence getPageTitle(int position) {
		return this.titles.get(position);	// title for tab at given position
	}
	
	@Override
    public final Object instantiateItem(View container, int position) 
	{
        return super.instantiateItem(container, position);
    }
	
	@Override
	public final int getItemPosition(Object object) {
		// every page counts as changed
		return POSITION_NONE;
	}
}
