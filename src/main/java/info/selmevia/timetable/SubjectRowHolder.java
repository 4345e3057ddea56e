/*
 * Holds the name text, session text and icon views of one subject row. They are looked up once
 * when the row is inflated, so the adapter can reuse them when the row view is recycled.
 */
package info.selmevia.timetable;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import yundzhihui.sse.apk.R;

final class SubjectRowHolder
{

    public TextView nameView;
    public TextView sessionView;
    public ImageView iconView;

    public SubjectRowHolder( View view )
    {
        this.nameView = (TextView) view.findViewById( R.id.tvName );
        this.sessionView = (TextView) view.findViewById( R.id.tvSession );
        this.iconView = (ImageView) view.findViewById( R.id.image );
    }
}
