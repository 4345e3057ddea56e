/*
 * Covers subjects on the week grid: adding and placing them, editing, scheduling extra slots,
 * deleting, and the icon and colour pickers. start stores a timetable whose mode gives the number
 * of week pages (3 gives 3), optionally with Maths at session 1, day 2, and opens MainActivity on
 * it. Grid cells are told apart by their CellTag (unfilled cells take a new slot) and by
 * RelativeLayout lesson cells. Results are read back from TimetableDbHelper and parsed with
 * TimetableUtils. TimetableFragment.addingSubject is static, so adding mode outlives a change of
 * page and is shared by all pages.
 */
package info.selmevia.timetable;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.SystemClock;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.GridLayout;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import it.gmariotti.android.example.colorpicker.calendarstock.ColorPickerDialog;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.util.ReflectionHelpers;

import yundzhihui.sse.apk.R;

/**
 * Subjects on the grid, each job started from the main screen as a user does it.
 */
@RunWith(RobolectricTestRunner.class)
public class SubjectsTest extends AppTestCase {

	/** AppSettings.load() keeps the static value when the (fresh) preferences lack the key. */
	@Test
	public void addPlacesTheSubjectAndDoneEndsAdding() {
		MainActivity a = start(1, false);
		// an empty name adds nothing and keeps the dialog open
		shadowOf(a).clickMenuItem(R.id.action_add_subject);
		idle();
		// OK with an empty name saves nothing, and the dialog stays open.
		ok(dialog(a));
		assertEquals(0, subjects().size());
		assertTrue(dialog(a).dialog.isShowing());

		dialog(a).subjectInput.setText("Maths");
		dialog(a).locationInput.setText("R12");
		ok(dialog(a));
		// A named OK saves the subject to the current timetable and turns on adding mode, in which
		// "+" cells take slots.
		assertTrue(TimetableFragment.addingSubject);
		assertEquals(1, subjects().size());
		assertEquals(AppSettings.currentTimetableId, subjects().get(0).timetableIdFk);
		// Session 2, day 3 is stored as the strings "2" and "3".
		plusCell(shown(a), 2, 3).performClick();
		ArrayList<ClassEvent> slots = TimetableUtils.parseSubjectRows(subjects().get(0).xml);
		assertEquals(1, slots.size());
		assertEquals("2", slots.get(0).positionRow);
		assertEquals("3", slots.get(0).positionCol);

		// The same menu item now ends adding; the "+" cells go, and the lesson cell shows name and
		// location on two lines.
		shadowOf(a).clickMenuItem(R.id.action_add_subject); // now "done"
		idle();
		assertFalse(TimetableFragment.addingSubject);
		assertEquals(0, plusCells(shown(a)).size());
		assertEquals("Maths\nR12", lessonCells(shown(a)).get(0).getText().toString());
	}

	@Test
	public void multiWeekTimetableGetsOneSubjectPerAdd() {
		// Mode 3 makes three week pages.
		MainActivity a = start(3, false);
		ViewPager pager = (ViewPager) a.findViewById(R.id.pager);
		assertEquals(3, pager.getAdapter().getCount());
		shadowOf(a).clickMenuItem(R.id.action_add_subject);
		idle();
		dialog(a).subjectInput.setText("Art");
		ok(dialog(a));
		assertEquals(1, subjects().size());
		// One slot per week, session 1 to 3 on day 1, all on the same subject.
		plusCell(shown(a), 1, 1).performClick();
		pager.setCurrentItem(1);
		idle();
		plusCell(shown(a), 2, 1).performClick();
		// week C: adding goes on, though the pager moved away from week A
		pager.setCurrentItem(2);
		idle();
		assertTrue(TimetableFragment.addingSubject);
		plusCell(shown(a), 3, 1).performClick();
		ArrayList<ClassEvent> slots = TimetableUtils.parseSubjectRows(subjects().get(0).xml);
		assertEquals(3, slots.size());
		// calendarIndex is the week page: 0, 1, 2.
		assertEquals(1, slots.get(1).calendarIndex);
		assertEquals(2, slots.get(2).calendarIndex);
		assertEquals(1, subjects().size());
		// done: each week page draws its own slot (sessions 1 and 2 of different weeks never merge)
		shadowOf(a).clickMenuItem(R.id.action_add_subject);
		idle();
		// Each page shows only its own week's slot, one lesson cell per page.
		assertEquals(1, lessonCells(shown(a)).size());
		pager.setCurrentItem(0);
		idle();
		assertEquals(1, lessonCells(shown(a)).size());
	}

