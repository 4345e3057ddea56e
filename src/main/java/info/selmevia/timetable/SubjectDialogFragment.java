/*
 * Builds the add/edit subject dialog, fills it from defaults or a stored subject, and saves or
 * posts the result. onCreateDialog reads mode and subject id from the arguments. Mode 0 picks a
 * starting background color not yet used in the current timetable. Any other mode loads the
 * subject from the database, and mode 1 also fills the text fields and adds a schedule button. The
 * package's listener classes share the package-private fields here: they write bgColor, textColor
 * or iconIndex and call refreshBgColor or refreshTextColor to repaint. saveSubject keeps the
 * dialog open until a name is entered.
 */
package info.selmevia.timetable;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v7.app.AlertDialog;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageButton;

import java.util.Hashtable;
import java.util.List;
import java.util.Random;

import de.greenrobot.event.EventBus;
import yundzhihui.sse.apk.R;

public final class SubjectDialogFragment extends DialogFragment {

    EditText subjectInput;
    EditText instructorInput;
    EditText locationInput;
    private ImageButton bgColorButton;
    private ImageButton textColorButton;
    CheckBox whiteNowCheck;
    CheckBox useWhiteCheck;

    private View dialogView;

    AlertDialog dialog;

    ImageButton iconButton;

    /**
     * Background color as an ARGB int. 0 means none chosen yet, which onCreateDialog replaces in
     * mode 0.
     */
    int bgColor = 0;
    /**
     * -999999 marks that no text color has been picked. refreshTextColor then paints the button
     * dark gray.
     */
    int textColor = -999999;
    /**
     * 0 adds a new subject. 1 edits one, with filled fields and a schedule button. Any other value
     * loads the subject but leaves the fields empty.
     */
    int mode = 0;
    /**
     * Primary key of the subject to load when mode is not 0. It stays -1 until read from the
     * arguments.
     */
    private int subjectId = -1;

    /**
     * Loaded in the edit modes and updated in place by saveSubject. It stays null in mode 0.
     */
    Subject subject = null;

    /**
     * Mode and id travel in the arguments Bundle, which the system restores if it recreates the
     * fragment.
     */
    public static SubjectDialogFragment newInstance(int mode, int subjectId) {
        SubjectDialogFragment f = new SubjectDialogFragment();

        Bundle args = new Bundle();
        args.putInt("mode", mode);
        args.putInt("subjectIdpk", subjectId);
        f.setArguments(args);

        return f;
    }

    /**
     * Index of the chosen icon. -1 means none, and the generic pick-icon image is shown instead.
     */
    int iconIndex = -1;

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        AlertDialog.Builder builder = null;

        if (getArguments() != null) {
            mode = getArguments().getInt("mode");
            subjectId = getArguments().getInt("subjectIdpk");
        }
        final Activity activity = this.getActivity();
        this.dialogView = LayoutInflater.from(activity).inflate(R.layout.subject_add, null);

        this.dialogView.findViewById(R.id.ivName);

        subjectInput = (EditText) this.dialogView.findViewById(R.id.txtSubject);
        instructorInput = (EditText) this.dialogView.findViewById(R.id.txtInstructor);
        this.dialogView.findViewById(R.id.instructorLayout);
        locationInput = (EditText) this.dialogView.findViewById(R.id.txtLocation);
        bgColorButton = (ImageButton) this.dialogView.findViewById(R.id.btnPickBGColor);
        textColorButton = (ImageButton) this.dialogView.findViewById(R.id.btnPickTextColor);
        useWhiteCheck = (CheckBox) this.dialogView.findViewById(R.id.chkUseWrite);
        whiteNowCheck = (CheckBox) this.dialogView.findViewById(R.id.chkWhiteNow);
        String cancelString = getActivity().getResources().getString(R.string.cancel);

