/*
 * Keeps a PagerSlidingTabStrip in step with its pager. On each scroll event it records the page
 * position and fraction, scrolls the tab row and requests a redraw. When scrolling settles it
 * snaps the tab row to the current item. Each event is then passed on to the strip's own
 * pageChangeListener.
 */
package info.selmevia.timetable;

final class TabPageChangeListener implements android.support.v4.view.ViewPager.OnPageChangeListener {
	private PagerSlidingTabStrip strip;
	
	private TabPageChangeListener(PagerSlidingTabStrip s){
		strip = s;
	}

	/**
	 * The byte argument is ignored; this constructor only delegates to the private one.
	 */
	TabPageChangeListener(PagerSlidingTabStrip s, byte unused){
		this(s);
	}
	
	// page scrolled
	@Override
    public final void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    	strip.currentPosition = position;
    	strip.positionOffset = positionOffset;

        // Pixel distance into the current tab: a child 200 px wide at an offset of 0.25 gives 50
        // px.
        int xOffset = (int) (strip.tabsContainer.getChildAt(position).getWidth() * positionOffset);
        
        strip.scrollToChild(position, xOffset);

        // Requests a redraw so the strip draws with the position and offset just recorded.
        strip.invalidate();

        // Events are forwarded only when a pageChangeListener has been set.
        if (strip.pageChangeListener != null) {
            strip.pageChangeListener.onPageScrolled(position, positionOffset, positionOffsetPixels);
        }
    }
    
	// scroll state changed, 0 is idle
	@Override
    public final void onPageScrollStateChanged(int state) {
        // Once scrolling is idle, the tab row aligns to the left edge of the pager's current item
        // with no partial offset.
        if (state == 0) {
        	strip.scrollToChild(strip.pager.getCurrentItem(), 0);
        }

        if (strip.pageChangeListener != null) {
            strip.pageChangeListener.onPageScrollStateChanged(state);
        }
    }

	// page selected
	@Override
    public final void onPageSelected(int position) {
        if (strip.pageChangeListener != null) {
            strip.pageChangeListener.onPageSelected(position);
        }
    }
}
