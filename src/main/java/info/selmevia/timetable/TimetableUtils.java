/*
 * A static toolbox for a timetable app that gathers file helpers, dialog builders, screen and
 * version checks, typeface lookup and XML round-tripping for the app's records. Each parse method
 * takes a stored XML string, finds every "Row" element and builds one object per row from the
 * row's child texts, filling in defaults for missing children. Each build method writes a root
 * element with one "Row" per object using createTextElement, then turns the tree into text through
 * serializeDocument. The element names a build method writes must match what its parse method
 * reads. Two fields are shared state: a PackageManager and the theme colour strings, each cached
 * on first use.
 */
package info.selmevia.timetable;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.os.Environment;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;
import android.text.format.DateUtils;
import android.util.Base64;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.WindowManager;
import android.widget.TextView;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.StringWriter;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;
import javax.xml.transform.OutputKeys;
import javax.xml.transform.Transformer;
import javax.xml.transform.TransformerConfigurationException;
import javax.xml.transform.TransformerException;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.dom.DOMSource;
import javax.xml.transform.stream.StreamResult;

import org.w3c.dom.DOMException;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.xml.sax.SAXException;

import yundzhihui.sse.apk.R;

public final class TimetableUtils
{
    /**
     * Filled from the first Context passed to getAppLabel and reused on later calls, whichever
     * context they pass.
     */
    private static PackageManager packageManager = null;
    /**
     * Loaded from resources on the first applyTheme call that needs it, then kept for the life of
     * the process.
     */
    private static String[] themeBgColors;

    static
    {
        new Hashtable();
        new Hashtable();
        new Hashtable();

    }

    /**
     * Returns true whenever external storage is mounted, after creating the timetable-data folder
     * under the storage root if it is absent. Returns false without touching the file system when
     * storage is not mounted. The boolean argument is not read.
     */
    public static boolean ensureDataDir( boolean unused )
    {

        String path = Environment.getExternalStorageDirectory().getAbsolutePath();

        if ( Environment.getExternalStorageState().equals( android.os.Environment.MEDIA_MOUNTED ) )
        {
            path += "/timetable-data";

            File dir = new File( path );

            // mkdirs also creates any missing parent folders. Its result is not checked, so the
            // method returns true even if creation fails.
            if ( dir.exists() == false )
            {
                dir.mkdirs();
            }
            return true;
        }

        return false;
    }



    /**
     * Builds the same path ensureDataDir creates, but never checks that storage is mounted or that
     * the folder exists.
     */
    public static String getDataDir()
    {

        String path = Environment.getExternalStorageDirectory().getAbsolutePath();
        path += "/timetable-data";

        return path;
    }


    /**
     * Returns the installed app's display label, or the package name itself when no app with that
     * name is installed.
     */
    public static String getAppLabel( Context context, String packageName )
    {
        CharSequence label = packageName;

        if ( packageManager == null )
        {
            packageManager = context.getPackageManager();
        }

        // NameNotFoundException is swallowed, so appInfo stays null and label keeps the package
        // name as the fallback.
        ApplicationInfo appInfo = null;
        try
        {
            appInfo = packageManager.getApplicationInfo( packageName, 0 );
        }
        catch ( PackageManager.NameNotFoundException e )
        {

        }

        if ( appInfo != null )
        {
            label = packageManager.getApplicationLabel( appInfo );
        }

        // The cast assumes getApplicationLabel returned a String CharSequence.
        return (String) label;
    }

    /**
     * Shows a one-button dialog and returns at once. The listener, which may be null, runs when
     * the button is tapped.
     */
    public static void showMessageDialog( Context context, String title, String message, String buttonText, DialogInterface.OnClickListener listener )
    {

        AlertDialog.Builder  builder = new AlertDialog.Builder( context );
        builder.setTitle( title );
        builder.setMessage( message );
        builder.setPositiveButton( buttonText, listener );
        builder.show();

    }

    /**
     * Like showMessageDialog, but then resizes the message text. setTextSize(int) treats the
     * number as scaled pixels (sp).
     */
    public static void showMessageDialogWithTextSize( Context context, String title, String message, String buttonText, DialogInterface.OnClickListener listener, int textSize )
    {

        AlertDialog.Builder builder = new AlertDialog.Builder( context );
        builder.setTitle( title );
        builder.setMessage( message );
        builder.setPositiveButton( buttonText, listener );
        // The message view can only be found after show(), because the dialog's views are created
        // when it is shown.
        AlertDialog dialog = builder.show();

        // If the message view is missing or not a TextView, the exception is printed and the
        // dialog stays up with its default text size.
        try
        {
            TextView messageView = (TextView) dialog.findViewById( android.R.id.message );
            messageView.setTextSize( textSize );
        }
        catch ( Exception e )
        {

            e.printStackTrace();
        }


    }

    /**
     * Two-button confirm dialog. Android places the buttons by role, so the order of the two set
     * calls does not change the layout.
     */
    public static void showTwoButtonDialog( Context context, String title, String message, String positiveText, String negativeText, DialogInterface.OnClickListener positiveListener, DialogInterface.OnClickListener negativeListener )
    {

        AlertDialog.Builder builder = new AlertDialog.Builder( context );
        builder.setTitle( title );
        builder.setMessage( message );
        builder.setNegativeButton( negativeText, negativeListener );
        builder.setPositiveButton( positiveText, positiveListener );
        builder.show();


    }

    /**
     * Radio-list dialog with positive and negative buttons. To read the choice, the positive
     * listener must query the dialog's list view, because nothing records the tapped item here.
     */
    public static void showSingleChoiceDialog( Context context, String title, String positiveText, String negativeText, DialogInterface.OnClickListener positiveListener, DialogInterface.OnClickListener negativeListener, String[] items, int checkedIndex )
    {

        AlertDialog.Builder builder = new AlertDialog.Builder( context );
        builder.setTitle( title );
        builder.setNegativeButton( negativeText, negativeListener );
        builder.setPositiveButton( positiveText, positiveListener );
        // A null item listener means tapping an item only moves the check mark and runs no
        // callback. checkedIndex is the initially checked index, and -1 checks none.
        builder.setSingleChoiceItems( items, checkedIndex, null );
        builder.show();

    }

    /**
     * Same as showSingleChoiceDialog, but the dialog cannot be dismissed by Back or an outside
     * tap, and it reports dismissal when the platform supports it.
     */
    public static void showSingleChoiceDialogWithDismiss( Context context, String title, String positiveText, String negativeText, DialogInterface.OnClickListener positiveListener, DialogInterface.OnClickListener negativeListener, DialogInterface.OnDismissListener dismissListener, String[] items, int checkedIndex )
    {

        AlertDialog.Builder builder = new AlertDialog.Builder( context );
        builder.setTitle( title );
        builder.setNegativeButton( negativeText, negativeListener );
        builder.setPositiveButton( positiveText, positiveListener );

        // The builder's dismiss listener is only registered on API 17 and above. On older versions
        // dismissListener is silently never called.
        if ( Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1 )
        {
            builder.setOnDismissListener( dismissListener );
        }

        builder.setCancelable( false );
        builder.setSingleChoiceItems( items, checkedIndex, null );
        builder.show();

    }

    /**
     * True when anything exists at the path, folder or file. isFile tells the two apart.
     */
    public static boolean fileExists( String path )
    {
        File file = new File( path );

        boolean exists = false;

        if ( file.exists() )
        {
            exists = true;
        }

        return exists;

    }

