/*
 * Gathers the Google Drive and import helpers. They build an authenticated Drive client, list,
 * fetch and upload files, check runtime permissions, and turn a downloaded XML export into
 * database rows. The client built by buildDriveService is what listFiles, getFile and uploadFile
 * take. Exports arrive as a ByteArrayOutputStream. isExportForThisApp checks that the bytes are
 * well-formed XML naming this package. parseExport writes a timetable and its subjects through
 * TimetableDbHelper and undoes them if a step fails. Most failures come back as null instead of an
 * exception; listFiles is the exception and rethrows.
 */
package info.selmevia.timetable;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.PowerManager;
import android.preference.PreferenceManager;
import android.support.v4.content.ContextCompat;
import android.util.Log;
import android.view.View;
import android.widget.TextView;

import com.google.api.client.extensions.android.http.AndroidHttp;
import com.google.api.client.googleapis.extensions.android.gms.auth.GoogleAccountCredential;
import com.google.api.client.googleapis.media.MediaHttpUploader;
import com.google.api.client.http.FileContent;
import com.google.api.client.json.gson.GsonFactory;
import com.google.api.services.drive.Drive;
import com.google.api.services.drive.model.File;
import com.google.api.services.drive.model.FileList;
import com.google.api.services.drive.model.ParentReference;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;
import javax.xml.xpath.XPath;
import javax.xml.xpath.XPathConstants;
import javax.xml.xpath.XPathFactory;

import org.w3c.dom.Element;
import org.w3c.dom.NodeList;
import org.xml.sax.InputSource;
import org.xml.sax.SAXException;

import yundzhihui.sse.apk.R;

public class DriveHelper {

    /**
     * Label taken from the row view given to the constructor. It is the only view this helper
     * keeps.
     */
    public TextView nameView;

    /**
     * The view passed in must contain R.id.tvName for nameView to be bound. Otherwise findViewById
     * yields null.
     */
    public DriveHelper(View v) {
        this.nameView = (TextView) v.findViewById(R.id.tvName);
        v.findViewById(R.id.image);
    }

    /**
     * Retrieve a list of File resources.
     *
     * @param service Drive API service instance.
     * @return List of File resources.
     */
    public static List<File> listFiles(Drive service) throws IOException {
        List<File> result = new ArrayList<File>();
        Drive.Files.List request = service.files().list();

        // Pages through the listing by setting each response's next-page token on the same
        // request. The loop ends when the token is null or empty, so a three-page listing takes
        // three execute calls and returns one combined list.
        do {
            try {
                FileList files = request.execute();

                result.addAll(files.getItems());
                request.setPageToken(files.getNextPageToken());
            } catch (IOException e) {
                Log.d("timetable", "An error occurred: " + e);
                // The token is cleared before the exception is rethrown. The caller gets the
                // IOException and none of the pages already read.
                request.setPageToken(null);
                throw e;
            }
        } while (request.getPageToken() != null
                && request.getPageToken().length() > 0);

        return result;
    }

    /**
     * Insert new file.
     *
     * @param service     Drive API service instance.
     * @param title       Title of the file to insert, including the extension.
     * @param description Description of the file to insert.
     * @param parentId    Parent folder's ID.
     * @param mimeType    MIME type of the file to insert.
     * @param filename    Filename of the file to insert.
     * @return Inserted file metadata if successful, {@code null} otherwise.
     */
    public static File uploadFile(final Activity activity, Drive service,
                                  String title, String description, String parentId,
                                  String mimeType, String filename, final ProgressDialog progressDialog,
                                  final PowerManager.WakeLock wakeLock) {
        File body = new File();
        body.setTitle(title);
        body.setDescription(description);
        body.setMimeType(mimeType);

        // Set the parent folder.
        if (parentId.length() > 0) {
            body.setParents(
                    Arrays.asList(new ParentReference().setId(parentId)));
        }

        // File's content.
        java.io.File fileContent = new java.io.File(filename);
        FileContent mediaContent = new FileContent(mimeType, fileContent);
        try {
            Drive.Files.Insert request = service.files()
                    .insert(body, mediaContent);

            MediaHttpUploader uploader = request.getMediaHttpUploader();
            // With direct upload off, the client sends a resumable upload in chunks. The minimum
            // chunk size means UploadProgressListener, which gets the activity, progress dialog
            // and wake lock, hears about progress after every small chunk.
            uploader.setDirectUploadEnabled(false);
            uploader.setChunkSize(MediaHttpUploader.MINIMUM_CHUNK_SIZE);
            uploader.setProgressListener(new UploadProgressListener(activity, progressDialog, wakeLock));

            File file = request.execute();

            Log.d("timetable", "File created!");
            return file;
        } catch (IOException e) {
            e.printStackTrace();
            Log.d("timetable", "Cannot upload file!");
            return null;
        }
    }

