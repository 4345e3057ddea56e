/*
 * A view click handler that holds the SubjectDialogFragment. On a click it calls
 * TimetableFragment's static clearEventData first, then saveSubject with that fragment and the
 * fragment's own dialog field.
 */
package info.selmevia.timetable;

import android.view.View;

/**
 * The OK handler: it clears timetable event data and then saves the
 * subject, which also dismisses the owner's dialog.
 */
final class SaveSubjectClickListener implements View.OnClickListener
{
    private SubjectDialogFragment owner;
    
    SaveSubjectClickListener( SubjectDialogFragment owner )
    {
        this.owner = owner;
    }
    
    @Override
    public final void onClick( View v )
    {
        TimetableFragment.clearEventData();
        SubjectDialogFragment.saveSubject( owner, owner.dialog );        
    }
    
}
