/*
 * Runs the cloud backup screen, which signs in with Google Sign-In using the app-data Drive scope
 * and then lists, uploads, downloads, restores and deletes backup files. Each of these jobs runs
 * on its own worker thread or async task, and progress is shown through up to three progress
 * dialogs. Results come back through the shared handler and the busy flag. The stored account name
 * in AppSettings must equal the Google account's email for the screen to count as signed in.
 * onCreate starts with the controls disabled and then either signs in or calls refreshAccountView,
 * which starts loading the file list.
 */
package info.selmevia.timetable;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.os.PowerManager;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.PopupMenu;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.gms.auth.api.signin.GoogleSignIn;
import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.auth.api.signin.GoogleSignInClient;
import com.google.android.gms.auth.api.signin.GoogleSignInOptions;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GoogleApiAvailability;
import com.google.android.gms.common.api.Scope;
import com.google.api.services.drive.Drive;
import com.google.api.services.drive.model.File;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import yundzhihui.sse.apk.R;

public class DriveRESTBackupActivity extends AppCompatActivity
{
    /**
     * Requested at every sign-in and checked in isSignedIn and ensureSignedIn; this scope reaches
     * only the application data folder of the user's Drive, not their other files.
     */
    private static Scope driveScope = new Scope("https://www.googleapis.com/auth/drive.appdata"); // Restricted access (app data storage)

    Context context;

    private ProgressDialog progressDialog;
    Button signButton;
    TextView accountNameText;
    private ImageView accountImage;

    ListView fileList;
    /**
     * Cleared, or created empty when still null, by clearFilesAndSignIn just before it sends
     * handler message 0.
     */
    List<File> backupFiles;
    /**
     * Always the inverse of the last value passed to setControlsEnabled, so it is true while an
     * operation holds the controls.
     */
    boolean busy;
    private View emptyView;

    private Button driveBackupButton;
    private Button deleteAllButton;

    ProgressDialog uploadDialog;
    ProgressDialog downloadDialog;
    PowerManager.WakeLock wakeLock;
    DriveBackupListAdapter fileAdapter;

    private GoogleSignInClient signInClient;

    /**
     * handler and downloadPath are set here rather than in onCreate, so they exist before any
     * listener or worker thread can use them.
     */
    public DriveRESTBackupActivity()
    {
        context = this;
        busy = false;

        Calendar.getInstance();
        Calendar.getInstance().get(Calendar.YEAR);

        TimetableUtils.isLollipopOrLater();

        handler = new DriveBackupHandler(this);
        // Temporary download target under the external storage root; deleteTempDownload removes
        // it.
        downloadPath = Environment.getExternalStorageDirectory().getAbsolutePath() + "/timetable-data/download.tmp";
    }

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        TimetableUtils.applyTheme(context, this);

        // The caller sees a cancelled result unless a later step sets another result.
        setResult(Activity.RESULT_CANCELED);
        setTitle(context.getString(R.string.cloud_backup));
        setContentView(R.layout.activity_drive_backup);

        boolean serviceAvailable = false;

        fileList = (ListView) this.findViewById(R.id.lvFile);
        fileList.setOnItemClickListener(new ItemMenuClickListener(this));
        accountNameText = (TextView) findViewById(R.id.tvAccountName);
        accountImage = (ImageView) findViewById(R.id.ivAccountName);
        signButton = (Button) findViewById(R.id.btnSign);
        signButton.setOnClickListener(new AccountClickListener(this));

        emptyView = this.findViewById(R.id.emptyView);
        fileList.setEmptyView(emptyView);
        driveBackupButton =  (Button) findViewById(R.id.btnDriveBackup);
        driveBackupButton.setOnClickListener(new StartBackupClickListener(this));
        deleteAllButton = (Button) findViewById(R.id.btnDeleteAll);
        deleteAllButton.setOnClickListener(new RefreshClickListener(this));

        // Buttons stay off until sign-in and loading finish; this call also sets busy to true.
        setControlsEnabled(false);

        GoogleApiAvailability apiAvailability = GoogleApiAvailability.getInstance();
        int resultCode = apiAvailability.isGooglePlayServicesAvailable(this);
        if (resultCode == ConnectionResult.SUCCESS)
        {
            serviceAvailable = true;
        }

