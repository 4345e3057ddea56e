/*
 * Forwards a click to the button given at construction by calling its performClick; the activity
 * argument is not kept.
 */
package info.selmevia.timetable;

import android.view.View;
import android.widget.Button;

final class AltButtonForwardClickListener implements View.OnClickListener
{
    private Button button;

    AltButtonForwardClickListener(DriveRESTBackupActivity activity, Button button) 
    {
    	this.button = button;
    }

    @Override
    public final void onClick(View v)
    {
    	this.button.performClick(); 
    }
}
