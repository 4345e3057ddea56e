/*
 * Lets the user edit a timetable's row count, column count, mode and the start time of each row,
 * and writes the row times back to the database when the screen pauses. onCreate loads the
 * timetable through getTimetable, fills the header views, builds timeLabels from the stored XML
 * (sorted, then padded up to rowNum) and attaches click listeners. The static show helpers take
 * the activity as an argument, reload its shared timetable field and read timeLabels to open
 * choice and time-picker dialogs. onPause serializes timeLabels into rowLabelXml, updates the
 * database and refreshes the widget. A banner ad is loaded or hidden depending on network state
 * and the remove-ads purchase.
 */
package info.selmevia.timetable;

import android.app.TimePickerDialog;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Comparator;

import yundzhihui.sse.apk.R;

public class TimeLabelActivity extends BillingActivity {
	/**
	 * One shared sorter is applied to the parsed rows in onCreate before any missing rows are
	 * appended, so the padding loop's indices continue from the sorted list.
	 */
	private static Comparator<SessionTime> rowComparator = new TimeLabelComparator();

	private TextView rowNumText;
	private ImageView rowIcon;

	private TextView rowDescText;
	TimeLabelListAdapter adapter;
	private ListView listView;

	private TextView colNumText;
	private ImageView colIcon;

	private TextView colDescText;
	private TextView modeText;
	private ImageView modeIcon;

	AdView adView;
	RelativeLayout adLayout;

	Context context = this;
	
	/**
	 * One SessionTime per row, with hour and minute of -1 meaning "not set". onPause writes this
	 * list back, and showTimePicker reads the entry above a row by sessionIndex.
	 */
	ArrayList<SessionTime> timeLabels = new ArrayList<SessionTime>();
	/**
	 * Each call to getTimetable replaces this with a new load, and onCreate and the dialog helpers
	 * do this several times. onPause saves whatever object it holds at that moment.
	 */
	Timetable timetable = null;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The theme is applied before setContentView, because a theme changed after inflation does
		// not restyle views that already exist.
		TimetableUtils.applyTheme(context, this);
		
		ActionBar ab = getSupportActionBar();
	    ab.setDisplayShowHomeEnabled(true);
	    // The up arrow is handled in onOptionsItemSelected, which simply finishes the activity.
	    ab.setDisplayHomeAsUpEnabled(true);

		setContentView(R.layout.activity_time_label);
		
		rowNumText = (TextView) findViewById(R.id.tvNumRow);
		colNumText = (TextView) findViewById(R.id.tvNumCol);
		rowDescText = (TextView) findViewById(R.id.tvRowDesc);
		colDescText = (TextView) findViewById(R.id.tvColDesc);
		rowIcon = (ImageView) findViewById(R.id.ivRow);
		colIcon = (ImageView) findViewById(R.id.ivCol);
		
		// The count labels and their listeners are set up only when a timetable loads, so with no
		// timetable these six views stay inert.
		timetable = getTimetable();
    	if (timetable != null) {
	        rowNumText.setText(String.valueOf(timetable.rowNum));
	        colNumText.setText(String.valueOf(timetable.colNum));
	        
	        rowNumText.setOnClickListener(new RowCountTextClickListener(this));
	        rowIcon.setOnClickListener(new RowCountIconClickListener(this));
	        rowDescText.setOnClickListener(new RowCountDescClickListener(this));
	        
	        colNumText.setOnClickListener(new ColumnCountTextClickListener(this));
	        colIcon.setOnClickListener(new ColumnCountIconClickListener(this));
	        colDescText.setOnClickListener(new ColumnCountDescClickListener(this));
    	}
		
		
	    String[] modeNameArray = context.getResources().getStringArray(R.array.timetableModeName);
		modeText = (TextView) findViewById(R.id.tvMode);
		modeIcon = (ImageView) findViewById(R.id.ivMode);
		timetable = getTimetable();
    	if (timetable != null) {
	        // Mode values map onto name entries with a gap. Modes 1 to 4 use entries 0 to 3, while
	        // 6 and 7 use entries 4 and 5; mode 5 or any other value shows "-". For example, mode
	        // 6 displays modeNameArray[4].
	        int mode = (int) timetable.modeNum;
	        // A null name is normalized to "" so that the title falls back to the mode name, and
	        // later code can call equals on it.
	        if (timetable.name == null)
	        	timetable.name = "";
	        
	        if (!timetable.name.equals("")) {
	        	setTitle(timetable.name);
	        }
	        else {
	        	setTitle(MainActivity.getModeName(context, mode));
			}        
	        
				switch (mode){
			    case 1:
			    	modeText.setText(modeNameArray[0]);
			    	break;
			    case 2:
			    	modeText.setText(modeNameArray[1]);
			    	break;
			    case 3:
			    	modeText.setText(modeNameArray[2]);
			    	break;
			    case 4:
			    	modeText.setText(modeNameArray[3]);
			    	break;
			    case 6:
			    	modeText.setText(modeNameArray[4]);
			    	break;
			    case 7:
			    	modeText.setText(modeNameArray[5]);
			    	break;
			    	
			    default:
			    	modeText.setText("-");
			    	break;
				}
				
		}

