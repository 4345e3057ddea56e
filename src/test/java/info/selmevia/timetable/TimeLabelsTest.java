/*
 * Drives the session, day and mode editor and the break list through their own screens, then
 * checks both the stored timetable and what the main screen redraws. Each test inserts timetables
 * through the base class, makes one current and starts MainActivity. It then builds the next
 * activity from the intent the main screen started, because that activity is not launched by
 * itself. Helpers tap a view, take the newest alert dialog as the one it opened, act on it and
 * call idle(), so each step depends on the dialog it needs being the latest one. load() opens a
 * new helper for every read, so assertions see what was written.
 */
package info.selmevia.timetable;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.TimePickerDialog;
import android.app.job.JobScheduler;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.GridLayout;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import java.util.ArrayList;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import yundzhihui.sse.apk.R;

/**
 * Sessions, days, mode and start times in TimeLabelActivity, and breaks in BreakActivity,
 * each reached from the main screen.
 */
@RunWith(RobolectricTestRunner.class)
public class TimeLabelsTest extends AppTestCase {

	@Test
	public void sessionsDaysModeAndTimesAreSavedAndShown() {
		int id = insertTimetable("5B", 1);
		AppSettings.setCurrentTimetableId(id);
		ActivityController<MainActivity> mainScreen = Robolectric.buildActivity(MainActivity.class).setup();
		MainActivity main = mainScreen.get();
		idle();
		sessionTimeCell(main, 0).performClick(); // the "08:30" of session 1
		// The intent the main screen started for a result is kept so that it can build the editor
		// and later be handed back in receiveResult.
		Intent request = shadowOf(main).getNextStartedActivityForResult().intent;
		mainScreen.pause().stop(); // the editor covers the main screen
		ActivityController<TimeLabelActivity> editor = Robolectric.buildActivity(TimeLabelActivity.class, request).setup();

		// The counts are written as soon as OK is pressed: the asserts below read them from the
		// database while the editor is still open.
		choose(editor.get(), R.id.tvNumRow, 3); // 8 sessions
		choose(editor.get(), R.id.tvNumCol, 5); // 6 days
		choose(editor.get(), R.id.tvMode, 1); // A/B: two week pages
		Timetable t = load(id);
		assertEquals(8, t.rowNum);
		assertEquals(6, t.colNum);
		assertEquals(2, t.modeNum);
		assertEquals("8", ((TextView) editor.get().findViewById(R.id.tvNumRow)).getText().toString());
		ListView times = (ListView) editor.get().findViewById(R.id.lvMain);
		// Footer rows are subtracted so the count covers only the session rows, one for each of
		// the 8 sessions.
		assertEquals(8, times.getAdapter().getCount() - times.getFooterViewsCount());

		// Position 1 is the second session, and the picker sets it to 09:05; the view argument is
		// null because only the position and id are used.
		times.performItemClick(null, 1, 1);
		TimePickerDialog picker = (TimePickerDialog) ShadowAlertDialog.getLatestAlertDialog();
		picker.updateTime(9, 5);
		picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		idle();
		assertEquals(9, editor.get().timeLabels.get(1).hour);

		// Jobs scheduled earlier are cleared so that a pending job found after the editor closes
		// can only have been scheduled by that close.
		JobScheduler jobs = (JobScheduler) context.getSystemService(Context.JOB_SCHEDULER_SERVICE);
		jobs.cancelAll();
		editor.pause().stop().destroy(); // back to the main screen
		// Read back through parseTimeSlots from rowLabelXml, index 1 being the session set to
		// 09:05 above.
		assertEquals(9, TimetableUtils.parseTimeSlots(load(id).rowLabelXml).get(1).hour);
		assertNotNull(jobs.getPendingJob(TimetableWidgetService.JOB_ID)); // widgets redrawn

		mainScreen.restart(); // Android hands back the result between onStart and onResume
		shadowOf(main).receiveResult(request, Activity.RESULT_CANCELED, null);
		mainScreen.resume();
		idle();
		// The mode chosen above (two weeks) gives two pager pages.
		assertEquals(2, ((ViewPager) main.findViewById(R.id.pager)).getAdapter().getCount());
		GridLayout grid = (GridLayout) SubjectsTest.shown(main).getView().findViewById(R.id.gridlayout);
		// 9 and 7 are each one more than the 8 sessions and 6 days set above.
		assertEquals(9, grid.getRowCount());
		assertEquals(7, grid.getColumnCount());
		// Index 1 counts from 0, so this is the second session cell, now showing the time picked
		// in the editor.
		assertEquals("09:05", sessionTimeCell(main, 1).getText().toString());
	}

