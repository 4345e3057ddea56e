/*
 * Shows TimeLabelActivity's session start times as rows of session number and time. Each row's
 * views are recycled through a TimeLabelRowHolder kept in the view tag. It reads
 * activity.timeLabels on every call and limits the row count to the timetable's session count.
 */
package info.selmevia.timetable;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;

import yundzhihui.sse.apk.R;

final class TimeLabelListAdapter extends ArrayAdapter<SessionTime>
{
    private TimeLabelActivity activity;
    private int layoutRes = R.layout.time_label_list_row;
    private Context context;

    public TimeLabelListAdapter( TimeLabelActivity activity, Context context,
            int layoutRes )
    {
        super( context, R.layout.time_label_list_row, activity.timeLabels );
        this.activity = activity;
        this.context = context;
    }

    @Override
    public final View getView( int position, View view, ViewGroup parent )
    {
        TimeLabelRowHolder holder = null;
        if ( view == null )
        {
            view = View.inflate( getContext(), this.layoutRes, null );
            holder = new TimeLabelRowHolder( view );
            view.setTag( holder );
        }
        else
        {
            holder = (TimeLabelRowHolder) view.getTag();
        }
        SessionTime item = this.activity.timeLabels.get( position );
        // sessionIndex is 0-based, so index 0 is shown as session 1.
        holder.nameView
                .setText( this.context.getString( R.string.session,
                        item.sessionIndex + 1 ) );
        // An hour and minute of -1 mean no time is set yet and leave the field blank. Otherwise
        // each part goes through padTwoDigits and the two are joined with a colon.
        if ( item.hour == -1 && item.minute == -1 )
        {
            holder.timeView.setText( "" );
        }
        else
        {
            holder.timeView.setText( TimetableUtils.padTwoDigits( item.hour ) + ":"
                    + TimetableUtils.padTwoDigits( item.minute ) );
        }
        
        return view;
    }

    @Override
    public final int getCount()
    {
        if ( this.activity.timeLabels == null )
        {
            // A null list gives an empty view instead of failing.
            return 0;
        }
        
        // The row count is capped at the edited timetable's session count; for example, 8 labels
        // with 6 sessions shows 6 rows.
        Timetable timetable = this.activity.timetable;
        
        // The cast to int cannot overflow here, because rowNum is below the list size, which is an
        // int. A null timetable means there is no cap.
        if ( timetable != null 
                && timetable.rowNum < this.activity.timeLabels.size() )
        {
            return (int)timetable.rowNum;
        }
        
        return this.activity.timeLabels.size();
    }
}
