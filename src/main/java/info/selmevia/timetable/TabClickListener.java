/*
 * Holds a tab position and a strip; a click moves the strip's pager to that position, which
 * selects the matching page.
 */
package info.selmevia.timetable;

import android.view.View;

final class TabClickListener implements View.OnClickListener {
    private int position;
    private PagerSlidingTabStrip strip;
    
    TabClickListener(PagerSlidingTabStrip tabStrip,int tabPosition) {
    	strip = tabStrip;
        position = tabPosition;
    }

    @Override
    public final void onClick(View v) {
    	strip.pager.setCurrentItem(position);
    }
}
