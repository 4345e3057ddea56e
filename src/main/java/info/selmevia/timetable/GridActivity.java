/*
 * Builds a demonstration timetable grid entirely in code, sized from the display. A separate
 * header row holds a blank 100-pixel corner and five "Day N" cells. Fourteen body rows each get a
 * background cell and a left label that shows a time above the row number. Three hard-coded
 * coloured course blocks are then placed over those rows.
 */
package info.selmevia.timetable;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.Point;
import android.os.Build;
import android.os.Bundle;
import android.support.v7.widget.GridLayout;
import android.util.TypedValue;
import android.view.Display;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextView;

import yundzhihui.sse.apk.R;

public class GridActivity extends Activity {
    private Context context;

    // UI and listener
    private GridLayout gridLayout;
    private LinearLayout headerLayout;

    /**
     * Time labels read by the body rows, one per row.
     */
    private String[] timeSlots;

    public GridActivity() {
        context = this;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_grid);

        gridLayout = (GridLayout) findViewById(R.id.gridlayout);
        headerLayout = (LinearLayout) findViewById(R.id.dynamicHeaderLayout);

        final Display display = getWindowManager().getDefaultDisplay();
        Point size = new Point();
        display.getSize(size);

        // Only indexes 0 to 9 are filled. Row r reads index r - 1, up to index 13, so rows 11 to 14
        // get a null time label.
        timeSlots = new String[15];
        timeSlots[0] = "8:30";
        timeSlots[1] = "9:30";
        timeSlots[2] = "10:30";
        timeSlots[3] = "11:30";
        timeSlots[4] = "12:30";
        timeSlots[5] = "1:30";
        timeSlots[6] = "2:30";
        timeSlots[7] = "3:30";
        timeSlots[8] = "4:30";
        timeSlots[9] = "5:30";
        // Display width in pixels; it sets the background cell width and, after the label column
        // is taken off, the day column width.
        int displayWidth = size.x;

        int rowSize = 15;
        double screenHeight = (double)size.y;
        // Cell height: the screen height split into 15 rows
        int cellHeight = (int)(screenHeight / (double)rowSize);
        // Column specs: one label column plus five day columns
        GridLayout.Spec[] columns = new GridLayout.Spec[6];
        // One spec per column index 0 to 5, where column 0 holds the row labels.
        for (int i = 0; i != columns.length; ++i) {columns[i] = GridLayout.spec(i);}
        // Row specs
        GridLayout.Spec[] rows = new GridLayout.Spec[16];
        // Specs for indexes 0 to 15; the loop uses rows 1 to 14, and the course blocks use rows 1
        // and 3.
        for (int i = 0; i != rows.length; ++i) { rows[i] = GridLayout.spec(i); }
        // Used below as the column spec of each background cell, so every background covers
        // columns 0 to 4.
        GridLayout.Spec subjectSpanRow0 = GridLayout.spec(0, 5);//starts at 0 and spans 5 cells
        // Used as the row spec of the English block, so that block covers rows 1 to 3.
        GridLayout.Spec subjectSpanRow1 = GridLayout.spec(1, 3);//starts at 1 and spans 3 cells

        // Header with the day labels
        int topRowHeaderHeight = 100;
        // The width left after the 100-pixel label column, split over five days; for example,
        // (1080 - 100) / 5 = 196 pixels.
        int dayCellRowWidth = (int)((displayWidth-100.0) / 5);
        int dayCellRowHeight = 100;
        addDayHeader(5, topRowHeaderHeight, dayCellRowWidth, dayCellRowHeight);

        int leftLabelCellWidth = 100;

        int lineColor = Color.parseColor("#EEEEEE");

        // Body rows are 1 to 14; row 0 gets no child, because the day header lives in its own
        // LinearLayout.
        gridLayout.setColumnCount(6);
        gridLayout.setRowCount(15);