    /**
     * Whole days between the two dates, in either order. Integer division truncates before abs, so
     * 36 hours gives 1 and -36 hours also gives 1.
     */
    public static long daysBetween( Date first, Date second )
    {
        long diff = second.getTime() - first.getTime();

        return Math.abs( diff / DateUtils.DAY_IN_MILLIS );
    }

    /**
     * Whole minutes between the dates, in either order. For example, 90 seconds apart gives 1 and
     * 119 seconds gives 1.
     */
    public static long minutesBetween( Date first, Date second )
    {
        long diff = second.getTime() - first.getTime();

        return Math.abs( diff / DateUtils.MINUTE_IN_MILLIS );
    }

    /**
     * Scales dp by the logical density, returned as an unrounded float. At density 2.0, 12.5 dp
     * gives 25.0 px. dipToPx computes this differently.
     */
    public static float dpToPx( Context context, float dp )
    {

        float density = context.getResources().getDisplayMetrics().density;

        return density * dp;
    }

    /**
     * The colour picker's palette: the colours of default_color_choice_values ("#RRGGBB").
     */
    public static int[] getColorChoices( Context context )
    {
        String[] colors = context.getResources().getStringArray( R.array.default_color_choice_values );
        // The array has one slot per resource string, so the order of the palette follows the
        // resource order.
        int[] choices = new int[colors.length];

        for ( int i = 0; i != colors.length; i++ )
        {
            // Color.parseColor throws IllegalArgumentException on a malformed entry, and that
            // exception escapes this method.
            choices[i] = Color.parseColor( colors[i] );
        }

        return choices;
    }

    /**
     * True when the active network is connected or still connecting. A missing service, no active
     * network or any exception gives false.
     */
    public static boolean isNetworkConnected( Context context )
    {
        boolean connected;

        try
        {

            ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService( Context.CONNECTIVITY_SERVICE );

            if ( connectivityManager == null )
            {
                connected = false;
            }
            else
            {

                // getActiveNetworkInfo is called twice. The null check guards only the first
                // result.
                if ( connectivityManager.getActiveNetworkInfo() != null )
                {
                    connected = connectivityManager.getActiveNetworkInfo().isConnectedOrConnecting();

                }
                else
                {
                    connected = false;
                }

            }

        }
        catch ( Exception e )
        {

            e.printStackTrace();
            connected = false;

        }


        return connected;
    }

    /**
     * True for large and extra-large screen size classes. The mask isolates the size bits of
     * screenLayout, and larger classes have higher values, so >= LARGE covers both.
     */
    public static boolean isLargeScreen( Context context )
    {

        Configuration config = context.getResources().getConfiguration();

        boolean large;

        if ( ( config.screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK ) >= Configuration.SCREENLAYOUT_SIZE_LARGE )
        {

            large = true;
        }
        else
        {
            large = false;
        }


        return large;
    }

    /**
     * Reads the current configuration, so the result changes after rotation. ORIENTATION_UNDEFINED
     * counts as not portrait.
     */
    public static boolean isPortrait( Context context )
    {

        Configuration config = context.getResources().getConfiguration();
        boolean portrait;

        if ( config.orientation == Configuration.ORIENTATION_PORTRAIT )
        {
            portrait = true;
        }
        else
        {
            portrait = false;
        }

        return portrait;
    }

    /**
     * Returns a slightly deeper, darker version of the colour on API 16 and above, and the input
     * unchanged on older versions.
     */
    public static int darkenColor( int color )
    {

        boolean supported;

        if ( Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN )
        {
            supported = true;
        }
        else
        {
            supported = false;
        }

        if ( supported == false )
        {
            return color;
        }

        float[] hsv = new float[3];
        // colorToHSV drops the alpha channel, and HSVToColor(float[]) returns an opaque colour. A
        // translucent input therefore comes back fully opaque.
        Color.colorToHSV( color, hsv );

        // Saturation is raised by 20% and capped at 1, and brightness is cut by 10%. For example,
        // S 0.5 and V 1.0 become 0.6 and 0.9, while S 0.9 is capped at 1.0.
        hsv[1] = Math.min( 1.2F * hsv[1], 1.0F );
        hsv[2] = ( 0.9F * hsv[2] );

        return Color.HSVToColor( hsv );
    }

    /**
     * True when the dates are strictly less than maxSeconds whole seconds apart, in either order.
     * With maxSeconds 3, a gap of 2999 ms gives 2 seconds and true, while 3000 ms gives 3 and
     * false.
     */
    public static boolean isWithinSeconds( Date first, Date second, int maxSeconds )
    {
        long diff = first.getTime() - second.getTime();
        long seconds = Math.abs( diff / DateUtils.SECOND_IN_MILLIS );

        boolean within;
        if ( seconds < maxSeconds )
        {
            within = true;
        }
        else
        {
            within = false;
        }


        return within;
    }


    /**
     * Sets the view's click handler to a LinkClickListener, replacing any earlier click listener.
     */
    public static void setLinkClick( TextView textView, String title, String message, Context context, int textSize )
    {

        textView.setOnClickListener( new LinkClickListener( context, title, message, 13 ) );
    }

    /**
     * Checks an RSA signature. The first argument is the Base64 public key, the second the signed
     * text and the third the Base64 signature. Any failure gives false.
     */
    public static boolean verifySignature( String paramString1, String paramString2, String paramString3 )
    {
        boolean bool = true;

        // Null data is rejected before the key is decoded. An empty but non-null data string still
        // goes on to verification.
        if ( paramString2 == null )
        {
            Log.e( "moneybb", "data is null" );
            return false;
        }

        if ( TextUtils.isEmpty( paramString3 ) )
        {
            Log.e( "moneybb", "signature is empty" );
            return false;
        }

        if ( TextUtils.isEmpty( paramString3 ) == false )
        {

            // A bad key makes generatePublicKey return null, and verify then returns false, so key
            // problems show up as a failed check.
            java.security.PublicKey publicKey = generatePublicKey( paramString1 );

            bool = verify( publicKey, paramString2, paramString3 );

            if ( bool == false )
            {
                Log.w( "moneybb", "Signature verification failed." );
                bool = false;
            }

        }

        return bool;
    }

    /**
     * Builds the RSA public key from its Base64 (X.509) form. Returns null when the string is
     * empty or is not a valid key, so that verify then fails.
     */
    private static java.security.PublicKey generatePublicKey( String encodedPublicKey )
    {
        if ( TextUtils.isEmpty( encodedPublicKey ) )
        {
            Log.e( "moneybb", "public key is empty" );
            return null;
        }

        try
        {
            byte[] decodedKey = Base64.decode( encodedPublicKey, Base64.DEFAULT );
            java.security.KeyFactory keyFactory = java.security.KeyFactory.getInstance( "RSA" );
            return keyFactory.generatePublic( new java.security.spec.X509EncodedKeySpec( decodedKey ) );
        }
        catch ( Exception e )
        {
            Log.e( "moneybb", "invalid public key", e );
            return null;
        }
    }

    /**
     * Checks a Base64 SHA1withRSA signature over the signed data. False when there is no key, or
     * the signature is malformed or does not match.
     */
    private static boolean verify( java.security.PublicKey publicKey, String signedData, String signature )
    {
        if ( publicKey == null )
        {
            return false;
        }

        try
        {
            byte[] signatureBytes = Base64.decode( signature, Base64.DEFAULT );
            java.security.Signature sig = java.security.Signature.getInstance( "SHA1withRSA" );
            sig.initVerify( publicKey );
            sig.update( signedData.getBytes( "UTF-8" ) );
            return sig.verify( signatureBytes );
        }
        catch ( Exception e )
        {
            Log.e( "moneybb", "signature check failed", e );
            return false;
        }
    }


