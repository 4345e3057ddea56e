// The colour picker's palette: the fixed set of distinct colours (opaque ARGB) offered for a
// subject's background and text, four rows of five.
package it.gmariotti.android.example.colorpicker.calendarstock;

public final class ColorPickerPalette {

    private ColorPickerPalette() {
    }

    public static int[] colors() {
        return new int[] {
                0xFFE53935, 0xFFD81B60, 0xFF8E24AA, 0xFF5E35B1, 0xFF3949AB,
                0xFF1E88E5, 0xFF039BE5, 0xFF00ACC1, 0xFF00897B, 0xFF43A047,
                0xFF7CB342, 0xFFC0CA33, 0xFFFDD835, 0xFFFB8C00, 0xFFF4511E,
                0xFF6D4C41, 0xFF757575, 0xFF546E7A, 0xFF000000, 0xFFFFFFFF,
        };
    }
}
