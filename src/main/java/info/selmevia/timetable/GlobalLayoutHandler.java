package info.selmevia.timetable;

import android.view.ViewTreeObserver;

final class GlobalLayoutHandler implements ViewTreeObserver.OnGlobalLayoutListener {
    private IconGridView timetable;

    GlobalLayoutHandler(IconGridView timetable) {
        this.timetable = timetable;
    }

    /**
     * Layout passes repeat; grid setup runs only while flag is false, with 6 passed to
     * resizeGrid.
     */
    public final void onGlobalLayout() {
        if (!timetable.flag) {
            IconGridView.setFlag(timetable, true);
            IconGridView.resizeGrid(timetable, timetable.gridView, 6);
        }
    }
}