    /**
     * Reads firstInstallTime in epoch milliseconds. Returns -1 when the package lookup fails.
     */
    public static long getInstallTime( Context paramContext )
    {
        long l = -1L;

        try
        {
            l = paramContext.getPackageManager().getPackageInfo( paramContext.getPackageName(), 0 ).firstInstallTime;
        }
        catch ( PackageManager.NameNotFoundException localNameNotFoundException )
        {

            localNameNotFoundException.printStackTrace();
        }


        return l;
    }

    /**
     * Base64-decodes the first argument and XORs each byte with a byte of the second argument's
     * platform-encoded bytes, cycling through key index k modulo (key length minus one). With a
     * 4-byte key, data bytes use key indexes 0, 1, 2, 0, 1, 2 and so on. The result is decoded as
     * a String in the platform charset.
     */
    public static String xorBase64Decode( String paramString1, String paramString2 )
    {


        byte[] arrayOfByte1 = Base64.decode( paramString1, 0 );
        int i = arrayOfByte1.length;

        byte[] arrayOfByte2 = paramString2.getBytes();
        int j = arrayOfByte2.length - 1;
        byte[] arrayOfByte3 = new byte[i];

        for ( int k = 0; k < i; k++ )
        {

            arrayOfByte3[k] = (byte) ( arrayOfByte1[k] ^ arrayOfByte2[k % j] );
        }

        return new String( arrayOfByte3 );


    }

    /**
     * Follows File.delete: false when nothing is at the path, when it is a non-empty folder, or
     * when deletion is refused.
     */
    public static boolean deleteFile( String path )
    {
        boolean deleted = false;

        File file = new File( path );

        if ( file.delete() )
        {
            deleted = true;
        }

        return deleted;

    }

    /**
     * True only for an existing path that is not a folder.
     */
    public static boolean isFile( String path )
    {
        boolean result = false;

        File file = new File( path );

        if ( file.exists() )
        {

            if ( file.isDirectory() )
            {
                result = false;
            }
            else
            {
                result = true;
            }

        }
        else
        {
            result = false;
        }

        return result;

    }

    /**
     * Copies the file byte for byte, creating or truncating the output. I/O errors propagate to
     * the caller after both streams are closed.
     */
    public static void copyFile( String input, String output ) throws IOException
    {

        InputStream in = null;
        OutputStream out = null;
        File inputFile = new File( input );
        File outputFile = new File( output );

        try
        {
            in = new FileInputStream( inputFile );
            out = new FileOutputStream( outputFile );


            byte[] buffer = new byte[1024];


            int count;
            // read returns -1 at end of file, and with a non-empty buffer never returns 0, so > 0
            // stops exactly at the end.
            while ( ( count = in.read( buffer ) ) > 0 )
            {

                out.write( buffer, 0, count );
            }

        }
        finally
        {

            // Streams are closed in finally so a failed read or write does not leak file handles.
            // in is closed first.
            if ( in != null )
            {
                in.close();
            }
            if ( out != null )
            {
                out.close();
            }

        }


    }

    /**
     * Rebuilds the activity through its normal destroy and create cycle, for example to apply a
     * new theme. A null activity is ignored, and errors are printed instead of thrown.
     */
    public static void recreateActivity( Activity activity )
    {
        try
        {

            if ( activity != null )
            {
                activity.recreate();
            }

        }
        catch ( Exception e )
        {
            e.printStackTrace();
        }

    }

    /**
     * Finishes the given activity and starts MainActivity in its place. Calling finish first still
     * lets startActivity use the same activity as its context.
     */
    public static void restartToMain( Activity activity )
    {
        try
        {

            if ( activity != null )
            {
                activity.finish();
            }


            Intent intent = new Intent();

            intent.setClass( activity, MainActivity.class );

            activity.startActivity( intent );

        }
        catch ( Exception e )
        {

            e.printStackTrace();

        }


    }

    /**
     * Current width in dp from the configuration. It follows rotation and window size, so it is
     * the landscape width while in landscape.
     */
    public static int getScreenWidthDp( Context context )
    {
        Configuration config = context.getResources().getConfiguration();

        return config.screenWidthDp;
    }


    /**
     * Looks a drawable up by name at run time, where number 5 looks for "ico5". Returns 0 when no
     * such drawable exists in this package.
     */
    public static int getIconResId( Context context, int number )
    {
        int resId = 0;

        try
        {
            Resources resources = context.getResources();
            resId = resources.getIdentifier( "ico" + number, "drawable", context.getPackageName() );

        }
        catch ( Exception e )
        {

            e.printStackTrace();

        }

        return resId;
    }

    /**
     * Converts using the physical horizontal dpi over the 160 dpi baseline, rounded to the nearest
     * pixel. With xdpi 320, 25 dip gives round(25 × 2.0) = 50. This can differ from dpToPx, which
     * uses the logical density.
     */
    public static int dipToPx( Context context, int dip )
    {

        DisplayMetrics metrics = context.getResources().getDisplayMetrics();

        return Math.round( dip * ( metrics.xdpi / DisplayMetrics.DENSITY_DEFAULT ) );
    }


    /**
     * 25 dip of top padding unless the static AppSettings.fullScreen flag is set, in which case
     * there is none.
     */
    public static int getHeaderPadding( Context context )
    {
        int padding;

        if ( AppSettings.fullScreen == false )
        {
            padding = dipToPx( context, 25 );
        }
        else
        {
            padding = 0;
        }


        return padding;
    }

    /**
     * Height in pixels of the theme's action bar (actionBarSize), 0 when the theme has none.
     */
    public static int getActionBarHeight( Activity activity )
    {
        android.util.TypedValue typedValue = new android.util.TypedValue();

        if ( activity.getTheme().resolveAttribute( R.attr.actionBarSize, typedValue, true ) )
        {
            return android.util.TypedValue.complexToDimensionPixelSize( typedValue.data,
                    activity.getResources().getDisplayMetrics() );
        }

        return 0;
    }

    /**
     * True when a soft navigation bar takes part of the screen, that is when the real display is
     * larger than the area the app gets.
     */
    public static boolean hasNavigationBar( Activity activity )
    {
        // getRealSize requires API 17 and above.
        android.view.Display display = activity.getWindowManager().getDefaultDisplay();
        android.graphics.Point realSize = new android.graphics.Point();
        android.graphics.Point size = new android.graphics.Point();

        display.getRealSize( realSize );
        display.getSize( size );

        return ( realSize.x > size.x ) || ( realSize.y > size.y );
    }

    /**
     * Icon edge length of 63 dip, converted by dipToPx. It therefore follows xdpi rather than
     * logical density.
     */
    public static int getIconSizePx( Context context )
    {
        return dipToPx( context, 63 );
    }


    /**
     * True when the app was first installed after a fixed cutoff instant at local midnight. Null
     * context or any exception gives false.
     */
    public static boolean isInstalledAfterCutoff( Context paramContext ) {
        if ( paramContext != null ) {
            try {
                // A failed lookup returns -1, which falls just before the epoch and so before the
                // cutoff, giving false.
                long installTime = getInstallTime( paramContext );
                Calendar calendar = Calendar.getInstance();
                calendar.setTimeInMillis( installTime );
                // The cutoff starts from the current moment, and every field from year down to
                // millisecond is then overwritten, so nothing of the current time is left.
                Calendar calendar2 = Calendar.getInstance();
                calendar2.set( 1, 2019 );
                calendar2.set( 2, 7 );
                calendar2.set( 5, 20 );
                calendar2.set(Calendar.HOUR_OF_DAY, 0);
                calendar2.set( 12, 0 );
                calendar2.set( 13, 0 );
                calendar2.set( 14, 0 );
                return calendar.after( calendar2 );
            }
            catch (Exception e) {
                e.printStackTrace();
            }
        }
        return false;

    }

