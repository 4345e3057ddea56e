/*
 * Drives cloud backup through Robolectric against a LocalDriveServer that keeps uploaded files in
 * a per-test folder, with its root URL put into the default preferences before any screen is
 * built. Each test reaches DriveRESTBackupActivity the way a user does: the main screen's menu
 * item, a confirmation dialog, a storage permission grant, then the intent the main screen started
 * is built into the backup screen. Sign-in is finished by building SignInStandInActivity from the
 * intent the screen started and handing its result back. The app's network work runs on other
 * threads and posts to the main looper, so waitFor keeps running the looper until a condition such
 * as settled holds. The fields mainScreen, main and backupIntent are filled by openBackupScreen
 * and read later to hand a restore result back to the main screen.
 */
package info.selmevia.timetable;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Environment;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.google.android.gms.auth.api.signin.GoogleSignIn;
import com.google.android.gms.auth.api.signin.SignInStandInActivity;
import com.google.api.client.http.ByteArrayContent;
import com.google.api.client.http.javanet.NetHttpTransport;
import com.google.api.client.json.gson.GsonFactory;
import com.google.api.services.drive.Drive;
import com.google.api.services.drive.model.File;

import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import localdrive.LocalDriveServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowPausedLooper;
import org.robolectric.shadows.ShadowToast;

import yundzhihui.sse.apk.R;

/**
 * Cloud backup against the Drive stand-in server, from the main screen's menu as a user
 * reaches it: sign in and out, list, back up, restore, delete.
 */
@RunWith(RobolectricTestRunner.class)
public class DriveBackupTest extends AppTestCase {
	/**
	 * Registered with the AccountManager in startDrive and the only account there, so the first
	 * item of the sign-in list is this one and tvAccountName is expected to show it.
	 */
	private static final String ACCOUNT = "pupil@example.com";

	/**
	 * A fresh folder for every test, removed afterwards, so the drive folder always starts empty.
	 */
	@Rule
	public TemporaryFolder temp = new TemporaryFolder();
	/**
	 * Started in startDrive and stopped in stopDrive, so no server outlives its test.
	 */
	private LocalDriveServer server;
	/**
	 * Files the server stores land here, named by their file id; tests count its entries and read
	 * an upload back by id.
	 */
	private java.io.File driveFolder;
	private ActivityController<MainActivity> mainScreen;
	private MainActivity main;
	/**
	 * The request the main screen started for the backup screen; the restore test replays the
	 * backup screen's result against it.
	 */
	private Intent backupIntent;

	@Before
	public void startDrive() throws Exception {
		driveFolder = temp.newFolder("drive");
		server = new LocalDriveServer(driveFolder);
		// commit() writes at once, so the URL is in place before any activity reads preferences.
		PreferenceManager.getDefaultSharedPreferences(context).edit().putString("sp_drive_root_url", server.rootUrl()).commit();
		shadowOf(AccountManager.get(context)).addAccount(new Account(ACCOUNT, "com.google"));
		// Every test runs with external storage reported as mounted.
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
	}

	@After
	public void stopDrive() {
		server.stop();
	}

	@Test
	public void signInAndOut() {
		DriveRESTBackupActivity drive = openBackupScreen();
		// backing out of the sign-in leaves the screen signed out, and its button signs in
		Intent signIn = shadowOf(drive).getNextStartedActivityForResult().intent;
		Activity picker = Robolectric.buildActivity(SignInStandInActivity.class, signIn).setup().get();
		latestAlertDialog().dismiss();
		shadowOf(drive).receiveResult(signIn, shadowOf(picker).getResultCode(), null);
		// " - " is what the account field shows while no account is signed in.
		assertEquals(" - ", text(drive, R.id.tvAccountName));
		assertFalse(drive.findViewById(R.id.btnDriveBackup).isEnabled());
		drive.findViewById(R.id.btnSign).performClick();
		signIn(drive);
		assertEquals(ACCOUNT, text(drive, R.id.tvAccountName));
		assertEquals(context.getString(R.string.sign_out), text(drive, R.id.btnSign));
		assertTrue(drive.findViewById(R.id.btnDriveBackup).isEnabled());
		assertEquals(View.VISIBLE, drive.findViewById(R.id.emptyView).getVisibility());

		// signing out forgets the account and offers the sign-in again
		drive.findViewById(R.id.btnSign).performClick();
		// The sign-out work posts to the main looper; it must run before the labels are checked.
		idle();
		assertEquals(" - ", text(drive, R.id.tvAccountName));
		assertEquals(context.getString(R.string.sign_in), text(drive, R.id.btnSign));
		assertEquals("", AppSettings.getInstance(context).getAccountName());
		assertNull(GoogleSignIn.getLastSignedInAccount(context));
		// Signing out at once starts a new sign-in request, which this reads off the
		// started-activity queue.
		assertEquals(SignInStandInActivity.class.getName(),
				shadowOf(drive).getNextStartedActivityForResult().intent.getComponent().getClassName());
		// signed out, a backup is refused
		assertFalse(drive.findViewById(R.id.btnDriveBackup).isEnabled());
		drive.findViewById(R.id.btnDriveBackup).performClick();
		assertEquals(context.getString(R.string.not_connected), ShadowToast.getTextOfLatestToast());
		// An empty folder proves nothing reached the server.
		assertEquals(0, driveFolder.list().length);
	}

