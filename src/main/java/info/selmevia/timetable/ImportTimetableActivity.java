/*
 * Imports a timetable export passed to this activity as a file or content URI. The whole stream is
 * read into memory and checked with DriveHelper, and a valid export is parsed and saved as the
 * current timetable before MainActivity is restarted. The activity has no layout of its own and
 * finishes once a URI has been handled. importFailed decides whether an error toast is shown.
 */
package info.selmevia.timetable;

import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.widget.Toast;

import java.io.ByteArrayOutputStream;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;

import yundzhihui.sse.apk.R;

public class ImportTimetableActivity extends AppCompatActivity
{
    public ImportTimetableActivity()
    {
        context = this;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);

        context = this;

        Intent intent = getIntent();
        Uri data = intent.getData();
        if (data != null)
        {
            // Clears the URI so later reads of getIntent() in this activity find no data.
            intent.setData(null);
            try
            {
                String scheme = data.getScheme();
                if (this.context != null)
                {
                    // Starts as true. It becomes false on success, on an empty or missing file
                    // path, and on schemes other than file and content, so those cases finish
                    // without a toast.
                    boolean importFailed = true;
                    InputStream inputStream = null;
                    if (ContentResolver.SCHEME_FILE.equals(scheme)) //"file"
                    {
                        String filePath = data.getPath();
                        // An empty path or a missing file finishes the activity quietly, without
                        // an error toast.
                        if (filePath.equals("") || !TimetableUtils.fileExists(filePath))
                        {
                            importFailed = false;
                        }
                        else
                        {
                            try
                            {
                                if (TimetableUtils.fileExists(filePath))
                                {
                                    inputStream = new FileInputStream(filePath);

                                    // The whole file is loaded into memory before the format
                                    // check.
                                    ByteArrayOutputStream exportData = TimetableUtils.readStreamToBytes(inputStream);
                                    inputStream.close();
                                    // The check runs here and again inside importTimetable; a file
                                    // that fails here shows the read-error toast.
                                    if (DriveHelper.isExportForThisApp(exportData, context))
                                    {
                                        this.importTimetable(exportData);
                                        importFailed = false;
                                    }
                                    else
                                    {
                                        importFailed = true;
                                    }

                                    inputStream.close();
                                }
                            }
                            catch (Exception e)
                            {
                                e.printStackTrace();
                                importFailed = true;
                            }
                            finally
                            {
                                // Closing a FileInputStream that is already closed has no effect,
                                // so this repeat close is harmless.
                                if (inputStream != null) inputStream.close();
                            }
                        }
                    }
                    else if(ContentResolver.SCHEME_CONTENT.equals(scheme)) //"content"
                    {
                        try {
                            // A null stream, FileNotFoundException or IOException leaves
                            // importFailed true, so the read-error toast is shown.
                            inputStream = this.getContentResolver().openInputStream(data);
                            if (inputStream != null)
                            {
                                ByteArrayOutputStream exportData = TimetableUtils.readStreamToBytes(inputStream);
                                if (DriveHelper.isExportForThisApp(exportData, context))
                                {
                                    this.importTimetable(exportData);
                                    importFailed = false;
                                }
                                else
                                {
                                    importFailed = true;
                                }

                                inputStream.close();
                            }
                        }
                        catch (FileNotFoundException e)
                        {
                            e.printStackTrace();
                        }
                        catch (IOException e)
                        {
                            e.printStackTrace();
                        }
                        finally
                        {
                            // An IOException thrown by this close goes to the outer catch, which
                            // shows the toast and finishes.
                            if (inputStream != null) inputStream.close();
                        }
                    }
                    else
                    {
                        importFailed = false;
                    }

                    if (importFailed)
                    {
                        Toast.makeText(context, context.getString(R.string.import_error_cannot_read_the_file), Toast.LENGTH_SHORT).show();
                    }
                    // Skips finish when the activity is already finishing.
                    if (!this.isFinishing()) this.finish();
                }
                return;
            }
            catch (Exception e)
            {
                Toast.makeText(this, getString(R.string.import_error_cannot_read_the_file), Toast.LENGTH_SHORT).show();
                this.finish();
                return;
            }
        }
    }

    /**
     * Checks the format again and then parses the export; a null result shows a read-error toast.
     * On success it saves the timetable's id as current, clears MainActivity's cached timetable,
     * sets its reload flag, finishes the running MainActivity and starts a new one with CLEAR_TOP.
     * onCreate then finishes this activity.
     */
    private void importTimetable(ByteArrayOutputStream exportData)
    {
        if (DriveHelper.isExportForThisApp(exportData, context))
        {
            Timetable timetable = DriveHelper.parseExport(exportData, context);
            if (timetable == null)
            {
                Toast.makeText(context, context.getString(R.string.import_error_cannot_read_the_file), Toast.LENGTH_SHORT).show();
                return;
            }
            AppSettings.getInstance(context);
            AppSettings.setCurrentTimetableId(timetable.id);
            MainActivity.currentTimetable = null;
            MainActivity.needsReload = true;

            Toast.makeText(context, context.getString(R.string.timetable_imported_successfully), Toast.LENGTH_SHORT).show();

            TimetableUtils.finishMainActivity(context);
            Intent intent = new Intent();
            intent.setClass(context, MainActivity.class);
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            startActivity(intent);
        }
        else
        {
            Toast.makeText(context, context.getString(R.string.not_valid_timetable_file), Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Set both in the constructor and again in onCreate, and used for every toast and helper call.
     */
    private Context context;
}