        // From Android O, where the API exists, autofill is switched off for the three text fields
        // and their children.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            subjectInput.setImportantForAutofill(View.IMPORTANT_FOR_AUTOFILL_NO_EXCLUDE_DESCENDANTS);
            instructorInput.setImportantForAutofill(View.IMPORTANT_FOR_AUTOFILL_NO_EXCLUDE_DESCENDANTS);
            locationInput.setImportantForAutofill(View.IMPORTANT_FOR_AUTOFILL_NO_EXCLUDE_DESCENDANTS);
        }
        
        if(AppSettings.isUsageModeDefault()){
        	subjectInput.setHint(R.string.subject);
            instructorInput.setHint(R.string.instructor);
        }else{
            subjectInput.setHint(R.string.action_task);
            instructorInput.setHint(R.string.participant);
        }

        useWhiteCheck.setChecked(AppSettings.useWhiteColor);
        useWhiteCheck.setOnClickListener(new UseWhiteClickListener(this));

        whiteNowCheck.setChecked(AppSettings.whiteNow);
        whiteNowCheck.setOnClickListener(new WhiteNowClickListener(this));

        if (mode == 0) {
            // The eighth default color is the starting value. It stays when the search below finds
            // nothing, for example when the timetable has no subjects yet.
            if (bgColor == 0) {
                this.bgColor = Color.parseColor(this.getActivity().getResources()
                        .getStringArray(R.array.default_color_choice_values)[7]);
            }

            if (getActivity() == null) {
                // do nothing
            } else {
                // With the white setting on, bgColor becomes -1, the ARGB int for opaque white,
                // and the used-color search is skipped.
                if (AppSettings.useWhiteColor) {
                    bgColor = -1;
                } else {

                    TimetableDbHelper db = new TimetableDbHelper(getActivity());

                    // Collects the distinct colors already used by subjects of the current
                    // timetable, or of every timetable when none is current.
                    Hashtable<Integer, String> colorHash = new Hashtable<>();
                    List<Subject> subjects = db.getAllSubjects();
                    for (int i = 0; i != subjects.size(); i++) {
                        try {
                            if(MainActivity.currentTimetable != null && subjects.get(i).timetableIdFk != MainActivity.currentTimetable.id) {
                                continue;
                            }
                        } catch (Exception ex) {
                            ex.printStackTrace();
                        }
                        // Stored colors are longs. They are narrowed to the int ARGB form so they
                        // compare with the colors parsed from the resources.
                        int subjectColor = (int) subjects.get(i).colorNum;
                        if (!colorHash.containsKey(subjectColor)) {
                            colorHash.put(subjectColor, "");
                        }
                    }

                    db.close();
                    boolean foundNextColor = false;

                    if (colorHash.size() > 0) {
                        String[] defaultColors = this.getActivity().getResources()
                                .getStringArray(R.array.default_color_choice_values);

                        // random color
                        Random random = new Random(System.currentTimeMillis());
                        try {
                            // Draws an index from 1 up to min(20, length - 1). With 12 choices,
                            // nextInt(11) + 1 gives 1 to 11; with 30 choices it gives 1 to 20.
                            // Index 0 is never drawn here.
                            int randomColorIdx = random.nextInt(20 > defaultColors.length - 1 ? defaultColors.length - 1 : 20) + 1;
                            int candidateColor = Color.parseColor(defaultColors[randomColorIdx]);
                            // There is only one random try. If that color is taken, the scan below
                            // takes the first unused color in list order.
                            if (!colorHash.containsKey(candidateColor)) {
                                bgColor = candidateColor;
                                foundNextColor = true;
                            }
                        } catch (Exception ex) {
                            ex.printStackTrace();
                        }

                        // When every default color is already used, bgColor keeps the starting
                        // value set above.
                        if (!foundNextColor) {
                            // return not set color
                            for (int i = 0; i != defaultColors.length; i++) {
                                int candidateColor = Color.parseColor(defaultColors[i]);
                                if (!colorHash.containsKey(candidateColor)) {
                                    bgColor = candidateColor;
                                    foundNextColor = true;
                                    break;
                                }
                            }
                        }
                    }
                }
            }
        } else {
            // edit mode
            TimetableDbHelper db = new TimetableDbHelper(getActivity());
            // subjectId must name a stored subject, because its color is read immediately. Icon
            // and text color come from the subject's widget info XML.
            subject = db.loadSubject(this.subjectId);
            bgColor = (int) subject.colorNum;

            SubjectColorData data = TimetableUtils.parseWidgetInfo(subject.infoXml);
            iconIndex = data.iconId;
            textColor = data.color;

            db.close();

            if (mode == 1) {
                try {
                    Activity currentActivity = getActivity();

                    if (currentActivity != null) {
                        currentActivity.runOnUiThread(new FillFieldsRunnable(this));
                    }

                } catch (Exception ex) {
                    ex.printStackTrace();
                }
            }

            // In the edit modes the negative button is labelled Delete instead of Cancel. Its
            // listener is still AddSubjectDismissListener.
            cancelString = getActivity().getResources().getString(R.string.delete);
        }

        iconButton = (ImageButton) this.dialogView.findViewById(R.id.btnIcon);
        if (iconIndex != -1) {
            iconButton.setImageResource(TimetableUtils.getIconResId(getActivity(), iconIndex));
        } else {
            iconButton.setImageResource(R.drawable.ic_pick_icon);
        }
        iconButton.setOnClickListener(new IconPickerClickListener(this));

        // refresh bg color
        refreshBgColor();

        // refresh text color
        refreshTextColor();

        bgColorButton.setOnClickListener(new BgColorClickListener(this));
        textColorButton.setOnClickListener(new TextColorClickListener(this));

        // The positive button gets IgnoreSubjectAddListener at build time. Its real handler is
        // attached after show().
        builder = new AlertDialog.Builder(activity)
                .setView(this.dialogView)
                .setPositiveButton(R.string.ok, new IgnoreSubjectAddListener(this))
                .setNegativeButton(cancelString, new AddSubjectDismissListener(this));

        if (mode == 1) {
            builder.setNeutralButton(R.string.schedule, new EditSubjectScheduleListener(this));
        }

        this.dialog = builder.create();
        this.dialog.show();
        // getButton returns the button only once the dialog is shown. A listener set directly on
        // the button replaces the auto-dismissing one, so empty input leaves the dialog open while
        // saveSubject shakes the name field.
        this.dialog.getButton(AlertDialog.BUTTON_POSITIVE).setOnClickListener(new SaveSubjectClickListener(this));

        return this.dialog;
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        // Back or an outside tap posts the same dismiss event as the delete confirmation's Cancel.
        EventBus.getDefault().post(new NamedValue("EVENT_DISMISS_ADD_SUBJECT", null));
        super.onCancel(dialog);
    }

    void refreshBgColor() {

        GradientDrawable d = null;
        // mutate() gives this button its own copy of the drawable, so recoloring it leaves other
        // views that use the same background resource unchanged. The cast requires a
        // GradientDrawable background in the layout.
        d = (GradientDrawable) this.bgColorButton.getBackground().mutate();
        d.setColor(bgColor);
        d.invalidateSelf();

        // A dark background gets the white icon so the icon stays visible.
        if (ColorUtils.isDark(bgColor)) {
            bgColorButton.setImageResource(R.drawable.ic_action_bg_white);
        } else {
            bgColorButton.setImageResource(R.drawable.ic_action_bg);
        }
    }

    void refreshTextColor() {
        GradientDrawable d;
        d = (GradientDrawable) this.textColorButton.getBackground().mutate();

        // Until a text color is chosen, the swatch is dark gray with the white icon.
        if (textColor != -999999) {
            d.setColor(textColor);
            d.invalidateSelf();
            if (ColorUtils.isDark(textColor)) {
                textColorButton.setImageResource(R.drawable.ic_action_text_white);
            } else {
                textColorButton.setImageResource(R.drawable.ic_action_text);
            }
        } else {
            d.setColor(Color.DKGRAY);
            d.invalidateSelf();
            textColorButton.setImageResource(R.drawable.ic_action_text_white);
        }
    }

    // Asks the user to confirm deleting the subject (or task).
    static void confirmDelete(SubjectDialogFragment fragment, Context context) {
        // The subject strings are the default. In the other usage mode the task strings replace
        // them.
        String title = context.getString(R.string.confirm_delete_subject_title);
        String desc = context.getString(R.string.confirm_delete_subject_desc);
        if (!AppSettings.isUsageModeDefault()) {
            title = context.getString(R.string.confirm_delete_task_title);
            desc = context.getString(R.string.confirm_delete_task_desc);
        }
        // OK goes to DeleteSubjectEventListener and Cancel to DeleteCancelListener.
        TimetableUtils.showTwoButtonDialog(context, title, desc, context.getString(R.string.ok),
                context.getString(R.string.cancel), new DeleteSubjectEventListener(fragment),
                new DeleteCancelListener(fragment));
    }

    // Validates the input, then posts a new subject or saves the edited one.
    static void saveSubject(SubjectDialogFragment fragment, AlertDialog dialog) {
        // Only the name is required. Instructor and location may be empty after trimming.
        String name = fragment.subjectInput.getText().toString().trim();
        String instructor = fragment.instructorInput.getText().toString().trim();
        String location = fragment.locationInput.getText().toString().trim();
        int color = fragment.bgColor;
        boolean valid;
        if (!name.trim().equals("")) {
            valid = true;
        } else {
            if (fragment.getActivity() != null) {
                Animation shake = AnimationUtils.loadAnimation(fragment.getActivity(), R.anim.shake);
                fragment.subjectInput.startAnimation(shake);
            }
            valid = false;
        }
        if (valid) {
            // The dialog closes only after the name check passes, before anything is saved.
            dialog.dismiss();
            SubjectFormData data = new SubjectFormData();
            data.name = name;
            data.instructor = instructor;
            data.location = location;
            data.color = color;
            // Icon index and text color are packed into the widget info XML, together with 0 as
            // the middle argument.
            data.infoXml = TimetableUtils.buildWidgetXml(fragment.iconIndex, 0, fragment.textColor);
            // A new subject is only posted as EVENT_ADD_SUBJECT for a subscriber to store. An
            // edited one is written here and then announced with EVENT_EDIT_SUBJECT_FINISH.
            if (fragment.mode == 0) {
                EventBus.getDefault().post(new NamedValue("EVENT_ADD_SUBJECT", data));
                return;
            }
            TimetableDbHelper db = new TimetableDbHelper(fragment.getActivity());
            // The subject loaded in onCreateDialog is changed in place, so updateSubject receives
            // it with its stored id.
            fragment.subject.name = name;
            fragment.subject.instructor = instructor;
            fragment.subject.defaultLocation = location;
            fragment.subject.colorNum = color;
            fragment.subject.infoXml = data.infoXml;
            db.updateSubject(fragment.subject);
            db.close();
            EventBus.getDefault().post(new NamedValue("EVENT_EDIT_SUBJECT_FINISH", data));
        }
    }

}