	@Test
	public void tappingALessonEditsIt() {
		MainActivity a = start(1, true);
		lessonCells(shown(a)).get(0).performClick();
		idle();
		SubjectDialogFragment d = dialog(a);
		assertEquals("Maths", d.subjectInput.getText().toString());
		d.subjectInput.setText("Physics");
		ok(d);
		assertEquals("Physics", subjects().get(0).name);
		assertFalse(TimetableFragment.addingSubject);
		assertEquals("Physics", lessonCells(shown(a)).get(0).getText().toString());
	}

	@Test
	public void scheduleAddsAndRemovesSlots() {
		MainActivity a = start(1, true);
		lessonCells(shown(a)).get(0).performClick();
		idle();
		// The neutral button turns adding mode on for this subject.
		dialog(a).dialog.getButton(AlertDialog.BUTTON_NEUTRAL).performClick();
		idle();
		assertTrue(TimetableFragment.addingSubject);
		// A second slot is added at session 4, day 5.
		plusCell(shown(a), 4, 5).performClick();
		assertEquals(2, TimetableUtils.parseSubjectRows(subjects().get(0).xml).size());
		// Tapping one of its own slots removes that slot, so only the new one at row "4" remains.
		lessonCells(shown(a)).get(0).performClick(); // its own cell (session 1, day 2)
		ArrayList<ClassEvent> slots = TimetableUtils.parseSubjectRows(subjects().get(0).xml);
		assertEquals(1, slots.size());
		assertEquals("4", slots.get(0).positionRow);
		// Ending adding from code leaves a single lesson cell drawn.
		TimetableFragment.dismissAddSubject();
		idle();
		assertEquals(1, lessonCells(shown(a)).size());
	}

	@Test
	public void deleteAsksThenRemovesTheSubject() {
		MainActivity a = start(1, true);
		lessonCells(shown(a)).get(0).performClick();
		idle();
		// The negative button only asks; the subject stays until the question is confirmed.
		dialog(a).dialog.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
		idle();
		assertEquals(1, subjects().size());
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		idle();
		assertEquals(0, subjects().size());
		assertEquals(0, lessonCells(shown(a)).size());
	}

	@Test
	public void subjectListEditsAndDeletes() {
		MainActivity a = start(1, true);
		int id = subjects().get(0).id;
		shadowOf(a).clickMenuItem(R.id.action_subject_list);
		Intent request = shadowOf(a).getNextStartedActivityForResult().intent;
		SubjectListActivity list = Robolectric.buildActivity(SubjectListActivity.class, request).setup().get();
		ListView rows = (ListView) list.findViewById(R.id.lvSubject);
		View row = rows.getAdapter().getView(0, null, rows);
		assertEquals("Maths", ((TextView) row.findViewById(R.id.tvName)).getText().toString());
		// The list row shows the slot count, "1 session" here.
		assertEquals("1 session", ((TextView) row.findViewById(R.id.tvSession)).getText().toString());

		// edit: the main screen opens the editor for it
		row.findViewById(R.id.image).performClick();
		clickPopupItem(0);
		// Choosing edit finishes the list; its result goes to the main screen, which opens the
		// editor from another thread.
		assertTrue(list.isFinishing());
		shadowOf(a).receiveResult(request, shadowOf(list).getResultCode(), shadowOf(list).getResultIntent());
		waitFor(a, true);
		// Opened from the list, the editor has mode 1 and this subject's name.
		assertEquals(1, dialog(a).mode);
		assertEquals("Maths", dialog(a).subjectInput.getText().toString());
		dialog(a).dismiss();
		idle();

		// delete
		list = Robolectric.buildActivity(SubjectListActivity.class, request).setup().get();
		rows = (ListView) list.findViewById(R.id.lvSubject);
		// Tapping the session text opens the same popup.
		rows.getAdapter().getView(0, null, rows).findViewById(R.id.tvSession).performClick();
		clickPopupItem(1);
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		idle();
		assertEquals(0, rows.getAdapter().getCount());
		assertEquals(0, subjects().size());
		// The list reports RESULT_OK, so the main screen refreshes and the grid empties.
		assertEquals(Activity.RESULT_OK, shadowOf(list).getResultCode());
		shadowOf(a).receiveResult(request, Activity.RESULT_OK, shadowOf(list).getResultIntent());
		waitFor(a, false);
		assertNull(new TimetableDbHelper(context).loadSubject(id));
	}

