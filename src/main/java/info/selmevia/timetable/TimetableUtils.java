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
    private static PackageManager packageManager = null;
    private static String[] themeBgColors;

    static
    {
        new Hashtable();
        new Hashtable();
        new Hashtable();

    }

    /**
     * The result reflects only whether external storage is mounted. A failed mkdirs still returns
     * true.
     */
    public static boolean ensureDataDir( boolean paramBoolean )
    {

        String str = Environment.getExternalStorageDirectory().getAbsolutePath();

        boolean b2 = Environment.getExternalStorageState().equals( android.os.Environment.MEDIA_MOUNTED );

        if ( b2 )
        {
            str += "/timetable-data";

            File f1 = new File( str );

            if ( f1.exists() == false )
            {
                f1.mkdirs();
            }
            return true;
        }

        return false;
    }



    public static String getDataDir()
    {

        String str = Environment.getExternalStorageDirectory().getAbsolutePath();
        str += "/timetable-data";

        return str;
    }


    /**
     * The PackageManager from the first caller's context is cached for all later calls. An unknown
     * package returns the package name itself.
     */
    public static String getAppLabel( Context paramContext, String paramString )
    {
        CharSequence localCharSequence = paramString;

        if ( packageManager == null )
        {
            packageManager = paramContext.getPackageManager();
        }

        ApplicationInfo localApplicationInfo = null;
        try
        {
            localApplicationInfo = packageManager.getApplicationInfo( paramString, 0 );
        }
        catch ( PackageManager.NameNotFoundException localNameNotFoundException )
        {

        }

        if ( localApplicationInfo != null )
        {
            localCharSequence = packageManager.getApplicationLabel( localApplicationInfo );
        }

        return (String) localCharSequence;
    }

    public static void showMessageDialog( Context paramContext, String paramString1, String paramString2, String paramString3, DialogInterface.OnClickListener paramOnClickListener )
    {

        AlertDialog.Builder  localBuilder = new AlertDialog.Builder( paramContext );
        localBuilder.setTitle( paramString1 );
        localBuilder.setMessage( paramString2 );
        localBuilder.setPositiveButton( paramString3, paramOnClickListener );
        localBuilder.show();

    }

    /**
     * The message view exists only once the dialog has been shown, so the lookup must follow
     * show(). setTextSize(int) takes the value in sp. Any failure leaves the default text size.
     */
    public static void showMessageDialogWithTextSize( Context paramContext, String paramString1, String paramString2, String paramString3, DialogInterface.OnClickListener paramOnClickListener, int paramInt )
    {

        AlertDialog.Builder localBuilder = new AlertDialog.Builder( paramContext );
        localBuilder.setTitle( paramString1 );
        localBuilder.setMessage( paramString2 );
        localBuilder.setPositiveButton( paramString3, paramOnClickListener );
        AlertDialog localAlertDialog = localBuilder.show();

        try
        {
            TextView localTextView = (TextView) localAlertDialog.findViewById( android.R.id.message );
            localTextView.setTextSize( paramInt );
        }
        catch ( Exception localException )
        {

            localException.printStackTrace();
        }


    }

    public static void showTwoButtonDialog( Context paramContext, String paramString1, String paramString2, String paramString3, String paramString4, DialogInterface.OnClickListener paramOnClickListener1, DialogInterface.OnClickListener paramOnClickListener2 )
    {

        AlertDialog.Builder localBuilder = new AlertDialog.Builder( paramContext );
        localBuilder.setTitle( paramString1 );
        localBuilder.setMessage( paramString2 );
        localBuilder.setNegativeButton( paramString4, paramOnClickListener2 );
        localBuilder.setPositiveButton( paramString3, paramOnClickListener1 );
        localBuilder.show();


    }

    public static void showSingleChoiceDialog( Context paramContext, String paramString1, String paramString2, String paramString3, DialogInterface.OnClickListener paramOnClickListener1, DialogInterface.OnClickListener paramOnClickListener2, String[] paramArrayOfString, int paramInt )
    {

        AlertDialog.Builder localBuilder = new AlertDialog.Builder( paramContext );
        localBuilder.setTitle( paramString1 );
        localBuilder.setNegativeButton( paramString3, paramOnClickListener2 );
        localBuilder.setPositiveButton( paramString2, paramOnClickListener1 );
        // A null item listener means tapping an item only moves the check mark and runs no
        // callback. paramInt is the initially checked index, and -1 checks none.
        localBuilder.setSingleChoiceItems( paramArrayOfString, paramInt, null );
        localBuilder.show();

    }

    /**
     * Builder.setOnDismissListener exists only from API 17, so on older devices the dismiss
     * listener is never attached.
     */
    public static void showSingleChoiceDialogWithDismiss( Context paramContext, String paramString1, String paramString2, String paramString3, DialogInterface.OnClickListener paramOnClickListener1, DialogInterface.OnClickListener paramOnClickListener2, DialogInterface.OnDismissListener paramOnDismissListener, String[] paramArrayOfString, int paramInt )
    {

        AlertDialog.Builder localBuilder = new AlertDialog.Builder( paramContext );
        localBuilder.setTitle( paramString1 );
        localBuilder.setNegativeButton( paramString3, paramOnClickListener2 );
        localBuilder.setPositiveButton( paramString2, paramOnClickListener1 );

        if ( Build.VERSION.SDK_INT >= 17 )
        {
            localBuilder.setOnDismissListener( paramOnDismissListener );
        }

        // Back and outside taps cannot close the dialog, so it ends only through one of the two
        // buttons.
        localBuilder.setCancelable( false );
        localBuilder.setSingleChoiceItems( paramArrayOfString, paramInt, null );
        localBuilder.show();

    }

    /**
     * Also returns true for directories.
     */
    public static boolean fileExists( String paramString )
    {
        File localFile = new File( paramString );

        boolean bool = false;

        if ( localFile.exists() )
        {
            bool = true;
        }

        return bool;

    }

    /**
     * Integer division truncates before abs, so partial days are dropped. For example, 47 hours
     * apart gives 1. Argument order does not matter.
     */
    public static long daysBetween( Date paramDate1, Date paramDate2 )
    {
        long l1 = paramDate2.getTime() - paramDate1.getTime();
        long l2 = Math.abs( l1 / 86400000L );

        return l2;
    }

    /**
     * Same truncation per minute: 119 seconds apart gives 1.
     */
    public static long minutesBetween( Date paramDate1, Date paramDate2 )
    {
        long l1 = paramDate2.getTime() - paramDate1.getTime();
        long l2 = Math.abs( l1 / 60000L );

        return l2;
    }

    /**
     * Scales by the logical density factor. For example, 10 at density 2.0 gives 20.0 px. The
     * result is not rounded.
     */
    public static float dpToPx( Context paramContext, float paramInt )
    {

        float f1 = paramContext.getResources().getDisplayMetrics().density;

        return f1 * paramInt;
    }

    /**
     * The colour picker's palette: the colours of default_color_choice_values ("#RRGGBB").
     */
    public static int[] getColorChoices( Context paramContext )
    {
        String[] colors = paramContext.getResources().getStringArray( R.array.default_color_choice_values );
        int[] choices = new int[colors.length];

        for ( int i = 0; i != colors.length; i++ )
        {
            choices[i] = Color.parseColor( colors[i] );
        }

        return choices;
    }

    /**
     * Counts a connecting network as connected. A missing service or any exception yields false.
     */
    public static boolean isNetworkConnected( Context paramContext )
    {
        boolean bool;

        try
        {

            ConnectivityManager localConnectivityManager = (ConnectivityManager) paramContext.getSystemService( Context.CONNECTIVITY_SERVICE );

            if ( localConnectivityManager == null )
            {
                bool = false;
            }
            else
            {

                if ( localConnectivityManager.getActiveNetworkInfo() != null )
                {
                    bool = localConnectivityManager.getActiveNetworkInfo().isConnectedOrConnecting();

                }
                else
                {
                    bool = false;
                }

            }

        }
        catch ( Exception localException )
        {

            localException.printStackTrace();
            bool = false;

        }


        return bool;
    }

    public static boolean isLargeScreen( Context paramContext )
    {

        Configuration localConfiguration = paramContext.getResources().getConfiguration();

        boolean bool;

        // The masked size is compared with >=, so xlarge screens also count.
        if ( ( localConfiguration.screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK ) >= Configuration.SCREENLAYOUT_SIZE_LARGE )
        {

            bool = true;
        }
        else
        {
            bool = false;
        }


        return bool;
    }

    public static boolean isPortrait( Context paramContext )
    {

        Configuration localConfiguration = paramContext.getResources().getConfiguration();
        boolean bool;

        if ( localConfiguration.orientation == Configuration.ORIENTATION_PORTRAIT )
        {
            bool = true;
        }
        else
        {
            bool = false;
        }

        return bool;
    }

    /**
     * Below API 16 the colour is returned unchanged. Otherwise saturation is scaled by 1.2 (capped
     * at 1) and value by 0.9. For example, S 0.5 becomes 0.6 and V 1.0 becomes 0.9.
     */
    public static int lightenColor( int paramInt )
    {

        boolean bool;

        if ( Build.VERSION.SDK_INT >= 16 )
        {
            bool = true;
        }
        else
        {
            bool = false;
        }

        if ( bool == false )
        {
            return paramInt;
        }

        float[] arrayOfFloat = new float[3];
        Color.colorToHSV( paramInt, arrayOfFloat );

        arrayOfFloat[1] = Math.min( 1.2F * arrayOfFloat[1], 1.0F );
        arrayOfFloat[2] = ( 0.9F * arrayOfFloat[2] );

        // HSVToColor(float[]) returns a fully opaque colour, so any alpha in the input is lost.
        int i = Color.HSVToColor( arrayOfFloat );

        return i;
    }

    /**
     * Seconds are truncated and the limit is strict. With a limit of 5, 4.9 s apart gives 4 and
     * true, while exactly 5.0 s gives 5 and false.
     */
    public static boolean isWithinSeconds( Date paramDate1, Date paramDate2, int paramInt )
    {
        long l1 = paramDate1.getTime() - paramDate2.getTime();
        long l2 = Math.abs( l1 / 1000L );

        boolean bool;
        if ( l2 < paramInt )
        {
            bool = true;
        }
        else
        {
            bool = false;
        }


        return bool;
    }


    public static void setLinkClick( TextView paramTextView, String paramString1, String paramString2, Context paramContext, int paramInt )
    {

        ConfirmClickListener localConfirmClickListener = new ConfirmClickListener( paramContext, paramString1, paramString2, 13 );
        paramTextView.setOnClickListener( localConfirmClickListener );
    }

    /**
     * Returns false for null data or an empty signature without calling the checker. Otherwise it
     * returns the checker's result, logging a warning when that result is false.
     */
    public static boolean verifySignature( String paramString1, String paramString2, String paramString3 )
    {
        boolean bool = true;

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

        // Always true at this point, since the empty case has already returned.
        if ( TextUtils.isEmpty( paramString3 ) == false )
        {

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
     * Returns -1 when the package cannot be found.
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
     * Each decoded byte is XORed with a key byte that cycles over only the first (key length - 1)
     * bytes. For example, a 5-byte key uses indexes 0,1,2,3,0,1,... The key must be at least two
     * bytes: one byte makes the modulus zero (ArithmeticException), and an empty key gives an
     * index error. Both sides of any stored data must use the same cycling to round-trip.
     */
    public static String xorBase64Decode( String paramString1, String paramString2 )
    {


        byte[] arrayOfByte1 = Base64.decode( paramString1, 0 );
        int i = arrayOfByte1.length;

        // getBytes and the String constructor below both use the platform default charset, so key
        // and result depend on it.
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
     * A non-empty directory or a missing file returns false.
     */
    public static boolean deleteFile( String paramString )
    {
        boolean bool = false;

        File localFile = new File( paramString );

        boolean bool1 = localFile.delete();

        if ( bool1 == true )
        {
            bool = true;
        }

        return bool;

    }

    /**
     * True only for an existing path that is not a directory.
     */
    public static boolean isFile( String paramString )
    {
        boolean bool = false;

        File localFile = new File( paramString );

        if ( localFile.exists() )
        {

            if ( localFile.isDirectory() )
            {
                bool = false;
            }
            else
            {
                bool = true;
            }

        }
        else
        {
            bool = false;
        }

        return bool;

    }

    /**
     * Creates or overwrites the output file. Exceptions reach the caller after both streams are
     * closed.
     */
    public static void copyFile( String input, String output ) throws IOException
    {

        InputStream localInputStream = null;
        OutputStream localOutputStream = null;
        File localFile1 = new File( input );
        File localFile2 = new File( output );

        try
        {
            localInputStream = new FileInputStream( localFile1 );
            localOutputStream = new FileOutputStream( localFile2 );


            byte[] arrayOfByte = new byte[1024];


            int i;
            while ( ( i = localInputStream.read( arrayOfByte ) ) > 0 )
            {

                localOutputStream.write( arrayOfByte, 0, i );
            }

        }
        finally
        {

            if ( localInputStream != null )
            {
                localInputStream.close();
            }
            if ( localOutputStream != null )
            {
                localOutputStream.close();
            }

        }


    }

    /**
     * recreate() restarts the activity with its saved state. A null activity is ignored.
     */
    public static void recreateActivity( Activity paramActivity )
    {
        try
        {

            if ( paramActivity != null )
            {
                paramActivity.recreate();
            }

        }
        catch ( Exception localException )
        {
            localException.printStackTrace();
        }

    }

    /**
     * The activity is finished before the new one starts, using it as the launching context. A
     * null activity makes setClass throw, the exception is swallowed, and nothing starts.
     */
    public static void restartToMain( Activity paramActivity )
    {
        try
        {

            if ( paramActivity != null )
            {
                paramActivity.finish();
            }


            Intent localIntent = new Intent();

            localIntent.setClass( paramActivity, MainActivity.class );

            paramActivity.startActivity( localIntent );

        }
        catch ( Exception localException )
        {

            localException.printStackTrace();

        }


    }

    /**
     * The width follows the current orientation, so rotating the device changes it.
     */
    public static int getScreenWidthDp( Context paramContext )
    {
        int i = 0;

        Configuration localConfiguration = paramContext.getResources().getConfiguration();

        i = localConfiguration.screenWidthDp;

        return i;
    }


    /**
     * Looks up a drawable named "ico" plus the number, for example 3 gives "ico3". It returns 0
     * when no such drawable exists.
     */
    public static int getIconResId( Context paramContext, int paramInt )
    {
        int i = 0;

        try
        {
            Resources localResources = paramContext.getResources();
            String str = "ico" + paramInt;
            i = localResources.getIdentifier( str, "drawable", paramContext.getPackageName() );

        }
        catch ( Exception localException )
        {

            localException.printStackTrace();

        }

        return i;
    }

    /**
     * Uses the physical horizontal dpi, not the density bucket, so results vary between devices of
     * the same bucket. For example, xdpi 320 turns 25 into 50 px. The result is rounded to the
     * nearest pixel.
     */
    public static int dipToPx( Context paramContext, int paramInt )
    {

        DisplayMetrics localDisplayMetrics = paramContext.getResources().getDisplayMetrics();

        return Math.round( paramInt * ( localDisplayMetrics.xdpi / 160.0F ) );
    }


    /**
     * Reserves 25 units, converted by dipToPx, unless full-screen mode is on, in which case there
     * is no padding.
     */
    public static int getHeaderPadding( Context paramContext )
    {
        int i;

        if ( AppSettings.fullScreen == false )
        {
            i = dipToPx( paramContext, 25 );
        }
        else
        {
            i = 0;
        }


        return i;
    }

    /**
     * Height in pixels of the theme's action bar (actionBarSize), 0 when the theme has none.
     */
    public static int getActionBarHeight( Activity paramActivity )
    {
        android.util.TypedValue localTypedValue = new android.util.TypedValue();

        if ( paramActivity.getTheme().resolveAttribute( R.attr.actionBarSize, localTypedValue, true ) )
        {
            return android.util.TypedValue.complexToDimensionPixelSize( localTypedValue.data,
                    paramActivity.getResources().getDisplayMetrics() );
        }

        return 0;
    }

    /**
     * True when a soft navigation bar takes part of the screen, that is when the real display is
     * larger than the area the app gets.
     */
    public static boolean hasNavigationBar( Activity paramActivity )
    {
        android.view.Display localDisplay = paramActivity.getWindowManager().getDefaultDisplay();
        android.graphics.Point localRealSize = new android.graphics.Point();
        android.graphics.Point localSize = new android.graphics.Point();

        localDisplay.getRealSize( localRealSize );
        localDisplay.getSize( localSize );

        return ( localRealSize.x > localSize.x ) || ( localRealSize.y > localSize.y );
    }

    public static int getIconSizePx( Context paramContext )
    {
        int i = dipToPx( paramContext, 63 );

        return i;
    }


    /**
     * Compares the install time against a fixed cutoff built in the default time zone. The numeric
     * Calendar fields are 1 YEAR, 2 MONTH (zero-based), 5 DAY_OF_MONTH, 12 MINUTE, 13 SECOND and
     * 14 MILLISECOND. The time-of-day fields are all zeroed so the cutoff is midnight. after() is
     * strict, so an install at exactly the cutoff counts as not after it.
     */
    public static boolean isInstalledAfterCutoff( Context paramContext ) {
        if ( paramContext != null ) {
            try {
                long installTime = getInstallTime( paramContext );
                Calendar calendar = Calendar.getInstance();
                // An unknown install time (-1) lands just before the epoch, so this returns false.
                calendar.setTimeInMillis( installTime );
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
     * If the install time is unknown (-1), the result is the number of days since the epoch, not
     * 0. The long is narrowed to int.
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

            long l1 = daysBetween( localCalendar1.getTime(), localCalendar2.getTime() );
            i = (int) l1;
        }


        return i;
    }


    /**
     * Every build method's output comes from this transformer, which is set to UTF-8 and indented
     * output.
     */
    static String serializeDocument( Document paramDocument ) throws TransformerException
    {

        DOMSource localDOMSource = new DOMSource( paramDocument );

        StringWriter localStringWriter = new StringWriter();
        StreamResult localStreamResult = new StreamResult( localStringWriter );

        TransformerFactory localTransformerFactory = TransformerFactory.newInstance();
        Transformer localTransformer;

        localTransformer = localTransformerFactory.newTransformer();

        localTransformer.setOutputProperty( "encoding", "UTF-8" );
        localTransformer.setOutputProperty( "indent", "yes" );
        localTransformer.transform( localDOMSource, localStreamResult );

        localStringWriter.flush();

        return localStringWriter.toString();


    }

    /**
     * Returns an empty list for null, empty or unparseable input. getElementsByTagName matches Row
     * elements at any depth, and a row whose calendarIndex is not an integer is skipped on its
     * own.
     */
    public static ArrayList<ClassEvent> parseSubjectRows( String paramString )
    {
        ArrayList localArrayList = new ArrayList();

        if ( ( paramString != null ) && ( !( paramString.equals( "" ) ) ) )
        {

            DocumentBuilderFactory localDocumentBuilderFactory = DocumentBuilderFactory.newInstance();

            try
            {

                DocumentBuilder    localDocumentBuilder = localDocumentBuilderFactory.newDocumentBuilder();
                // getBytes uses the platform default charset, which must match the encoding the
                // XML declares.
                ByteArrayInputStream  localByteArrayInputStream = new ByteArrayInputStream( paramString.getBytes() );

                Document localDocument = localDocumentBuilder.parse( localByteArrayInputStream );
                // normalize merges adjacent text nodes, so each value is read as one string.
                localDocument.getDocumentElement().normalize();

                NodeList localNodeList = localDocument.getElementsByTagName( "Row" );

                for ( int j = 0; j < localNodeList.getLength(); j++ )
                {

                    Node localNode = localNodeList.item( j );
                    short i = localNode.getNodeType();


                    if ( i == Node.ELEMENT_NODE )
                    {
                        try
                        {
                            Element localElement = (Element) localNode;

                            String label = getChildText( localElement, "label", "" );
                            String location = getChildText( localElement, "location", "" );
                            String positionRow = getChildText( localElement, "positionRow", "0" );
                            String positionCol = getChildText( localElement, "positionCol", "0" );
                            String calendarIndex = getChildText( localElement, "calendarIndex", "0" );

                            ClassEvent subject = new ClassEvent();

                            subject.label = label;
                            subject.location = location;
                            subject.positionRow = positionRow;
                            subject.positionCol = positionCol;
                            subject.calendarIndex = Integer.parseInt( calendarIndex );

                            localArrayList.add( subject );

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

        return localArrayList;
    }

    /**
     * A null list and any DOM or transform failure both return "". An empty list still produces a
     * root element with no rows.
     */
    public static String buildSubjectXml( ArrayList<ClassEvent> subjectList )
    {
        String str = "";

        if ( subjectList != null )
        {
            try
            {

                DocumentBuilderFactory localDocumentBuilderFactory = DocumentBuilderFactory.newInstance();

                DocumentBuilder localDocumentBuilder = localDocumentBuilderFactory.newDocumentBuilder();


                Document localDocument = localDocumentBuilder.newDocument();

                Element rootElement = localDocument.createElement( "Subject" );

                localDocument.appendChild( rootElement );


                Element row;


                Iterator iterator = subjectList.iterator();

                while ( iterator.hasNext() )
                {

                    ClassEvent subject = (ClassEvent) iterator.next();
                    row = localDocument.createElement( "Row" );
                    rootElement.appendChild( row );


                    row.appendChild( createTextElement( localDocument, "label", subject.label ) );
                    row.appendChild( createTextElement( localDocument, "location", subject.location ) );
                    row.appendChild( createTextElement( localDocument, "positionRow", subject.positionRow ) );
                    row.appendChild( createTextElement( localDocument, "positionCol", subject.positionCol ) );
                    row.appendChild( createTextElement( localDocument, "calendarIndex", String.valueOf( subject.calendarIndex ) ) );


                }


                TransformerFactory childTransformerFactory = TransformerFactory.newInstance();
                Transformer transformer;

                transformer = childTransformerFactory.newTransformer();


                transformer.setOutputProperty( "encoding", "UTF-8" );
                transformer.setOutputProperty( "indent", "yes" );

                str = serializeDocument( localDocument );


            }
            catch ( DOMException localDOMException )
            {

                localDOMException.printStackTrace();
                str = "";
            }
            catch ( ParserConfigurationException localParserConfigurationException )
            {

                localParserConfigurationException.printStackTrace();
                str = "";

            }
            catch ( TransformerConfigurationException localTransformerConfigurationException )
            {

                localTransformerConfigurationException.printStackTrace();
                str = "";

            }
            catch ( TransformerException localTransformerException )
            {

                localTransformerException.printStackTrace();
                str = "";

            }


        }
        else
        {
            str = "";
        }

        return str;
    }


    /**
     * Same parsing rules as parseSubjectRows. A row with any non-integer field is dropped.
     */
    public static ArrayList<SessionTime> parseTimeSlots( String paramString )
    {

        ArrayList localArrayList = new ArrayList();

        if ( ( paramString != null ) && ( !( paramString.equals( "" ) ) ) )
        {

            DocumentBuilderFactory localDocumentBuilderFactory = DocumentBuilderFactory.newInstance();

            try
            {

                DocumentBuilder localDocumentBuilder = localDocumentBuilderFactory.newDocumentBuilder();

                ByteArrayInputStream localByteArrayInputStream = new ByteArrayInputStream( paramString.getBytes() );

                Document localDocument = localDocumentBuilder.parse( localByteArrayInputStream );
                localDocument.getDocumentElement().normalize();

                NodeList localNodeList = localDocument.getElementsByTagName( "Row" );

                for ( int j = 0; j < localNodeList.getLength(); j++ )
                {

                    Node localNode = localNodeList.item( j );

                    short i = localNode.getNodeType();

                    if ( i == Node.ELEMENT_NODE )
                    {
                        try
                        {

                            Element localElement = (Element) localNode;

                            String sessionIndex = getChildText( localElement, "sessionIndex", "0" );
                            String startHour = getChildText( localElement, "startHour", "0" );
                            String startMinute = getChildText( localElement, "startMinute", "0" );

                            SessionTime slot = new SessionTime();
                            slot.hour = Integer.parseInt( startHour );
                            slot.minute = Integer.parseInt( startMinute );
                            slot.sessionIndex = Integer.parseInt( sessionIndex );
                            localArrayList.add( slot );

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

        return localArrayList;
    }

    public static String buildTimeXml( ArrayList<SessionTime> timeSlotList )
    {
        String str = "";

        if ( timeSlotList != null )
        {
            try
            {

                DocumentBuilderFactory localDocumentBuilderFactory = DocumentBuilderFactory.newInstance();

                DocumentBuilder localDocumentBuilder = localDocumentBuilderFactory.newDocumentBuilder();


                Document localDocument = localDocumentBuilder.newDocument();

                Element rootElement = localDocument.createElement( "Time" );

                localDocument.appendChild( rootElement );

                Element row;


                Iterator iterator = timeSlotList.iterator();

                while ( iterator.hasNext() )
                {

                    SessionTime slot = (SessionTime) iterator.next();
                    row = localDocument.createElement( "Row" );
                    rootElement.appendChild( row );


                    row.appendChild( createTextElement( localDocument, "startHour", String.valueOf( slot.hour ) ) );
                    row.appendChild( createTextElement( localDocument, "startMinute", String.valueOf( slot.minute ) ) );
                    row.appendChild( createTextElement( localDocument, "sessionIndex", String.valueOf( slot.sessionIndex ) ) );


                }


                TransformerFactory childTransformerFactory = TransformerFactory.newInstance();
                Transformer transformer;

                transformer = childTransformerFactory.newTransformer();

                transformer.setOutputProperty( "encoding", "UTF-8" );
                transformer.setOutputProperty( "indent", "yes" );

                str = serializeDocument( localDocument );


            }
            catch ( DOMException localDOMException )
            {

                localDOMException.printStackTrace();
                str = "";
            }
            catch ( ParserConfigurationException localParserConfigurationException )
            {

                localParserConfigurationException.printStackTrace();
                str = "";

            }
            catch ( TransformerConfigurationException localTransformerConfigurationException )
            {

                localTransformerConfigurationException.printStackTrace();
                str = "";

            }
            catch ( TransformerException localTransformerException )
            {

                localTransformerException.printStackTrace();
                str = "";

            }

        }
        else
        {
            str = "";
        }

        return str;
    }

    public static SubjectColorData parseWidgetInfo( String paramString )
    {

        if ( ( paramString != null ) && ( !( paramString.equals( "" ) ) ) )
        {

            DocumentBuilderFactory localDocumentBuilderFactory = DocumentBuilderFactory.newInstance();

            try
            {

                DocumentBuilder localDocumentBuilder = localDocumentBuilderFactory.newDocumentBuilder();

                ByteArrayInputStream localByteArrayInputStream = new ByteArrayInputStream( paramString.getBytes() );

                Document localDocument = localDocumentBuilder.parse( localByteArrayInputStream );
                localDocument.getDocumentElement().normalize();

                NodeList localNodeList = localDocument.getElementsByTagName( "Row" );

                // Anything other than exactly one Row, including zero or several, falls through to
                // a default SubjectColorData.
                if ( localNodeList.getLength() == 1 ) //only has one row
                {

                    Node localNode = localNodeList.item( 0 );

                    short i = localNode.getNodeType();

                    if ( i == Node.ELEMENT_NODE )
                    {
                        try
                        {

                            Element localElement = (Element) localNode;

                            String orientationIndex = getChildText( localElement, "orientationIndex", "0" );
                            // These defaults apply only when the element is absent. An empty
                            // element makes parseInt throw and the default object is returned.
                            String iconId = getChildText( localElement, "iconId", "-1" );
                            String widgetTextColor = getChildText( localElement, "selectedTextColor", "-999999" );

                            SubjectColorData info = new SubjectColorData();

                            Integer.parseInt( orientationIndex ); //parsed only to validate, value not used
                            info.iconId = Integer.parseInt( iconId );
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
     * Any failure returns "". The output always holds exactly one Row, matching parseWidgetInfo's
     * single-row rule.
     */
    public static String buildWidgetXml( int iconId, int orientationIndex, int color )

    {
        String str = "";
        try
        {

            DocumentBuilderFactory localDocumentBuilderFactory = DocumentBuilderFactory.newInstance();

            DocumentBuilder localDocumentBuilder = localDocumentBuilderFactory.newDocumentBuilder();

            Document localDocument = localDocumentBuilder.newDocument();

            Element rootElement = localDocument.createElement( "Info" );

            localDocument.appendChild( rootElement );

            Element row;

            row = localDocument.createElement( "Row" );
            rootElement.appendChild( row );


            Element orientationElement = createTextElement( localDocument, "orientationIndex", "0" );
            Element iconElement = createTextElement( localDocument, "iconId", String.valueOf( iconId ) );
            Element colorElement = createTextElement( localDocument, "selectedTextColor", String.valueOf( color ) );

            row.appendChild( orientationElement );
            row.appendChild( iconElement );
            row.appendChild( colorElement );


            TransformerFactory childTransformerFactory = TransformerFactory.newInstance();
            Transformer transformer;

            transformer = childTransformerFactory.newTransformer();

            transformer.setOutputProperty( "encoding", "UTF-8" );
            transformer.setOutputProperty( "indent", "yes" );

            str = serializeDocument( localDocument );


        }
        catch ( DOMException localDOMException )
        {

            localDOMException.printStackTrace();
        }
        catch ( ParserConfigurationException localParserConfigurationException )
        {

            localParserConfigurationException.printStackTrace();

        }
        catch ( TransformerConfigurationException localTransformerConfigurationException )
        {

            localTransformerConfigurationException.printStackTrace();

        }
        catch ( TransformerException localTransformerException )
        {

            localTransformerException.printStackTrace();

        }

        return str;
    }

    /**
     * Searches all descendants, not just direct children, and takes the first match in document
     * order. A missing element yields the default, but an element that is present and empty yields
     * "" rather than the default. Integer fields then fail in parseInt, and the caller skips the
     * whole row.
     */
    private static String getChildText( Element paramElement, String paramString1, String paramString2 )
    {
        String str = paramString2;

        NodeList localNodeList1 = paramElement.getElementsByTagName( paramString1 );

        boolean bool = localNodeList1 == null;

        if ( bool )
        {
            str = paramString2;
        }
        else
        {

            int i = localNodeList1.getLength();

            if ( i > 0 )
            {
                NodeList localNodeList2 = paramElement.getElementsByTagName( paramString1 );

                // getTextContent concatenates the text of every nested node, so a child element
                // with markup inside returns all of its text joined together.
                str = localNodeList2.item( 0 ).getTextContent();

            }
        }

        return str;
    }

    /**
     * A null value is written as an empty element, so it reads back as "", not as the parser's
     * default.
     */
    static Element createTextElement( Document paramDocument, String paramString1, String paramString2 )
    {


        String str = paramString2;


        Element localElement = paramDocument.createElement( paramString1 );


        if ( str == null )
        {
            str = "";
        }


        Node localNode = paramDocument.createTextNode( str );

        localElement.appendChild( localNode );

        return localElement;

    }


    /**
     * Values below 10 get a leading zero: 7 becomes "07", 12 stays "12".
     */
    public static String padTwoDigits( int paramInt )
    {
        String str;

        if ( paramInt < 10 )
        {

            str = "0" + paramInt;
        }
        else
        {
            str = String.valueOf( paramInt );
        }
        return str;

    }

    public static void applyTheme( Context paramContext, AppCompatActivity paramHoloActivity )
    {

        // fullScreen is read before load() below, so it reflects the settings already in memory,
        // not what load() may refresh.
        if ( AppSettings.fullScreen )
        {
            paramHoloActivity.getWindow().addFlags( WindowManager.LayoutParams.FLAG_FULLSCREEN );
        }

        AppSettings localAppSettings = AppSettings.getInstance( paramContext );
        localAppSettings.load();

        if ( AppSettings.showWeekNumber )
        {
            // The colour array is cached statically on first use, so later resource changes, such
            // as a locale switch, are not picked up until the process restarts.
            if ( themeBgColors == null )
            {
                themeBgColors = paramContext.getResources().getStringArray( R.array.themeBgColorArray );
            }

            int themeIndex = AppSettings.themeIndex;

            // -1 selects the first colour. Any other index outside the array throws, as does a
            // string Color.parseColor cannot read.
            if ( themeIndex == -1 )
            {
                themeIndex = 0;
            }

            String themeBgColor_Str = themeBgColors[themeIndex];

            int themeBgColor = Color.parseColor( themeBgColor_Str );
            Drawable localDrawable = new ColorDrawable( themeBgColor );
            paramHoloActivity.getSupportActionBar().setBackgroundDrawable( localDrawable );

        }


    }


    /**
     * Returns null to mean "use the default typeface". That happens when custom fonts are off, the
     * name is empty or equals the default-font string, a lookup fails, or any exception is thrown.
     */
    public static Typeface getTypeface( Context paramContext, String paramString )
    {
        File localFile;
        String str1;
        String[] arrayOfFile;
        Object localFile1;

        try
        {

            if ( AppSettings.buyColorFont == false )
            {
                localFile1 = null;
            }

            else if ( ( paramString == null ) || ( paramString.equals( "" ) ) )
            {

                localFile1 = null;
            }

            else if ( paramString.equals( paramContext.getString( R.string.pick_default_font ) ) )
            {

                localFile1 = null;
            }


            else if ( paramString.equals( "Default Bold" ) )
            {

                localFile1 = Typeface.DEFAULT_BOLD;
            }


            else if ( paramString.equals( "San Serif" ) )
            {
                localFile1 = Typeface.SANS_SERIF;
            }

            else if ( paramString.equals( "Serif" ) )
            {
                localFile1 = Typeface.SERIF;

            }

            else if ( paramString.equals( "Monospace" ) )
            {
                localFile1 = Typeface.MONOSPACE;
            }

            else
            {
                // Lookup order is the system font folder, then "fonts" under external storage,
                // then the app's private files.
                localFile = new File( "/system/fonts/" + paramString );

                if ( localFile.exists() )
                {
                    localFile1 = Typeface.createFromFile( "/system/fonts/" + paramString );
                }

                else
                {
                    str1 = Environment.getExternalStorageDirectory().getAbsolutePath();


                    localFile = new File( str1 + "/fonts/" + paramString );

                    if ( localFile.exists() )
                    {
                        localFile1 = Typeface.createFromFile( str1 + "/fonts/" + paramString );

                    }

                    else
                    {
                        // The private-files fallback loads the first file fileList() returns,
                        // whatever its name, and ignores paramString. With no private files the
                        // result is null.
                        arrayOfFile = paramContext.fileList();

                        if ( arrayOfFile.length > 0 )
                        {
                            localFile = new File( paramContext.getFilesDir() + "/" + arrayOfFile[0] );

                            if ( localFile.exists() )
                            {
                                localFile1 = Typeface.createFromFile( localFile );
                            }

                            else
                            {

                                localFile1 = null;
                            }

                        }
                        else
                        {

                            localFile1 = null;
                        }

                    }

                }

            }


        }


        catch ( Exception localException )
        {
            localFile1 = null;
        }


        return (Typeface) localFile1;
    }

    /**
     * Lowercasing with Locale.US keeps the result independent of the device locale's case rules,
     * for example Turkish dotted and dotless i.
     */
    public static String getLanguageCode()
    {

        Locale localLocale = Locale.getDefault();

        String str;

        if ( localLocale.getLanguage() != null )
        {
            str = localLocale.getLanguage().toLowerCase( Locale.US );
        }
        else
        {
            str = "";
        }
        return str;
    }

    /**
     * The view must already be laid out, because zero width or height makes createBitmap throw.
     * RGB_565 has no alpha channel, so transparent areas do not stay transparent.
     */
    public static Bitmap captureView( View paramView )
    {
        Bitmap localBitmap = Bitmap.createBitmap( paramView.getWidth(), paramView.getHeight(), Bitmap.Config.RGB_565 );
        Canvas localCanvas = new Canvas( localBitmap );
        paramView.draw( localCanvas );

        return localBitmap;
    }

    /**
     * Only logs the launcher package. It always returns false.
     */
    public static boolean logLauncherPackage( Context paramContext )
    {
        boolean bool = false;

        String str1 = null;

        try
        {
            str1 = getHomeLauncherPackage( paramContext );
            Log.d( "timetable", "Launcher:" + str1 );
        }
        catch ( Exception localException )
        {

            localException.printStackTrace();
        }


        return bool;
    }

    /**
     * Unlisted launchers get 0.85. Matching uses contains(), so the first branch whose package
     * text appears in the name wins, and reordering branches can change results.
     */
    public static float getLauncherScale( Context paramContext )
    {

        float f = 0.85F;

        // The helper returns "android" when resolution fails. That matches no branch here, so the
        // default applies.
        String str = getHomeLauncherPackage( paramContext );

        if ( str.contains( "com.ksmobile.launcher" ) )
        {
            f = 1.0F;
        }
        else if ( str.contains( "com.teslacoilsw.launcher" ) )
        {
            f = 1.0F;
        }
        else if ( str.contains( "com.sec.android.app.launcher" ) )
        {

            // For this launcher the scale depends on API level: 0.85 on API 19 and 20, 0.65 on
            // every other level.
            int i = Build.VERSION.SDK_INT;

            //Build.VERSION_CODES.KITKAT
            if ( ( i == 19 ) || ( i == 20 ) )
            {
                f = 0.85F;
            }
            else if ( i >= 21 )
            {
                f = 0.65F;
            }
            else
            {
                f = 0.65F;
            }


        }
        else if ( str.contains( "com.hola.launcher" ) )
        {
            f = 0.7F;
        }
        else if ( str.contains( "com.campmobile.launcher" ) )
        {
            f = 0.65F;
        }
        else if ( str.contains( "com.xiaomi.launcher" ) )
        {
            f = 0.65F;
        }
        else if ( str.contains( "com.gau.go.launcherex" ) )
        {
            f = 0.65F;
        }
        else if ( str.contains( "com.ss.launcher2" ) )
        {
            f = 0.65F;
        }
        else if ( str.contains( "com.l.launcher" ) )
        {
            f = 0.95F;
        }
        else if ( str.contains( "com.buzzpia.aqua.launcher" ) )
        {
            f = 0.65F;
        }
        else if ( str.contains( "com.gtp.launcherlab" ) )
        {
            f = 0.65F;
        }
        else if ( str.contains( "com.zeroteam.zerolauncher" ) )
        {
            f = 0.65F;
        }
        else if ( str.contains( "com.qihoo360.launcher" ) )
        {
            f = 0.65F;
        }
        else if ( str.contains( "com.tul.aviate" ) )
        {
            f = 0.65F;
        }
        else if ( str.contains( "com.cooeeui.zenlauncher" ) )
        {
            f = 0.65F;
        }
        else if ( str.contains( "com.tencent.qlauncher.lite" ) )
        {
            f = 0.65F;
        }

        return f;
    }

    private static String getHomeLauncherPackage( Context paramContext )
    {
        String localString;

        try
        {


            // MATCH_DEFAULT_ONLY resolves to the launcher set as default. If none is set, the
            // platform answers with its chooser activity, whose package is reported instead.
            Intent localIntent = new Intent( "android.intent.action.MAIN" );

            localIntent.addCategory( "android.intent.category.HOME" );

            PackageManager localPackageManager = paramContext.getPackageManager();

            ResolveInfo localResolveInfo = localPackageManager.resolveActivity( localIntent, PackageManager.MATCH_DEFAULT_ONLY );

            localString = localResolveInfo.activityInfo.packageName;

        }
        catch ( Exception localException )
        {

            localException.printStackTrace();
            localString = "android";
        }


        return localString;
    }


    /**
     * A null context or any exception returns true. With a working package list the result is true
     * only if one of the two store package names is present. GET_UNINSTALLED_PACKAGES also lists
     * packages removed with their data kept.
     */
    public static boolean hasMarketInstalled( Context paramContext )
    {
        boolean bool = true;

        if ( paramContext != null )
        {
            try
            {
                PackageManager localPackageManager = paramContext.getPackageManager();
                List localList = localPackageManager.getInstalledPackages( PackageManager.GET_UNINSTALLED_PACKAGES );

                Iterator localIterator = localList.iterator();
                while ( localIterator.hasNext() )
                {
                    PackageInfo localPackageInfo = (PackageInfo) localIterator.next();


                    String str1 = "com.google.market";
                    String str2 = localPackageInfo.packageName;
                    boolean bool1 = str1.equals( str2 );

                    if ( ( bool1 == true ) || ( ( localPackageInfo.packageName.equals( "com.android.vending" ) ) ) )
                    {
                        return true;
                    }
                }

                return false;
            }
            catch ( Exception localException )
            {

                localException.printStackTrace();

            }
        }

        return bool;
    }

    public static void finishMainActivity( Context paramContext )
    {

        try
        {
            // If the application object is not an App, the cast throws and is swallowed, and
            // nothing is finished.
            App localApp = ( App ) paramContext.getApplicationContext();

            if ( localApp != null )
            {
                MainActivity localMainActivity = localApp.getMainActivity();

                if ( localMainActivity != null )
                {
                    localMainActivity.finish();
                }

            }

        }
        catch ( Exception localException )
        {
            localException.printStackTrace();
        }

    }

    public static ArrayList<SlotKey> parseBreaks( String paramString )
    {
        ArrayList localArrayList = new ArrayList();

        if ( ( paramString != null ) && ( !( paramString.equals( "" ) ) ) )
        {

            DocumentBuilderFactory localDocumentBuilderFactory = DocumentBuilderFactory.newInstance();

            try
            {

                DocumentBuilder localDocumentBuilder = localDocumentBuilderFactory.newDocumentBuilder();

                ByteArrayInputStream  localByteArrayInputStream = new ByteArrayInputStream( paramString.getBytes() );

                Document localDocument = localDocumentBuilder.parse( localByteArrayInputStream );
                localDocument.getDocumentElement().normalize();

                NodeList localNodeList = localDocument.getElementsByTagName( "Row" );

                for ( int j = 0; j < localNodeList.getLength(); j++ )
                {

                    Node localNode = localNodeList.item( j );

                    short i = localNode.getNodeType();

                    if ( i == Node.ELEMENT_NODE )
                    {
                        try
                        {
                            Element localElement = (Element) localNode;

                            // Field pairings mirror buildBreakXml. A row with any non-numeric
                            // value is dropped by the per-row catch, while the other rows are
                            // kept.
                            String beforeSessionIndexStr = getChildText( localElement, "beforeSessionIndex", "0" );
                            String titleStr = getChildText( localElement, "title", "" );
                            String startHourStr = getChildText( localElement, "startHour", "0" );
                            String startMinuteStr = getChildText( localElement, "startMinute", "0" );

                            SlotKey slot = new SlotKey();

                            slot.label = titleStr;
                            slot.startPeriod = Integer.parseInt( startHourStr );
                            slot.endPeriod = Integer.parseInt( startMinuteStr );
                            slot.day = Integer.parseInt( beforeSessionIndexStr );

                            localArrayList.add( slot );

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

        return localArrayList;
    }


    public static String buildBreakXml( ArrayList<SlotKey> paramArrayList )
    {
        String str = "";

        if ( paramArrayList != null )
        {
            try
            {

                DocumentBuilderFactory localDocumentBuilderFactory = DocumentBuilderFactory.newInstance();

                DocumentBuilder localDocumentBuilder = localDocumentBuilderFactory.newDocumentBuilder();


                Document localDocument = localDocumentBuilder.newDocument();

                Element rootElement = localDocument.createElement( "Break" );

                localDocument.appendChild( rootElement );


                Element row;


                Iterator iterator = paramArrayList.iterator();

                while ( iterator.hasNext() )
                {

                    SlotKey slot = (SlotKey) iterator.next();
                    row = localDocument.createElement( "Row" );
                    rootElement.appendChild( row );


                    // String.valueOf turns a null label into the literal text "null", unlike
                    // createTextElement's own null-to-empty rule used for subjects. The element
                    // names and field pairings here must stay in step with parseBreaks, which
                    // reads startHour back into startPeriod, startMinute into endPeriod and
                    // beforeSessionIndex into day.
                    row.appendChild( createTextElement( localDocument, "title", String.valueOf( slot.label ) ) );
                    row.appendChild( createTextElement( localDocument, "startHour", String.valueOf( slot.startPeriod ) ) );
                    row.appendChild( createTextElement( localDocument, "startMinute", String.valueOf( slot.endPeriod ) ) );
                    row.appendChild( createTextElement( localDocument, "beforeSessionIndex", String.valueOf( slot.day ) ) );


                }


                TransformerFactory childTransformerFactory = TransformerFactory.newInstance();
                Transformer transformer;

                transformer = childTransformerFactory.newTransformer();


                transformer.setOutputProperty( OutputKeys.ENCODING, "UTF-8" );
                transformer.setOutputProperty( OutputKeys.INDENT, "yes" );

                str = serializeDocument( localDocument );


            }
            catch ( DOMException localDOMException )
            {

                localDOMException.printStackTrace();
                str = "";
            }
            catch ( ParserConfigurationException localParserConfigurationException )
            {

                localParserConfigurationException.printStackTrace();
                str = "";

            }
            catch ( TransformerConfigurationException localTransformerConfigurationException )
            {

                localTransformerConfigurationException.printStackTrace();
                str = "";

            }
            catch ( TransformerException localTransformerException )
            {

                localTransformerException.printStackTrace();
                str = "";

            }

        }
        else
        {
            str = "";
        }

        return str;
    }

    public static void disablePermanentMenuKey( Context paramContext )
    {
        try
        {

            if ( paramContext != null )
            {

                // The reflection is applied only on API 15 through 23. Other levels are left
                // untouched.
                int i = Build.VERSION.SDK_INT;

                if ( ( i == Build.VERSION_CODES.ICE_CREAM_SANDWICH_MR1 ) || ( i == Build.VERSION_CODES.JELLY_BEAN )
                 || ( i == Build.VERSION_CODES.JELLY_BEAN_MR1 ) || ( i == Build.VERSION_CODES.JELLY_BEAN_MR2 )
                 || ( i == Build.VERSION_CODES.KITKAT ) || ( i == Build.VERSION_CODES.KITKAT_WATCH )
                 || ( i == Build.VERSION_CODES.LOLLIPOP ) || ( i == Build.VERSION_CODES.LOLLIPOP_MR1 )
                 || ( i == Build.VERSION_CODES.M )
                        )
                {


                    ViewConfiguration localViewConfiguration = ViewConfiguration.get( paramContext );
                    // sHasPermanentMenuKey is a private static field of ViewConfiguration. Forcing
                    // it false makes the action bar show its overflow button even on devices with
                    // a hardware menu key. The instance passed to setBoolean is ignored for a
                    // static field, but get() must run first so the field has been initialised.
                    Field      localField = ViewConfiguration.class.getDeclaredField( "sHasPermanentMenuKey" );


                    if ( localField != null )
                    {
                        localField.setAccessible( true );

                        localField.setBoolean( localViewConfiguration, false );

                    }

                }

            }

        }
        catch ( Exception localException )
        {
            // the hidden field may be missing on some devices; ignore
        }
        catch ( Error localError )
        {
            // the hidden field may be missing on some devices; ignore
        }


    }

    /**
     * Decodes as UTF-8 one char at a time until end of stream. The stream is not closed here, and
     * read errors surface as RuntimeException.
     */
    public static String readStreamToString( InputStream paramInputStream )
    {

        StringBuilder localStringBuilder1 = new StringBuilder( 512 );

        try
        {

            InputStreamReader  localInputStreamReader = new InputStreamReader( paramInputStream, "UTF-8" );


            while ( true )
            {

                int i = localInputStreamReader.read();

                if ( i != -1 )
                {

                    char c = (char) i;
                    localStringBuilder1.append( c );
                }
                else
                {
                    break;
                }

            }


        }
        catch ( IOException localIOException )
        {

            throw new RuntimeException( localIOException );
        }


        return localStringBuilder1.toString();
    }

    /**
     * Returns null if reading fails, otherwise every byte up to end of stream. The stream is not
     * closed here.
     */
    public static ByteArrayOutputStream readStreamToBytes( InputStream paramInputStream )
    {
        ByteArrayOutputStream localByteArrayOutputStream = null;

        try
        {

            localByteArrayOutputStream = new ByteArrayOutputStream();
            byte[] arrayOfByte = new byte[1024];

            int i;

            while ( ( i = paramInputStream.read( arrayOfByte ) ) >= 0 )
            {

                localByteArrayOutputStream.write( arrayOfByte, 0, i );
            }

            localByteArrayOutputStream.flush();


        }
        catch ( IOException localIOException )
        {
            localByteArrayOutputStream = null;

            localIOException.printStackTrace();
        }


        return localByteArrayOutputStream;
    }

    /**
     * Adds underline to the existing paint flags instead of replacing them, then attaches the
     * click listener.
     */
    public static void setUnderlineClick( TextView paramTextView, String paramString, Context paramContext )
    {
        try
        {

            int i = paramTextView.getPaintFlags();
            int j = i | Paint.UNDERLINE_TEXT_FLAG;

            paramTextView.setPaintFlags( j );


            UnderlineClickListener localUnderlineClickListener = new UnderlineClickListener( paramString, paramContext );

            paramTextView.setOnClickListener( localUnderlineClickListener );

        }
        catch ( Exception localException )
        {

            localException.printStackTrace();
        }


    }


    public static boolean isAndroidNOrLater()
    {
        boolean bool;

        //Build.VERSION_CODES.N
        if ( Build.VERSION.SDK_INT >= Build.VERSION_CODES.N )
        {
            bool = true;
        }
        else
        {
            bool = false;
        }

        return bool;
    }


    public static boolean isOreoOrLater()
    {
        boolean bool;
        try
        {
            //Build.VERSION_CODES.O
            if ( ( Build.VERSION.SDK_INT >= Build.VERSION_CODES.O ) || ( "O".equals( Build.VERSION.CODENAME ) ) )
            {
                bool = true;
            }
            else
            {
                bool = false;
            }

        }
        catch ( Exception e )
        {
            if ( Build.VERSION.SDK_INT >= 26 )
            {
                bool = true;
            }
            else
            {
                bool = false;
            }
        }

        return bool;
    }


    public static boolean isPortraitOrientation( Context paramContext )
    {
        boolean bool;

        if ( paramContext != null )
        {

            Configuration localConfiguration = paramContext.getResources().getConfiguration();

            if ( localConfiguration.orientation == Configuration.ORIENTATION_PORTRAIT )
            {
                bool = true;
            }
            else
            {
                bool = false;
            }

        }
        else
        {
            bool = false;
        }


        return bool;
    }


    /**
     * Treats a physical diagonal of 6.5 inches or more as a tablet, computed from the real x/y
     * dpi. For example, 1200x1920 px at 320 dpi gives 3.75 x 6.0 in and about 7.07 in, so it is a
     * tablet. A null activity gives false.
     */
    public static boolean isTablet( Activity paramActivity )
    {
        boolean bool = false;

        if ( paramActivity != null )
        {
            DisplayMetrics displayMetrics = new DisplayMetrics();

            paramActivity.getWindowManager().getDefaultDisplay().getMetrics( displayMetrics );

            float heightInches = (float) displayMetrics.heightPixels / displayMetrics.ydpi;
            float widthInches = (float) displayMetrics.widthPixels / displayMetrics.xdpi;

            double diagonalInches = Math.sqrt( ( heightInches * heightInches ) + ( widthInches * widthInches ) );


            if ( diagonalInches >= ( 6.5 ) )
            {
                bool = true;
            }
            else
            {
                bool = false;
            }

        }
        return bool;
    }

    /**
     * Unlike isNetworkConnected, a network that is still connecting is not counted. There is no
     * null or exception guard: a null context or a missing service throws.
     */
    public static boolean isNetworkConnectedNow( Context paramContext )
    {
        ConnectivityManager localConnectivityManager = (ConnectivityManager) paramContext.getSystemService( Context.CONNECTIVITY_SERVICE );
        NetworkInfo    localNetworkInfo = localConnectivityManager.getActiveNetworkInfo();

        boolean bool;

        if ( ( localNetworkInfo != null ) && ( localNetworkInfo.isConnected() ) )
        {
            bool = true;
        }
        else
        {
            bool = false;
        }

        return bool;
    }


    public static boolean isKitKatOrLater()
    {
        boolean bool;

        try
        { //Build.VERSION_CODES.KITKAT
            if ( Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT )
            {
                bool = true;
            }
            else
            {
                bool = false;
            }

        }
        catch ( Exception e )
        {
            bool = false;
        }

        return bool;
    }

    public static boolean isGenymotion()
    {
        boolean bool;

        if ( Build.MANUFACTURER.contains( "Genymotion" ) )
        {
            bool = true;
        }
        else
        {
            bool = false;
        }

        return bool;
    }


    public static boolean isLollipopOrLater()
    {
        boolean bool;
        //Build.VERSION_CODES.LOLLIPOP
        if ( Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP )
        {
            bool = true;
        }
        else
        {
            bool = false;
        }
        return bool;
    }


}