    /**
     * Whole days between first install and now, truncated. An install 10.5 days ago gives 10, and
     * a null context gives 0.
     */
    public static int getDaysSinceInstall( Context paramContext )
    {
        int i = 0;

        if ( paramContext != null )
        {
            long l = getInstallTime( paramContext );
            Calendar localCalendar1 = Calendar.getInstance();
            Calendar localCalendar2 = Calendar.getInstance();
            localCalendar2.setTimeInMillis( l );

            // If getInstallTime failed and returned -1, this counts the days since the epoch
            // instead.
            long l1 = daysBetween( localCalendar1.getTime(), localCalendar2.getTime() );
            i = (int) l1;
        }


        return i;
    }


    /**
     * Turns a DOM tree into a UTF-8, indented XML string using a new Transformer on each call.
     * Used by the build methods below.
     */
    static String serializeDocument( Document document ) throws TransformerException
    {

        DOMSource source = new DOMSource( document );

        StringWriter writer = new StringWriter();
        StreamResult result = new StreamResult( writer );

        TransformerFactory factory = TransformerFactory.newInstance();
        Transformer transformer;

        transformer = factory.newTransformer();

        transformer.setOutputProperty( "encoding", "UTF-8" );
        transformer.setOutputProperty( "indent", "yes" );
        transformer.transform( source, result );

        // Flushing a StringWriter has no effect, but it keeps the string complete before toString
        // is called.
        writer.flush();

        return writer.toString();


    }

    /**
     * Parses the subject XML written by buildSubjectXml into ClassEvent objects. Null or empty
     * input gives an empty list. A document that fails to parse gives an empty list, and a row
     * with bad data is skipped while the other rows are kept.
     */
    public static ArrayList<ClassEvent> parseSubjectRows( String xml )
    {
        ArrayList subjects = new ArrayList();

        if ( ( xml != null ) && ( !( xml.equals( "" ) ) ) )
        {

            DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();

            try
            {

                DocumentBuilder    builder = factory.newDocumentBuilder();
                // getBytes uses the platform default charset, which on Android is UTF-8 and so
                // matches the UTF-8 that serializeDocument writes.
                ByteArrayInputStream  input = new ByteArrayInputStream( xml.getBytes() );

                Document document = builder.parse( input );
                // normalize merges adjacent text nodes, so getTextContent returns each value as
                // one string.
                document.getDocumentElement().normalize();

                // getElementsByTagName searches every depth, so "Row" elements nested anywhere are
                // collected, not only direct children of the root.
                NodeList rows = document.getElementsByTagName( "Row" );

                for ( int i = 0; i < rows.getLength(); i++ )
                {

                    Node node = rows.item( i );


                    if ( node.getNodeType() == Node.ELEMENT_NODE )
                    {
                        // Each row has its own try, so a bad number in one row skips only that
                        // row.
                        try
                        {
                            Element element = (Element) node;

                            String label = getChildText( element, "label", "" );
                            String location = getChildText( element, "location", "" );
                            String positionRow = getChildText( element, "positionRow", "0" );
                            String positionCol = getChildText( element, "positionCol", "0" );
                            // A missing child takes the default. An element that is present but
                            // empty gives "", which makes parseInt throw and drops the row.
                            String calendarIndex = getChildText( element, "calendarIndex", "0" );

                            ClassEvent subject = new ClassEvent();

                            subject.label = label;
                            subject.location = location;
                            // positionRow and positionCol stay strings, so they are never checked
                            // as numbers here.
                            subject.positionRow = positionRow;
                            subject.positionCol = positionCol;
                            subject.calendarIndex = Integer.parseInt( calendarIndex );

                            subjects.add( subject );

                        }
                        catch ( Exception e )
                        {

                            e.printStackTrace();
                        }

                    }

                }

            }
            catch ( ParserConfigurationException e )
            {
                e.printStackTrace();

            }
            catch ( SAXException e )
            {
                e.printStackTrace();
            }
            catch ( IOException e )
            {

                e.printStackTrace();
            }

        }

        return subjects;
    }

    /**
     * Writes subjects as a "Subject" root with one "Row" per item holding label, location,
     * positionRow, positionCol and calendarIndex. Returns "" for a null list or when XML building
     * fails. An empty list gives a document with an empty root.
     */
    public static String buildSubjectXml( ArrayList<ClassEvent> subjectList )
    {
        String xml = "";

        if ( subjectList != null )
        {
            try
            {

                DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();

                DocumentBuilder builder = factory.newDocumentBuilder();


                Document document = builder.newDocument();

                Element rootElement = document.createElement( "Subject" );

                document.appendChild( rootElement );


                Element row;


                Iterator iterator = subjectList.iterator();

                while ( iterator.hasNext() )
                {

                    ClassEvent subject = (ClassEvent) iterator.next();
                    row = document.createElement( "Row" );
                    rootElement.appendChild( row );


                    // Null text fields become empty elements through createTextElement, and they
                    // come back as "" from parseSubjectRows.
                    row.appendChild( createTextElement( document, "label", subject.label ) );
                    row.appendChild( createTextElement( document, "location", subject.location ) );
                    row.appendChild( createTextElement( document, "positionRow", subject.positionRow ) );
                    row.appendChild( createTextElement( document, "positionCol", subject.positionCol ) );
                    // calendarIndex is written as a decimal int. parseSubjectRows reads it back
                    // with parseInt, so the round trip keeps the value.
                    row.appendChild( createTextElement( document, "calendarIndex", String.valueOf( subject.calendarIndex ) ) );


                }


                TransformerFactory childTransformerFactory = TransformerFactory.newInstance();
                Transformer transformer;

                transformer = childTransformerFactory.newTransformer();


                transformer.setOutputProperty( "encoding", "UTF-8" );
                transformer.setOutputProperty( "indent", "yes" );

                // serializeDocument creates its own transformer with the same encoding and indent
                // settings.
                xml = serializeDocument( document );


            }
            catch ( DOMException e )
            {

                e.printStackTrace();
                xml = "";
            }
            catch ( ParserConfigurationException e )
            {

                e.printStackTrace();
                xml = "";

            }
            catch ( TransformerConfigurationException e )
            {

                e.printStackTrace();
                xml = "";

            }
            catch ( TransformerException e )
            {

                e.printStackTrace();
                xml = "";

            }


        }
        else
        {
            xml = "";
        }

        return xml;
    }


