/*
 * Deletes the captured subject from the database when the confirmation is accepted. It then
 * reloads the activity's subject list, refreshes its adapter and sets the activity result to
 * RESULT_OK. A null subject makes the click do nothing.
 */
package info.selmevia.timetable;

import android.app.Activity;
import android.content.DialogInterface;

final class DeleteSubjectConfirmListener implements DialogInterface.OnClickListener
{
    private SubjectListActivity activity;
    private Subject item;

    DeleteSubjectConfirmListener( SubjectListActivity activity, Subject item )
    {
        this.activity = activity;
        this.item = item;
    }

    @Override
    public final void onClick( DialogInterface dialog, int which )
    {
        if ( this.item != null )
        {
            TimetableDbHelper db = new TimetableDbHelper( this.activity.context );
            db.deleteSubject( this.item );
            db.close();
            // The list reference is replaced, not edited; the adapter reads activity.subjects on
            // each call, so it follows the new list.
            this.activity.subjects = this.activity.loadSubjects();
            if ( this.activity.subjectAdapter != null )
            {
                this.activity.subjectAdapter.notifyDataSetChanged();
            }
            activity.setResult( Activity.RESULT_OK );
        }
    }

}
