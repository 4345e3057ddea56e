/*
 * Exercises the timetable list on the main screen: creating from the options menu; renaming,
 * selecting, deleting and sending from drawer rows and their popup menus; and importing an
 * exported file. Tests seed rows through the base class and start MainActivity with start(). They
 * check the database through allTimetables, plus the action bar title, the drawer rows and the
 * texts collected under the pager. drawerRow measures and lays out the drawer at a fixed size
 * before reading its children. rowMenu reaches the popup's list through WindowManagerGlobal's
 * private list of root views and clicks an item by its menu id.
 */
package info.selmevia.timetable;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.ContentValues;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;
import android.os.Environment;
import android.view.View;
import android.widget.ListView;

import java.io.File;
import java.io.FileOutputStream;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

import yundzhihui.sse.apk.R;

/**
 * The timetables are created, renamed, selected, deleted, sent and imported from the main
 * screen (options menu, drawer rows and their popup menus) as the user reaches them.
 */
@RunWith(RobolectricTestRunner.class)
public class TimetablesTest extends AppTestCase {

	/**
	 * The intent may be null for a plain launch; setup() runs the full start-up before idle().
	 */
	private MainActivity start(Intent intent) {
		MainActivity activity = Robolectric.buildActivity(MainActivity.class, intent).setup().get();
		idle();
		return activity;
	}

	private static String title(MainActivity activity) {
		return activity.getSupportActionBar().getTitle().toString();
	}

	/**
	 * Gathers the texts of every view under the pager, so tests can check which subjects the shown
	 * timetable holds.
	 */
	private static List<String> pagerTexts(MainActivity activity) {
		List<String> texts = new ArrayList<String>();
		MainActivityTest.collectTexts(activity.findViewById(R.id.pager), texts);
		return texts;
	}

	/** The drawer's row for the position, laid out as the open drawer shows it. */
	private static View drawerRow(MainActivity activity, int position) {
		ListView drawer = (ListView) activity.findViewById(R.id.left_drawer);
		// A ListView has no child views until it has been measured and laid out, so this gives it
		// a fixed 600 by 1600 size.
		drawer.measure(View.MeasureSpec.makeMeasureSpec(600, View.MeasureSpec.EXACTLY),
				View.MeasureSpec.makeMeasureSpec(1600, View.MeasureSpec.EXACTLY));
		drawer.layout(0, 0, 600, 1600);
		// Children are indexed from the first visible position, so position 2 with the list at the
		// top is child 2.
		return drawer.getChildAt(position - drawer.getFirstVisiblePosition());
	}

	private static android.widget.TextView name(View drawerRow) {
		return (android.widget.TextView) drawerRow.findViewById(R.id.tvName);
	}

	/** Taps the menu icon of a drawer row, then the item of the popup menu it shows. */
	static void rowMenu(MainActivity activity, int position, int itemId) throws Exception {
		drawerRow(activity, position).findViewById(R.id.ivMenu).performClick();
		idle();
		// the support PopupMenu shows a list in a popup window of its own
		Object global = Class.forName("android.view.WindowManagerGlobal").getMethod("getInstance").invoke(null);
		Field views = global.getClass().getDeclaredField("mViews");
		views.setAccessible(true);
		List<?> roots = (List<?>) views.get(global);
		ListView list = findList((View) roots.get(roots.size() - 1));
		// The popup's list is also measured and laid out so that getChildAt returns its item views
		// for the click.
		list.measure(View.MeasureSpec.makeMeasureSpec(600, View.MeasureSpec.AT_MOST),
				View.MeasureSpec.makeMeasureSpec(1600, View.MeasureSpec.AT_MOST));
		list.layout(0, 0, 600, 1600);
		// Items are matched by menu id rather than by position, so the lookup does not depend on
		// the popup's item order. With no match it fails with the id.
		for (int i = 0; i < list.getAdapter().getCount(); i++) {
			if (((android.view.MenuItem) list.getAdapter().getItem(i)).getItemId() == itemId) {
				list.performItemClick(list.getChildAt(i), i, list.getAdapter().getItemId(i));
				idle();
				return;
			}
		}
		throw new AssertionError("no popup item " + itemId);
	}