    /**
     * @param driveId
     * @param service
     * @return file or null
     */
    public static File getFile(String driveId, Drive service) {
        // Fetches the metadata for this Drive id. Any IOException from the request, such as an
        // unknown id or a network error, is printed and turned into null.
        try {
            return service.files().get(driveId).execute();

        } catch (IOException e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * Build a Drive service object.
     */
    public static Drive buildDriveService(Context context) {
        try {
            // The account name saved in AppSettings becomes the credential's selected account.
            String accountName = AppSettings.getInstance(context).getAccountName();

            // The credential requests only the Drive app-data scope. The client can therefore
            // reach the app's own app-data folder and not the user's other files.
            GoogleAccountCredential credential = GoogleAccountCredential
                    .usingOAuth2(context,
                            java.util.Arrays.asList("https://www.googleapis.com/auth/drive.appdata"));
            credential.setSelectedAccountName(accountName);

            // The service's root URL is a setting whose default is the real Drive service.
            String rootUrl = PreferenceManager.getDefaultSharedPreferences(context)
                    .getString("sp_drive_root_url", Drive.DEFAULT_ROOT_URL);

            // AndroidHttp picks an HTTP transport suited to the running Android version, and Gson
            // handles the JSON.
            return new Drive.Builder(AndroidHttp.newCompatibleTransport(),
                    new GsonFactory(), credential).setRootUrl(rootUrl).build();
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return null;
    }

    /**
     * Returns whether all the given permissions are granted.
     */
    public static boolean hasPermissions(Context context, String... permissions) {
        // Runtime permissions exist only from Android M, so older versions always get true. A null
        // context, a null array or an empty array also returns true without any check. With two
        // permissions where only the second is denied, the loop returns false on the second.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M
                && context != null && permissions != null) {
            for (String permission : permissions) {
                if (ContextCompat.checkSelfPermission(context, permission) != PackageManager.PERMISSION_GRANTED) {
                    return false;
                }
            }
        }
        return true;
    }

    /**
     * Shows a Grant/Cancel prompt with the given message. Grant runs the caller's listener and
     * Cancel goes to a PermissionCancelListener. With a null context nothing is shown.
     */
    public static void showGrantPermissionDialog(Context context, String message, DialogInterface.OnClickListener grantClickListener) {
        if (context != null) {
            AlertDialog dialog = new AlertDialog.Builder(context)
                    .setMessage(message)
                    .setPositiveButton(context.getString(R.string.grant), grantClickListener)
                    .setNegativeButton(context.getString(R.string.cancel), new PermissionCancelListener())
                    .create();

            dialog.show();
        }
    }

    /**
     * Returns true only when the bytes parse as XML and their text contains this app's package
     * name. Every parse or read failure is caught and yields false.
     */
    public static boolean isExportForThisApp(ByteArrayOutputStream outputStream, Context context) {
        boolean isForThisApp = false;

        try {
            DocumentBuilderFactory dbFactory = DocumentBuilderFactory.newInstance();
            DocumentBuilder dBuilder;

            dBuilder = dbFactory.newDocumentBuilder();

            InputStream inputStream = new ByteArrayInputStream(outputStream.toByteArray());
            // The parse only rejects malformed XML, and the resulting document is discarded. A
            // SAXException reaches the catch that returns false.
            dBuilder.parse(inputStream);
            inputStream.close();

            // A fresh stream is built because the parser has already read the first one to its
            // end.
            inputStream = new ByteArrayInputStream(outputStream.toByteArray());
            String content = TimetableUtils.readStreamToString(inputStream);
            inputStream.close();

            // This is a plain substring search over the whole export, so a match anywhere in the
            // text counts, in any element or attribute.
            if (content.contains(
                    context.getPackageName() + "")
                    ) {
                isForThisApp = true;
            }
        } catch (ParserConfigurationException ex) {
            ex.printStackTrace();
            return isForThisApp;
        } catch (SAXException ex) {
            ex.printStackTrace();
            return isForThisApp;
        } catch (IOException ex) {
            ex.printStackTrace();
            return isForThisApp;
        } catch (Exception ex) {
            ex.printStackTrace();
            return isForThisApp;
        }

        return isForThisApp;
    }

    /**
     * Imports one timetable and its subjects from an export held in memory. It returns the
     * inserted timetable with its new id. If there is no /export/timetable element, it returns an
     * empty Timetable that was never saved. On any failure it returns null.
     */
    public static Timetable parseExport(ByteArrayOutputStream outputStream, Context context) {
        InputStream inputStream = null;
        InputStream is = null;
        Timetable timetable = new Timetable();

        XPath xPath =  XPathFactory.newInstance().newXPath();

        TimetableDbHelper db = null;

        try {

            is = new ByteArrayInputStream(outputStream.toByteArray());
            String expression = "/export/timetable";
            // This evaluation reads stream "is" to its end, so the subject query below cannot
            // reuse it.
            NodeList nodeList = (NodeList) xPath.evaluate(expression, new InputSource(is), XPathConstants.NODESET);

            if (nodeList.getLength() > 0) {
                // Only the first timetable element is imported, even if the export holds several.
                Element timetableNode = (Element) nodeList.item(0);

                // These paths are absolute, so XPath resolves them from the document root and the
                // context node does not narrow them. A missing element evaluates to an empty
                // string, which the checks below treat as absent.
                String name = xPath.evaluate("/export/timetable/name", timetableNode);
                String rowNum = xPath.evaluate("/export/timetable/rowNum", timetableNode);
                String colNum = xPath.evaluate("/export/timetable/colNum", timetableNode);
                String modeNum = xPath.evaluate("/export/timetable/modeNum", timetableNode);
                String rowLabelXml = xPath.evaluate("/export/timetable/rowLabelXml", timetableNode);
                String weekStartNum = xPath.evaluate("/export/timetable/weekStartNum", timetableNode);
                String weekEndNum = xPath.evaluate("/export/timetable/weekEndNum", timetableNode);
                String infoXml = xPath.evaluate("/export/timetable/infoXml", timetableNode);
                String orderNum = xPath.evaluate("/export/timetable/orderNum", timetableNode);
                String tag = xPath.evaluate("/export/timetable/tag", timetableNode);
                String createDate = xPath.evaluate("/export/timetable/createDate", timetableNode);
                String modifyDate = xPath.evaluate("/export/timetable/modifyDate", timetableNode);

		        // check if all field exists in the XML
                timetable.name = name;
                // Numeric fields are parsed only when non-empty; otherwise the Timetable default
                // stays. A non-numeric value throws NumberFormatException, which reaches the outer
                // catch while db is still null, so the method returns null with nothing written.
                if(rowNum != null && !rowNum.equals("")){
                    timetable.rowNum = Long.parseLong(rowNum);
                }

                if(colNum != null && !colNum.equals("")){
                    timetable.colNum = Long.parseLong(colNum);
                }

                if(modeNum != null && !modeNum.equals("")){
                    timetable.modeNum = Long.parseLong(modeNum);
                }

                timetable.rowLabelXml = rowLabelXml;

                if(weekStartNum != null && !weekStartNum.equals("")){
                    timetable.weekStartNum = Long.parseLong(weekStartNum);
                }
                if(weekEndNum != null && !weekEndNum.equals("")){
                    timetable.weekEndNum = Long.parseLong(weekEndNum);
                }

                timetable.infoXml = infoXml;

                if(orderNum != null && !orderNum.equals("")){
                    timetable.orderNum = Long.parseLong(orderNum);
                }

                timetable.tag = tag;
                timetable.createDate = createDate;
                timetable.modifyDate = modifyDate;

                // The helper is created only after every timetable field has parsed. Failures
                // above therefore leave db null and give the catch nothing to undo.
                db = new TimetableDbHelper(context);
                long insertedTimetableId = db.insertTimetable(timetable);
                // The new row id is narrowed to int for the Timetable object. The subjects below
                // use the full long as their foreign key.
                timetable.id = (int)insertedTimetableId;

                // A second stream over the same bytes, since the first one was consumed by the
                // timetable query.
                inputStream = new ByteArrayInputStream(outputStream.toByteArray());

                expression = "/export/child/subject";
                nodeList = (NodeList) xPath.evaluate(expression, new InputSource(inputStream), XPathConstants.NODESET);

                Log.d("timetable", "childList size:" + nodeList.getLength());
                int i = 0;
                // nodeList.item is 0-based but XPath positions start at 1. That is why i is
                // incremented between the two: item(0) pairs with subject[1], item(1) with
                // subject[2].
                while (i != nodeList.getLength()) {
                    Element subjectNode = (Element) nodeList.item(i);
                    i++;

                    // The indexed absolute path picks the i-th subject from the document root.
                    // subjectNode serves only as the context argument.
                    String subjectName = xPath.evaluate("/export/child/subject["+i+"]/name", subjectNode);
                    Log.d("timetable", "subject:" + subjectName);
                    String instructor = xPath.evaluate("/export/child/subject["+i+"]/instructor", subjectNode);
                    String xml = xPath.evaluate("/export/child/subject["+i+"]/xml", subjectNode);
                    String subjectInfoXml = xPath.evaluate("/export/child/subject["+i+"]/infoXml", subjectNode);
                    String subjectOrderNum = xPath.evaluate("/export/child/subject["+i+"]/orderNum", subjectNode);
                    String subjectTag = xPath.evaluate("/export/child/subject["+i+"]/tag", subjectNode);
                    String subjectCreateDate = xPath.evaluate("/export/child/subject["+i+"]/createDate", subjectNode);
                    String subjectModifyDate = xPath.evaluate("/export/child/subject["+i+"]/modifyDate", subjectNode);
                    String colorNum = xPath.evaluate("/export/child/subject["+i+"]/colorNum", subjectNode);
                    String defaultLocation = xPath.evaluate("/export/child/subject["+i+"]/defaultLocation", subjectNode);

		    		Subject newSubject = new Subject();
                    newSubject.name = subjectName;
                    newSubject.instructor = instructor;
                    newSubject.xml = xml;
                    newSubject.infoXml = subjectInfoXml;
                    // As with the timetable, orderNum and colorNum are parsed only when non-empty.
                    // A bad number here aborts the whole import through the outer catch, after the
                    // timetable row already exists.
                    if(subjectOrderNum != null && !subjectOrderNum.equals("")){
                        newSubject.orderNum = Long.parseLong(subjectOrderNum);
                    }
                    newSubject.tag = subjectTag;
                    newSubject.createDate = subjectCreateDate;
                    newSubject.modifyDate = subjectModifyDate;
                    if(colorNum != null && !colorNum.equals("")){
                        newSubject.colorNum = Long.parseLong(colorNum);
                    }
                    newSubject.defaultLocation = defaultLocation;
                    // Every subject is tied to the timetable row inserted above.
                    newSubject.timetableIdFk = insertedTimetableId;
                    db.insertSubject(newSubject);
                }

                // The streams and the database are closed only on this success path. An error
                // while closing is just printed, and the timetable is still returned.
                try {
                    inputStream.close();
                    is.close();
                    db.close();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            // A half-imported timetable is removed, and null tells the caller the import failed.
            if (db != null) {
                // Subjects are deleted before the timetable that owns them. Then the helper is
                // closed.
                db.deleteSubjectsByTimetable(timetable.id);
                db.deleteTimetable(timetable);
                db.close();
            }
            return null;
        }

        return timetable;
    }

}
