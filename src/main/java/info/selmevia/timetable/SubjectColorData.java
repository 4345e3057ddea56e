package info.selmevia.timetable;

import android.graphics.Color;

public final class SubjectColorData
{
    /**
     * -1 means no icon; the colour starts as black.
     */
    int iconId = -1;
    int color = Color.BLACK;
}