    /**
     * Parses the "Time" XML into SessionTime objects with hour, minute and sessionIndex. A missing
     * child reads as 0, and a row whose child text is not an integer is skipped.
     */
    public static ArrayList<SessionTime> parseTimeSlots( String xml )
    {

        ArrayList slots = new ArrayList();

        if ( ( xml != null ) && ( !( xml.equals( "" ) ) ) )
        {

            DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();

            try
            {

                DocumentBuilder builder = factory.newDocumentBuilder();

                ByteArrayInputStream input = new ByteArrayInputStream( xml.getBytes() );

                Document document = builder.parse( input );
                document.getDocumentElement().normalize();

                NodeList rows = document.getElementsByTagName( "Row" );

                for ( int i = 0; i < rows.getLength(); i++ )
                {

                    Node node = rows.item( i );


                    if ( node.getNodeType() == Node.ELEMENT_NODE )
                    {
                        try
                        {

                            Element element = (Element) node;

                            String sessionIndex = getChildText( element, "sessionIndex", "0" );
                            String startHour = getChildText( element, "startHour", "0" );
                            String startMinute = getChildText( element, "startMinute", "0" );

                            SessionTime slot = new SessionTime();
                            // startHour and startMinute become hour and minute. Their ranges are
                            // not checked, so 25 or 75 are accepted as written.
                            slot.hour = Integer.parseInt( startHour );
                            slot.minute = Integer.parseInt( startMinute );
                            slot.sessionIndex = Integer.parseInt( sessionIndex );
                            slots.add( slot );

                        }
                        catch ( Exception e )
                        {

                            e.printStackTrace();
                        }

                    }

                }

            }
            catch ( ParserConfigurationException e )
            {
                e.printStackTrace();

            }
            catch ( SAXException e )
            {
                e.printStackTrace();
            }
            catch ( IOException e )
            {

                e.printStackTrace();
            }

        }

        return slots;
    }

    /**
     * Writes session times as a "Time" root with one "Row" per slot holding startHour, startMinute
     * and sessionIndex as decimal ints, matching what parseTimeSlots reads. Null list or failure
     * gives "".
     */
    public static String buildTimeXml( ArrayList<SessionTime> timeSlotList )
    {
        String xml = "";

        if ( timeSlotList != null )
        {
            try
            {

                DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();

                DocumentBuilder builder = factory.newDocumentBuilder();


                Document document = builder.newDocument();

                Element rootElement = document.createElement( "Time" );

                document.appendChild( rootElement );

                Element row;


                Iterator iterator = timeSlotList.iterator();

                while ( iterator.hasNext() )
                {

                    SessionTime slot = (SessionTime) iterator.next();
                    row = document.createElement( "Row" );
                    rootElement.appendChild( row );


                    row.appendChild( createTextElement( document, "startHour", String.valueOf( slot.hour ) ) );
                    row.appendChild( createTextElement( document, "startMinute", String.valueOf( slot.minute ) ) );
                    row.appendChild( createTextElement( document, "sessionIndex", String.valueOf( slot.sessionIndex ) ) );


                }


                TransformerFactory childTransformerFactory = TransformerFactory.newInstance();
                Transformer transformer;

                transformer = childTransformerFactory.newTransformer();

                transformer.setOutputProperty( "encoding", "UTF-8" );
                transformer.setOutputProperty( "indent", "yes" );

                xml = serializeDocument( document );


            }
            catch ( DOMException e )
            {

                e.printStackTrace();
                xml = "";
            }
            catch ( ParserConfigurationException e )
            {

                e.printStackTrace();
                xml = "";

            }
            catch ( TransformerConfigurationException e )
            {

                e.printStackTrace();
                xml = "";

            }
            catch ( TransformerException e )
            {

                e.printStackTrace();
                xml = "";

            }

        }
        else
        {
            xml = "";
        }

        return xml;
    }

    /**
     * Reads widget settings, accepting only a document with exactly one "Row". Zero rows, several
     * rows, bad numbers or unparsable XML all give a freshly constructed SubjectColorData.
     */
    public static SubjectColorData parseWidgetInfo( String xml )
    {

        if ( ( xml != null ) && ( !( xml.equals( "" ) ) ) )
        {

            DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();

            try
            {

                DocumentBuilder builder = factory.newDocumentBuilder();

                ByteArrayInputStream input = new ByteArrayInputStream( xml.getBytes() );

                Document document = builder.parse( input );
                document.getDocumentElement().normalize();

                NodeList rows = document.getElementsByTagName( "Row" );

                if ( rows.getLength() == 1 ) //only has one row
                {

                    Node node = rows.item( 0 );


                    if ( node.getNodeType() == Node.ELEMENT_NODE )
                    {
                        try
                        {

                            Element element = (Element) node;

                            String orientationIndex = getChildText( element, "orientationIndex", "0" );
                            // Missing children fall back to -1 for iconId and -999999 for the
                            // colour, so these act as "not set" markers in the returned object.
                            String iconId = getChildText( element, "iconId", "-1" );
                            String widgetTextColor = getChildText( element, "selectedTextColor", "-999999" );

                            SubjectColorData info = new SubjectColorData();

                            Integer.parseInt( orientationIndex ); //parsed only to validate, value not used
                            info.iconId = Integer.parseInt( iconId );
                            // The colour was written with String.valueOf(int), so parseInt reads
                            // back the same signed ARGB int, negative for opaque colours.
                            info.color = Integer.parseInt( widgetTextColor );

                            return info;

                        }
                        catch ( Exception e )
                        {

                            e.printStackTrace();
                        }

                    }

                }

            }
            catch ( ParserConfigurationException e )
            {
                e.printStackTrace();

            }
            catch ( SAXException e )
            {
                e.printStackTrace();
            }
            catch ( IOException e )
            {

                e.printStackTrace();
            }

        }

        return new SubjectColorData();
    }

    /**
     * Writes one "Info" root holding exactly one "Row" with orientationIndex, iconId and
     * selectedTextColor, which is the single-row shape that parseWidgetInfo requires. Returns ""
     * if building fails, because xml starts empty.
     */
    public static String buildWidgetXml( int iconId, int orientationIndex, int color )

    {
        String xml = "";
        try
        {

            DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();

            DocumentBuilder builder = factory.newDocumentBuilder();

            Document document = builder.newDocument();

            Element rootElement = document.createElement( "Info" );

            document.appendChild( rootElement );

            Element row;

            row = document.createElement( "Row" );
            rootElement.appendChild( row );


            // The orientationIndex element always holds the text "0".
            Element orientationElement = createTextElement( document, "orientationIndex", "0" );
            Element iconElement = createTextElement( document, "iconId", String.valueOf( iconId ) );
            Element colorElement = createTextElement( document, "selectedTextColor", String.valueOf( color ) );

            row.appendChild( orientationElement );
            row.appendChild( iconElement );
            row.appendChild( colorElement );


            TransformerFactory childTransformerFactory = TransformerFactory.newInstance();
            Transformer transformer;

            transformer = childTransformerFactory.newTransformer();

            transformer.setOutputProperty( "encoding", "UTF-8" );
            transformer.setOutputProperty( "indent", "yes" );

            xml = serializeDocument( document );


        }
        catch ( DOMException e )
        {

            e.printStackTrace();
        }
        catch ( ParserConfigurationException e )
        {

            e.printStackTrace();

        }
        catch ( TransformerConfigurationException e )
        {

            e.printStackTrace();

        }
        catch ( TransformerException e )
        {

            e.printStackTrace();

        }

        return xml;
    }

    /**
     * Text of the first descendant element with this tag, in document order, or defaultValue when
     * there is none. It searches all depths, so a nested element with the same tag would also
     * match.
     */
    private static String getChildText( Element parent, String tagName, String defaultValue )
    {
        String text = defaultValue;

        NodeList nodes = parent.getElementsByTagName( tagName );

        if ( nodes == null )
        {
            text = defaultValue;
        }
        else
        {

            if ( nodes.getLength() > 0 )
            {
                // The lookup is repeated instead of reusing nodes. getTextContent joins the text
                // of all nested nodes, and an empty element gives "" rather than the default.
                text = parent.getElementsByTagName( tagName ).item( 0 ).getTextContent();

            }
        }

        return text;
    }

