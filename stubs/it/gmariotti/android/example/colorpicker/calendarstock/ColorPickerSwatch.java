// Stand-in for the colour picker library's swatch, which holds the "colour selected" listener:
// onColorSelected(color) receives the colour the user picked.
package it.gmariotti.android.example.colorpicker.calendarstock;

/**
 * Plain class here; the library's swatch is a FrameLayout view.
 */
public class ColorPickerSwatch {

    public interface OnColorSelectedListener {

        void onColorSelected(int color);
    }
}