    	// The mode listeners are attached even when no timetable loaded, unlike the row and column
    	// listeners.
    	modeText.setOnClickListener(new ModeTextClickListener(this));
    	modeIcon.setOnClickListener(new ModeIconClickListener(this));
		
		timetable = getTimetable();
		if (timetable != null) {
			timeLabels = TimetableUtils.parseTimeSlots(timetable.rowLabelXml);
			Collections.sort(timeLabels, rowComparator);
        	
        	// Defaults are generated only when the stored XML yields no rows at all. Row 0 gets
        	// 8:30 and each later row gets 55 minutes after the one above, giving 8:30, 9:25,
        	// 10:20 and so on. If some rows already exist, the appended rows stay unset (-1).
        	boolean isInitializing = false;
        	if (timeLabels.size() == 0)
        		isInitializing = true;
        	
        	// Rows are only ever added here, so a list longer than rowNum keeps its extra entries.
        	if (timeLabels.size() < timetable.rowNum) {
        		for (int i = timeLabels.size(); i < timetable.rowNum; i++) {
        			SessionTime sessionTime = new SessionTime();
        			sessionTime.hour = -1;
	        		sessionTime.minute = -1;
	        		sessionTime.sessionIndex = i;
        			
        			if (isInitializing) {
        				if (i == 0) {
        					sessionTime.hour = 8;
        					sessionTime.minute = 30;
        				}
        				computeTimeLabel(i, sessionTime, timeLabels);
        			}
        			
        			// The add must follow computeTimeLabel, because the next iteration reads this
        			// entry as its upper row.
        			timeLabels.add(sessionTime);
        		}
        	}
			
			listView = (ListView) findViewById(R.id.lvMain);
			
			View dummyFooter = LayoutInflater.from(context).inflate(R.layout.dummy_footer, null);
	        // The footer is added before setAdapter, since older ListView versions reject
	        // addFooterView after an adapter is set.
	        listView.addFooterView(dummyFooter);
			
			adapter = new TimeLabelListAdapter(this
					, context
					,   R.layout.time_label_list_row
			);  
    		
			listView.setAdapter(adapter);
			
			listView.setOnItemClickListener(new TimeLabelItemClickListener(this));
		}
		