	@Test
	public void sessionListFollowsTheTimetableBeingEdited() {
		AppSettings.setCurrentTimetableId(insertTimetable("5B", 1));
		// Only the second timetable gets 4 sessions, so a list of 4 shows that the editor loaded
		// the timetable from the drawer row and not the current one.
		int other = insertTimetable("6A", 1);
		Timetable t = load(other);
		t.rowNum = 4;
		TimetableDbHelper db = new TimetableDbHelper(context);
		db.updateTimetable(t);
		db.close();
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		idle();

		// the drawer row's menu: configure
		ListView drawer = (ListView) main.findViewById(R.id.left_drawer);
		// Row 1 is "6A", the second timetable inserted, and item 3 of its popup is the configure
		// entry.
		drawer.getAdapter().getView(1, null, drawer).findViewById(R.id.ivMenu).performClick();
		SubjectsTest.clickPopupItem(3);
		Intent request = shadowOf(main).getNextStartedActivityForResult().intent;
		TimeLabelActivity editor = Robolectric.buildActivity(TimeLabelActivity.class, request).setup().get();
		assertEquals("6A", editor.getTitle().toString());
		ListView times = (ListView) editor.findViewById(R.id.lvMain);
		assertEquals(4, times.getAdapter().getCount() - times.getFooterViewsCount());
	}

	@Test
	public void breaksAreListedAddedAndNotDoubled() {
		int id = insertTimetable("5B", 1);
		AppSettings.setCurrentTimetableId(id);
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		shadowOf(main).clickMenuItem(R.id.action_break);
		BreakActivity breaks = Robolectric.buildActivity(BreakActivity.class,
				shadowOf(main).getNextStartedActivity()).setup().get();
		ListView list = (ListView) breaks.findViewById(R.id.lvBreak);
		// A new timetable starts with no breaks.
		assertEquals(0, list.getAdapter().getCount());

		// Lunch goes before session index 3, at 12:15.
		addBreak(breaks, "Lunch", 3, 12, 15);
		ArrayList<BreakItem> stored = TimetableUtils.parseBreaks(load(id).infoXml);
		assertEquals(1, stored.size());
		assertEquals("Lunch", stored.get(0).title);
		assertEquals(3, stored.get(0).sessionIndex);
		assertEquals(12, stored.get(0).hour);
		assertEquals(15, stored.get(0).minute);
		assertEquals(1, list.getAdapter().getCount());
		// The row text joins the title and the time, 12:15 here.
		assertEquals("Lunch (12:15)", ((TextView) list.getAdapter().getView(0, null, list)
				.findViewById(R.id.tvName)).getText().toString());

		// a second break before the same session is refused
		BreakAddDialogFragment dialog = addBreak(breaks, "Snack", 3, 12, 30);
		// On refusal the dialog stays open, a toast is shown and the stored list keeps its single
		// break.
		assertTrue(dialog.dialog.isShowing());
		assertEquals(breaks.getString(R.string.please_use_other_session), ShadowToast.getTextOfLatestToast());
		assertEquals(1, TimetableUtils.parseBreaks(load(id).infoXml).size());
	}

	/**
	 * Opens the add dialog from the menu, fills in title, session and time, and presses OK. The
	 * time is set through the picker that tapping the time field opens. Returns the fragment so
	 * callers can check whether it stayed open.
	 */
	private BreakAddDialogFragment addBreak(BreakActivity activity, String title, int beforeIndex, int hour, int minute) {
		shadowOf(activity).clickMenuItem(R.id.action_add);
		idle();
		// The fragment is looked up by the tag it is shown with, "add_subject".
		BreakAddDialogFragment dialog = (BreakAddDialogFragment) activity.getSupportFragmentManager().findFragmentByTag("add_subject");
		dialog.titleEdit.setText(title);
		dialog.sessionSpinner.setSelection(beforeIndex);
		dialog.timeEdit.performClick();
		TimePickerDialog picker = (TimePickerDialog) ShadowAlertDialog.getLatestAlertDialog();
		picker.updateTime(hour, minute);
		picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		dialog.dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		idle();
		return dialog;
	}

	/** Taps a value's text, checks item index in its single-choice dialog and presses OK. */
	private static void choose(TimeLabelActivity activity, int textId, int index) {
		activity.findViewById(textId).performClick();
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		// The item is only marked as checked, not clicked; the asserts after each call show that
		// OK stores the checked choice.
		dialog.getListView().setItemChecked(index, true);
		dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		idle();
	}

	/** The start-time text of a session (counted from 0) in the grid's first column. */
	private static TextView sessionTimeCell(MainActivity main, int session) {
		GridLayout grid = (GridLayout) SubjectsTest.shown(main).getView().findViewById(R.id.gridlayout);
		// Children are walked in order, and only LinearLayout children count as session cells.
		// Because of the && the counter drops only for them. For session 1, the first LinearLayout
		// fails 1 == 0 and leaves 0, and the second passes, so its first child is returned.
		for (int i = 0; i < grid.getChildCount(); i++) {
			View v = grid.getChildAt(i);
			if (v instanceof LinearLayout && session-- == 0) {
				return (TextView) ((LinearLayout) v).getChildAt(0);
			}
		}
		throw new AssertionError("no session " + session);
	}

	/**
	 * Opens a helper for a single read and closes it before returning.
	 */
	private Timetable load(int id) {
		TimetableDbHelper db = new TimetableDbHelper(context);
		Timetable t = db.loadTimetable(id);
		db.close();
		return t;
	}
}
