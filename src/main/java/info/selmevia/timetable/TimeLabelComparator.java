/*
 * Orders SessionTime objects by ascending sessionIndex, so sorting puts the session start times in
 * session order.
 */
package info.selmevia.timetable;

import java.util.Comparator;

final class TimeLabelComparator implements Comparator
{
    @Override
    public final int compare( Object o1, Object o2 )
    {
        SessionTime sessionTimeData1 = (SessionTime) o1;
        SessionTime sessionTimeData2 = (SessionTime) o2;
        // Equal indexes compare as 0. Anything that is not a SessionTime fails the cast with a
        // ClassCastException.
        if ( sessionTimeData1.sessionIndex > sessionTimeData2.sessionIndex )
        {
            return 1;
        }
        if ( sessionTimeData1.sessionIndex < sessionTimeData2.sessionIndex )
        {
            return -1;
        }
        return 0;
    }

}