	@Test
	public void listsTheBackups() throws Exception {
		// 3 * 1024 = 3072 bytes is expected as "3 KB", and 2048 * 1024 = 2097152 bytes as "2.00
		// MB" with two decimals; rows follow the order the files were seeded.
		seedBackup("Pixel 7", new byte[3 * 1024]);
		seedBackup("Galaxy A5", new byte[2048 * 1024]);
		DriveRESTBackupActivity drive = openSignedIn();
		assertEquals(2, drive.fileAdapter.getCount());
		assertEquals("Pixel 7 (3 KB)", description(drive, 0));
		assertEquals("Galaxy A5 (2.00 MB)", description(drive, 1));
	}

	@Test
	public void backsUpTheDatabase() throws Exception {
		insertTimetable("Class 5B", 1);
		DriveRESTBackupActivity drive = openSignedIn();
		backUp(drive);
		// The upload dialog must have been shown, and by the time settled holds it is closed
		// again.
		assertTrue(ShadowDialog.getShownDialogs().contains(drive.uploadDialog));
		assertFalse(drive.uploadDialog.isShowing());
		assertEquals(1, drive.fileAdapter.getCount());
		File uploaded = drive.fileAdapter.getItem(0);
		assertEquals("Diary Backup File", uploaded.getTitle());
		// The uploaded copy must equal the database file "timetable" byte for byte; the server
		// saved it under the item's id.
		assertArrayEquals(Files.readAllBytes(context.getDatabasePath("timetable").toPath()),
				Files.readAllBytes(new java.io.File(driveFolder, uploaded.getId()).toPath()));
	}

	@Test
	public void restoresABackupOverChangedTimetables() throws Exception {
		// The backup is made first; then the timetable is renamed and another added, so a restore
		// that worked brings back only "Class 5B".
		int id = insertTimetable("Class 5B", 1);
		AppSettings.setCurrentTimetableId(id);
		DriveRESTBackupActivity drive = openSignedIn();
		backUp(drive);
		TimetableDbHelper db = new TimetableDbHelper(context);
		Timetable timetable = db.loadTimetable(id);
		timetable.name = "Changed";
		db.updateTimetable(timetable);
		db.close();
		insertTimetable("Extra", 1);
		// The main screen reloads so it holds the changed timetables; it is then paused and
		// stopped because the backup screen sits in front of it.
		main.reloadTimetables();
		mainScreen.pause().stop();

		pickFromRowMenu(drive, 0, R.id.action_restore);
		// Done once the backup screen has set RESULT_OK and no work or dialog is left.
		waitFor(() -> shadowOf(drive).getResultCode() == Activity.RESULT_OK && settled(drive));
		assertTrue(ShadowDialog.getShownDialogs().contains(drive.downloadDialog));
		assertEquals(context.getString(R.string.restoring_file_complete), ShadowToast.getTextOfLatestToast());
		mainScreen.restart();
		// The main screen gets the backup screen's result for the request it sent, then resumes
		// and reloads.
		shadowOf(main).receiveResult(backupIntent, shadowOf(drive).getResultCode(), null);
		mainScreen.resume();
		idle();
		List<String> names = new ArrayList<String>();
		for (Timetable t : main.timetables) names.add(t.name);
		assertEquals("[Class 5B]", names.toString());
		assertEquals("Class 5B", main.getSupportActionBar().getTitle().toString());
	}

	@Test
	public void deletesABackup() throws Exception {
		seedBackup("Pixel 7", new byte[10]);
		seedBackup("Galaxy A5", new byte[20]);
		DriveRESTBackupActivity drive = openSignedIn();
		pickFromRowMenu(drive, 0, R.id.action_delete);
		// Row 0 is "Pixel 7", seeded first, so only "Galaxy A5" should remain, on screen and in
		// the folder.
		waitFor(() -> settled(drive) && drive.fileAdapter.getCount() == 1);
		assertEquals("Galaxy A5", drive.fileAdapter.getItem(0).getDescription());
		assertEquals(1, driveFolder.list().length);
	}

	// ------------------------------------------------------------------ helpers

	/** The main screen's menu item: the storage permission is asked for first, then the screen opens. */
	private DriveRESTBackupActivity openBackupScreen() {
		// setup() takes MainActivity through create, start and resume; idle() then runs what it
		// posted.
		mainScreen = Robolectric.buildActivity(MainActivity.class).setup();
		main = mainScreen.get();
		idle();
		shadowOf(main).clickMenuItem(R.id.action_backup);
		// The menu item first shows a dialog whose positive button leads on to the permission
		// request.
		latestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		idle();
		// Robolectric never answers a permission request by itself: the permissions are granted on
		// the application and the callback is called by hand with GRANTED for the one permission.
		ShadowActivity.PermissionsRequest request = shadowOf(main).getLastRequestedPermission();
		shadowOf((Application) context).grantPermissions(request.requestedPermissions);
		main.onRequestPermissionsResult(request.requestCode, request.requestedPermissions,
				new int[] { PackageManager.PERMISSION_GRANTED });
		// Kept so a later result can be handed back against the same request.
		backupIntent = shadowOf(main).getNextStartedActivityForResult().intent;
		return Robolectric.buildActivity(DriveRESTBackupActivity.class, backupIntent).setup().get();
	}

