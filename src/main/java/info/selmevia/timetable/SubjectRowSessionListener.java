/*
 * Opens the same row menu as SubjectRowMenuListener, anchored to the tapped session-count text,
 * for the row position captured at bind time.
 */
package info.selmevia.timetable;

import android.view.View;

final class SubjectRowSessionListener implements View.OnClickListener
{
    private SubjectListAdapter adapter;
    private int position;

    SubjectRowSessionListener( SubjectListAdapter adapter, int position )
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
