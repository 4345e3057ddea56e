// Stand-in for the colour picker library's dialog: a grid of round colour swatches, the selected
// one ticked. Tapping a swatch hands its colour to the listener set with
// setOnColorSelectedListener and closes the dialog. Built in code, no resources.
package it.gmariotti.android.example.colorpicker.calendarstock;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.DialogFragment;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.GridLayout;
import android.widget.TextView;

public class ColorPickerDialog extends DialogFragment {

    /** Size code for large swatches (tablets). */
    public static final int SIZE_LARGE = 1;
    /** Size code for small swatches. */
    public static final int SIZE_SMALL = 2;

    private static final String ARG_TITLE = "title_id";
    private static final String ARG_COLORS = "colors";
    private static final String ARG_SELECTED = "selected_color";
    private static final String ARG_COLUMNS = "columns";
    private static final String ARG_SIZE = "size";

    private ColorPickerSwatch.OnColorSelectedListener listener;

    /** A picker titled titleResId offering colors in a grid of columns, with selectedColor ticked. */
    public static ColorPickerDialog newInstance(int titleResId, int[] colors, int selectedColor, int columns, int size) {
        ColorPickerDialog dialog = new ColorPickerDialog();
        Bundle args = new Bundle();
        args.putInt(ARG_TITLE, titleResId);
        args.putIntArray(ARG_COLORS, colors);
        args.putInt(ARG_SELECTED, selectedColor);
        args.putInt(ARG_COLUMNS, columns);
        args.putInt(ARG_SIZE, size);
        dialog.setArguments(args);
        return dialog;
    }

    /** Sets who hears the picked colour. */
    public void setOnColorSelectedListener(ColorPickerSwatch.OnColorSelectedListener listener) {
        this.listener = listener;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Bundle args = getArguments();
        int[] colors = args.getIntArray(ARG_COLORS);
        int selectedColor = args.getInt(ARG_SELECTED);
        int swatchDp = args.getInt(ARG_SIZE) == SIZE_LARGE ? 64 : 48;
        int swatchPx = dp(swatchDp);
        int marginPx = dp(4);

        GridLayout grid = new GridLayout(getActivity());
        grid.setColumnCount(Math.max(1, args.getInt(ARG_COLUMNS)));
        grid.setPadding(dp(12), dp(12), dp(12), dp(12));
        for (final int color : colors) {
            TextView swatch = new TextView(getActivity());
            GradientDrawable circle = new GradientDrawable();
            circle.setShape(GradientDrawable.OVAL);
            circle.setColor(color);
            circle.setStroke(dp(1), Color.GRAY);
            swatch.setBackground(circle);
            swatch.setGravity(Gravity.CENTER);
            if (color == selectedColor) {
                swatch.setText("\u2713");
                swatch.setTextSize(TypedValue.COMPLEX_UNIT_PX, swatchPx / 2f);
                swatch.setTextColor(isDark(color) ? Color.WHITE : Color.BLACK);
                swatch.setSelected(true);
            }
            swatch.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Only the listener set here hears the colour, unlike the library's dialog,
                    // which also tells its target fragment when that fragment is a listener.
                    if (listener != null) {
                        listener.onColorSelected(color);
                    }
                    dismiss();
                }
            });
            GridLayout.LayoutParams params = new GridLayout.LayoutParams();
            params.width = swatchPx;
            params.height = swatchPx;
            params.setMargins(marginPx, marginPx, marginPx, marginPx);
            grid.addView(swatch, params);
        }

        return new AlertDialog.Builder(getActivity())
                .setTitle(args.getInt(ARG_TITLE))
                .setView(grid)
                .create();
    }

    private int dp(int value) {
        return Math.round(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value,
                getResources().getDisplayMetrics()));
    }

    private static boolean isDark(int color) {
        return Color.red(color) * 299 + Color.green(color) * 587 + Color.blue(color) * 114 < 128000;
    }
}