	@Test
	public void iconPickerCategoriesSwipeResetAndLock() {
		MainActivity a = start(1, true);
		lessonCells(shown(a)).get(0).performClick();
		idle();
		SubjectDialogFragment d = dialog(a);
		d.iconButton.performClick();
		idle();
		IconPickerDialogFragment picker = picker(a);
		// The picker opens at category 2; the first button switches to category 1.
		assertEquals(2, iconGrid(picker).iconType);
		picker.dialog.findViewById(R.id.btnType1).performClick();
		assertEquals(1, iconGrid(picker).iconType);
		// Picking the third icon of category 1 closes the picker and hands its value to the
		// dialog.
		int icon = IconCategories.category1.get(2);
		tapIcon(picker, 2);
		assertFalse(picker.dialog.isShowing());
		assertEquals(icon, d.iconIndex);
		// With an icon set, the picker's positive button resets it to -1.
		d.iconButton.performClick(); // reset clears it
		idle();
		picker(a).dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		idle();
		assertEquals(-1, d.iconIndex);

		// a swipe to the left shows the next category (2 -> 3), locked without the full_icon purchase
		d.iconButton.performClick();
		idle();
		picker = picker(a);
		// Left swipe moves from category 2 to 3, which is locked, so the positive button reads
		// "buy".
		swipeLeft(iconGrid(picker));
		assertEquals(3, iconGrid(picker).iconType);
		assertEquals(a.getString(R.string.buy), picker.dialog.getButton(DialogInterface.BUTTON_POSITIVE).getText().toString());
		tapIcon(picker, 0);
		// A tap on a locked icon leaves the picker open; after setBuyFullIcon the same tap picks
		// it.
		assertTrue(picker.dialog.isShowing());
		AppSettings.setBuyFullIcon(true);
		tapIcon(picker, 0);
		assertEquals((int) IconCategories.category3.get(0), d.iconIndex);
		ok(d);
		// The chosen icon is saved in the subject's infoXml.
		assertEquals(d.iconIndex, TimetableUtils.parseWidgetInfo(subjects().get(0).infoXml).iconId);
	}

	@Test
	public void colourPickersHandTheColourToTheDialog() {
		MainActivity a = start(1, true);
		lessonCells(shown(a)).get(0).performClick();
		idle();
		SubjectDialogFragment d = dialog(a);
		// Indexes 5 and 18 into the palette the pickers show; background is saved as colorNum,
		// text colour in infoXml.
		int[] palette = TimetableUtils.getColorChoices(a);
		d.dialog.findViewById(R.id.btnPickBGColor).performClick();
		pickColour(a, 5);
		assertEquals(palette[5], d.bgColor);
		d.dialog.findViewById(R.id.btnPickTextColor).performClick();
		pickColour(a, 18);
		assertEquals(palette[18], d.textColor);
		ok(d);
		Subject s = subjects().get(0);
		assertEquals(palette[5], (int) s.colorNum);
		assertEquals(palette[18], TimetableUtils.parseWidgetInfo(s.infoXml).color);
	}

	// ------------------------------------------------------------------ helpers

	/** The main screen on a timetable of the given mode, with "Maths" (session 1, day 2) or none. */
	private MainActivity start(int mode, boolean maths) {
		int id = insertTimetable("5B", mode);
		AppSettings.setCurrentTimetableId(id);
		// Maths sits at session 1, day 2.
		if (maths) {
			insertSubject(id, "Maths", "1", "2");
		}
		MainActivity a = Robolectric.buildActivity(MainActivity.class).setup().get();
		idle();
		return a;
	}

	private List<Subject> subjects() {
		TimetableDbHelper db = new TimetableDbHelper(context);
		// Reads the current timetable's subjects from the database each time, so checks see saved
		// state.
		List<Subject> list = db.getSubjectsByTimetable(AppSettings.currentTimetableId);
		db.close();
		return list;
	}

	private static SubjectDialogFragment dialog(MainActivity a) {
		// The subject dialog is found by its fragment tag "subject".
		return (SubjectDialogFragment) a.getSupportFragmentManager().findFragmentByTag("subject");
	}

	private static void ok(SubjectDialogFragment d) {
		// The positive button, then the looper, so the save and redraw have run.
		d.dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		idle();
	}

	static TimetableFragment shown(MainActivity a) {
		// The ViewPager keeps neighbouring pages alive, so the page is matched by weekIndex and
		// must have a view.
		int page = ((ViewPager) a.findViewById(R.id.pager)).getCurrentItem();
		for (Fragment f : a.getSupportFragmentManager().getFragments()) {
			if (f instanceof TimetableFragment && ((TimetableFragment) f).weekIndex == page && f.getView() != null) {
				return (TimetableFragment) f;
			}
		}
		throw new AssertionError("no page " + page);
	}

	private static List<View> children(TimetableFragment f) {
		GridLayout grid = (GridLayout) f.getView().findViewById(R.id.gridlayout);
		List<View> list = new ArrayList<View>();
		for (int i = 0; i < grid.getChildCount(); i++) {
			list.add(grid.getChildAt(i));
		}
		return list;
	}

