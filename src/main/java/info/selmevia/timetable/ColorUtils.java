/*
 * Colour helpers that work on packed ARGB ints: lightening a colour, picking a text colour and
 * testing for darkness.
 */
package info.selmevia.timetable;

import android.graphics.Color;

import java.util.Hashtable;

public final class ColorUtils {
    private static final Hashtable resources = new Hashtable();

    // --- lighten by adding RGB values ---
    public static int lighten(int color){
    	// Alpha is fixed at opaque, so the input's alpha is dropped.
    	int alpha = 0xff;
	    int red = (color >> 16) & 0xff;
	    int green = (color >> 8) & 0xff;
	    int blue = color & 0xff;

	    // The step is 51.0. For example, a red channel of 200 becomes 251, while 230 is capped at
	    // 255.
	    final double step = 255 / 5d;  // 20%

	    red = (int) Math.min(255d, red + step);
	    green = (int) Math.min(255d, green + step);
	    blue = (int) Math.min(255d, blue + step);

	    return Color.argb(alpha, red, green, blue);
    }
    
    public static int textColorFor(int color){
    	return TimetableUtils.darkenColor(color);
    }
    
    // dark when the luminance-weighted grey value is below the threshold
    public static boolean isDark(int color) {
        // With weights 0.2126, 0.7152 and 0.0722, pure blue (0,0,255) scores about 18.4 and counts
        // as dark. Pure green scores about 182.4 and does not.
        final double darkThreshold = 64;

        double r = ((((color >> 16) & 0xFF) * 0.2126));
        double g = (((color >> 8) & 0xFF) * 0.7152);
        double b = (((color & 0xFF) * 0.0722));

        return r + g + b < darkThreshold;
    }
}
