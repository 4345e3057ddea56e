/*
 * Gesture listener for the icon grid that turns horizontal flings into next-page and previous-page
 * calls and reports every other gesture as handled.
 */
package info.selmevia.timetable;

import android.view.GestureDetector;
import android.view.MotionEvent;

final class SwipeGestureListener extends GestureDetector.SimpleOnGestureListener {
    private IconGridView gridView;

    SwipeGestureListener(IconGridView gridView) {
        this.gridView = gridView;
    }

    /**
     * Returning true from onDown is required, since GestureDetector otherwise drops the rest of
     * the gesture and onFling never fires.
     */
    public final boolean onDown(MotionEvent e) {
        return true;
    }

    public final boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
        float xDiff = e1.getX() - e2.getX();
        float yDiff = e1.getY() - e2.getY();

        // Only flings that are mostly horizontal count. A swipe from x=400 to x=150 at 300 px/s
        // moves 250 px left, which is over 180 px and over 150 px/s, so it calls notifyNext; a 100
        // px swipe does nothing.
        if (Math.abs(xDiff) > Math.abs(yDiff)) {
            if (e1.getX() - e2.getX() > 180.0f && Math.abs(velocityX) > 150.0f) {
                IconGridView.notifyNext(gridView);
                return true;
            } else if (e2.getX() - e1.getX() > 180.0f && Math.abs(velocityX) > 150.0f) {
                IconGridView.notifyPrev(gridView);
                return true;
            }
        }

        // Flings below the thresholds are still reported as handled.
        return true;
    }

    public final void onLongPress(MotionEvent e) { }

    public final boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
        return true;
    }

    public final void onShowPress(MotionEvent e) { }

    public final boolean onSingleTapUp(MotionEvent e) {
        return true;
    }
}
