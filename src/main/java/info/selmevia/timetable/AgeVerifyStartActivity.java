/*
 * An activity that applies the app theme and sets the app name as its title; it sets no content
 * view and does nothing else.
 */
package info.selmevia.timetable;

import android.content.Context;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

import yundzhihui.sse.apk.R;

public class AgeVerifyStartActivity extends AppCompatActivity {

    private Context context = this;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // theme
        TimetableUtils.applyTheme(context, this);

        setTitle(context.getString(R.string.app_name));
    }

}
