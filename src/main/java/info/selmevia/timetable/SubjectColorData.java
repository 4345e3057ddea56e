package info.selmevia.timetable;

import android.graphics.Color;

public final class SubjectColorData
{
    /**
     * -1 means no icon; a colour of -999999 means no custom text colour.
     */
    int iconId = -1;
    int color = -999999;
}