	/**
	 * Depth-first search that returns the first ListView found, the view itself included, or null
	 * if there is none.
	 */
	private static ListView findList(View view) {
		if (view instanceof ListView) return (ListView) view;
		if (view instanceof android.view.ViewGroup) {
			for (int i = 0; i < ((android.view.ViewGroup) view).getChildCount(); i++) {
				ListView found = findList(((android.view.ViewGroup) view).getChildAt(i));
				if (found != null) return found;
			}
		}
		return null;
	}

	/**
	 * Sets the name field and presses the positive button of the dialog's support AlertDialog,
	 * then calls idle().
	 */
	private static void clickOk(TimetableNameDialog dialog, String name) {
		dialog.nameEditText.setText(name);
		((android.support.v7.app.AlertDialog) dialog.getDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		idle();
	}

	/**
	 * Tests take the last element as the newest timetable, so they rely on this list following the
	 * order of creation.
	 */
	private List<Timetable> allTimetables() {
		TimetableDbHelper db = new TimetableDbHelper(context);
		List<Timetable> all = db.getAllTimetables();
		db.close();
		return all;
	}

	@Test
	public void createFromTheMenuNamesMakesCurrentAndOpensTheTimeLabels() {
		AppSettings.setCurrentTimetableId(insertTimetable("Class 5B", 1));
		MainActivity activity = start(null);

		shadowOf(activity).clickMenuItem(R.id.action_new_timetable);
		idle();
		TimetableNameDialog dialog = (TimetableNameDialog) activity.getSupportFragmentManager().findFragmentByTag("timetable");
		// A name of spaces only is refused: no row is added and the dialog stays open.
		clickOk(dialog, "   ");
		assertEquals("a blank name creates nothing", 1, allTimetables().size());
		assertTrue(dialog.getDialog().isShowing());

		clickOk(dialog, "Year 2");
		List<Timetable> all = allTimetables();
		assertEquals(2, all.size());
		Timetable created = all.get(1);
		assertEquals("Year 2", created.name);
		// A new timetable gets 10 sessions, 5 days and mode 1, and its first session starts at
		// 08:30.
		assertEquals(10, created.rowNum);
		assertEquals(5, created.colNum);
		assertEquals(1, created.modeNum);
		ArrayList<SessionTime> times = TimetableUtils.parseTimeSlots(created.rowLabelXml);
		assertEquals(10, times.size());
		assertEquals(8, times.get(0).hour);
		assertEquals(30, times.get(0).minute);
		assertEquals(created.id, AppSettings.currentTimetableId);
		assertEquals("Year 2", title(activity));
		assertEquals(2, activity.timetables.size());

		// After creating, the session editor is started for the new timetable and receives its id
		// in the "timetableId" extra.
		Intent next = shadowOf(activity).getNextStartedActivity();
		assertEquals(TimeLabelActivity.class.getName(), next.getComponent().getClassName());
		assertEquals(created.id, next.getIntExtra("timetableId", -1));
	}

	@Test
	public void renameFromTheDrawerRowMenu() throws Exception {
		int first = insertTimetable("Class 5B", 1);
		insertTimetable("Chess club", 1);
		AppSettings.setCurrentTimetableId(first);
		MainActivity activity = start(null);

		// Row 0 is "Class 5B", and the rename dialog opens filled with that name.
		rowMenu(activity, 0, R.id.action_rename);
		TimetableNameDialog dialog = (TimetableNameDialog) activity.getSupportFragmentManager().findFragmentByTag("timetable");
		assertEquals("Class 5B", dialog.nameEditText.getText().toString());
		clickOk(dialog, "Class 6B");

		assertEquals("Class 6B", allTimetables().get(0).name);
		assertEquals(2, allTimetables().size());
		assertEquals("Class 6B", title(activity));
		assertEquals("Class 6B", ((android.widget.TextView) drawerRow(activity, 0).findViewById(R.id.tvName)).getText().toString());
	}

	@Test
	public void selectFromTheDrawerSurvivesARestart() throws Exception {
		AppSettings.setCurrentTimetableId(insertTimetable("Class 5B", 1));
		int club = insertTimetable("Chess club", 1);
		insertSubject(club, "Openings", "1", "1");
		MainActivity activity = start(null);
		assertFalse(pagerTexts(activity).contains("Openings"));

		ListView drawer = (ListView) activity.findViewById(R.id.left_drawer);
		// Called only so that the drawer is laid out and has a child view at position 1 for the
		// click.
		drawerRow(activity, 1);
		shadowOf(drawer).performItemClick(1);
		idle();
		assertEquals(club, AppSettings.currentTimetableId);
		assertEquals("Chess club", title(activity));
		// The current timetable is marked only by a bold name in its drawer row.
		assertEquals("only the current row is bold", android.graphics.Typeface.NORMAL, name(drawerRow(activity, 0)).getTypeface().getStyle());
		assertEquals(android.graphics.Typeface.BOLD, name(drawerRow(activity, 1)).getTypeface().getStyle());
		assertTrue(pagerTexts(activity).contains("Openings"));

		// a new process: settings read afresh, no cached timetable
		resetAppState();
		MainActivity restarted = start(null);
		assertEquals("Chess club", title(restarted));
		assertTrue(pagerTexts(restarted).contains("Openings"));
	}

	@Test
	public void deleteFromTheDrawerRowMenuRefusesTheCurrentAndWidgetTimetables() throws Exception {
		int current = insertTimetable("Class 5B", 1);
		int club = insertTimetable("Chess club", 1);
		int shown = insertTimetable("On the widget", 1);
		insertSubject(club, "Openings", "1", "1");
		insertSubject(current, "Maths", "1", "1");
		AppSettings.setCurrentTimetableId(current);
		// A widget row pointing at the third timetable marks it as shown on a widget. Each numeric
		// column is set to 1 and only timetableIdfk and bShowName vary.
		SQLiteDatabase widgets = new WidgetDatabase(context).getWritableDatabase();
		ContentValues row = new ContentValues();
		for (String column : new String[] { "widgetIdNum", "fontSizeNum", "colorNum", "themeIndexNum", "alphaNum", "calendarIndexNum" }) {
			row.put(column, 1);
		}
		row.put("timetableIdfk", shown);
		row.put("bShowName", "true");
		widgets.insert("widget", null, row);
		widgets.close();
		MainActivity activity = start(null);

		// Row 0 is the current timetable and row 2 the widget's. Both are refused with their own
		// toast, and all three rows remain.
		rowMenu(activity, 0, R.id.action_delete);
		assertEquals(context.getString(R.string.cannot_delete_main_timetable), ShadowToast.getTextOfLatestToast());
		rowMenu(activity, 2, R.id.action_delete);
		assertEquals(context.getString(R.string.cannot_delete_widget_timetable), ShadowToast.getTextOfLatestToast());
		assertEquals(3, allTimetables().size());

		// Row 1 asks for confirmation first. After OK, its row and subjects are gone while the
		// current timetable's subject remains.
		rowMenu(activity, 1, R.id.action_delete);
		AlertDialog confirm = (AlertDialog) ShadowAlertDialog.getLatestAlertDialog();
		confirm.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		idle();

		TimetableDbHelper db = new TimetableDbHelper(context);
		assertNull(db.loadTimetable(club));
		assertEquals(0, db.getSubjectsByTimetable(club).size());
		assertEquals(1, db.getSubjectsByTimetable(current).size());
		db.close();
		assertEquals(2, activity.timetables.size());
		assertEquals(2, ((ListView) activity.findViewById(R.id.left_drawer)).getAdapter().getCount());
	}

	/** Send and import in one test: FileProvider keeps the roots of its first use for the JVM. */
	@Test
	public void sendWritesTheExportThatImportOpensAsANewCurrentTimetable() throws Exception {
		AppSettings.setCurrentTimetableId(insertTimetable("Class 5B", 1));
		int club = insertTimetable("Chess club", 2);
		insertSubject(club, "Openings", "1", "1");
		insertSubject(club, "Endgames", "2", "3");
		// Mounted storage and the write permission are set so that sending can write the export
		// file.
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
		MainActivity activity = start(null);

		rowMenu(activity, 1, R.id.action_send);
		Intent chooser = shadowOf(activity).getNextStartedActivity();
		assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
		Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals(Intent.ACTION_SEND, send.getAction());
		assertNotNull(send.getParcelableExtra(Intent.EXTRA_STREAM));
		// The export is named from the timetable id, so a club id of 2 gives timetable2.xml in the
		// data directory.
		File file = new File(TimetableUtils.getDataDir(), "timetable" + club + ".xml");
		assertTrue(file.exists());

		// the file opened with the app: the manifest routes the VIEW intent to the import
		Intent view = new Intent(Intent.ACTION_VIEW);
		view.setDataAndType(Uri.fromFile(file), "text/xml");
		// Resolving through the package manager checks that the manifest sends a VIEW of text/xml
		// to the import screen.
		ResolveInfo target = context.getPackageManager().resolveActivity(view, 0);
		assertEquals(ImportTimetableActivity.class.getName(), target.activityInfo.name);
		view.setClassName(context, target.activityInfo.name);
		// Only create() is run: the import, the switch of the current timetable and the finish all
		// happen there.
		ActivityController<ImportTimetableActivity> importer = Robolectric.buildActivity(ImportTimetableActivity.class, view).create();
		idle();

		List<Timetable> all = allTimetables();
		assertEquals(3, all.size());
		// The imported copy is the third row, and it keeps the name, the mode 2 and both subjects
		// of the exported timetable.
		Timetable imported = all.get(2);
		assertEquals("Chess club", imported.name);
		assertEquals(2, imported.modeNum);
		assertEquals(imported.id, AppSettings.currentTimetableId);
		TimetableDbHelper db = new TimetableDbHelper(context);
		assertEquals(2, db.getSubjectsByTimetable(imported.id).size());
		db.close();
		assertTrue(importer.get().isFinishing());
		assertTrue("the old main screen is closed", activity.isFinishing());

		// The importer starts a new main screen, and starting it from that intent clears
		// needsReload.
		Intent back = shadowOf(importer.get()).getNextStartedActivity();
		assertEquals(MainActivity.class.getName(), back.getComponent().getClassName());
		MainActivity main = start(back);
		assertFalse(MainActivity.needsReload);
		assertEquals("Chess club", title(main));
		assertTrue(pagerTexts(main).contains("Openings"));

		// the shared content:// URI (the FileProvider's) imports too, with the success toast alone
		Uri shared = send.getParcelableExtra(Intent.EXTRA_STREAM);
		assertEquals("content", shared.getScheme());
		Robolectric.buildActivity(ImportTimetableActivity.class, new Intent(Intent.ACTION_VIEW, shared)).create();
		idle();
		// Importing from the content URI adds a fourth row rather than replacing the earlier
		// import.
		assertEquals(4, allTimetables().size());
		assertEquals(context.getString(R.string.timetable_imported_successfully), ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void importRejectsAFileThatIsNotThisAppsExport() throws Exception {
		AppSettings.setCurrentTimetableId(insertTimetable("Class 5B", 1));
		File file = new File(context.getCacheDir(), "other.xml");
		try (FileOutputStream out = new FileOutputStream(file)) {
			// The XML uses export and timetable elements but is not in the form this app exports.
			out.write("<export><timetable><name>Other</name><rowNum>8</rowNum></timetable></export>".getBytes("UTF-8"));
		}
		Intent view = new Intent(Intent.ACTION_VIEW);
		view.setDataAndType(Uri.fromFile(file), "text/xml");
		Activity importer = Robolectric.buildActivity(ImportTimetableActivity.class, view).create().get();
		idle();

		// The file is refused with a read-error toast and no row is added. The importer finishes
		// without starting the main screen.
		assertEquals(context.getString(R.string.import_error_cannot_read_the_file), ShadowToast.getTextOfLatestToast());
		assertEquals(1, allTimetables().size());
		assertTrue(importer.isFinishing());
		assertNull(shadowOf(importer).getNextStartedActivity());
	}
}
