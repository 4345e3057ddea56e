package info.selmevia.timetable;

import android.view.ViewTreeObserver;

final class GlobalLayoutHandler implements ViewTreeObserver.OnGlobalLayoutListener {
    private IconGridView iconGrid;

    GlobalLayoutHandler(IconGridView iconGrid) {
        this.iconGrid = iconGrid;
    }

    /**
     * Layout passes repeat; grid setup runs only while layoutDone is false, with 6 passed to
     * resizeGrid.
     */
    public final void onGlobalLayout() {
        if (!iconGrid.layoutDone) {
            IconGridView.setLayoutDone(iconGrid, true);
            IconGridView.resizeGrid(iconGrid, iconGrid.gridView, 6);
        }
    }
}
