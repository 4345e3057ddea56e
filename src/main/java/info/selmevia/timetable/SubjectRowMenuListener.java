/*
 * Opens SubjectListActivity's row menu, anchored to the tapped icon, for the row position captured
 * when the adapter bound the row.
 */
package info.selmevia.timetable;

import android.view.View;

final class SubjectRowMenuListener implements View.OnClickListener
{
    private SubjectListAdapter adapter;
    private int position;

    SubjectRowMenuListener( SubjectListAdapter adapter, int position )
    {
        this.adapter = adapter;
        this.position = position;
    }

    @Override
    public final void onClick( View v )
    {
        SubjectListActivity.showRowMenu( this.adapter.activity, v, this.position );
    }
}