        // An ad is requested only when the network is connected and remove-ads has not been
        // bought; in every other case the ad area is hidden.
        boolean isNetworkConnected = TimetableUtils.isNetworkConnected(context);
        if (isNetworkConnected) {
        	if (!AppSettings.buyRemoveAd) {
        		loadAd();
        	}
        	else {
        		hideAd();
        	}
        }
        else {
        	hideAd();
        }
	}
	
	/**
	 * Sets sessionTime to 55 minutes after row sessionIndex-1, but only when that row has both
	 * hour and minute set. Row 0, an unset upper row or a null list leave sessionTime unchanged.
	 * The list must already hold index sessionIndex-1, otherwise get throws.
	 */
	public static void computeTimeLabel(int sessionIndex, SessionTime sessionTime, ArrayList<SessionTime> arrSessionTime) {
		if (sessionIndex != 0) {
			if (arrSessionTime == null)
				return;
			
			// compute sessionTime.hour & sessionTime.minute
			int upperRowHour = arrSessionTime.get(sessionIndex - 1).hour;
			int upperRowMinute = arrSessionTime.get(sessionIndex - 1).minute;
			
			if (upperRowHour != -1 && upperRowMinute != -1){	// has user set upper class time already
				// Only hour and minute are read back, so a day rollover is discarded: 23:30 plus
				// 55 minutes gives 0:25.
				Calendar cal = Calendar.getInstance();
				cal.set(Calendar.HOUR_OF_DAY, upperRowHour);
				cal.set(Calendar.MINUTE, upperRowMinute);
				cal.set(Calendar.SECOND, 0);
				cal.set(Calendar.MILLISECOND, 0);
				cal.add(Calendar.MINUTE, 55);
				int hour = cal.get(Calendar.HOUR_OF_DAY);
				int minute = cal.get(Calendar.MINUTE);
				
				sessionTime.hour = hour;
				sessionTime.minute = minute;
			}
		}
		
	}
	
	
	@Override
	protected void onPause() {
		// Every pause writes all rows back, whether or not anything changed, and this happens
		// before super.onPause.
		if (timetable != null) {
			timetable.rowLabelXml = TimetableUtils.buildTimeXml(timeLabels);
			TimetableDbHelper dbHelper = new TimetableDbHelper(context);
			dbHelper.updateTimetable(timetable);
			dbHelper.close();
		}
		
		// The widget is refreshed even when no timetable was loaded.
		MainActivity.updateWidget(context);
		
		try {
			if (adView != null)
				adView.pause();
		} catch (Exception e) {
			e.printStackTrace();
		}
		
		super.onPause();
	}
	
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// app icon in action bar clicked;
		switch (item.getItemId()) {
			case android.R.id.home:
				finish();
			return true;
		}
		return super.onOptionsItemSelected(item);
	}
	
	/**
	 * A "timetableId" extra other than -1 loads that id through a database helper. No extra, -1 or
	 * a null intent loads the selected timetable instead. Any exception falls back to the selected
	 * timetable, and the result may still be null.
	 */
	final Timetable getTimetable() {
		Timetable timetable = null;
		try {
			Intent i = getIntent();
			if (i != null && i.getIntExtra("timetableId", -1) == -1) {
				timetable = MainActivity.loadSelectedTimetable(context);
			}
			else if (i != null && i.getIntExtra("timetableId", -1) != -1){
				int timetableId = i.getIntExtra("timetableId", -1);
				
				TimetableDbHelper dbHelper = new TimetableDbHelper(context);
				timetable = dbHelper.loadTimetable(timetableId);
				// The helper is closed right after the single load.
				dbHelper.close();
			}
			else {
				timetable = MainActivity.loadSelectedTimetable(context);
			}
			
		} catch (Exception e) {
			e.printStackTrace();
			timetable = MainActivity.loadSelectedTimetable(context);
		}
		return timetable;
	}
	
	
	/**
	 * This handler only ever hides the ad, either when remove-ads is bought or when the network is
	 * currently down. It never loads an ad.
	 */
	@Override
	public void onConfigurationChanged(Configuration newConfig) {
	    super.onConfigurationChanged(newConfig);
	    try
    	{
		    if (!AppSettings.buyRemoveAd) {
		        boolean isNetworkConnected = TimetableUtils.isNetworkConnectedNow(context);
		        if (!isNetworkConnected) {
		        	hideAd();
		        }
		    }
		    else {
		    	hideAd();
			}
    	} catch (Exception e) {
    		e.printStackTrace();
    	}
	}	
	
	
	/**
	 * Any earlier adView is hidden first, then a new smart banner is created, added to the layout
	 * and the layout is made visible. When consent holds ads back, the method returns before any
	 * request is built or sent. Every exception is caught and logged.
	 */
	private void loadAd() {
    	try
    	{
			if (adView != null)
				adView.setVisibility(View.GONE);
			
			String admobUnitID = "ca-app-pub-XXXXXXXXXXXXXXXX/XXXXXXXXXX";
	    	adView = new AdView(this);
			adView.setAdUnitId(admobUnitID);
			adView.setAdSize(AdSize.SMART_BANNER);
			
			adLayout = (RelativeLayout) findViewById(R.id.adRelativeLayout);
			adLayout.setVisibility(View.VISIBLE);
			adLayout.addView(adView);
	
			AdRequest.Builder builder = new AdRequest.Builder()
					.addTestDevice("B3EEABB8EE11C2BE770B684D95219ECB")
					.addTestDevice("0E4D4A0CCB1E34CE29DFB38455EDA046")
					.addTestDevice("9BA44518B0AF99300F69B1AFAC1B80D3")
					.addTestDevice("661812C5DE016F158048AFAF92581027")
					.addTestDevice("FA3320E16F93C4EA245A00FF75747C74")
					.addTestDevice("359A1E104C859BC8EB0FCBD78E228BD9")
					.addTestDevice("A70D83B306F9245257708990709AB369")
					.addTestDevice("8CACDF90302C1DB330C6BC201BE5AD13")
					.addTestDevice("1406DDD421602EA238EB61758729E6E3")
					;
			if (!ConsentHelper.isAdHeldBack()) {
				ConsentHelper.addConsentExtras(context, builder);
			}
			else {
				return;
			}
			AdRequest adRequest = builder.build();
	
			adView.setAdListener(new TimeLabelAdListener(this));
	
			adView.loadAd(adRequest);		
    	} catch (Exception e) {
    		e.printStackTrace();
    	}
	}
	
	/**
	 * The ad is resumed, then hidden if the remove-ads flag is set by the time the screen comes
	 * back.
	 */
	@Override
	protected void onResume() {
		super.onResume();
		
		try
    	{
			if (adView != null)
				adView.resume();

		    if (AppSettings.buyRemoveAd) {
		    	hideAd();
			}
    	} catch (Exception e) {
    		e.printStackTrace();
    	}
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		
		try
    	{
			if (adView != null)
				adView.destroy();
    	} catch (Exception e) {
    		e.printStackTrace();
    	}
	}

	/**
	 * This works even before any ad was created, because both the container and the view are
	 * null-checked.
	 */
	final void hideAd() {
    	try
    	{
			RelativeLayout adRL = (RelativeLayout) findViewById(R.id.adRelativeLayout);
			if (adRL != null)
				adRL.setVisibility(View.GONE);
			
			if (adView != null)
				adView.setVisibility(View.GONE);
    	} catch (Exception e) {
    		e.printStackTrace();
    	}
	}

	/**
	 * The name and value arrays are used in parallel: the loop matches modeNum against the values
	 * and the dialog shows the names at the same index. A non-numeric value entry makes
	 * Integer.valueOf throw. No dialog opens when the timetable fails to load.
	 */
	static void showModeDialog(TimeLabelActivity activity) {
		String[] modeNameArray = activity.getResources().getStringArray(R.array.timetableModeName);
		String[] modeValueArray = activity.getResources().getStringArray(R.array.timetableModeNameValue);
		String title = activity.context.getString(R.string.action_mode);
		String okText = activity.context.getString(R.string.ok);
		String cancelText = activity.context.getString(R.string.cancel);
		ModeChoiceListener selectListener = new ModeChoiceListener(activity, modeValueArray);
		TimeLabelCancelListener cancelListener = new TimeLabelCancelListener(activity);
		activity.timetable = activity.getTimetable();
		if (activity.timetable != null) {
			// preselect the current mode, first entry if not found
			int selected = 0;
			for (int i = 0; i < modeValueArray.length; i++) {
				if (Integer.valueOf(modeValueArray[i]).intValue() == (int) activity.timetable.modeNum) {
					selected = i;
					break;
				}
			}
			TimetableUtils.showSingleChoiceDialog(activity.context, title, okText, cancelText
					, selectListener, cancelListener, modeNameArray, selected);
		}
	}

	static void showRowDialog(TimeLabelActivity activity) {
		String[] rowArray = activity.getResources().getStringArray(R.array.selectRowArray);
		String title = activity.context.getString(R.string.no_of_row);
		String okText = activity.context.getString(R.string.ok);
		String cancelText = activity.context.getString(R.string.cancel);
		// The listener receives rowArray itself, so a chosen index can be mapped back to its
		// row-count string. Each entry must parse as an integer.
		RowCountChoiceListener selectListener = new RowCountChoiceListener(activity, rowArray);
		RowCountCancelListener cancelListener = new RowCountCancelListener(activity);
		activity.timetable = activity.getTimetable();
		if (activity.timetable != null) {
			// preselect the current row count, sixth entry if not found
			int selected = 5;
			for (int i = 0; i < rowArray.length; i++) {
				if (Integer.parseInt(rowArray[i]) == (int) activity.timetable.rowNum) {
					selected = i;
					break;
				}
			}
			TimetableUtils.showSingleChoiceDialog(activity.context, title, okText, cancelText
					, selectListener, cancelListener, rowArray, selected);
		}
	}

	static void showColDialog(TimeLabelActivity activity) {
		String[] colArray = activity.getResources().getStringArray(R.array.selectColArray);
		String title = activity.context.getString(R.string.no_of_col);
		String okText = activity.context.getString(R.string.ok);
		String cancelText = activity.context.getString(R.string.cancel);
		// This works like showRowDialog but compares against colNum and uses the column array and
		// listeners.
		ColumnCountChoiceListener selectListener = new ColumnCountChoiceListener(activity, colArray);
		ColumnCountCancelListener cancelListener = new ColumnCountCancelListener(activity);
		activity.timetable = activity.getTimetable();
		if (activity.timetable != null) {
			// preselect the current column count, sixth entry if not found
			int selected = 5;
			for (int i = 0; i < colArray.length; i++) {
				if (Integer.parseInt(colArray[i]) == (int) activity.timetable.colNum) {
					selected = i;
					break;
				}
			}
			TimetableUtils.showSingleChoiceDialog(activity.context, title, okText, cancelText
					, selectListener, cancelListener, colArray, selected);
		}
	}

	static void showTimePicker(TimeLabelActivity activity, int sessionIndex, int hour, int minute) {
		// The suggestion applies only to an unset row past the first. If the upper row is unset as
		// well, the picker falls back to 8:30 below. sessionIndex must lie within timeLabels.
		if (hour == -1 && sessionIndex != 0) {
			// suggest 55 minutes after the upper row's time
			int upperRowHour = activity.timeLabels.get(sessionIndex - 1).hour;
			int upperRowMinute = activity.timeLabels.get(sessionIndex - 1).minute;
			if (upperRowHour != -1 && upperRowMinute != -1) {
				Calendar cal = Calendar.getInstance();
				cal.set(Calendar.HOUR_OF_DAY, upperRowHour);
				cal.set(Calendar.MINUTE, upperRowMinute);
				cal.set(Calendar.SECOND, 0);
				cal.set(Calendar.MILLISECOND, 0);
				cal.add(Calendar.MINUTE, 55);
				hour = cal.get(Calendar.HOUR_OF_DAY);
				minute = cal.get(Calendar.MINUTE);
			}
		}
		int initialHour = hour == -1 ? 8 : hour;
		int initialMinute = minute == -1 ? 30 : minute;
		// The last argument, false, requests 12-hour display. The listener is given sessionIndex
		// so it can tell which row the picked time belongs to.
		new TimePickerDialog(activity.context, new TimeLabelTimeSetListener(activity, sessionIndex)
				, initialHour, initialMinute, false).show();
	}

	/**
	 * Acts only after loadAd has assigned adLayout, and it shows the layout that is passed in
	 * rather than the field.
	 */
	static void showAdLayout(TimeLabelActivity activity, RelativeLayout layout) {
		try
		{
			if (activity.adLayout != null) {
				layout.setVisibility(View.VISIBLE);
				if (activity.adView != null)
					activity.adView.setVisibility(View.VISIBLE);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
		
}
