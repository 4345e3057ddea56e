package info.selmevia.timetable;

import android.content.Context;
import android.view.View;

import yundzhihui.sse.apk.R;

/**
 * A click shows a message dialog with the stored title, message and text size. Its OK button only
 * closes it.
 */
final class LinkClickListener implements View.OnClickListener {
    private Context context;
    private int textSize;
    private String message;
    private String title;

    LinkClickListener(Context context, String title, String message, int textSize){
        this.context = context;
        this.title = title;
        this.message = message;
        this.textSize = textSize;
    }

    @Override
    public void onClick(View view) {
        NoOpDialogListener okListener = new NoOpDialogListener(this);
        TimetableUtils.showMessageDialogWithTextSize(context,
                title, message, context.getString(R.string.ok), okListener, textSize);
    }
}