        // Stops when r reaches 15, so r runs from 1 to 14.
        for(int r = 1; r != rowSize; ++r) {

            GridLayout.Spec rowSpec = rows[r];
            Color.parseColor("#55EEEEEE");

            GridLayout.LayoutParams param = new GridLayout.LayoutParams(rowSpec, subjectSpanRow0);
            param.width = displayWidth;
            param.height = cellHeight;
            param.topMargin = 0;
            TextView gridCell = new TextView(context);
            gridCell.setLayoutParams(param);

            gridCell.setBackgroundResource(R.drawable.gridline);

            gridCell.setGravity(Gravity.CENTER);
            // The background goes in before the label for the same row; both occupy column 0, so
            // the label, added later, is drawn on top of it.
            gridLayout.addView(gridCell, param);

            // Row label in the first column
            GridLayout.Spec lastRowSpec = rows[r];
            GridLayout.Spec firstColumnSpec = columns[0];
            String leftLabelText = String.valueOf(r);
            GridLayout.LayoutParams leftLabelParam = new GridLayout.LayoutParams(lastRowSpec, firstColumnSpec);
            leftLabelParam.width = leftLabelCellWidth;
            leftLabelParam.height = cellHeight;
            leftLabelParam.topMargin = 0;
            leftLabelParam.setGravity(Gravity.FILL);

            // For r = 1 this reads index 0, "8:30".
            String timeLabel = timeSlots[r - 1];

            LinearLayout linearLayout = new LinearLayout(context);
            linearLayout.setOrientation(LinearLayout.VERTICAL);
            TextView rowNumberText = new TextView(context);
            rowNumberText.setTextAppearance(context, android.R.style.TextAppearance_Small);
            rowNumberText.setTextColor(Color.BLACK);
            rowNumberText.setGravity(Gravity.CENTER);
            rowNumberText.setText(leftLabelText);

            TextView timeText = new TextView(context);

            int smallSize = 11;
            timeText.setTextColor(Color.GRAY);
            timeText.setGravity(Gravity.CENTER);
            timeText.setTextSize(TypedValue.COMPLEX_UNIT_SP, smallSize);
            timeText.setText(timeLabel);
            linearLayout.setBackgroundColor(lineColor);

            linearLayout.setBackgroundResource(R.drawable.left_label_gridline);

            // Time goes above the row number inside the label.
            linearLayout.addView(timeText);
            linearLayout.addView(rowNumberText);

            gridLayout.addView(linearLayout, leftLabelParam);
        }

        // Each block is one day column wide and one row tall. Math sits in row 1, column 2;
        // Chinese sits in row 3, column 1; English covers rows 1 to 3 in column 3.
        addCourseBlock(dayCellRowWidth, cellHeight, rows[1], columns[2], Color.parseColor("#FB8C00"), "Math. R1245");
        addCourseBlock(dayCellRowWidth, cellHeight, rows[3], columns[1], Color.parseColor("#039BE5"), "Chinese");
        addCourseBlock(dayCellRowWidth, cellHeight, subjectSpanRow1, columns[3], Color.parseColor("#FF5252"), "English");
    }

    /**
     * The dayCount and headerHeight arguments are not read. The header always has a 100x100 corner
     * box, matching the label column width, followed by five day cells.
     */
    private void addDayHeader(int dayCount, int headerHeight, int dayCellRowWidth, int dayCellRowHeight){
        LinearLayout.LayoutParams cornerParam = new LinearLayout.LayoutParams(100, 100);
        TextView cornerBox = new TextView(context);
        cornerBox.setLayoutParams(cornerParam);
        cornerBox.setBackgroundResource(R.drawable.white_bg_gridline);
        cornerBox.setGravity(Gravity.CENTER);
        cornerBox.setTextColor(Color.GRAY);

        cornerBox.setText("");
        headerLayout.addView(cornerBox, cornerParam);

        for (int i = 0; i != 5; ++i) {
            // Each day cell is the computed day width wide and fills the header's height.
            LinearLayout.LayoutParams dayParam = new LinearLayout.LayoutParams(dayCellRowWidth,LinearLayout.LayoutParams.MATCH_PARENT);
            TextView dayCellText = new TextView(context);
            dayCellText.setBackgroundResource(R.drawable.white_bg_gridline);
            dayCellText.setGravity(Gravity.CENTER);
            dayCellText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);

            dayCellText.setLayoutParams(dayParam);
            dayCellText.setText("Day " + (i + 1));

            // The first day's label is black and the rest are grey.
            if (i == 0){
                dayCellText.setTextColor(Color.BLACK);
            }else{
                dayCellText.setTextColor(Color.GRAY);
            }
            headerLayout.addView(dayCellText, dayParam);
        }
    }


    /**
     * Places a coloured label at the given row and column specs, sized to width by height, with
     * FILL gravity stretching it over its cell area. setTextSize(12) uses scaled pixels.
     */
    private void addCourseBlock(int width, int height, GridLayout.Spec rows, GridLayout.Spec column, int color, String courseName) {
        GridLayout.LayoutParams param = new GridLayout.LayoutParams(rows, column);
        param.width = width;
        param.height = height;
        param.setGravity(Gravity.FILL);

        TextView tv = new TextView(context);
        tv.setLayoutParams(param);
        tv.setBackgroundColor(color);
        tv.setText(courseName);
        tv.setGravity(Gravity.CENTER);
        tv.setTextColor(Color.WHITE);
        tv.setTextSize(12);

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // Gives a random elevation of 1, 2 or 3 dp, so the blocks cast shadows above the flat
            // grid cells.
            int randomElevation = 1 + (int)(Math.random()*3);
            float elevation = TimetableUtils.dipToPx(context, randomElevation);
            tv.setElevation(elevation);
        }
        gridLayout.addView(tv, param);
    }
}