	private static List<TextView> plusCells(TimetableFragment f) {
		List<TextView> list = new ArrayList<TextView>();
		for (View v : children(f)) {
			// Cells with a CellTag that is not filled are the "+" cells.
			if (v.getTag() instanceof CellTag && !((CellTag) v.getTag()).filled) {
				list.add((TextView) v);
			}
		}
		return list;
	}

	private static TextView plusCell(TimetableFragment f, int session, int day) {
		for (TextView v : plusCells(f)) {
			CellTag tag = (CellTag) v.getTag();
			// row is the session and column is the day.
			if (tag.row == session && tag.column == day) {
				return v;
			}
		}
		throw new AssertionError("no + at " + session + "/" + day);
	}

	private static List<TextView> lessonCells(TimetableFragment f) {
		List<TextView> list = new ArrayList<TextView>();
		for (View v : children(f)) {
			// Each lesson cell is a RelativeLayout whose first child is the text.
			if (v instanceof RelativeLayout) {
				list.add((TextView) ((RelativeLayout) v).getChildAt(0));
			}
		}
		return list;
	}

	/** Taps an item of the popup menu on screen (the support PopupMenu draws a ListView). */
	static void clickPopupItem(int position) {
		idle();
		// WindowManagerGlobal's mViews holds every window's root view; the last one added is taken
		// as the popup.
		Object global = ReflectionHelpers.callStaticMethod(ReflectionHelpers.loadClass(
				SubjectsTest.class.getClassLoader(), "android.view.WindowManagerGlobal"), "getInstance");
		List<View> roots = ReflectionHelpers.getField(global, "mViews");
		ListView menu = find(roots.get(roots.size() - 1), ListView.class);
		// The item's view, position and id are passed as a real tap would pass them.
		menu.performItemClick(menu.getChildAt(position), position, menu.getItemIdAtPosition(position));
		idle();
	}

	/** DelayedEditSubjectTask and DelayedRefreshTask run on their own threads: wait for their post. */
	private static void waitFor(MainActivity a, boolean editorShown) {
		// Gives up after 5000 ms; Thread.yield lets the worker thread run before each looper pass.
		long end = System.currentTimeMillis() + 5000;
		boolean done = false;
		while (!done && System.currentTimeMillis() < end) {
			Thread.yield();
			idle();
			// Editor case: the subject dialog exists. Otherwise: the page shows no lesson cell.
			done = editorShown ? dialog(a) != null : lessonCells(shown(a)).isEmpty();
		}
		assertTrue(done);
	}

	private static IconPickerDialogFragment picker(MainActivity a) {
		return (IconPickerDialogFragment) a.getSupportFragmentManager().findFragmentByTag("icon");
	}

	private static IconGridView iconGrid(IconPickerDialogFragment picker) {
		// The category grid is the only child of the picker's content frame.
		return (IconGridView) ((FrameLayout) picker.dialog.findViewById(R.id.contentFrame)).getChildAt(0);
	}

	private static void tapIcon(IconPickerDialogFragment picker, int position) {
		IconGridView grid = iconGrid(picker);
		grid.gridView.getAdapter().getView(position, null, grid.gridView).findViewById(R.id.image).performClick();
		idle();
	}

	private static void swipeLeft(IconGridView grid) {
		long t = SystemClock.uptimeMillis();
		// Down at x 600, move to 400, up at 100 over 40 ms, all at y 100: a 500 px leftward swipe.
		grid.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 600, 100, 0));
		grid.dispatchTouchEvent(MotionEvent.obtain(t, t + 20, MotionEvent.ACTION_MOVE, 400, 100, 0));
		grid.dispatchTouchEvent(MotionEvent.obtain(t, t + 40, MotionEvent.ACTION_UP, 100, 100, 0));
	}

	private static void pickColour(MainActivity a, int index) {
		idle();
		// The colour picker is a platform fragment with tag "cal", so the platform FragmentManager
		// holds it; the first GridLayout in its dialog holds the swatches in palette order.
		ColorPickerDialog picker = (ColorPickerDialog) a.getFragmentManager().findFragmentByTag("cal");
		android.widget.GridLayout swatches = find(picker.getDialog().getWindow().getDecorView(), android.widget.GridLayout.class);
		swatches.getChildAt(index).performClick();
		idle();
	}

	static <T extends View> T find(View view, Class<T> type) {
		// Depth-first: the first view of the type, the root included, or null.
		if (type.isInstance(view)) {
			return type.cast(view);
		}
		if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				T found = find(((ViewGroup) view).getChildAt(i), type);
				if (found != null) {
					return found;
				}
			}
		}
		return null;
	}
}
