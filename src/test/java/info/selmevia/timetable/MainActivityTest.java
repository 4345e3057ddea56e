/*
 * Starts MainActivity through Robolectric with native graphics, so drawing the window yields real
 * pixels. Each test stores a timetable with one subject through AppTestCase helpers, selects it,
 * starts the activity, runs the main looper, then walks the view tree and collects the visible
 * text lines. The first test also prints the title and texts and writes a PNG of the whole window.
 * The second detaches and reattaches a week page so its view is built again, then checks the grid
 * still shows the subject.
 */
package info.selmevia.timetable;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

/**
 * The start: MainActivity comes up as the launcher starts it and its grid shows the selected
 * timetable. Also the README's example: it prints what the main screen shows and saves a picture.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class MainActivityTest extends AppTestCase {

	@Test
	public void startShowsTheSelectedTimetable() throws Exception {
		int timetableId = insertTimetable("Class 5B", 1);
		insertSubject(timetableId, "Maths", "1", "2");
		AppSettings.setCurrentTimetableId(timetableId);

		MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
		idle();

		List<String> texts = new ArrayList<String>();
		// Only texts inside the pager count, so the action-bar title is not among them.
		collectTexts(activity.findViewById(yundzhihui.sse.apk.R.id.pager), texts);
		System.out.println("Title: " + activity.getSupportActionBar().getTitle());
		System.out.println("Grid: " + texts);
		View root = activity.getWindow().getDecorView();
		// The bitmap takes the decor view's laid-out size; a zero width or height would make
		// createBitmap throw.
		Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
		root.draw(new Canvas(bitmap));
		// The path is relative to the working directory; FileOutputStream throws when "target"
		// does not exist there.
		try (FileOutputStream out = new FileOutputStream("target/main-screen.png")) {
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		}

		assertEquals("Class 5B", activity.getSupportActionBar().getTitle().toString());
		// The message lists every collected text when "Maths" is missing.
		assertTrue(texts.toString(), texts.contains("Maths"));
	}

	@Test
	public void aWeekPageWhoseViewIsMadeAgainShowsItsGrid() {
		int timetableId = insertTimetable("Class 5B", 1);
		insertSubject(timetableId, "Maths", "1", "2");
		AppSettings.setCurrentTimetableId(timetableId);
		MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
		idle();

		FragmentManager fragments = activity.getSupportFragmentManager();
		Fragment page = null;
		for (Fragment fragment : fragments.getFragments()) {
			// The last TimetableFragment found is used; a run with none leaves page null and fails
			// at detach.
			if (fragment instanceof TimetableFragment) page = fragment;
		}
		// commitNow runs each transaction at once: detach removes the page's view and attach
		// builds it again before the texts are read.
		fragments.beginTransaction().detach(page).commitNow();
		fragments.beginTransaction().attach(page).commitNow();
		idle();
		List<String> texts = new ArrayList<String>();
		collectTexts(page.getView(), texts);
		assertTrue(texts.toString(), texts.contains("Maths"));
	}

	static void collectTexts(View view, List<String> texts) {
		// Hidden views are skipped; text is split on newlines so a cell such as "Maths\nR12" gives
		// the entries "Maths" and "R12", and empty lines are dropped.
		if (view instanceof TextView && view.isShown()) {
			String text = ((TextView) view).getText().toString();
			for (String line : text.split("\n")) {
				if (!line.isEmpty()) texts.add(line);
			}
		}
		if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				collectTexts(((ViewGroup) view).getChildAt(i), texts);
			}
		}
	}
}
