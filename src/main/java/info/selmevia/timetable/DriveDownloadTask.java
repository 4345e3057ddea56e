/*
 * Restores the database from Drive in the background. onPreExecute takes a wake lock, shows the
 * download dialog and disables the controls. doInBackground streams the first given File to a
 * temporary path and publishes percent progress. onPostExecute releases the lock, then either
 * toasts the error or copies the temporary file over the database, deletes it and sets RESULT_OK.
 * onPostExecute ends by re-enabling the controls and calling startLoading.
 */
package info.selmevia.timetable;

import android.app.Activity;
import android.content.Context;
import android.os.AsyncTask;
import android.os.Environment;
import android.os.PowerManager;
import android.widget.Toast;

import com.google.api.client.http.GenericUrl;
import com.google.api.client.http.HttpResponse;
import com.google.api.services.drive.Drive;
import com.google.api.services.drive.model.File;

import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

import yundzhihui.sse.apk.R;

/**
 * Downloads one Drive backup to backupActivity.downloadPath and then copies it over the
 * database file. A partial wake lock is held from onPreExecute until onPostExecute.
 */
final   class DriveDownloadTask
  extends AsyncTask
{
  public DriveDownloadTask(DriveRESTBackupActivity backupActivity, Context context)
  {
    this.backupActivity = backupActivity;
    this.context = context;
  }

  /**
   * message is null on success. Otherwise it holds the error text from downloadFile.
   */
  protected final  void onPostExecute(  Object message)
  {
    String msg =(String)message;
    // Releases the lock acquired in onPreExecute. The acquire and release must stay paired across
    // the two callbacks.
    wakeLock.release();
        this.backupActivity.downloadDialog.dismiss();
    if (null != msg) {
      Toast.makeText(this.context, backupActivity.context.getString(R.string.download_error)+" "+msg, Toast.LENGTH_LONG).show();
    }else {
      String dbPath = DriveRESTBackupActivity.getDatabaseFilePath(backupActivity, backupActivity.context);
      // If the temporary file is absent, nothing is copied and no result is set, but the controls
      // and startLoading still run below.
      if (!TimetableUtils.isFile(this.backupActivity.downloadPath)) {
        
      }else
      {
      try {
        TimetableUtils.copyFile(this.backupActivity.downloadPath, dbPath);
        
        Toast.makeText(this.backupActivity.context, backupActivity.context.getString(R.string.restoring_file_complete), Toast.LENGTH_LONG).show();
      }catch (IOException e){
       e.printStackTrace();
        Toast.makeText(this.backupActivity.context, backupActivity.context.getString(R.string.restoring_file_error), Toast.LENGTH_LONG).show();
      }
      // The temporary download is removed and RESULT_OK is set after the copy attempt, whether or
      // not the copy succeeded.
      DriveRESTBackupActivity.deleteTempDownload(backupActivity);
      this.backupActivity.setResult(Activity.RESULT_OK);
      }
    }
    // Reached on both the error and restore paths, undoing the control disabling done in
    // onPreExecute.
    this.backupActivity.setControlsEnabled(true);
    this.backupActivity.startLoading();
  }

  protected final void onProgressUpdate(Object[] progress)
  {
    // publishProgress passes an Integer[], so this cast holds. value[0] is a percent from 0 to
    // 100.
    Integer[] value = (Integer[])progress;
  
    super.onProgressUpdate(value);
    // The first update switches the dialog from an indeterminate spinner to a 0–100 bar.
    this.backupActivity.downloadDialog.setIndeterminate(false);
    this.backupActivity.downloadDialog.setMax(100);
    this.backupActivity.downloadDialog.setProgress(value[0].intValue());
  }
  @Override
   protected final   Object doInBackground(
			Object[]  params) {
	   // Runs on the background thread. The returned String, or null, is handed to onPostExecute.
	   return  downloadFile((File[])params);
		 
   }
  protected final void onPreExecute()
  {
    super.onPreExecute();
    // PARTIAL_WAKE_LOCK keeps the CPU running while the screen may turn off. The lock is tagged
    // with the class name.
    this.wakeLock = ((PowerManager)this.context.getSystemService(Context.POWER_SERVICE)).newWakeLock(PowerManager.PARTIAL_WAKE_LOCK, getClass().getName());
    this.wakeLock.acquire();
    this.backupActivity.downloadDialog.show();
    this.backupActivity.setControlsEnabled(false);
  }
  

  private PowerManager.WakeLock wakeLock;
  private  DriveRESTBackupActivity backupActivity;
  private Context context;
  /**
   * Only the first File is used. Returns null when done; otherwise it returns the error text, "not
   * connected" when no Drive service exists.
   */
  private String downloadFile(File... files)
  {

    Drive drive = DriveHelper.buildDriveService(this.context);
    if (drive == null)
      return this.context.getString(R.string.not_connected);
  
    InputStream inStream = null;
    FileOutputStream out = null;
    try {
     
      // Clears any earlier temporary download before writing a new one. The stream below also
      // opens with append set to false, so the file starts empty.
      DriveRESTBackupActivity.deleteTempDownload(backupActivity);
      File driveFile = files[0];
      // Fetches the file's content from its download URL using the Drive client's request factory.
      HttpResponse resp = drive.getRequestFactory().buildGetRequest(new GenericUrl(driveFile.getDownloadUrl())).execute();
   
      // The size reported by Drive is used only to compute the percentage.
      long totalSize = driveFile.getFileSize();
        
      inStream = resp.getContent();
      Environment.getExternalStorageDirectory().getAbsolutePath();
      out = new FileOutputStream(this.backupActivity.downloadPath, false);

      byte[] buffer = new byte[4096];
      int downloaded = 0;
      int len;
      // Reads 4 KB chunks until read returns no more bytes. A cancelled task leaves the loop early
      // with a partial file.
      while ( (len = inStream.read(buffer)) > 0)
      {
        if (isCancelled())
          break;
        downloaded += len;
        out.write(buffer, 0, len);

        int progress = 0;
        if (totalSize != 0)
        {
          // Float division, e.g. downloaded=524288 of totalSize=2097152 gives 25. A totalSize of 0
          // leaves progress at 0.
          progress = (int)((float)downloaded / (float)totalSize * 100.0F);
        }
        publishProgress(new Integer[] { Integer.valueOf(progress) });
      }
      out.flush();
      out.close();
      inStream.close();
      
    }   catch (FileNotFoundException e)
    {
      e.printStackTrace();
      // Errors are returned as exception text, which onPostExecute shows after the download_error
      // string.
      return e.toString();
    }  catch (IOException e) {
      e.printStackTrace();
      return e.toString();
    } finally {
      // Closes the streams a failed read or write left open; a second close does nothing.
      try {
        if (out != null) out.close();
        if (inStream != null) inStream.close();
      } catch (IOException e) {
        e.printStackTrace();
      }
    }
    return null;
  }
  

}
