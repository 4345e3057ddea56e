/*
 * Button listener that ignores its owner and does nothing on click, so the dialog's default button
 * handling decides what happens.
 */
package info.selmevia.timetable;

import android.content.DialogInterface;

final class IgnoreSubjectAddListener implements DialogInterface.OnClickListener
{    
    IgnoreSubjectAddListener( SubjectDialogFragment owner )
    {
    }
    
    @Override
    public final void onClick( DialogInterface dialog, int which )
    {
        return;
    }
}
