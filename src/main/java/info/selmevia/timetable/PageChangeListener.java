package info.selmevia.timetable;

import android.support.v4.view.bb;

/**
 * Every callback here has an empty body, and the constructor argument is not kept.
 */
final class PageChangeListener implements bb {
    PageChangeListener(MainActivity activity) {
    }

    @Override
    public void a(int scrollState) { }

    @Override
    public void a(int position, float positionOffset, int positionOffsetPixels) { }

    @Override
    public void b(int position) { }
}
