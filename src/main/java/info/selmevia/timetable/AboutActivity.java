package info.selmevia.timetable;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.view.MenuItem;
import android.widget.TextView;

import com.google.android.gms.common.GooglePlayServicesUtil;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Calendar;

import yundzhihui.sse.apk.R;

public class AboutActivity extends AppCompatActivity {

    private Context context = this;

    private TextView tvVersionName;
    private String versionName = "";

    private TextView tvBy;
    private TextView tvLicense;
    private TextView privacyPolicy;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // theme
        TimetableUtils.applyTheme(context, this);

        // If the package lookup fails, the version stays an empty string, so the version view
        // shows nothing instead of the activity crashing.
        try {
            PackageInfo pInfo = getPackageManager().getPackageInfo(getPackageName(), 0);
            versionName = pInfo.versionName;
        } catch (Exception e) {
            e.printStackTrace();
            versionName = "";
        }

        ActionBar actionBar = getSupportActionBar();
        // Enables the up arrow, whose click arrives as android.R.id.home in onOptionsItemSelected.
        actionBar.setDisplayShowHomeEnabled(true);
        actionBar.setDisplayHomeAsUpEnabled(true);
        setTitle(context.getString(R.string.about));

        setContentView(R.layout.activity_about);

        tvVersionName = (TextView) findViewById(R.id.tvVersionName);
        tvLicense = (TextView) findViewById(R.id.tvLicense);
        tvVersionName.setText(versionName);

        findViewById(R.id.tvLauncher);

        tvBy = (TextView) findViewById(R.id.tvBy);
        Calendar calendar = Calendar.getInstance();
        int currentYear = calendar.get(Calendar.YEAR);
        tvBy.setText(getString(R.string.copyright_notice, currentYear));

        privacyPolicy = (TextView) findViewById(R.id.tvPrivacyPolicy);
        TimetableUtils.setUnderlineClick(privacyPolicy, "", context);

        // Two newlines separate the library notices from the bundled text; if the asset cannot be
        // read, readLicense returns an empty string and only the notices remain.
        String info = GooglePlayServicesUtil.getOpenSourceSoftwareLicenseInfo(context);
        info += "\n\n";
        info += readLicense();
        TimetableUtils.setLinkClick(tvLicense, context.getString(R.string.component_license), info, context, 13);
    }

    /**
     * Reads the license.txt asset byte by byte into memory and decodes it with the platform
     * default charset. Returns an empty string if the asset cannot be opened; if a read fails
     * partway, it returns the bytes read so far.
     */
    private String readLicense() {
        String license = "";
        try {
            final InputStream inputStream = context.getAssets().open("license.txt");
            ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
            int nextByte;
            try {
                nextByte = inputStream.read();
                while (nextByte != -1) {
                    byteArrayOutputStream.write(nextByte);
                    nextByte = inputStream.read();
                }
                inputStream.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
            license = byteArrayOutputStream.toString();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return license;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int itemId = item.getItemId();
        // Up navigation finishes this activity; other items go to the default handling.
        if (itemId == android.R.id.home) {
            finish();
            return true;
        } else {
            return super.onOptionsItemSelected(item);
        }
    }

}
