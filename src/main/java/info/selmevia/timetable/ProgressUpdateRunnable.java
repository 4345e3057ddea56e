/*
 * Applies one upload progress event to the UI on the main thread, using the dialog and wake lock
 * held by the UploadProgressListener that posted it. The wake lock is acquired when initiation
 * starts and released on NOT_STARTED or MEDIA_COMPLETE. The dialog is shown at initiation,
 * switched to a 0 to 100 bar during transfer and dismissed on completion.
 */
package info.selmevia.timetable;

import android.app.ProgressDialog;
import android.os.PowerManager;
import android.util.Log;

import com.google.api.client.googleapis.media.MediaHttpUploader;

import java.io.IOException;

final class ProgressUpdateRunnable implements Runnable
{
    private UploadProgressListener progressListener;
    private MediaHttpUploader uploader;

    ProgressUpdateRunnable(UploadProgressListener progressListener, MediaHttpUploader uploader)
    {
        this.progressListener = progressListener;
        this.uploader = uploader;
    }

    @Override
    public final void run()
    {
        try
        {
            ProgressDialog dialog = progressListener.dialog;
            PowerManager.WakeLock wakeLock = progressListener.wakeLock;
            MediaHttpUploader.UploadState uploadState = uploader.getUploadState();

            switch (uploadState)
            {
                case NOT_STARTED:
                    if (wakeLock != null && wakeLock.isHeld())
                        wakeLock.release();
                    break;

                case INITIATION_STARTED:
                    // acquire has no timeout here, so the hold lasts until a later NOT_STARTED or
                    // MEDIA_COMPLETE event releases it.
                    if (wakeLock != null)
                        wakeLock.acquire();

                    dialog.show();
                    break;

                case INITIATION_COMPLETE:
                    break;

                case MEDIA_IN_PROGRESS:
                    dialog.setIndeterminate(false);
                    dialog.setMax(100);

                    Log.d("timetable", "progess:" + uploader.getProgress());

                    // getProgress is a fraction from 0 to 1, so 0.375 becomes 37.5 and the int
                    // cast truncates it to 37.
                    double progress = 100 * uploader.getProgress();
                    dialog.setProgress((int) progress);
                    break;

                case MEDIA_COMPLETE:
                    if (wakeLock != null && wakeLock.isHeld())
                        wakeLock.release();

                    dialog.dismiss();
                    break;
            }
        }
        catch (IOException e)
        {
            e.printStackTrace();
        }
    }
}
