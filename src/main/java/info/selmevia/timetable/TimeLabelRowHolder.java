/*
 * Caches the session-name and time text views of one time label row, so TimeLabelListAdapter can
 * refill a recycled row without new lookups.
 */
package info.selmevia.timetable;

import android.view.View;
import android.widget.TextView;

import yundzhihui.sse.apk.R;

final class TimeLabelRowHolder
{
    public TextView nameView;
    public TextView timeView;

    public TimeLabelRowHolder( View view )
    {
        this.nameView = (TextView) view.findViewById( R.id.tvName );
        this.timeView = (TextView) view.findViewById( R.id.tvTime );
        view.findViewById( R.id.image );
    }
}
