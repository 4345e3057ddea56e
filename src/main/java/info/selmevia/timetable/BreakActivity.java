/*
 * Lists the breaks of the currently selected timetable, parsed from its info XML, and shows a help
 * text when there are none. The menu's add action opens a dialog for the selected timetable, and
 * refresh reloads the breaks after a change and notifies the adapter.
 */
package info.selmevia.timetable;

import android.content.Context;
import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.ListView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import yundzhihui.sse.apk.R;

public class BreakActivity extends AppCompatActivity {

    private Context context = this;

    private ListView listView;
    private BreakListAdapter adapter;
    private TextView emptyView;

    /**
     * refresh assigns a new list to this field rather than changing the existing one in place.
     */
    List<BreakItem> breaks = new ArrayList();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // set result to non-OK
        setResult(RESULT_CANCELED);

        // theme
        TimetableUtils.applyTheme(context, this);

        setContentView(R.layout.activity_break_list);

        ActionBar actionBar = getSupportActionBar();
        actionBar.setDisplayShowHomeEnabled(true);
        actionBar.setDisplayHomeAsUpEnabled(true);
        setTitle(context.getString(R.string.break_help_title));

        Timetable timetable = MainActivity.loadSelectedTimetable(context);
        breaks = TimetableUtils.parseBreaks(timetable.infoXml);

        emptyView = (TextView) findViewById(R.id.emptyView);
        emptyView.setText(context.getString(R.string.break_help_desc));
        listView = (ListView) findViewById(R.id.lvBreak);
        // The ListView shows the empty view whenever the adapter reports no rows.
        listView.setEmptyView(emptyView);

        // The adapter receives this activity along with the row layout.
        adapter = new BreakListAdapter(this, context, R.layout.break_list_row);
        listView.setAdapter(adapter);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.break_menu, menu);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case R.id.action_add:
                Timetable timetable = MainActivity.loadSelectedTimetable(context);
                // The add dialog opens only when a timetable is selected; the item counts as
                // handled either way.
                if (timetable != null) {
                    BreakAddDialogFragment breakAddFragment = BreakAddDialogFragment.newInstance(timetable.id);
                    breakAddFragment.show(getSupportFragmentManager(), "add_subject");
                }
                return true;

            case android.R.id.home:
                finish();
                return true;

            default:
                return super.onOptionsItemSelected(item);
        }
    }

    /**
     * Reloads the selected timetable, reparses its breaks, then asks the adapter to redraw; the
     * null check covers calls made before onCreate has set the adapter.
     */
    public final void refresh() {
        Timetable timetable = MainActivity.loadSelectedTimetable(context);
        breaks = TimetableUtils.parseBreaks(timetable.infoXml);

        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
    }

}
