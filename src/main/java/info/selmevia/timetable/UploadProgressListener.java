/*
 * Receives upload progress callbacks from the media uploader and posts each one to the activity's
 * UI thread as a ProgressUpdateRunnable, which reads the dialog and wake lock kept here. Those two
 * fields are package-visible and final so the runnable can read them; the activity is used only to
 * post to its UI thread.
 */
package info.selmevia.timetable;

import android.app.Activity;
import android.app.ProgressDialog;
import android.os.PowerManager;
import android.util.Log;

import com.google.api.client.googleapis.media.MediaHttpUploader;
import com.google.api.client.googleapis.media.MediaHttpUploaderProgressListener;

import java.io.IOException;

final class UploadProgressListener implements MediaHttpUploaderProgressListener
{
    UploadProgressListener(Activity activity, ProgressDialog progressDialog, PowerManager.WakeLock wakeLock)
    {
        this.activity = activity;
        this.dialog = progressDialog;
        this.wakeLock = wakeLock;
    }

    /**
     * Executed by the HTTP Upload thread; handlers calls in the UI thread.
     * @param uploader MediaHttpUploader
     */
    @Override
    public final void progressChanged(MediaHttpUploader uploader) throws IOException
    {
        Log.d("timetable", "progess:" + uploader.getProgress());

        activity.runOnUiThread(new ProgressUpdateRunnable(this, uploader));
    }

    private Activity activity;
    final ProgressDialog dialog;
    final PowerManager.WakeLock wakeLock;
}
