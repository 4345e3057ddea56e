/*
 * Dialog button listener with an empty handler. Its constructor argument is ignored.
 */
package info.selmevia.timetable;

import android.content.DialogInterface;

final class NoOpDialogListener implements DialogInterface.OnClickListener {

    NoOpDialogListener(LinkClickListener listener){
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
    }
}