    /**
     * Makes an element whose single child is a text node. Characters such as < and & are escaped
     * when serialized, so any string round-trips.
     */
    static Element createTextElement( Document document, String tagName, String value )
    {


        String text = value;


        Element element = document.createElement( tagName );


        if ( text == null )
        {
            text = "";
        }


        element.appendChild( document.createTextNode( text ) );

        return element;

    }


    /**
     * Left-pads values below 10 with one zero for time display. 7 gives "07", 12 gives "12" and
     * 123 gives "123".
     */
    public static String padTwoDigits( int value )
    {
        String text;

        if ( value < 10 )
        {

            text = "0" + value;
        }
        else
        {
            text = String.valueOf( value );
        }
        return text;

    }

    /**
     * Applies the app's window and action bar look to an activity. It sets the fullscreen flag,
     * reloads settings, then colours the action bar from the theme palette when showWeekNumber is
     * on.
     */
    public static void applyTheme( Context context, AppCompatActivity activity )
    {

        // The fullscreen flag is read before settings.load(), so it uses whatever value the static
        // field held before this call.
        if ( AppSettings.fullScreen )
        {
            activity.getWindow().addFlags( WindowManager.LayoutParams.FLAG_FULLSCREEN );
        }

        AppSettings settings = AppSettings.getInstance( context );
        settings.load();

        if ( AppSettings.showWeekNumber )
        {
            if ( themeBgColors == null )
            {
                themeBgColors = context.getResources().getStringArray( R.array.themeBgColorArray );
            }

            // A themeIndex of -1 is mapped to the first palette entry. Any other value must be a
            // valid index into the themeBgColorArray resource.
            int themeIndex = AppSettings.themeIndex;

            if ( themeIndex == -1 )
            {
                themeIndex = 0;
            }

            String themeBgColor_Str = themeBgColors[themeIndex];

            int themeBgColor = Color.parseColor( themeBgColor_Str );
            Drawable background = new ColorDrawable( themeBgColor );
            // getSupportActionBar comes from the activity's AppCompat theme. The colour replaces
            // the action bar's background drawable.
            activity.getSupportActionBar().setBackgroundDrawable( background );

        }


    }


    /**
     * Resolves a font name to a Typeface, or null so the caller keeps the default. Named built-ins
     * come first, then a file of that name in the system fonts folder, then in a fonts folder on
     * external storage, then the private-files fallback.
     */
    public static Typeface getTypeface( Context context, String fontName )
    {
        File file;
        String storageRoot;
        String[] fileNames;
        Typeface typeface;

        try
        {

            // When AppSettings.buyColorFont is false, every name gives null.
            if ( AppSettings.buyColorFont == false )
            {
                typeface = null;
            }

            else if ( ( fontName == null ) || ( fontName.equals( "" ) ) )
            {

                typeface = null;
            }

            else if ( fontName.equals( context.getString( R.string.pick_default_font ) ) )
            {

                typeface = null;
            }


            else if ( fontName.equals( "Default Bold" ) )
            {

                typeface = Typeface.DEFAULT_BOLD;
            }


            else if ( fontName.equals( "San Serif" ) )
            {
                typeface = Typeface.SANS_SERIF;
            }

            else if ( fontName.equals( "Serif" ) )
            {
                typeface = Typeface.SERIF;

            }

            else if ( fontName.equals( "Monospace" ) )
            {
                typeface = Typeface.MONOSPACE;
            }

            else
            {
                file = new File( "/system/fonts/" + fontName );

                if ( file.exists() )
                {
                    typeface = Typeface.createFromFile( "/system/fonts/" + fontName );
                }

                else
                {
                    storageRoot = Environment.getExternalStorageDirectory().getAbsolutePath();


                    file = new File( storageRoot + "/fonts/" + fontName );

                    if ( file.exists() )
                    {
                        typeface = Typeface.createFromFile( storageRoot + "/fonts/" + fontName );

                    }

                    else
                    {
                        // The private-files fallback loads the first file fileList() returns,
                        // whatever its name, and ignores fontName. With no private files the
                        // result is null.
                        fileNames = context.fileList();

                        if ( fileNames.length > 0 )
                        {
                            file = new File( context.getFilesDir() + "/" + fileNames[0] );

                            if ( file.exists() )
                            {
                                typeface = Typeface.createFromFile( file );
                            }

                            else
                            {

                                typeface = null;
                            }

                        }
                        else
                        {

                            typeface = null;
                        }

                    }

                }

            }


        }


        catch ( Exception e )
        {
            // Any failure, such as an unreadable or invalid font file, gives null.
            typeface = null;
        }


        return typeface;
    }

    /**
     * Lower-case language code of the default locale, for example "en". Locale.US keeps the
     * lower-casing the same in every locale.
     */
    public static String getLanguageCode()
    {

        Locale locale = Locale.getDefault();

        String language;

        if ( locale.getLanguage() != null )
        {
            language = locale.getLanguage().toLowerCase( Locale.US );
        }
        else
        {
            language = "";
        }
        return language;
    }

    /**
     * Draws the view into a new bitmap of its current size. The view must already be laid out,
     * because createBitmap rejects a zero width or height. RGB_565 has no alpha, so transparent
     * areas come out black.
     */
    public static Bitmap captureView( View view )
    {
        Bitmap bitmap = Bitmap.createBitmap( view.getWidth(), view.getHeight(), Bitmap.Config.RGB_565 );
        view.draw( new Canvas( bitmap ) );

        return bitmap;
    }

    /**
     * Logs the home launcher's package under the tag "timetable". The return value stays false in
     * every path.
     */
    public static boolean logLauncherPackage( Context context )
    {
        boolean result = false;

        String launcher = null;

        try
        {
            launcher = getHomeLauncherPackage( context );
            Log.d( "timetable", "Launcher:" + launcher );
        }
        catch ( Exception e )
        {

            e.printStackTrace();
        }


        return result;
    }

    /**
     * Scale factor for the current home launcher, found by substring match against a fixed list of
     * launcher packages. The first match wins, and any other launcher gets the default 0.85.
     */
    public static float getLauncherScale( Context context )
    {

        float scale = 0.85F;

        String launcher = getHomeLauncherPackage( context );

        if ( launcher.contains( "com.ksmobile.launcher" ) )
        {
            scale = 1.0F;
        }
        else if ( launcher.contains( "com.teslacoilsw.launcher" ) )
        {
            scale = 1.0F;
        }
        else if ( launcher.contains( "com.sec.android.app.launcher" ) )
        {

            // For this one launcher the factor depends on the platform version: 0.85 on the two
            // KitKat levels and 0.65 on every other version.
            int sdk = Build.VERSION.SDK_INT;

            if ( ( sdk == Build.VERSION_CODES.KITKAT ) || ( sdk == Build.VERSION_CODES.KITKAT_WATCH ) )
            {
                scale = 0.85F;
            }
            else if ( sdk >= Build.VERSION_CODES.LOLLIPOP )
            {
                scale = 0.65F;
            }
            else
            {
                scale = 0.65F;
            }


        }
        else if ( launcher.contains( "com.hola.launcher" ) )
        {
            scale = 0.7F;
        }
        else if ( launcher.contains( "com.campmobile.launcher" ) )
        {
            scale = 0.65F;
        }
        else if ( launcher.contains( "com.xiaomi.launcher" ) )
        {
            scale = 0.65F;
        }
        else if ( launcher.contains( "com.gau.go.launcherex" ) )
        {
            scale = 0.65F;
        }
        else if ( launcher.contains( "com.ss.launcher2" ) )
        {
            scale = 0.65F;
        }
        else if ( launcher.contains( "com.l.launcher" ) )
        {
            scale = 0.95F;
        }
        else if ( launcher.contains( "com.buzzpia.aqua.launcher" ) )
        {
            scale = 0.65F;
        }
        else if ( launcher.contains( "com.gtp.launcherlab" ) )
        {
            scale = 0.65F;
        }
        else if ( launcher.contains( "com.zeroteam.zerolauncher" ) )
        {
            scale = 0.65F;
        }
        else if ( launcher.contains( "com.qihoo360.launcher" ) )
        {
            scale = 0.65F;
        }
        else if ( launcher.contains( "com.tul.aviate" ) )
        {
            scale = 0.65F;
        }
        else if ( launcher.contains( "com.cooeeui.zenlauncher" ) )
        {
            scale = 0.65F;
        }
        else if ( launcher.contains( "com.tencent.qlauncher.lite" ) )
        {
            scale = 0.65F;
        }

        return scale;
    }

