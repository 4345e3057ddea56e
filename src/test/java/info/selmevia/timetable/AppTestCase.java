/*
 * The @Before method snapshots the values of AppSettings' mutable static fields once and restores
 * them before every test. It then reloads settings and clears the static flags of MainActivity and
 * TimetableFragment, along with JobIntentService's enqueuer map. The @After method drops
 * EventBus's default instance, so the next getDefault builds a new bus with no subscribers left
 * over. Subclasses seed the database with insertTimetable and insertSubject, which go through the
 * app's own helpers.
 */
package info.selmevia.timetable;

import android.content.Context;
import android.support.v4.app.JobIntentService;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.junit.After;
import org.junit.Before;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import de.greenrobot.event.EventBus;

/**
 * What the tests share: the app's static state starts afresh for every test (Robolectric keeps
 * static fields between tests), and timetables and subjects are stored as the app stores them.
 */
public abstract class AppTestCase {
	/**
	 * Static, so it is filled on first use, before any test has changed a setting, and reused for
	 * every later test.
	 */
	private static Map<Field, Object> initialSettings;
	protected Context context;

	@Before
	public void resetAppState() throws Exception {
		context = RuntimeEnvironment.getApplication();
		// AppSettings.load() falls back to the static fields, so they start as a new process has them
		if (initialSettings == null) {
			// Keys are the Field objects themselves, so restoring needs no lookup by name.
			initialSettings = new HashMap<Field, Object>();
			for (Field field : AppSettings.class.getDeclaredFields()) {
				// Final fields are skipped because set() cannot change them.
				if (Modifier.isStatic(field.getModifiers()) && !Modifier.isFinal(field.getModifiers())) {
					field.setAccessible(true);
					initialSettings.put(field, field.get(null));
				}
			}
		}
		for (Map.Entry<Field, Object> setting : initialSettings.entrySet()) {
			setting.getKey().set(null, setting.getValue());
		}
		// After the reset, load() refills the fields from the stored preferences.
		AppSettings.getInstance(context).load();
		MainActivity.currentTimetable = null;
		MainActivity.needsReload = false;
		TimetableFragment.addingSubject = false;
		// JobIntentService keeps each service's JobScheduler from the first test that used it
		Field enqueuers = JobIntentService.class.getDeclaredField("sClassWorkEnqueuer");
		enqueuers.setAccessible(true);
		((Map<?, ?>) enqueuers.get(null)).clear();
	}

	@After
	public void clearEventBus() {
		EventBus.clearCaches();
		Field defaultInstance;
		try {
			// Setting the field to null leaves getDefault to create a fresh bus on its next call.
			defaultInstance = EventBus.class.getDeclaredField("defaultInstance");
			defaultInstance.setAccessible(true);
			defaultInstance.set(null, null);
		} catch (ReflectiveOperationException e) {
			// Reflection failures fail the test instead of leaving the bus shared between tests.
			throw new AssertionError(e);
		}
	}

	protected static void idle() {
		// Runs every task queued on the main looper, such as posted clicks and fragment
		// transactions, before the caller checks the result.
		ShadowLooper.idleMainLooper();
	}

	/**
	 * Starts from the app's default timetable row so that every other column holds what the app
	 * writes, and changes only the name and mode. For example, insertTimetable("Class 5B", 1)
	 * returns the id of a new weekly timetable.
	 */
	protected int insertTimetable(String name, int mode) {
		TimetableDbHelper db = new TimetableDbHelper(context);
		int id = MainActivity.insertDefaultTimetable(db);
		Timetable timetable = db.loadTimetable(id);
		timetable.name = name;
		timetable.modeNum = mode;
		db.updateTimetable(timetable);
		db.close();
		return id;
	}

	/** A subject with one slot at the given session and day (both counted from 1) of week page 0. */
	protected int insertSubject(int timetableId, String name, String session, String day) {
		ClassEvent slot = new ClassEvent();
		slot.positionRow = session;
		slot.positionCol = day;
		ArrayList<ClassEvent> slots = new ArrayList<ClassEvent>();
		slots.add(slot);
		Subject subject = new Subject();
		subject.name = name;
		subject.timetableIdFk = timetableId;
		// Built with the app's own XML writer, so the widget and grid parse the slot as they would
		// a user-made one.
		subject.xml = TimetableUtils.buildSubjectXml(slots);
		// -999999 is the no-custom-text-colour marker, which the widget service draws in dark
		// grey.
		subject.infoXml = TimetableUtils.buildWidgetXml(-1, 0, -999999);
		subject.colorNum = 0xff90caf9;
		TimetableDbHelper db = new TimetableDbHelper(context);
		int id = (int) db.insertSubject(subject);
		db.close();
		return id;
	}
}
