/*
 * Builds and runs the dialog that adds a named break before one session of a stored timetable.
 * newInstance puts the timetable id into the arguments, and onCreateDialog reads it back.
 * onCreateDialog then loads the timetable and its existing breaks, fills the session spinner and
 * shows an alert whose OK button is rewired to SaveBreakClickListener. saveBreak checks the title,
 * the time and the chosen session, appends a BreakItem to the shared breaks list, writes the
 * rebuilt break XML back into the timetable row and asks the hosting BreakActivity to refresh. The
 * helper listeners reach this state through the package-private fields.
 */
package info.selmevia.timetable;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v7.app.AlertDialog;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.Toast;

import java.util.ArrayList;
import java.util.List;

import yundzhihui.sse.apk.R;

public final class BreakAddDialogFragment extends DialogFragment
{
    /**
     * Stays -1 unless the arguments carry an id; newInstance always supplies one.
     */
    int timetableId = -1;
    private long sessionCount = 0;
    Timetable timetable;
    /**
     * Holds the breaks parsed from the timetable's infoXml when the dialog is built. saveBreak
     * appends to this same list and serialises all of it, so the stored XML keeps the earlier
     * breaks.
     */
    ArrayList<BreakItem> breaks = null;
    AlertDialog dialog;
    Context context;
    private View contentView;
    EditText titleEdit;
    Spinner sessionSpinner;
    EditText timeEdit;
    /**
     * Time chosen for the new break. Both fields start at 0, and saveBreak copies them into the
     * BreakItem as they stand.
     */
    int breakHour = 0;
    int breakMinute = 0;

    public static BreakAddDialogFragment newInstance( int timetableId )
    {
        BreakAddDialogFragment fragment = new BreakAddDialogFragment();
        Bundle args = new Bundle();
        // This key must match the one read back in onCreateDialog.
        args.putInt( "timetableIdfk", timetableId );
        fragment.setArguments( args );
        return fragment;
    }

    @Override
    public final Dialog onCreateDialog( Bundle savedInstanceState )
    {
        if ( getArguments() != null )
        {
            this.timetableId = getArguments().getInt( "timetableIdfk" );
        }
        Context context = getActivity();
        this.context = this.getActivity();
        LayoutInflater inflater = LayoutInflater.from( context );
        this.contentView = inflater.inflate( R.layout.break_add, null );

        this.titleEdit = (EditText) this.contentView.findViewById( R.id.txtTitle );
        this.timeEdit = (EditText) this.contentView.findViewById( R.id.txtTime );

        String session = "";

        // This helper is closed as soon as the timetable is loaded; saveBreak opens its own.
        TimetableDbHelper db = new TimetableDbHelper( this.context );
        this.timetable = db.loadTimetable( this.timetableId );
        this.breaks = TimetableUtils.parseBreaks( this.timetable.infoXml );
        db.close();

        List<CharSequence> sessionNumbers = new ArrayList<CharSequence>();
        if ( this.timetable != null )
        {
            long sessionCount = this.timetable.rowNum;
            this.sessionCount = sessionCount;
            // Runs i from 1 to rowNum inclusive, so a timetable with 6 sessions gets 6 entries and
            // spinner position 0 stands for i = 1. saveBreak stores that 0-based position as the
            // break's session index.
            for ( int i = 1; i != sessionCount + 1; i++ )
            {
                session = this.context.getString( R.string.before_session, i );
                sessionNumbers.add( session );
            }
            ArrayAdapter<CharSequence> adapter = new ArrayAdapter<CharSequence>(
                    this.context, android.R.layout.simple_spinner_item, sessionNumbers );
            adapter.setDropDownViewResource( android.R.layout.simple_spinner_dropdown_item );
            this.sessionSpinner = (Spinner) this.contentView.findViewById( R.id.spinnerSessionIndex );
            this.sessionSpinner.setAdapter( adapter );
            this.sessionSpinner.setOnItemSelectedListener( new NoOpItemSelectedListener(
                    this ) );
        }

        // Tapping the time field opens the time picker through TimePickerClickListener instead of
        // the keyboard.
        this.timeEdit.setOnClickListener( new TimePickerClickListener( this ) );

        String cancelText = this.getActivity().getResources()
                .getString( R.string.cancel );

        AlertDialog.Builder builder = new AlertDialog.Builder( context );
        builder.setView( this.contentView )
                .setPositiveButton( R.string.ok, new SaveBreakListener( this ) )
                .setNegativeButton( cancelText, new EmptyDialogListener( this ) );
        this.dialog = builder.create();
        this.dialog.show();
        // Replacing the positive button's click listener on the shown button removes the
        // automatic dismiss, so the dialog closes only where dismiss() is called.
        this.dialog.getButton( AlertDialog.BUTTON_POSITIVE ).setOnClickListener( new SaveBreakClickListener( this ) );

        return this.dialog;
    }

    // Validates the input, then appends the new break to the timetable and stores it
    static void saveBreak( BreakAddDialogFragment fragment )
    {
        Animation shake = AnimationUtils.loadAnimation( fragment.getActivity(), R.anim.shake );
        String title = fragment.titleEdit.getText().toString();
        String time = fragment.timeEdit.getText().toString();
        int sessionIndex = fragment.sessionSpinner.getSelectedItemPosition();
        boolean valid;
        // Both fields must hold more than whitespace. After that, each existing break with the
        // same session index shakes the spinner and shows a toast, so a session already holding a
        // break is refused.
        if ( !title.trim().equals( "" ) && !time.trim().equals( "" ) )
        {
            valid = true;
            if ( fragment.breaks != null )
            {
                for ( int i = 0; i != fragment.breaks.size(); i++ )
                {
                    if ( fragment.breaks.get( i ).sessionIndex == sessionIndex )
                    {
                        fragment.sessionSpinner.startAnimation( shake );
                        Toast.makeText( fragment.context,
                                fragment.context.getString( R.string.please_use_other_session ),
                                Toast.LENGTH_LONG ).show();
                        valid = false;
                    }
                }
            }
        }
        else
        {
            // Only the first blank field is shaken, the title before the time, and only while the
            // fragment is attached.
            if ( fragment.getActivity() != null )
            {
                if ( title.trim().equals( "" ) )
                {
                    fragment.titleEdit.startAnimation( shake );
                }
                else if ( time.trim().equals( "" ) )
                {
                    fragment.timeEdit.startAnimation( shake );
                }
            }
            valid = false;
        }
        if ( valid )
        {
            // The dialog is dismissed before the save. A failure in the try block below therefore
            // leaves it closed, with the stack trace printed.
            fragment.dialog.dismiss();
            int hour = fragment.breakHour;
            int minute = fragment.breakMinute;
            try
            {
                BreakItem item = new BreakItem();
                item.sessionIndex = sessionIndex;
                item.hour = hour;
                item.minute = minute;
                item.title = title;
                fragment.breaks.add( item );
                String breakData = TimetableUtils.buildBreakXml( fragment.breaks );
                TimetableDbHelper db = new TimetableDbHelper( fragment.context );
                // The row is reloaded so that only its infoXml changes; the other columns are
                // written back as stored.
                fragment.timetable = db.loadTimetable( fragment.timetableId );
                fragment.timetable.infoXml = breakData;
                db.updateTimetable( fragment.timetable );
                db.close();
                ( (BreakActivity) fragment.getActivity() ).refresh();
            }
            catch ( Exception e )
            {
                e.printStackTrace();
            }
        }
    }
}
