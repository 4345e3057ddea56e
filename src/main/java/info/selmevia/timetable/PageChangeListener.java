/*
 * Page change listener whose three callbacks are all empty, so selecting, scrolling or settling a
 * page has no effect here; the activity argument is ignored.
 */
package info.selmevia.timetable;

import android.support.v4.view.ViewPager;

final class PageChangeListener implements ViewPager.OnPageChangeListener {
    PageChangeListener(MainActivity activity) {
    }

    @Override
    public void onPageSelected(int position) { }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) { }

    @Override
    public void onPageScrollStateChanged(int scrollState) { }
}
