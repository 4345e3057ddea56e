/*
 * Drives MainActivity through Robolectric. startMain seeds a weekly timetable and makes it
 * current; menu clicks then open dialogs whose controls are set and clicked, and findText checks
 * the visible grid. idle() follows each click so that posted work lands before the asserts run.
 * Some checks read stored settings back with load(), proving they were saved, while others read
 * framework fields by reflection.
 */
package info.selmevia.timetable;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Looper;
import android.preference.ListPreference;
import android.preference.PreferenceFragment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Spinner;
import android.widget.TextView;

import java.lang.reflect.Field;
import java.util.Calendar;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;

import yundzhihui.sse.apk.R;

/**
 * Grid colours, theme, usage mode, settings, about, the permission prompt and the two
 * stand-alone screens, each reached as the user reaches it.
 */
@RunWith(RobolectricTestRunner.class)
public class AppearanceTest extends AppTestCase {

	private MainActivity startMain() {
		// The id is stored before the activity is built, so the first layout already shows this
		// timetable.
		AppSettings.setCurrentTimetableId(insertTimetable("Class 5B", 1));
		MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
		idle();
		return activity;
	}

	/** The TextView of the grid page on screen whose text is the given one. */
	private static TextView findText(View view, String text) {
		// Only shown views count, so the cells of off-screen pager pages are skipped. The search
		// is depth-first and returns the first match, or null when nothing matches.
		if (view instanceof TextView && view.isShown() && ((TextView) view).getText().toString().equals(text)) {
			return (TextView) view;
		}
		if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				TextView found = findText(((ViewGroup) view).getChildAt(i), text);
				if (found != null) return found;
			}
		}
		return null;
	}

	private ColorConfigDialog openColorDialog(MainActivity activity) {
		// Once the looper has run the transaction, the dialog is looked up by its fragment tag
		// "color".
		shadowOf(activity).clickMenuItem(R.id.action_color_font);
		idle();
		return (ColorConfigDialog) activity.getSupportFragmentManager().findFragmentByTag("color");
	}

	@Test
	public void colourDialogWithoutThePurchaseIsLockedAndBuyOpensTheStore() {
		MainActivity activity = startMain();
		ColorConfigDialog dialog = openColorDialog(activity);
		View root = dialog.getView();

		assertFalse(root.findViewById(R.id.spinnerSessionColTextColor).isEnabled());
		assertFalse(root.findViewById(R.id.spinnerMainBgColor).isEnabled());
		assertEquals(View.VISIBLE, root.findViewById(R.id.tvBuyFeature).getVisibility());
		root.findViewById(R.id.btnBuy).performClick();
		idle();
		assertEquals(UpgradeActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
		assertTrue(dialog.isRemoving() || !dialog.isAdded());
	}

	@Test
	public void colourDialogWithThePurchaseSavesAndRedrawsTheGrid() {
		// what a verified custom_color_font purchase stores
		AppSettings.getInstance(context);
		// Set before startMain so that the activity and its dialog both see the purchase.
		AppSettings.setBuyColorFont(true);
		MainActivity activity = startMain();
		ColorConfigDialog dialog = openColorDialog(activity);
		Spinner sessionText = (Spinner) dialog.getView().findViewById(R.id.spinnerSessionColTextColor);
		assertTrue(sessionText.isEnabled());

		// The spinner reports the selection to its listener only when the looper runs.
		sessionText.setSelection(3);
		idle();
		dialog.getView().findViewById(R.id.btnOk).performClick();
		idle();

		assertEquals(3, AppSettings.sessionColTextColor);
		// Reloading from preferences proves the value was saved, not only held in the static
		// field.
		AppSettings.getInstance(context).load();
		assertEquals("saved", 3, AppSettings.sessionColTextColor);
		String[] textColors = context.getResources().getStringArray(R.array.textColorArray);
		// The first session cell, labelled "1", must now use textColorArray[3].
		TextView firstSession = findText(activity.findViewById(R.id.pager), "1");
		assertEquals(Color.parseColor(textColors[3]), firstSession.getCurrentTextColor());
	}

	@Test
	public void themeChoiceRecreatesTheScreenInItsColour() throws Exception {
		MainActivity activity = startMain();
		shadowOf(activity).clickMenuItem(R.id.action_theme);
		AlertDialog themes = (AlertDialog) ShadowAlertDialog.getLatestAlertDialog();
		// Checking row 3 picks the fourth theme; the listener reads the checked item, not the
		// click position.
		themes.getListView().setItemChecked(3, true);
		idle();
		// Only the one posted click is run afterwards, so that the recreate it leads to is still
		// pending when the old activity is checked.
		themes.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		// the dialog posts the click: run just that, its listener starts the reloader thread
		shadowOf(Looper.getMainLooper()).runOneTask();

		// the reloader thread hands recreate() to the UI thread, which runs it when it idles
		for (Thread thread : Thread.getAllStackTraces().keySet()) {
			// Joining each TimetableReloader, for up to 5 seconds, waits until its post to the UI
			// thread has been queued.
			if (thread instanceof TimetableReloader) thread.join(5000);
		}
		App app = (App) activity.getApplication();
		// Until the looper idles, the old activity is still the app's main activity, which shows
		// the recreate is queued but has not yet run.
		assertSame(activity, app.getMainActivity());
		idle();
		MainActivity recreated = app.getMainActivity();
		assertNotSame(activity, recreated);
		assertEquals(3, AppSettings.getInstance(context).getThemeIndex());
		View bar = recreated.findViewById(android.support.v7.appcompat.R.id.action_bar_container);
		String[] themeColors = context.getResources().getStringArray(R.array.themeBgColorArray);
		// The action bar container keeps its background in the private mBackground field, read
		// here to compare with themeBgColorArray[3].
		Field background = bar.getClass().getDeclaredField("mBackground");
		background.setAccessible(true);
		assertEquals(Color.parseColor(themeColors[3]), ((ColorDrawable) background.get(bar)).getColor());
	}

	@Test
	public void usageModeChangesTheSubjectDialogsHints() {
		MainActivity activity = startMain();
		shadowOf(activity).clickMenuItem(R.id.action_add_subject);
		idle();
		SubjectDialogFragment subjectDialog = (SubjectDialogFragment) activity.getSupportFragmentManager().findFragmentByTag("subject");
		// The default usage mode gives the subject hint; after row 0 is chosen, the hint must
		// become action_task.
		assertEquals(context.getString(R.string.subject), subjectDialog.subjectInput.getHint().toString());
		// Dismissed so that the next lookup by the "subject" tag finds the newly opened dialog.
		subjectDialog.dismiss();
		idle();

		shadowOf(activity).clickMenuItem(R.id.action_usage_mode);
		AlertDialog modes = (AlertDialog) ShadowAlertDialog.getLatestAlertDialog();
		// If no row were checked, the listener would save -1 instead.
		modes.getListView().setItemChecked(0, true);
		modes.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		shadowOf(activity).clickMenuItem(R.id.action_add_subject);
		idle();
		subjectDialog = (SubjectDialogFragment) activity.getSupportFragmentManager().findFragmentByTag("subject");
		assertEquals(context.getString(R.string.action_task), subjectDialog.subjectInput.getHint().toString());
	}

	@Test
	public void settingsScreenChangesTheWeekStartOfTheGrid() {
		MainActivity activity = startMain();
		String[] monFirst = context.getResources().getStringArray(R.array.weekdayArr);
		String[] sunFirst = context.getResources().getStringArray(R.array.weekdayArrStartSunday);
		// By default the grid shows the Monday-first name.
		assertTrue(findText(activity.findViewById(R.id.pager), monFirst[0]) != null);

		shadowOf(activity).clickMenuItem(R.id.action_settings);
		// Settings are opened for a result, and the same intent is used to build
		// AppPreferenceActivity directly.
		Intent request = shadowOf(activity).getNextStartedActivityForResult().intent;
		ActivityController<AppPreferenceActivity> settings = Robolectric.buildActivity(AppPreferenceActivity.class, request).setup();
		idle();
		PreferenceFragment fragment = (PreferenceFragment) settings.get().getFragmentManager().findFragmentById(android.R.id.content);
		assertTrue(fragment.findPreference("sp_show_tab") != null);
		ListPreference weekStart = (ListPreference) fragment.findPreference("sp_weekstart");
		// After the value is written, the screen is torn down and a cancelled result delivered.
		// The test expects MainActivity to pick up the new week start on that result and redraw.
		weekStart.setValue("sun");
		settings.pause().stop().destroy();
		// RESULT_CANCELED is enough; the grid must follow the saved preference whatever the result
		// code.
		shadowOf(activity).receiveResult(request, Activity.RESULT_CANCELED, null);
		idle();

		assertEquals("sun", AppSettings.weekStart);
		assertTrue(findText(activity.findViewById(R.id.pager), sunFirst[0]) != null);
	}

	@Test
	public void aboutShowsVersionCopyrightAndLicences() {
		MainActivity main = startMain();
		shadowOf(main).clickMenuItem(R.id.action_about);
		Intent intent = shadowOf(main).getNextStartedActivity();
		Activity about = Robolectric.buildActivity(AboutActivity.class, intent).setup().get();
		idle();

		assertEquals("1.0", ((TextView) about.findViewById(R.id.tvVersionName)).getText().toString());
		// The year is computed at run time so the check holds in any year.
		String year = String.valueOf(Calendar.getInstance().get(Calendar.YEAR));
		assertTrue(((TextView) about.findViewById(R.id.tvBy)).getText().toString().contains(year));
		about.findViewById(R.id.tvLicense).performClick();
		idle();
		AlertDialog licences = (AlertDialog) ShadowAlertDialog.getLatestAlertDialog();
		String text = shadowOf(licences).getMessage().toString();
		// The message is passed as the failure text, so a miss shows what the dialog held.
		assertTrue(text, text.contains("EventBus"));
	}

	@Test
	public void backupAsksForStorageAndARefusalLeadsToTheAppSettings() {
		MainActivity activity = startMain();
		shadowOf(activity).clickMenuItem(R.id.action_backup);
		AlertDialog prompt = (AlertDialog) ShadowAlertDialog.getLatestAlertDialog();
		// The first prompt's positive button is labelled grant and leads to a
		// WRITE_EXTERNAL_STORAGE request.
		assertEquals(context.getString(R.string.grant), prompt.getButton(DialogInterface.BUTTON_POSITIVE).getText().toString());
		prompt.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		idle();
		ShadowActivity.PermissionsRequest request = shadowOf(activity).getLastRequestedPermission();
		assertEquals(Manifest.permission.WRITE_EXTERNAL_STORAGE, request.requestedPermissions[0]);
		// Consumed here so that the later getNextStartedActivity returns the settings intent. The
		// result delivered next reports -1, PackageManager.PERMISSION_DENIED, for the one
		// requested permission.
		shadowOf(activity).getNextStartedActivity(); // the system's permission dialog

		// refused for good: the next prompt opens the system page where it can still be granted
		activity.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, new int[] { -1 });
		((AlertDialog) ShadowAlertDialog.getLatestAlertDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		idle();
		Intent details = shadowOf(activity).getNextStartedActivity();
		assertEquals("android.settings.APPLICATION_DETAILS_SETTINGS", details.getAction());
		// The data is a package: URI naming this app, so the system opens this app's page.
		assertEquals("package:" + context.getPackageName(), details.getData().toString());

		// Once the permission is granted, backup skips the prompt and goes straight to
		// DriveRESTBackupActivity.
		shadowOf(activity.getApplication()).grantPermissions(request.requestedPermissions);
		shadowOf(activity).clickMenuItem(R.id.action_backup);
		idle();
		Intent started = shadowOf(activity).getNextStartedActivity();
		assertEquals(DriveRESTBackupActivity.class.getName(), started.getComponent().getClassName());
	}

	@Test
	public void gridAndAgeVerifyScreensStart() {
		// GridActivity needs no seeded data: the test expects "Chinese" on screen without
		// inserting any subject.
		Activity grid = Robolectric.buildActivity(GridActivity.class).setup().get();
		idle();
		assertTrue(findText(grid.getWindow().getDecorView(), "Chinese") != null);
		Activity age = Robolectric.buildActivity(AgeVerifyStartActivity.class).setup().get();
		// AgeVerifyStartActivity must start with app_name as its title.
		assertEquals(context.getString(R.string.app_name), age.getTitle().toString());
	}
}
