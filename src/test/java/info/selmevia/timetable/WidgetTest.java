/*
 * Drives the app's home-screen widget end to end under Robolectric. A widget is created from the
 * provider xml and configured through the activity that xml names, and it is drawn by queued work
 * that runWork hands straight to TimetableWidgetService.onHandleWork. The WorkQueue shadow
 * collects each enqueued work intent in a static list, and setUpLauncher empties that list before
 * every test. Taps and system events go through broadcast(), which builds the manifest receivers
 * by hand, sends the intent to registered ones and then calls idle(). Checks read the view the
 * launcher shadow built for the widget, one grid cell at a time through cell().
 */
package info.selmevia.timetable;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.PendingIntent;
import android.app.TimePickerDialog;
import android.app.job.JobInfo;
import android.app.job.JobWorkItem;
import android.appwidget.AppWidgetManager;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.content.res.XmlResourceParser;
import android.graphics.Typeface;
import android.os.Bundle;
import android.text.Spanned;
import android.text.style.StyleSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowAppWidgetManager;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowJobScheduler;

import yundzhihui.sse.apk.R;

/**
 * The home-screen widget, driven as a launcher drives it: the provider from its provider
 * xml, its configure activity, the broadcasts, and the widget work the JobScheduler would run.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = WidgetTest.WorkQueue.class)
public class WidgetTest extends AppTestCase {

	/** Keeps the work JobIntentService.enqueueWork hands to the JobScheduler, so runWork can do it. */
	@Implements(className = "android.app.JobSchedulerImpl", isInAndroidSdk = false)
	public static class WorkQueue extends ShadowJobScheduler.ShadowJobSchedulerImpl {
		/**
		 * Static because Robolectric creates the shadow instances and the test has no handle on
		 * them, so it reaches the list through the class. Intents are kept in enqueue order, and
		 * runWork consumes them from the front.
		 */
		static final List<Intent> work = new ArrayList<Intent>();

		@Implementation
		@Override
		public int enqueue(JobInfo job, JobWorkItem item) {
			// Only the work item's intent is kept. The JobInfo and item still go to
			// ShadowJobSchedulerImpl, so Robolectric's own scheduling bookkeeping and return code
			// stay unchanged.
			work.add(item.getIntent());
			return super.enqueue(job, item);
		}
	}

	/**
	 * Namespace for reading the android: attributes initialLayout and configure from the provider
	 * xml.
	 */
	private static final String ANDROID = "http://schemas.android.com/apk/res/android";
	private AppWidgetManager manager;
	private ShadowAppWidgetManager launcher;

	@Before
	public void setUpLauncher() {
		// Cleared first because the list is static: otherwise runWork would also carry out work
		// queued by an earlier test.
		WorkQueue.work.clear();
		manager = AppWidgetManager.getInstance(context);
		// Widgets are created, and their drawn views read, through this shadow.
		launcher = shadowOf(manager);
	}

	@Test
	public void addAndConfigureWidget() throws Exception {
		// a new user: the configure screen makes the default timetable; Cancel leaves no widget row
		int first = addWidget();
		ConfigurationActivity screen = configure(first);
		Spinner timetables = (Spinner) screen.findViewById(R.id.timetableSpinner);
		assertEquals(1, timetables.getCount());
		screen.findViewById(R.id.btnCancel).performClick();
		assertTrue(screen.isFinishing());
		assertEquals(Activity.RESULT_CANCELED, shadowOf(screen).getResultCode());
		// loadWidget gives null when no row exists for the id, which proves that Cancel stored
		// nothing.
		assertNull(new WidgetDatabase(context).loadWidget(first));

		// OK stores the picked timetable and font size and draws the widget
		int timetableId = insertTimetable("Class 5B", 1);
		// Session "1" and day "2" put this subject at row 1, column 2 of the grid that cell()
		// reads.
		insertSubject(timetableId, "Maths", "1", "2");
		int widgetId = addWidget();
		screen = configure(widgetId);
		timetables = (Spinner) screen.findViewById(R.id.timetableSpinner);
		// Two entries now: the default timetable made on the first configure, and Class 5B at
		// position 1, as the timetableId check below confirms.
		assertEquals(2, timetables.getCount());
		timetables.setSelection(1);
		((Spinner) screen.findViewById(R.id.fontSizeSpinner)).setSelection(2);
		screen.findViewById(R.id.btnOk).performClick();
		assertEquals(Activity.RESULT_OK, shadowOf(screen).getResultCode());
		assertEquals(widgetId, shadowOf(screen).getResultIntent().getIntExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, -1));
		WidgetRecord row = new WidgetDatabase(context).loadWidget(widgetId);
		assertEquals(timetableId, row.timetableId);
		// Font spinner position 2 is stored as size 8, and the cell is then drawn at 8, checked
		// with a 0.01 tolerance for the float.
		assertEquals(8, row.fontSize);
		// The drawing happens in the queued widget work, so that work must run before the view is
		// read.
		runWork();
		View widget = launcher.getViewFor(widgetId);
		assertEquals("Class 5B", ((TextView) widget.findViewById(R.id.widgetTitle)).getText().toString());
		assertEquals("Maths", cell(widget, 1, 2).getText().toString());
		assertEquals(8f, cell(widget, 1, 2).getTextSize(), 0.01f);
	}

	@Test
	public void drawShowsTheWeekTodayAndClicks() throws Exception {
		int widgetId = addConfiguredWidget(abTimetable());
		View widget = launcher.getViewFor(widgetId);

		// header and 10 sessions, once: the widget was drawn on adding and again on OK
		assertEquals(11, ((ViewGroup) widget.findViewById(R.id.widgetGrid)).getChildCount());
		assertEquals("A", text(widget, 0, 0));
		assertEquals("Mon", text(widget, 0, 1));
		// The session label column holds the number, a newline and the start time.
		assertEquals("1\n08:30", text(widget, 1, 0));
		assertEquals("Maths", text(widget, 1, 2));
		// Art sits at session 2, day 3, but only in week B, so week A shows that cell empty.
		assertEquals("", text(widget, 2, 3));
		// Maps Calendar's Sunday=1..Saturday=7 onto columns Monday=1..Sunday=7. For example,
		// Monday (2) gives (2+5)%7+1 = 1 and Sunday (1) gives (1+5)%7+1 = 7. The loop then checks
		// that only today's column is bold.
		int today = (Calendar.getInstance().get(Calendar.DAY_OF_WEEK) + 5) % 7 + 1;
		for (int day = 1; day <= 7; day++) {
			assertEquals(day == today, isBold(cell(widget, 0, day)));
		}

		// The week label cell carries a broadcast to ChangeABReceiver that names the widget in the
		// "widgetId" extra; tap() fires this same intent.
		PendingIntent week = pendingIntent(cell(widget, 0, 0));
		assertTrue(shadowOf(week).isBroadcast());
		assertEquals(ChangeABReceiver.class.getName(), shadowOf(week).getSavedIntent().getComponent().getClassName());
		assertEquals(widgetId, shadowOf(week).getSavedIntent().getIntExtra("widgetId", -1));
		PendingIntent open = pendingIntent(widget.findViewById(R.id.widgetTitle));
		assertTrue(shadowOf(open).isService());
		Intent service = shadowOf(open).getSavedIntent();
		assertEquals(TimetableService.class.getName(), service.getComponent().getClassName());
		assertTrue(service.getBooleanExtra("startbyuser", false));
		// No flags and start id 1; running this command must start MainActivity.
		Robolectric.buildService(TimetableService.class, service).create().startCommand(0, 1);
		assertEquals(MainActivity.class.getName(),
				shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void tapSwitchesTheWeek() throws Exception {
		int widgetId = addConfiguredWidget(abTimetable());
		// The tap stores the new index (0 to 1) at once, but the view changes only after runWork.
		tap(cell(launcher.getViewFor(widgetId), 0, 0));
		assertEquals(1, new WidgetDatabase(context).loadWidget(widgetId).calendarIndex);
		runWork();
		View widget = launcher.getViewFor(widgetId);
		assertEquals("B", text(widget, 0, 0));
		// Maths, which is in week A only, is gone, and Art shows at session 2, day 3.
		assertEquals("", text(widget, 1, 2));
		assertEquals("Art", text(widget, 2, 3));

		// A second tap wraps back to A, because a two-week timetable uses indices 0 and 1 only.
		tap(cell(widget, 0, 0));
		runWork();
		assertEquals("A", text(launcher.getViewFor(widgetId), 0, 0));
		assertEquals(0, new WidgetDatabase(context).loadWidget(widgetId).calendarIndex);
	}

	@Test
	public void weekCyclesByMode() throws Exception {
		// The index after each of four taps, per mode. Mode N cycles through N weeks from 0: mode
		// 1 stays at 0, mode 2 gives 1,0,1,0, mode 3 gives 1,2,0,1 and mode 4 gives 1,2,3,0.
		String[] cycles = { "0000", "1010", "1201", "1230" };
		for (int mode = 1; mode <= 4; mode++) {
			insertTimetable("mode " + mode, mode);
			// Timetables keep their insertion order, so the mode N timetable sits at position N-1.
			int widgetId = addConfiguredWidget(mode - 1);
			String seen = "";
			for (int i = 0; i < 4; i++) {
				tap(cell(launcher.getViewFor(widgetId), 0, 0));
				// No runWork between taps, so the week can only advance from the stored state,
				// never from a redraw.
				seen += new WidgetDatabase(context).loadWidget(widgetId).calendarIndex;
			}
			assertEquals("mode " + mode, cycles[mode - 1], seen);
		}
	}

	@Test
	public void refreshOnUpdateResizeBootAndClock() throws Exception {
		int timetableId = insertTimetable("Class 5B", 1);
		int subjectId = insertSubject(timetableId, "Maths", "1", "2");
		int widgetId = addConfiguredWidget(0);
		Bundle size = new Bundle();
		size.putInt(AppWidgetManager.OPTION_APPWIDGET_MIN_WIDTH, 300);
		// Each trigger must redraw the widget. Before trigger i, the subject is renamed to "Maths
		// i", so a missing or stale draw fails that trigger's assert and names its index.
		Runnable[] triggers = {
			() -> broadcast(new Intent(AppWidgetManager.ACTION_APPWIDGET_UPDATE)
					.putExtra(AppWidgetManager.EXTRA_APPWIDGET_IDS, new int[] { widgetId })),
			() -> manager.updateAppWidgetOptions(widgetId, size),
			() -> broadcast(new Intent("com.sec.android.widgetapp.APPWIDGET_RESIZE")
					.putExtra("widgetId", widgetId).putExtra("widgetspanx", 4).putExtra("widgetspany", 3)),
			() -> broadcast(new Intent(Intent.ACTION_BOOT_COMPLETED)),
			() -> broadcast(new Intent(Intent.ACTION_TIME_CHANGED)),
			() -> broadcast(new Intent(Intent.ACTION_TIMEZONE_CHANGED)) };
		for (int i = 0; i < triggers.length; i++) {
			if (i == 4) { // the clock changes reach TimeChangeReceiver, which TimetableService registers
				Robolectric.buildService(TimetableService.class).create();
				// The service's own startup work runs here, before the rename, so the new name can
				// only appear through the clock trigger.
				runWork();
			}
			renameSubject(subjectId, "Maths " + i);
			triggers[i].run();
			idle();
			runWork();
			assertEquals("trigger " + i, "Maths " + i, text(launcher.getViewFor(widgetId), 1, 2));
		}
	}

	@Test
	public void refreshAfterTheTimeLabelsChange() throws Exception {
		int timetableId = insertTimetable("Class 5B", 1);
		int widgetId = addConfiguredWidget(0);
		// The label is checked only after pause(), so the widget refresh is expected when the
		// screen is left, not when the picker's OK is pressed.
		ActivityController<TimeLabelActivity> times = Robolectric.buildActivity(TimeLabelActivity.class,
				new Intent(context, TimeLabelActivity.class).putExtra("timetableId", timetableId)).setup();
		ListView list = (ListView) times.get().findViewById(R.id.lvMain);
		// Row 0 is session 1; clicking it opens the TimePickerDialog, which is then fetched as the
		// latest dialog.
		list.performItemClick(null, 0, 0);
		TimePickerDialog picker = (TimePickerDialog) ShadowDialog.getLatestDialog();
		// 9:00 replaces 08:30, so session 1's label should read "1\n09:00".
		picker.updateTime(9, 0);
		picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		times.pause();
		runWork();
		assertEquals("1\n09:00", text(launcher.getViewFor(widgetId), 1, 0));
	}

	@Test
	public void removedWidgetNoLongerBlocksDeletingItsTimetable() throws Exception {
		// Class 5B becomes the current timetable at position 0, and the widget shows Class 6C at
		// position 1, the row that is deleted below.
		AppSettings.setCurrentTimetableId(insertTimetable("Class 5B", 1));
		int shown = insertTimetable("Class 6C", 1);
		int widgetId = addConfiguredWidget(1);
		// Sent with the single-id extra straight to TimetableWidget. Dropping the widget's row
		// here is what must let the delete go through.
		broadcast(new Intent(AppWidgetManager.ACTION_APPWIDGET_DELETED).setClass(context, TimetableWidget.class)
				.putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, widgetId));
		MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
		idle();

		TimetablesTest.rowMenu(activity, 1, R.id.action_delete);
		((AlertDialog) ShadowAlertDialog.getLatestAlertDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		idle();
		TimetableDbHelper db = new TimetableDbHelper(context);
		// Null means Class 6C was deleted, so the removed widget no longer held it.
		assertNull(db.loadTimetable(shown));
		db.close();
	}

	/**
	 * Changes only the stored name; a widget shows it after its next drawing.
	 */
	private void renameSubject(int subjectId, String name) {
		TimetableDbHelper db = new TimetableDbHelper(context);
		Subject subject = db.loadSubject(subjectId);
		subject.name = name;
		db.updateSubject(subject);
		db.close();
	}

	/**
	 * A timetable of weeks A and B over 7 days: Maths in session 1 on day 2 of A, Art in session 2 on
	 * day 3 of B. Returns its position in the configure screen's list (the only timetable).
	 */
	private int abTimetable() {
		// Mode 2 gives two week pages: A at index 0 and B at index 1.
		int timetableId = insertTimetable("Class 5B", 2);
		TimetableDbHelper db = new TimetableDbHelper(context);
		Timetable timetable = db.loadTimetable(timetableId);
		// Seven day columns, so the bold-today loop has a column for every weekday.
		timetable.colNum = 7;
		db.updateTimetable(timetable);
		db.close();
		insertSubject(timetableId, "Maths", "1", "2");
		// Week 1 is page B.
		insertSubject(timetableId, "Art", "2", "3", 1);
		return 0;
	}

	/** Does what the system does when the view is tapped: broadcasts the intent of its PendingIntent. */
	private void tap(View view) {
		broadcast(shadowOf(pendingIntent(view)).getSavedIntent());
	}

	/** Delivers a broadcast to the manifest's receivers that take it (Robolectric's sendBroadcast reaches only registered ones). */
	private void broadcast(Intent intent) {
		// Matches the intent against the manifest's filters, so a receiver is found only if it
		// declares the action or the intent names its class.
		List<ResolveInfo> receivers = context.getPackageManager().queryBroadcastReceivers(intent, 0);
		for (ResolveInfo receiver : receivers) {
			try {
				((BroadcastReceiver) Class.forName(receiver.activityInfo.name).newInstance()).onReceive(context, intent);
			} catch (ReflectiveOperationException e) {
				throw new AssertionError(e);
			}
		}
		// Also sent normally for receivers registered at run time, such as TimetableService's. A
		// receiver both declared and registered would get the intent twice.
		context.sendBroadcast(intent);
		idle();
	}

	private static PendingIntent pendingIntent(View view) {
		// Reads the tag stored under the system id pending_intent_tag, which is looked up by name.
		// A view without that tag gives null.
		return (PendingIntent) view.getTag(android.content.res.Resources.getSystem().getIdentifier("pending_intent_tag", "id", "android"));
	}

	private static boolean isBold(TextView view) {
		CharSequence text = view.getText();
		// Text without spans, such as a plain String, counts as not bold.
		if (!(text instanceof Spanned)) return false;
		StyleSpan[] spans = ((Spanned) text).getSpans(0, text.length(), StyleSpan.class);
		// Counts as bold only with exactly one StyleSpan whose style is BOLD; BOLD_ITALIC or two
		// spans count as not bold.
		return spans.length == 1 && spans[0].getStyle() == Typeface.BOLD;
	}

	/** A subject with one slot at the given session and day of the given week page. */
	private void insertSubject(int timetableId, String name, String session, String day, int week) {
		int id = insertSubject(timetableId, name, session, day);
		TimetableDbHelper db = new TimetableDbHelper(context);
		Subject subject = db.loadSubject(id);
		// The subject is made in week 0 by the four-argument overload, then moved by rewriting the
		// calendarIndex element in its stored xml. replace changes every occurrence of that text.
		subject.xml = subject.xml.replace("<calendarIndex>0<", "<calendarIndex>" + week + "<");
		db.updateSubject(subject);
		db.close();
	}

	/** Adds a widget and configures it for the timetable at that position of the list, font size 8. */
	private int addConfiguredWidget(int timetablePosition) throws Exception {
		int widgetId = addWidget();
		ConfigurationActivity screen = configure(widgetId);
		((Spinner) screen.findViewById(R.id.timetableSpinner)).setSelection(timetablePosition);
		((Spinner) screen.findViewById(R.id.fontSizeSpinner)).setSelection(2);
		screen.findViewById(R.id.btnOk).performClick();
		// Carries out the drawing queued by adding and by OK, so callers get a drawn widget.
		runWork();
		return widgetId;
	}

	private static String text(View widget, int row, int column) {
		return cell(widget, row, column).getText().toString();
	}

	/** Adds a widget of the provider TimetableWidget with the layout its provider xml names. */
	private int addWidget() throws Exception {
		// createWidget inflates the initialLayout resource; 0 is only the default for a missing
		// attribute.
		return launcher.createWidget(TimetableWidget.class, providerXml().getAttributeResourceValue(ANDROID, "initialLayout", 0));
	}

	/** Starts the provider xml's configure activity for the widget, as the launcher does. */
	private ConfigurationActivity configure(int widgetId) throws Exception {
		// The configure attribute holds the activity's class name, resolved within this app's
		// package.
		ComponentName configure = new ComponentName(context, providerXml().getAttributeValue(ANDROID, "configure"));
		Intent intent = new Intent(AppWidgetManager.ACTION_APPWIDGET_CONFIGURE).setComponent(configure)
				.putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, widgetId);
		// A wrong name fails in Class.forName or asSubclass; the cast assumes the result is a
		// ConfigurationActivity.
		return (ConfigurationActivity) Robolectric.buildActivity(
				Class.forName(configure.getClassName()).asSubclass(Activity.class), intent).setup().get();
	}

	private XmlResourceParser providerXml() throws Exception {
		XmlResourceParser parser = context.getResources().getXml(R.xml.timetable_widget_info);
		// Advances to the root element, whose attributes the callers read. Each call opens a new
		// parser, so callers can't disturb one another's position.
		while (parser.next() != XmlResourceParser.START_TAG) {
		}
		return parser;
	}

	/** Runs the widget work that was enqueued, as the JobScheduler would. */
	private void runWork() {
		// One service instance handles every item. Work enqueued during onHandleWork lands in the
		// same list and runs in this same loop, until the list is empty.
		TimetableWidgetService service = Robolectric.buildService(TimetableWidgetService.class).create().get();
		while (!WorkQueue.work.isEmpty()) {
			service.onHandleWork(WorkQueue.work.remove(0));
		}
	}

	/** The cell of the widget's grid at row (0 = header) and column (0 = week/session label). */
	private static TextView cell(View widget, int row, int column) {
		ViewGroup grid = (ViewGroup) widget.findViewById(R.id.widgetGrid);
		// getChildAt gives null for an index past the end, so a missing row or cell fails with an
		// exception here or in the caller.
		return (TextView) ((ViewGroup) grid.getChildAt(row)).getChildAt(column);
	}
}