    /**
     * Package of the activity that handles the HOME intent. Any failure, including a null
     * ResolveInfo, returns "android", which matches no name in getLauncherScale and so gives its
     * default.
     */
    private static String getHomeLauncherPackage( Context context )
    {
        String packageName;

        try
        {


            Intent intent = new Intent( "android.intent.action.MAIN" );

            intent.addCategory( "android.intent.category.HOME" );

            PackageManager pm = context.getPackageManager();

            // MATCH_DEFAULT_ONLY limits the lookup to activities in the default category. When no
            // default home is set, this may resolve to the system chooser instead of a launcher.
            ResolveInfo resolveInfo = pm.resolveActivity( intent, PackageManager.MATCH_DEFAULT_ONLY );

            packageName = resolveInfo.activityInfo.packageName;

        }
        catch ( Exception e )
        {

            e.printStackTrace();
            packageName = "android";
        }


        return packageName;
    }


    /**
     * True when either of two store packages is found in the installed list. A null context or a
     * failed lookup also gives true, because result starts as true.
     */
    public static boolean hasMarketInstalled( Context context )
    {
        boolean result = true;

        if ( context != null )
        {
            try
            {
                PackageManager pm = context.getPackageManager();
                // GET_UNINSTALLED_PACKAGES also lists packages that were uninstalled but kept
                // their data.
                List packages = pm.getInstalledPackages( PackageManager.GET_UNINSTALLED_PACKAGES );

                Iterator iterator = packages.iterator();
                while ( iterator.hasNext() )
                {
                    PackageInfo info = (PackageInfo) iterator.next();


                    if ( ( "com.google.market".equals( info.packageName ) ) || ( ( info.packageName.equals( "com.android.vending" ) ) ) )
                    {
                        return true;
                    }
                }

                return false;
            }
            catch ( Exception e )
            {

                e.printStackTrace();

            }
        }

        return result;
    }

    /**
     * Finishes the MainActivity held by the App object, if there is one. A wrong application type
     * or any other error is printed and ignored.
     */
    public static void finishMainActivity( Context context )
    {

        try
        {
            // The cast throws ClassCastException unless the application class is App, and the
            // catch below absorbs it.
            App app = ( App ) context.getApplicationContext();

            if ( app != null )
            {
                MainActivity mainActivity = app.getMainActivity();

                if ( mainActivity != null )
                {
                    mainActivity.finish();
                }

            }

        }
        catch ( Exception e )
        {
            e.printStackTrace();
        }

    }

    /**
     * Parses the "Break" XML into BreakItem objects. beforeSessionIndex is read into sessionIndex,
     * and a missing title becomes "". A row with a non-integer number is skipped.
     */
    public static ArrayList<BreakItem> parseBreaks( String xml )
    {
        ArrayList breaks = new ArrayList();

        if ( ( xml != null ) && ( !( xml.equals( "" ) ) ) )
        {

            DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();

            try
            {

                DocumentBuilder builder = factory.newDocumentBuilder();

                ByteArrayInputStream  input = new ByteArrayInputStream( xml.getBytes() );

                Document document = builder.parse( input );
                document.getDocumentElement().normalize();

                NodeList rows = document.getElementsByTagName( "Row" );

                for ( int i = 0; i < rows.getLength(); i++ )
                {

                    Node node = rows.item( i );


                    if ( node.getNodeType() == Node.ELEMENT_NODE )
                    {
                        try
                        {
                            Element element = (Element) node;

                            String beforeSessionIndexStr = getChildText( element, "beforeSessionIndex", "0" );
                            String titleStr = getChildText( element, "title", "" );
                            String startHourStr = getChildText( element, "startHour", "0" );
                            String startMinuteStr = getChildText( element, "startMinute", "0" );

                            BreakItem slot = new BreakItem();

                            slot.title = titleStr;
                            slot.hour = Integer.parseInt( startHourStr );
                            slot.minute = Integer.parseInt( startMinuteStr );
                            slot.sessionIndex = Integer.parseInt( beforeSessionIndexStr );

                            breaks.add( slot );

                        }
                        catch ( Exception e )
                        {

                            e.printStackTrace();
                        }

                    }

                }

            }
            catch ( ParserConfigurationException e )
            {
                e.printStackTrace();

            }
            catch ( SAXException e )
            {
                e.printStackTrace();
            }
            catch ( IOException e )
            {

                e.printStackTrace();
            }

        }

        return breaks;
    }


    /**
     * Writes breaks as a "Break" root with one "Row" per item. Null list or failure gives "".
     */
    public static String buildBreakXml( ArrayList<BreakItem> breakList )
    {
        String xml = "";

        if ( breakList != null )
        {
            try
            {

                DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();

                DocumentBuilder builder = factory.newDocumentBuilder();


                Document document = builder.newDocument();

                Element rootElement = document.createElement( "Break" );

                document.appendChild( rootElement );


                Element row;


                Iterator iterator = breakList.iterator();

                while ( iterator.hasNext() )
                {

                    BreakItem slot = (BreakItem) iterator.next();
                    row = document.createElement( "Row" );
                    rootElement.appendChild( row );


                    // String.valueOf turns a null title into the literal text "null", unlike
                    // createTextElement's own null-to-empty rule used for subjects. The element
                    // names and field pairings here must stay in step with parseBreaks, which
                    // reads startHour back into hour, startMinute into minute and
                    // beforeSessionIndex into sessionIndex.
                    row.appendChild( createTextElement( document, "title", String.valueOf( slot.title ) ) );
                    row.appendChild( createTextElement( document, "startHour", String.valueOf( slot.hour ) ) );
                    row.appendChild( createTextElement( document, "startMinute", String.valueOf( slot.minute ) ) );
                    row.appendChild( createTextElement( document, "beforeSessionIndex", String.valueOf( slot.sessionIndex ) ) );


                }


                TransformerFactory childTransformerFactory = TransformerFactory.newInstance();
                Transformer transformer;

                transformer = childTransformerFactory.newTransformer();


                transformer.setOutputProperty( OutputKeys.ENCODING, "UTF-8" );
                transformer.setOutputProperty( OutputKeys.INDENT, "yes" );

                xml = serializeDocument( document );


            }
            catch ( DOMException e )
            {

                e.printStackTrace();
                xml = "";
            }
            catch ( ParserConfigurationException e )
            {

                e.printStackTrace();
                xml = "";

            }
            catch ( TransformerConfigurationException e )
            {

                e.printStackTrace();
                xml = "";

            }
            catch ( TransformerException e )
            {

                e.printStackTrace();
                xml = "";

            }

        }
        else
        {
            xml = "";
        }

        return xml;
    }