	private DriveRESTBackupActivity openSignedIn() {
		DriveRESTBackupActivity drive = openBackupScreen();
		signIn(drive);
		return drive;
	}

	/** The sign-in the screen asked for: the stand-in's account list, its first account picked. */
	private void signIn(DriveRESTBackupActivity drive) {
		// The sign-in request the backup screen started; the picker is built from it, item 0 (the
		// registered account) chosen, and its result passed back.
		Intent signIn = shadowOf(drive).getNextStartedActivityForResult().intent;
		Activity picker = Robolectric.buildActivity(SignInStandInActivity.class, signIn).setup().get();
		shadowOf(latestAlertDialog()).clickOnItem(0);
		idle();
		shadowOf(drive).receiveResult(signIn, shadowOf(picker).getResultCode(), null);
		// After the result the screen signs in and lists files on other threads; settled waits for
		// both.
		waitFor(() -> settled(drive));
	}

	private void backUp(DriveRESTBackupActivity drive) {
		drive.findViewById(R.id.btnDriveBackup).performClick();
		// Needs a drive with no files beforehand, since any row counts as the upload having
		// arrived.
		waitFor(() -> settled(drive) && drive.fileAdapter.getCount() > 0);
	}

	/** Taps a row, then an item of the popup menu the tap opens. */
	private void pickFromRowMenu(DriveRESTBackupActivity drive, int row, int itemId) {
		ListView list = drive.findViewById(R.id.lvFile);
		// The row view is made by the adapter and clicked through the list, which opens the popup
		// menu.
		View rowView = list.getAdapter().getView(row, null, list);
		list.performItemClick(rowView, row, row);
		// The popup's content view is searched for the ListView the menu draws.
		ListView menu = findList(shadowOf((Application) context).getLatestPopupWindow().getContentView());
		for (int i = 0; i < menu.getAdapter().getCount(); i++) {
			// Items are matched by id, so the test does not rely on menu order; with no match
			// nothing is clicked and the caller's waitFor times out.
			if (((MenuItem) menu.getAdapter().getItem(i)).getItemId() == itemId) {
				menu.performItemClick(null, i, i);
			}
		}
	}

	private static ListView findList(View view) {
		// Depth-first: the first ListView found is returned, or null when the tree holds none.
		if (view instanceof ListView) return (ListView) view;
		if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				ListView found = findList(((ViewGroup) view).getChildAt(i));
				if (found != null) return found;
			}
		}
		return null;
	}

	private static String description(DriveRESTBackupActivity drive, int row) {
		ListView list = drive.findViewById(R.id.lvFile);
		return ((TextView) list.getAdapter().getView(row, null, list).findViewById(R.id.tvDescription)).getText().toString();
	}

	/** No work running and no dialog up. */
	private static boolean settled(DriveRESTBackupActivity drive) {
		// busy is the backup screen's own flag for work in progress.
		if (drive.busy) return false;
		// Any dialog still showing, such as the upload or download progress dialog, means work is
		// still running.
		for (Dialog dialog : ShadowDialog.getShownDialogs()) {
			if (dialog.isShowing()) return false;
		}
		return true;
	}

	/** The app's threads post to the main looper: run what they post until done (at most 30 s). */
	private static void waitFor(BooleanSupplier done) {
		// Gives up after 30000 ms of wall time.
		long deadline = System.currentTimeMillis() + 30000;
		while (true) {
			idle();
			// Checked right after idle(), so a condition that already holds returns without
			// waiting.
			if (done.getAsBoolean()) return;
			assertTrue("timed out", System.currentTimeMillis() < deadline);
			((ShadowPausedLooper) Shadow.extract(Looper.getMainLooper())).poll(200);
		}
	}

	/** A backup put on the server by another device: a resumable insert into the app's space. */
	private void seedBackup(String description, byte[] content) throws Exception {
		Drive service = new Drive.Builder(new NetHttpTransport(), new GsonFactory(),
				request -> request.getHeaders().setAuthorization("Bearer other-device")).setRootUrl(server.rootUrl()).build();
		// The title is the same one the app gives its uploads ("Diary Backup File"); the
		// description is the label the rows show with the size.
		File file = new File().setTitle("Diary Backup File").setDescription(description).setMimeType("text/plain");
		// execute() blocks until the server has stored the file, so it is there before the screen
		// opens.
		service.files().insert(file, new ByteArrayContent("text/plain", content)).execute();
	}

	private static AlertDialog latestAlertDialog() {
		return ShadowAlertDialog.getLatestAlertDialog();
	}

	private static String text(Activity activity, int id) {
		return ((TextView) activity.findViewById(id)).getText().toString();
	}
}
