/*
 * Runnable that starts UpgradeActivity from the main activity with an explicit intent, so it can
 * be posted to run later.
 */
package info.selmevia.timetable;

import android.content.Intent;

final class UpgradeLaunchTask implements Runnable {
    private MainActivity activity;

    UpgradeLaunchTask(MainActivity activity) {
        this.activity = activity;
    }

    public final void run() {
        Intent intent = new Intent();
        intent.setClass(this.activity, UpgradeActivity.class);
        this.activity.startActivity(intent);
    }
}