    /**
     * On API 15 through 23 only, sets the hidden ViewConfiguration field sHasPermanentMenuKey to
     * false by reflection, so hasPermanentMenuKey() reports no hardware menu key.
     */
    public static void disablePermanentMenuKey( Context context )
    {
        try
        {

            if ( context != null )
            {

                int sdk = Build.VERSION.SDK_INT;

                if ( ( sdk == Build.VERSION_CODES.ICE_CREAM_SANDWICH_MR1 ) || ( sdk == Build.VERSION_CODES.JELLY_BEAN )
                 || ( sdk == Build.VERSION_CODES.JELLY_BEAN_MR1 ) || ( sdk == Build.VERSION_CODES.JELLY_BEAN_MR2 )
                 || ( sdk == Build.VERSION_CODES.KITKAT ) || ( sdk == Build.VERSION_CODES.KITKAT_WATCH )
                 || ( sdk == Build.VERSION_CODES.LOLLIPOP ) || ( sdk == Build.VERSION_CODES.LOLLIPOP_MR1 )
                 || ( sdk == Build.VERSION_CODES.M )
                        )
                {


                    ViewConfiguration viewConfig = ViewConfiguration.get( context );
                    Field      field = ViewConfiguration.class.getDeclaredField( "sHasPermanentMenuKey" );


                    if ( field != null )
                    {
                        field.setAccessible( true );

                        // The field is static, so the object passed to setBoolean is ignored and
                        // the change applies to the whole process.
                        field.setBoolean( viewConfig, false );

                    }

                }

            }

        }
        catch ( Exception e )
        {
            // the hidden field may be missing on some devices; ignore
        }
        catch ( Error e )
        {
            // the hidden field may be missing on some devices; ignore
        }


    }

    /**
     * Reads the whole stream as UTF-8 text, one char at a time, until end of stream. The stream is
     * not closed here. An I/O error is rethrown unchecked instead of returning partial text.
     */
    public static String readStreamToString( InputStream in )
    {

        StringBuilder builder = new StringBuilder( 512 );

        try
        {

            InputStreamReader  reader = new InputStreamReader( in, "UTF-8" );


            while ( true )
            {

                int ch = reader.read();

                if ( ch != -1 )
                {

                    builder.append( (char) ch );
                }
                else
                {
                    break;
                }

            }


        }
        catch ( IOException e )
        {

            throw new RuntimeException( e );
        }


        return builder.toString();
    }

    /**
     * Reads the stream to its end into memory. Returns null when a read fails, and leaves the
     * input stream open.
     */
    public static ByteArrayOutputStream readStreamToBytes( InputStream in )
    {
        ByteArrayOutputStream out = null;

        try
        {

            out = new ByteArrayOutputStream();
            byte[] buffer = new byte[1024];

            int count;

            // >= 0 is safe because a non-empty buffer never reads 0 bytes before the end. A zero
            // count would only write nothing.
            while ( ( count = in.read( buffer ) ) >= 0 )
            {

                out.write( buffer, 0, count );
            }

            out.flush();


        }
        catch ( IOException e )
        {
            out = null;

            e.printStackTrace();
        }


        return out;
    }

    /**
     * Underlines the text and sets the click handler to an UnderlineClickListener built from the
     * URL and context. The OR keeps the view's other paint flags.
     */
    public static void setUnderlineClick( TextView textView, String url, Context context )
    {
        try
        {

            textView.setPaintFlags( textView.getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG );


            textView.setOnClickListener( new UnderlineClickListener( url, context ) );

        }
        catch ( Exception e )
        {

            e.printStackTrace();
        }


    }


    /**
     * True on API 24 and above.
     */
    public static boolean isAndroidNOrLater()
    {
        boolean result;

        //Build.VERSION_CODES.N
        if ( Build.VERSION.SDK_INT >= Build.VERSION_CODES.N )
        {
            result = true;
        }
        else
        {
            result = false;
        }

        return result;
    }


    /**
     * True on API 26 and above, or on a pre-release build whose codename is "O".
     */
    public static boolean isOreoOrLater()
    {
        boolean result;
        try
        {
            //Build.VERSION_CODES.O
            if ( ( Build.VERSION.SDK_INT >= Build.VERSION_CODES.O ) || ( "O".equals( Build.VERSION.CODENAME ) ) )
            {
                result = true;
            }
            else
            {
                result = false;
            }

        }
        catch ( Exception e )
        {
            if ( Build.VERSION.SDK_INT >= Build.VERSION_CODES.O )
            {
                result = true;
            }
            else
            {
                result = false;
            }
        }

        return result;
    }


    /**
     * Same test as isPortrait, but a null context gives false instead of throwing.
     */
    public static boolean isPortraitOrientation( Context context )
    {
        boolean portrait;

        if ( context != null )
        {

            Configuration config = context.getResources().getConfiguration();

            if ( config.orientation == Configuration.ORIENTATION_PORTRAIT )
            {
                portrait = true;
            }
            else
            {
                portrait = false;
            }

        }
        else
        {
            portrait = false;
        }


        return portrait;
    }


    /**
     * Estimates the physical diagonal from pixels and physical dpi, and treats 6.5 inches or more
     * as a tablet. For example, 1080×1920 at 400 dpi gives 2.7 by 4.8, about 5.5 in, so false.
     * 1600×2560 at 320 dpi gives 5 by 8, about 9.4 in, so true.
     */
    public static boolean isTablet( Activity activity )
    {
        boolean tablet = false;

        if ( activity != null )
        {
            DisplayMetrics displayMetrics = new DisplayMetrics();

            activity.getWindowManager().getDefaultDisplay().getMetrics( displayMetrics );

            float heightInches = (float) displayMetrics.heightPixels / displayMetrics.ydpi;
            float widthInches = (float) displayMetrics.widthPixels / displayMetrics.xdpi;

            double diagonalInches = Math.sqrt( ( heightInches * heightInches ) + ( widthInches * widthInches ) );


            if ( diagonalInches >= ( 6.5 ) )
            {
                tablet = true;
            }
            else
            {
                tablet = false;
            }

        }
        return tablet;
    }

    /**
     * Stricter than isNetworkConnected: a connecting network counts as false. There is no try or
     * catch, so errors reach the caller.
     */
    public static boolean isNetworkConnectedNow( Context context )
    {
        ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService( Context.CONNECTIVITY_SERVICE );
        NetworkInfo    networkInfo = connectivityManager.getActiveNetworkInfo();

        boolean connected;

        if ( ( networkInfo != null ) && ( networkInfo.isConnected() ) )
        {
            connected = true;
        }
        else
        {
            connected = false;
        }

        return connected;
    }


    /**
     * True on API 19 and above.
     */
    public static boolean isKitKatOrLater()
    {
        boolean result;

        try
        { //Build.VERSION_CODES.KITKAT
            if ( Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT )
            {
                result = true;
            }
            else
            {
                result = false;
            }

        }
        catch ( Exception e )
        {
            result = false;
        }

        return result;
    }

    /**
     * Case-sensitive substring check of Build.MANUFACTURER against a fixed marker string.
     */
    public static boolean isGenymotion()
    {
        boolean result;

        if ( Build.MANUFACTURER.contains( "Genymotion" ) )
        {
            result = true;
        }
        else
        {
            result = false;
        }

        return result;
    }


    /**
     * True on API 21 and above.
     */
    public static boolean isLollipopOrLater()
    {
        boolean result;
        //Build.VERSION_CODES.LOLLIPOP
        if ( Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP )
        {
            result = true;
        }
        else
        {
            result = false;
        }
        return result;
    }


}
