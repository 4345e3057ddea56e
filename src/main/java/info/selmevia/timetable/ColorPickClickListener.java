package info.selmevia.timetable;

import android.view.View;

/**
 * Despite its name, this is the OK handler: it clears timetable event data and then saves the
 * subject, which also dismisses the owner's dialog.
 */
final class ColorPickClickListener implements View.OnClickListener
{
    private SubjectDialogFragment owner;
    
    ColorPickClickListener( SubjectDialogFragment owner )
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
