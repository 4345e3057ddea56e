package info.selmevia.timetable;

import android.content.DialogInterface;

import de.greenrobot.event.EventBus;

/**
 * Action depends on the owner's mode: mode 0 sends a dismiss-add event with no payload, mode 1
 * asks to delete the subject, and any other mode does nothing.
 */
final class AddSubjectDismissListener implements DialogInterface.OnClickListener
{
    private SubjectDialogFragment owner;
    
    AddSubjectDismissListener( SubjectDialogFragment owner )
    {
        this.owner = owner;
    }
        
    @Override
    public final void onClick( DialogInterface dialog, int which )
    {
        if ( this.owner.mode == 0 )
        {
            NamedValue data = new NamedValue( "EVENT_DISMISS_ADD_SUBJECT",
                    null );
            EventBus.getDefault().post( data );
        }
        else if ( this.owner.mode == 1 )
        {
            // The confirmation needs the activity, so a detached fragment skips it.
            if ( this.owner.getActivity() != null )
            {
                SubjectDialogFragment.confirmDelete( owner, this.owner.getActivity() );
            }
        }
    }
    
}
