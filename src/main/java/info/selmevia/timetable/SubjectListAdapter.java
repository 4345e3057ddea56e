/*
 * Binds each subject of SubjectListActivity to a list row showing its name and a pluralised count
 * of the sessions parsed from its XML. Rows are recycled through a SubjectRowHolder stored in the
 * view tag. The icon and the session text both open the activity's row menu for that row's
 * position.
 */
package info.selmevia.timetable;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;

import java.util.ArrayList;

import yundzhihui.sse.apk.R;

final class SubjectListAdapter extends ArrayAdapter<Subject>
{
    final SubjectListActivity activity;
    private int layoutRes = R.layout.subject_list_row;
    private Context context;

    public SubjectListAdapter( SubjectListActivity activity, Context context,
            int layoutRes )
    {
        // The superclass receives the list at construction, but getView and getCount read
        // activity.subjects on every call, so a list swapped in later is the one shown.
        super( context, R.layout.subject_list_row, activity.subjects );
        this.activity = activity;
        this.context = context;
    }

    @Override
    public final View getView( int position, View view, ViewGroup parent )
    {
        SubjectRowHolder holder = null;
        if ( view == null )
        {
            view = View.inflate( getContext(), this.layoutRes, null );
            holder = new SubjectRowHolder( view );
            view.setTag( holder );
        }
        else
        {
            holder = (SubjectRowHolder) view.getTag();
        }
        Subject item = this.activity.subjects.get( position );
        holder.nameView.setText( item.name );
        ArrayList<ClassEvent> events = TimetableUtils.parseSubjectRows( item.xml );
        // getQuantityString picks the plural form by the count and also passes the count as the
        // format argument; for example, 3 parsed events select the form for 3, filled with 3.
        holder.sessionView.setText( this.context.getResources().getQuantityString(
                R.plurals.sessions, events.size(), events.size() ) );
        holder.iconView.setTag( item );
        // New listeners are set on every bind, so a recycled row reports its current position and
        // not the one it was first built for.
        holder.iconView.setOnClickListener( new SubjectRowMenuListener( this, position ) );
        holder.sessionView.setOnClickListener( new SubjectRowSessionListener( this,
                position ) );
        return view;
    }

    @Override
    public final int getCount()
    {
        if ( this.activity.subjects == null )
        {
            // A null list gives an empty view instead of failing.
            return 0;
        }
        return this.activity.subjects.size();
    }
}
