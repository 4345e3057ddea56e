/*
 * Drawer toggle that restarts to the main screen when the side drawer closes, if the static
 * MainActivity.needsReload flag was set while it was open.
 */
package info.selmevia.timetable;

import android.app.Activity;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.ActionBarDrawerToggle;
import android.view.View;

import yundzhihui.sse.apk.R;

// Side menu toggle handler
final class DrawerToggle extends ActionBarDrawerToggle {
    private MainActivity activity;

    /**
     * The two description resource arguments are ignored, and the fixed open and close strings are
     * used instead.
     */
    DrawerToggle(MainActivity activity, Activity hostActivity, DrawerLayout drawerLayout, int openDrawerContentDescRes, int closeDrawerContentDescRes) {
        super(hostActivity, drawerLayout, R.string.navigation_drawer_open, R.string.navigation_drawer_close);
        this.activity = activity;
    }

    public void onDrawerClosed(View drawerView) {
        if (MainActivity.needsReload) {
            // The flag is cleared before the restart, so a later close does not restart again.
            MainActivity.needsReload = false;
            TimetableUtils.restartToMain(activity);
        }
        super.onDrawerClosed(drawerView);
    }

    public void onDrawerOpened(View drawerView) {
        super.onDrawerOpened(drawerView);
    }
}
