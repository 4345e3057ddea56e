/*
 * Posts an EVENT_EDIT_SUBJECT_SCHEDULE NamedValue, carrying the owner dialog's subject, on the
 * default EventBus when the dialog button is clicked. Subscribers to that name do the handling.
 */
package info.selmevia.timetable;

import android.content.DialogInterface;

import de.greenrobot.event.EventBus;

final class EditSubjectScheduleListener implements DialogInterface.OnClickListener
{
    private SubjectDialogFragment owner;
    
    EditSubjectScheduleListener( SubjectDialogFragment owner )
    {
        this.owner = owner;
    }
        
    @Override
    public final void onClick( DialogInterface dialog, int which )
    {
        NamedValue data = new NamedValue( "EVENT_EDIT_SUBJECT_SCHEDULE",
                this.owner.subject );
        EventBus.getDefault().post( data );
    }
    
}