        if (!serviceAvailable)
        {
            setControlsEnabled(false);
            // Request code 0; a failure while showing the dialog is ignored, and the controls stay
            // disabled.
            try { apiAvailability.getErrorDialog(this, resultCode, 0).show(); }
            catch (Exception exc) { }
        }
        else
        {
            // Start drive access
            try
            {
                // When not signed in, signOut first clears the stored name and any Google session,
                // so ensureSignedIn starts from an empty state; otherwise refreshAccountView shows
                // the account and loads the list.
                if (!isSignedIn())
                {
                    signOut();
                    ensureSignedIn();
                }
                else
                {
                    refreshAccountView();
                }
            }
            catch (Exception e)
            {
                e.printStackTrace();
            }
        }
    }

    @Override
    protected void onDestroy()
    {
        super.onDestroy();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu)
    {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.drive_backup, menu);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item)
    {
        int id = item.getItemId();

        if (id == R.id.action_info)
        {
            String title = context.getString(R.string.cloud_backup);
            String message = context.getString(R.string.backup_help);
            String buttonText = context.getString(R.string.ok);

            EmptyDialogClickListener listener = new EmptyDialogClickListener(this);

            TimetableUtils.showMessageDialog(context, title, message, buttonText, listener);
        }

        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig)
    {
        super.onConfigurationChanged(newConfig);
    }

    /**
     * Dismisses whichever of the three dialogs have been created; dialogs that are still null are
     * skipped.
     */
    final void dismissDialogs()
    {
        if (progressDialog != null) progressDialog.dismiss();
        if (this.uploadDialog != null) this.uploadDialog.dismiss();
        if (this.downloadDialog != null) this.downloadDialog.dismiss();
    }

    /**
     * Reuses a single dialog instance. It cannot be cancelled, so it stays up until dismissDialogs
     * runs.
     */
    final void showProgress()
    {
        if (progressDialog == null) progressDialog = new ProgressDialog(this);
        progressDialog.setMessage(this.context.getString(R.string.connecting));
        progressDialog.setCancelable(false);
        progressDialog.show();
    }

    /**
     * Returns without loading when no account name is stored. Otherwise it sets the label and
     * button text from the static AppSettings.accountName, wires the name text and image to
     * forward clicks to the sign button, and then starts loading the file list. An exception in
     * the view setup is printed and does not stop the loading.
     */
    private void refreshAccountView()
    {
        try
        {
            if (context != null)
            {
                String account = AppSettings.getInstance(this.context).getAccountName();
                if (account==null) return;
                if (account.equals("")) return;

                try
                {
                    TextView tvAccountName = (TextView) this.findViewById(R.id.tvAccountName);
                    Button btnSign = (Button) this.findViewById(R.id.btnSign);

                    if (AppSettings.accountName==null || AppSettings.accountName.equals(""))
                    {
                        tvAccountName.setText(" - ");
                        btnSign.setText(context.getString(R.string.sign_in));
                        btnSign.setVisibility(View.VISIBLE);
                    }
                    else
                    {
                        tvAccountName.setText(AppSettings.accountName);
                        btnSign.setText(context.getString(R.string.sign_out));
                        btnSign.setVisibility(View.VISIBLE);
                    }

                    btnSign.setOnClickListener(new AccountClickListener(this));
                    tvAccountName.setOnClickListener(new ButtonForwardClickListener(this, btnSign));
                    accountImage.setOnClickListener(new AltButtonForwardClickListener(this, btnSign));
                }
                catch (Exception e)
                {
                    e.printStackTrace();
                }

                startLoading();
            }
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
    }

    /**
     * Calls the Google sign-out only when a name is stored. The local state and the labels are
     * reset to signed-out in every case once the context is set.
     */
    final void signOut()
    {
        if (this.context == null) return;

        if (!AppSettings.accountName.equals(""))
        {
            GoogleSignInOptions signInOptions =
                    new GoogleSignInOptions.Builder(GoogleSignInOptions.DEFAULT_SIGN_IN)
                            .requestScopes(driveScope)
                            .requestEmail()
                            .build();
            this.signInClient = GoogleSignIn.getClient(this, signInOptions);
            this.signInClient.signOut();
        }

        AppSettings.getInstance(this.context);
        AppSettings.setAccountName("");
        this.signButton.setText(this.context.getString(R.string.sign_in));
        this.accountNameText.setText(" - ");
        this.signButton.setVisibility(View.VISIBLE);
    }

    /**
     * Launches the sign-in activity with request code 9997 only when the scope is missing and no
     * last-signed-in account exists. When the scope is already granted and a name is stored, it
     * refreshes the view, which also reloads the list. The Play services error dialog uses request
     * code 9998.
     */
    final void ensureSignedIn()
    {
        if (this == null) return;

        try
        {
            GoogleApiAvailability apiAvailability = GoogleApiAvailability.getInstance();
            int resultCode = apiAvailability.isGooglePlayServicesAvailable(this);
            if (resultCode != ConnectionResult.SUCCESS)
            {
                apiAvailability.getErrorDialog(this, resultCode, 9998).show();
                return;
            }

            GoogleSignInAccount account = GoogleSignIn.getLastSignedInAccount(this);
            if (!GoogleSignIn.hasPermissions(account, driveScope))
            {
                GoogleSignInOptions signInOptions =
                        new GoogleSignInOptions.Builder(GoogleSignInOptions.DEFAULT_SIGN_IN)
                                .requestScopes(driveScope)
                                .requestEmail()
                                .build();
                this.signInClient = GoogleSignIn.getClient(this, signInOptions);

                account = GoogleSignIn.getLastSignedInAccount(this);
                if (account == null)
                {
                    // Start a sign-in activity
                    Intent signInIntent = this.signInClient.getSignInIntent();
                    // The result arrives in onActivityResult under the same 9997 code.
                    this.startActivityForResult(signInIntent, 9997);
                }
            }
            else
            {
                if (AppSettings.accountName!=null && !AppSettings.accountName.equals(""))
                {
                    refreshAccountView();
                }
            }
        }
        catch (ActivityNotFoundException ex)
        {
            return; // GMS Core needs to be installed/updated.
        }
        catch (Exception e)
        {
            e.getMessage();
        }
    }

    /**
     * The progress dialog opened here stays up until dismissDialogs is called, because it cannot
     * be cancelled.
     */
    final void startLoading()
    {
        showProgress();
        this.refreshFileList();
    }

    final void refreshFileList()
    {
        // Each call starts a new listing thread, so the network work stays off the UI thread.
        Thread thread = new ListFilesThread(this);
        thread.start();
    }

    /**
     * Only the sign-in request (9997) is handled. A non-empty email is saved as the account name,
     * and refreshAccountView then reads the stored name. If no email was saved and no name was
     * stored before, refreshAccountView returns without loading anything.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent intent)
    {
        switch (requestCode)
        {
        case 9997: // Drive sign-in request
            if (resultCode == Activity.RESULT_OK) {
                GoogleSignInAccount account = GoogleSignIn.getLastSignedInAccount(this);
                if (account != null) {
                    String accountName = account.getEmail();
                    if (accountName != null) {
                        if (!accountName.equals("")) {
                            AppSettings.getInstance(this);
                            AppSettings.setAccountName(account.getEmail());
                        }
                    }
                    refreshAccountView();
                }
            }
            break;
        }
    }

    /**
     * Shows progress and locks the controls before the delete thread starts, so no other action
     * can begin while it runs.
     */
    public final void deleteBackup(String fileId) {
        showProgress();
        setControlsEnabled(false);
        Thread thread = new DeleteFileThread(this, fileId);
        thread.start();
    }


    /**
     * Buttons are enabled only when value is true and isSignedIn also holds. For example,
     * setControlsEnabled(true) while signed out sets busy to false but keeps both buttons
     * disabled. The null checks allow the call before the views are found.
     */
    public final void setControlsEnabled(boolean value)
    {
        this.busy = !value;
        if(this.deleteAllButton!=null && this.driveBackupButton!=null)
        {
            if(this.isSignedIn()) {
                this.deleteAllButton.setEnabled(value);
                this.driveBackupButton.setEnabled(value);
            }
            else
            {
                this.deleteAllButton.setEnabled(false);
                this.driveBackupButton.setEnabled(false);
            }
        }

        if(this.fileAdapter!=null)
            this.fileAdapter.setNotifyOnChange(true);
        if(this.fileList!=null)
            this.fileList.invalidate();
    }

    /**
     * All checks must pass: a non-empty stored name, a last Google account, an email on that
     * account, the email equal to the stored name, and the scope granted. For example, a stored
     * "a@x" with Google email "b@x" returns false. Any exception counts as signed out.
     */
    final boolean isSignedIn()
    {
        String account = AppSettings.getInstance(this).getAccountName();
        if (account==null) return false;
        if (account.equals("")) return false;
        try
        {
            GoogleSignInAccount googleAccount = GoogleSignIn.getLastSignedInAccount(this);
            if (googleAccount == null) return false;
            String googleEmail = googleAccount.getEmail();
            if (googleEmail == null) return false;
            if(!googleEmail.equals(account)) return false;
            return GoogleSignIn.hasPermissions(googleAccount, driveScope);
        }
        catch (Exception e)
        {
            e.printStackTrace();
            return false;
        }
    }

    /**
     * Replaces any open upload or download dialog with a new cancelable download dialog. The
     * download task starts only when the file has a non-empty download URL, and cancelling the
     * dialog goes to that task through TaskCancelListener. Without a URL, every dialog is
     * dismissed instead.
     */
    static void startDownload(DriveRESTBackupActivity activity, File file)
    {
        if (activity.downloadDialog != null) activity.downloadDialog.dismiss();
        if (activity.uploadDialog != null) activity.uploadDialog.dismiss();
        activity.downloadDialog = new ProgressDialog(activity.context);
        activity.downloadDialog.setMessage(activity.context.getString(R.string.downloading));
        activity.downloadDialog.setIndeterminate(true);
        activity.downloadDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
        activity.downloadDialog.setCancelable(true);
        String downloadUrl = file.getDownloadUrl();
        if (downloadUrl != null && downloadUrl.length() > 0)
        {
            DriveDownloadTask task = new DriveDownloadTask(activity, activity.context);
            task.execute(new File[]{file});
            activity.downloadDialog.setOnCancelListener(new TaskCancelListener(activity, task));
            return;
        }
        activity.dismissDialogs();
    }

    /**
     * The row view's tag must hold the Drive file; rows without a tag open no menu.
     */
    static void showFileMenu(DriveRESTBackupActivity activity, View view)
    {
        if (view.getTag() != null)
        {
            File file = (File) view.getTag();
            PopupMenu popupMenu = new PopupMenu(activity, view);
            popupMenu.getMenuInflater().inflate(R.menu.backup_drive, popupMenu.getMenu());
            popupMenu.setOnMenuItemClickListener(new FileMenuItemClickListener(activity, file));
            popupMenu.show();
        }
    }

    /**
     * When signed in, it opens the progress dialog, replaces the upload dialog and starts the
     * backup thread. Otherwise it shows only a short not-connected toast.
     */
    static void startUpload(DriveRESTBackupActivity activity)
    {
        if (activity.isSignedIn())
        {
            activity.showProgress();
            if (activity.uploadDialog != null) activity.uploadDialog.dismiss();
            activity.uploadDialog = new ProgressDialog(activity.context);
            activity.uploadDialog.setMessage(activity.context.getString(R.string.uploading));
            activity.uploadDialog.setIndeterminate(true);
            activity.uploadDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
            activity.uploadDialog.setCancelable(true);
            new BackupThread(activity).start();
            return;
        }
        Toast.makeText(activity.context, activity.context.getString(R.string.not_connected), Toast.LENGTH_SHORT).show();
    }

    /**
     * Empties the list and sends handler message 0 before the labels are reset to signed-out, and
     * then starts the sign-in flow again.
     */
    static void clearFilesAndSignIn(DriveRESTBackupActivity activity)
    {
        if (activity.backupFiles != null) activity.backupFiles.clear();
        else activity.backupFiles = new ArrayList<>();
        activity.handler.sendEmptyMessage(0);
        activity.signButton.setText(activity.context.getString(R.string.sign_in));
        activity.accountNameText.setText(" - ");
        activity.signButton.setVisibility(View.VISIBLE);
        activity.ensureSignedIn();
    }

    /**
     * Nothing happens, and no message is shown, when ensureDataDir(true) returns false. When the
     * user is not signed in, a long toast appears and every dialog is closed.
     */
    static void startRestore(DriveRESTBackupActivity activity, String fileId)
    {
        if (TimetableUtils.ensureDataDir(true))
        {
            if (activity.isSignedIn())
            {
                activity.showProgress();
                activity.setControlsEnabled(false);
                new RestoreThread(activity, fileId).start();
                return;
            }
            Toast.makeText(activity.context, activity.context.getString(R.string.not_connected), Toast.LENGTH_LONG).show();
            activity.dismissDialogs();
        }
    }

    /**
     * Absolute path of the app database named "timetable"; the activity argument is not read.
     */
    static String getDatabaseFilePath(DriveRESTBackupActivity activity, Context context)
    {
        return context.getDatabasePath("timetable").getAbsolutePath();
    }

    /**
     * Posts message code 4 carrying the file to the handler, so the download is started from the
     * handler's thread. With a null Drive, every dialog is dismissed; with no download URL,
     * nothing is done.
     */
    static void requestDownload(DriveRESTBackupActivity activity, Drive drive, File file)
    {
        if (file.getDownloadUrl() != null && file.getDownloadUrl().length() > 0)
        {
            if (drive != null)
            {
                // Let the handler start the download of this file
                Message message = new Message();
                message.what = 4;
                message.obj = file;
                activity.handler.sendMessage(message);
                return;
            }
            activity.dismissDialogs();
        }
    }

    /**
     * A missing temp file is skipped, and any error during the check or the delete is only
     * printed.
     */
    static void deleteTempDownload(DriveRESTBackupActivity activity)
    {
        try
        {
            if (TimetableUtils.fileExists(activity.downloadPath))
            {
                TimetableUtils.deleteFile(activity.downloadPath);
            }
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
    }

    /**
     * Final and assigned in the constructor, so worker threads and the static helpers can post to
     * it at any time.
     */
    public final Handler handler;
    public String downloadPath;
}
