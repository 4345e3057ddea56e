/*
 * Builds one page of a rotating or fixed timetable as a header row of day names above a GridLayout
 * of session rows and day columns, and lets the user assign a subject to slots by tapping "+"
 * cells. refreshGrid is the single build path: it loads the selected timetable, sizes rows and
 * columns from the screen, adds row backgrounds, session labels, spacer cells and optional "+"
 * cells, then draws each subject's parsed slots, joining consecutive sessions into one taller
 * cell. Sizes and colour arrays are static and loaded once by loadResourceValues, and
 * addingSubject and selectedSubject are static too, so all pages share them. EventBus events,
 * received only between onStart and onStop, switch modes through setEditMode, which rebuilds the
 * grid, while onAddCellClick edits the selected subject's slot XML and saves it to the database.
 */
package info.selmevia.timetable;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Point;
import android.graphics.PorterDuff;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.LayerDrawable;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.widget.Space;
import android.support.v7.widget.GridLayout;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Comparator;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;

import de.greenrobot.event.EventBus;

import yundzhihui.sse.apk.R;

/**
 * Shows one timetable as a grid of sessions and days.
 */
@SuppressWarnings("deprecation")
public final class TimetableFragment extends Fragment {

	public static final int translucentGrey = Color.parseColor("#55EEEEEE");
	/**
	 * mergeAdjacentSlots only compares neighbours in list order, so this comparator has to put
	 * slots of the same week and day next to each other in ascending session order before merging.
	 */
	public static Comparator<ClassEvent> slotComparator = new SlotComparator();

	/**
	 * Which rotation week this page shows. It is read from the "index" argument, keeps only events
	 * whose calendarIndex matches, picks the header label and is stamped on slots added here.
	 */
	int weekIndex = 0;
	/**
	 * Indexed by session number, so index 0 stays empty and session 1 is at index 1;
	 * loadSessionTimes refills it on every rebuild.
	 */
	private String[] sessionTimes;
	private GridLayout gridLayout;
	/**
	 * Set only by setEditMode; when true, refreshGrid adds one "+" cell for every session and day.
	 */
	private boolean showAddButtons = false;
	private LinearLayout headerLayout;
	private TextView splitterView;
	/**
	 * Created lazily in addDayHeader and reused by later rebuilds of this fragment.
	 */
	private SimpleDateFormat dayFormat;

	/**
	 * Defaults in pixels that loadResourceValues overwrites with dimension resources the first
	 * time it runs.
	 */
	public static int iconSize = 16;
	public static int boxFontSize = 12;

	public static int firstColumnWidth = 50;
	public static int headerHeight = 35;
	public static int headerFontSize = 12;
	public static int sessionFontSize = 12;
	public static int sessionTimeFontSize = 12;
	/**
	 * Colour strings looked up by indexes stored in AppSettings; textColors being null is also
	 * what tells loadResourceValues that nothing is loaded yet.
	 */
	private static String[] textColors;
	private static String[] bgColors;

	/**
	 * Returns a new instance of this fragment for the given section number.
	 * @param index
	 */
	public static TimetableFragment newInstance(int index) {
		// The index is stored in the arguments Bundle because the framework keeps fragment
		// arguments when it recreates the fragment; onCreate reads it back.
		TimetableFragment fragment = new TimetableFragment();
		Bundle args = new Bundle();
		args.putInt("index", index);
		fragment.setArguments(args);
		return fragment;
	}
	/**
	 * A public no-argument constructor is needed so the framework can recreate the fragment; state
	 * comes only from the arguments.
	 */
	public TimetableFragment() {

	}
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// With no arguments weekIndex stays 0, the first week.
		if (getArguments() != null) {
			weekIndex = getArguments().getInt("index");
		}
	}
	
	/**
	 * Load resource values
	 */
	public static void loadResourceValues(Context context){

		// Only the first call loads anything; later calls keep the earlier values even with
		// another context. getDimension returns pixels and the int cast drops the fraction.
		if (textColors == null){
			textColors = context.getResources().getStringArray(R.array.textColorArray);
			bgColors = context.getResources().getStringArray(R.array.bgColorArray);
			padding = (int) context.getResources().getDimension(R.dimen.padding);
			iconSize = (int) context.getResources().getDimension(R.dimen.icon_size_app);
			boxFontSize = (int) context.getResources().getDimension(R.dimen.default_box_font_size);
			firstColumnWidth = (int) context.getResources().getDimension(R.dimen.first_col_width);
			headerHeight = (int) context.getResources().getDimension(R.dimen.header_height);
			headerFontSize = (int) context.getResources().getDimension(R.dimen.header_font_size);

			sessionFontSize = (int) context.getResources().getDimension(R.dimen.session_font_size);
			sessionTimeFontSize = (int) context.getResources().getDimension(R.dimen.session_time_text_size);
		}
	}

	/**
	 * Set in onCreateView and used by every builder below, so refreshGrid and the event handlers
	 * depend on onCreateView having run.
	 */
	Context context;
	private View rootView;
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

		context = getActivity();
		loadResourceValues(context); // Load resource values
		rootView = inflater.inflate(R.layout.fragment_timetable, container, false);
		// Views found in an earlier view of this fragment are dropped, so the new ones are filled.
		gridLayout = null;
		headerLayout = null;

		// rootView has to be inflated first, since refreshGrid looks up its containers inside it.
		refreshGrid(); //create and add grid layout

		return rootView;
	}

	/**
	 * Rebuilds the header and the grid of sessions, days and lessons
	 * for the currently selected timetable.
	 */
	private void refreshGrid(){
		// retrieve current selected timetable

		Timetable currentSelectedTimetable = MainActivity.loadSelectedTimetable(context);
		// With no selected timetable nothing is built and the inflated layout stays empty.
		if (currentSelectedTimetable == null) return;

		// setEditMode calls this method again on a live view, so old cells are cleared before new
		// ones are added; otherwise they would stack up.
		if (gridLayout != null){
			gridLayout.removeAllViews();
		} else {
			gridLayout = (GridLayout)rootView.findViewById(R.id.gridlayout);
		}
		
		if (headerLayout != null){
			headerLayout.removeAllViews();
		}
		if (headerLayout == null){
			headerLayout = (LinearLayout)rootView.findViewById(R.id.dynamicHeaderLayout);
		}


		// On Lollipop and later the splitter is hidden; on older versions it stays as the layout
		// defines it.
		splitterView = (TextView) rootView.findViewById(R.id.headerToBodySplitter);
		rootView.findViewById(R.id.headerSplitter);

		if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.LOLLIPOP) {
			// only for Lollipop and newer versions
			splitterView.setVisibility(View.GONE);
		} 

		Point size = new Point();
		getActivity().getWindowManager().getDefaultDisplay().getSize(size);

		// colNum gives the day columns and rowNum the session rows.
		int daysPerWeek = (int)currentSelectedTimetable.colNum;
		
		// Grid row 0 is the spacer row, so session rows run from 1 to rowNum and a session number
		// equals its grid row index.
		int sessionCount = (int)currentSelectedTimetable.rowNum + 1; // +1 for the day header row

		// Builds sessionTimes with sessionCount + 1 entries, enough for the index lookup done for
		// each session row below.
		loadSessionTimes(sessionCount, currentSelectedTimetable.rowLabelXml);
		
		int screenWidthInPx= size.x;
		
		int actionBarHeightInPx = TimetableUtils.getActionBarHeight(getActivity());
		int colorStripHeightInPx = TimetableUtils.getHeaderPadding(getActivity());
		// 30dp is kept for the tab strip, except in modes 6, 7 and 1 or when tabs are hidden.
		int softNavBarHeightInPx = (int)TimetableUtils.dpToPx(context, 30);
		
		if (currentSelectedTimetable.modeNum == 6
				|| currentSelectedTimetable.modeNum == 7
				|| currentSelectedTimetable.modeNum == 1
				|| !AppSettings.showTab)
			softNavBarHeightInPx = 0;
		
		hasNavigationBar = TimetableUtils.hasNavigationBar(getActivity());
		
		// Remove ad space
		// get and calculate ad space height in portrait and landscape mode
		int adHeightToSubtractInPx = 0;
		// Ad space is taken off only in mode 1 and only when shouldSkipAds says ads are shown; any
		// of the three purchases below then puts it back to 0.
		if (currentSelectedTimetable.modeNum == 1
				&& !MainActivity.shouldSkipAds(context, hasNavigationBar)){
				
			if (TimetableUtils.isPortrait(context)){
				adHeightToSubtractInPx = 
						(int)getResources().getDimension(R.dimen.smart_banner_height_port)
						+ (int)TimetableUtils.dpToPx(context, 6); // plus another 6dp for extra breathe
			} else {
				adHeightToSubtractInPx =
						(int)getResources().getDimension(R.dimen.smart_banner_height_land);
			}

			// No ad banner after any of these purchases
			if (AppSettings.buyRemoveAd)
				adHeightToSubtractInPx = 0; 

			if (AppSettings.buyColorFont)
				adHeightToSubtractInPx = 0;

			if (AppSettings.buyFullIcon)
				adHeightToSubtractInPx = 0;

		}


		// Height left for the session rows. For example, a 1920 px display minus a 168 px action
		// bar, a 72 px colour strip, a 105 px header, 90 px for tabs and no ad leaves 1485 px.
		int screenHeightInPx= size.y
				- actionBarHeightInPx
				- colorStripHeightInPx
				- headerHeight // this height is static value, don't need to get from a view
				- softNavBarHeightInPx
				- adHeightToSubtractInPx 
				;
		
		this.typeface = loadTypeface(context);
		
		int fixedSessionCellHeight = (int)TimetableUtils.dpToPx(context, 40);
		
		// sessionCount - 1 equals rowNum. With the 1485 px example and 8 sessions each row gets
		// 185 px. With rowNum 0 the double division gives infinity and the cast gives
		// Integer.MAX_VALUE, but then no session rows are built.
		int calculatedSessionCellHeight = 
				(int)((double)screenHeightInPx / (sessionCount - 1));
		
		// Use at least 40dp per session row
		int recalculatedSessionCellHeight = calculatedSessionCellHeight >= fixedSessionCellHeight ? calculatedSessionCellHeight : fixedSessionCellHeight;
		
		// prepare session rows
		// add 1 for the last auxiliary row
		GridLayout.Spec[] aSessions = new GridLayout.Spec[sessionCount + 1];
		// Specs run from 0 to sessionCount, so every session number from 1 to rowNum has a
		// single-row spec.
		for(int x = 0; x != aSessions.length; x++){
			aSessions[x] = GridLayout.spec(x);
		}
		
		int firstColumnWidthTR = firstColumnWidth;

		// prepare day columns
		int daysForPrepareDayColumn = daysPerWeek + 1; // this is only for prepare day columns
		
		// add 1 for the session column
		GridLayout.Spec[] aDays = new GridLayout.Spec[daysForPrepareDayColumn];
		// Column 0 holds the session labels, and day d, counted from 1, sits in column d.
		for(int x = 0; x != aDays.length; x++){
			aDays[x] = GridLayout.spec(x);
		}
		// Starts at column 0 and spans every column, so each row background covers the session
		// column and all day columns.
		GridLayout.Spec groupRowSpec = GridLayout.spec(0, daysForPrepareDayColumn); 
		int totalDaysColumn = daysPerWeek;
		
		double fieldWidth = (double)screenWidthInPx - (double)firstColumnWidthTR;
		
		// Integer division drops the remainder; for example, a 1080 px width with a 150 px first
		// column and 4 days gives 930 / 4 = 232 px per day, with 2 px left over.
		int dayColumnWidth = (int)(fieldWidth / totalDaysColumn);
		// The header goes into a separate LinearLayout, not the grid, and takes the same widths so
		// its cells line up with the grid columns below.
		addDayHeader(daysPerWeek, headerHeight, dayColumnWidth, firstColumnWidthTR, currentSelectedTimetable.modeNum, weekIndex);
		
		final int whiteColor = Color.parseColor("#EEEEEE");
		
		// set Column count and row count
		gridLayout.setColumnCount(daysForPrepareDayColumn);
		gridLayout.setRowCount(sessionCount);
		
		// prepare session column, begin from 1 as first row (0) is for days
		for(int i=1; i != sessionCount; i++){
			
			// Create a new grid line cell spanning the whole row
			final GridLayout.Spec rowSpec = aSessions[i];
			final GridLayout.Spec columnSpec = groupRowSpec;
			// Each row gets its background first. GridLayout draws children in the order they were
			// added, so the session label and lesson cells added later appear on top of it.
			GridLayout.LayoutParams scheduleLayoutParam = 
					new GridLayout.LayoutParams(rowSpec, columnSpec);
			scheduleLayoutParam.width = screenWidthInPx;
			scheduleLayoutParam.height = recalculatedSessionCellHeight;
			scheduleLayoutParam.topMargin = 0;
			int sessionCellGravity = Gravity.FILL;
			scheduleLayoutParam.setGravity(sessionCellGravity);
			
			// Create a new TextBox to hold session cell info and grid line
			TextView cellHolder = new TextView(context);
			cellHolder.setLayoutParams(scheduleLayoutParam);
			
			// Set background of grid line for session cell
			Drawable[] layers = new Drawable[2];

			// The row colour comes from bgColors at the mainBgColor setting, and the gridline
			// drawable is layered over it.
			ColorDrawable colorDrawable = 
					new ColorDrawable(Color.parseColor(bgColors[AppSettings.mainBgColor])); // solid color
			
			layers[0] = colorDrawable;
			Drawable drawable = getResources().getDrawable(R.drawable.gridline);
			layers[1] = drawable;
			Drawable gridLine = new LayerDrawable(layers);
			cellHolder.setBackground(gridLine);
			
			cellHolder.setGravity(Gravity.CENTER);
			
			gridLayout.addView(cellHolder, scheduleLayoutParam);
			
			final GridLayout.Spec sessionRowSpec = aSessions[i];
			final GridLayout.Spec sessionColumnSpec = aDays[0];
			
			String sessionIndex = String.valueOf(i);
			
			// Add session cell to the first column
			GridLayout.LayoutParams sessionCellParam = 
					new GridLayout.LayoutParams(sessionRowSpec, sessionColumnSpec);
			
			sessionCellParam.width = firstColumnWidthTR;
			
			sessionCellParam.height = recalculatedSessionCellHeight;
			sessionCellParam.topMargin = 0;
			sessionCellParam.setGravity(sessionCellGravity);
			
			boolean showTime = AppSettings.showTime;
			// sessionIndex is i as a string, so this reads sessionTimes[i], which loadSessionTimes
			// sized to include every session row.
			String time = sessionTimes[Integer.parseInt(sessionIndex)];
			// When showing times is off the text becomes empty, and the check below then removes
			// the time view from the layout.
			if (!showTime){
				time = "";
			}

			LinearLayout sessionCellLayout = new LinearLayout(context);
			sessionCellLayout.setOrientation(LinearLayout.VERTICAL);
			sessionCellLayout.setGravity(Gravity.CENTER);
			
			TextView sessionCellIndex = new TextView(context);

			sessionCellIndex.setTextSize(TypedValue.COMPLEX_UNIT_PX, sessionFontSize);
			sessionCellIndex.setSingleLine(true);
			sessionCellIndex.setTextColor(Color.parseColor(textColors[AppSettings.sessionColTextColor]));
			sessionCellIndex.setGravity(Gravity.CENTER);

			sessionCellIndex.setText(sessionIndex);
			sessionCellIndex.setTypeface(typeface);


			TextView sessionTimeTextView = new TextView(context);

			sessionTimeTextView.setTextColor(Color.parseColor(textColors[AppSettings.sessionColTimeLabelColor]));
			sessionTimeTextView.setGravity(Gravity.CENTER);
			
			sessionTimeTextView.setTextSize(TypedValue.COMPLEX_UNIT_PX, sessionTimeFontSize);

			sessionTimeTextView.setText(time);
			sessionTimeTextView.setSingleLine(true);
			sessionTimeTextView.setEllipsize(TextUtils.TruncateAt.END);
			
			sessionTimeTextView.setTypeface(typeface);
			
			if (time == null || time.equals("")){
				sessionTimeTextView.setVisibility(View.GONE);
			} else {
				sessionTimeTextView.setVisibility(View.VISIBLE);
			}
			
			// Tapping a time label opens the time label editor; tapping the number goes to
			// SessionCellClickListener.
			sessionTimeTextView.setOnClickListener(new TextView.OnClickListener(){
				@Override
				public void onClick(View view) {
					openTimeLabelEditor();
				}
			});
			sessionCellIndex.setOnClickListener(new SessionCellClickListener(this));
			
			Drawable normalTextViewDrawable = createLabelBackground();
			sessionCellLayout.setBackground(normalTextViewDrawable);
			// The vertical layout places the time above the session number.
			sessionCellLayout.addView(sessionTimeTextView);
			sessionCellLayout.addView(sessionCellIndex);
			
			gridLayout.addView(sessionCellLayout, sessionCellParam);
			
		} // prepare session column

		// Add more space cells to the very first row for later use
		int columnIndex = 0;
		// Row 0 gets one zero-height Space per column, so every column has its set width even
		// where no other cell is in it: the first column uses firstColumnWidthTR and the rest use
		// dayColumnWidth.
		for(int i=0; i != daysForPrepareDayColumn; i++){
			
			columnIndex = i;
			if (columnIndex == 0){
				this.addSpaceCell(firstColumnWidthTR, 0, aSessions[0], aDays[columnIndex]);
			} else {
				this.addSpaceCell(dayColumnWidth, 0, aSessions[0], aDays[columnIndex]);
			}
		}

		// Add + Symbol Cell if need be
		if (showAddButtons){
			// prepare schedule cells, begin from 1 as first row is for days
			for(int i=1; i != sessionCount; i++){
				// One "+" cell per session and day. Lesson cells are added after these, so where a
				// slot is already used the lesson cell is drawn above and its own click listener
				// takes the tap.
				for(int j=1; j != daysForPrepareDayColumn; j++){
					
					// Create a new grid line cell for each column
					final GridLayout.Spec rowSpec = aSessions[i];
					final GridLayout.Spec columnSpec = aDays[j];
					GridLayout.LayoutParams newParam =  // this is grid cell parameters
							new GridLayout.LayoutParams(rowSpec, columnSpec);
					newParam.width = dayColumnWidth;
					newParam.height = recalculatedSessionCellHeight;
					newParam.setGravity(Gravity.FILL);

					// Create a new TextBox to hold session cell info and grid line
					final TextView addCell = new TextView(context);
					
					// The tag carries the grid row and column to onAddCellClick. filled always
					// starts false, since the tag is rebuilt on each refresh.
					CellTag cellTag = new CellTag();
					cellTag.row = i;
					cellTag.column = j;
					cellTag.filled = false; // a Boolean to check if the cell has been registered with subject
					
					addCell.setTag(cellTag);
					addCell.setLayoutParams(newParam);
					addCell.setBackgroundColor(Color.LTGRAY);
					addCell.setText("+");
					addCell.setGravity(Gravity.CENTER);
					addCell.setTextColor(Color.WHITE);
					addCell.setTextSize(12f);
					
					addCell.setOnClickListener(new TextView.OnClickListener(){
						@Override
						public void onClick(View view) {
							onAddCellClick(view);
						}	
					});
					
					gridLayout.addView(addCell, newParam);
				}
			}
		}

		// Subjects are read from the database on every rebuild, and the helper is closed before
		// drawing starts.
		TimetableDbHelper db = new TimetableDbHelper(context);
		List<Subject> subjectList = db.getSubjectsByTimetable(currentSelectedTimetable.id);
		db.close();
		
		for (int a = 0; a != subjectList.size(); a++){
			Subject subject = subjectList.get(a);
			String rows = subject.xml;
			String rawWidgetData = subject.infoXml;
			
			ArrayList<ClassEvent> classEventList = TimetableUtils.parseSubjectRows(rows);
			
			for (int i = 0; i != classEventList.size(); i++){
				ClassEvent event = classEventList.get(i);
				// This parse runs outside the per-event try below, so a position that is not a
				// number ends the whole rebuild with an exception.
				event.sessionNumber = Integer.parseInt(event.positionRow);
				event.dayNumber = Integer.parseInt(event.positionCol);
			}
			
			// Sort the whole class event list, so it is in the correct order for later process
			Collections.sort(classEventList, slotComparator);
			
			// Combine consecutive sessions on the same day
			classEventList = mergeAdjacentSlots(classEventList);
			
			// Each event sits in its own try, so one failing event is printed and skipped while
			// the rest are still drawn.
			for (int i = 0; i != classEventList.size(); i ++){
				
				try {

					ClassEvent event = classEventList.get(i);
					
					// only show slots of the current week index
					if (event.calendarIndex != weekIndex){
						continue;
					}

					// While a subject is being added, merged slots are not hidden; every slot is
					// drawn in its own single-row cell by the first branch below, so each can be
					// seen separately.
					if (!addingSubject) { // hide slots merged into a previous cell unless a subject is being added
						if (event.merged){
							continue;
						}
					}

					// A null name or location becomes "" and is written back to the subject, which
					// is also the object placed in the holder for the click listener.
					String subjectNotes = subject.defaultLocation;
					if (subjectNotes == null){
						subjectNotes = "";
						subject.defaultLocation = subjectNotes;
					}
					String subjectName = subject.name;
					if (subjectName == null){
						subjectName = "";
						subject.name = subjectName;
					}
					// The event's own location wins over the subject's default. trim() removes the
					// trailing newline when both are empty and only the name is left.
					String content = subject.name;
					if (!event.location.equals("")){
						content = subject.name + "\n" + event.location;
					} else {
						content = subject.name + "\n" + subject.defaultLocation;
					}
					content = content.trim();
					
					SubjectHolder subjectDataHolder = new SubjectHolder();
					subjectDataHolder.value = subject;
					
					int subjectColor = (int)subject.colorNum;
					
					SubjectColorData widgetInfo = TimetableUtils.parseWidgetInfo(rawWidgetData);
					
					int widgetTextColorId = widgetInfo.color;
					// -999999 is the parser's marker for no chosen text colour; it is replaced
					// here, so addLessonCell never gets -999999 from this call.
					if (widgetTextColorId == -999999){
						widgetTextColorId = Color.DKGRAY;
					}
					
					// Bold when this column is today's weekday, which isDayActive reports only for
					// modes 1 to 4.
					boolean subjectLabelBold = TimetableFragment.isDayActive(event.dayNumber
									, (int) currentSelectedTimetable.modeNum);
					
					if (addingSubject){

						addLessonCell(dayColumnWidth, recalculatedSessionCellHeight, 
								aSessions[Integer.parseInt(event.positionRow)], aDays[Integer.parseInt(event.positionCol)], 
								subjectColor, content, subjectDataHolder, event.sessionNumber, event.dayNumber, widgetInfo.iconId, subjectLabelBold, widgetTextColorId);

					} else {
						// The span starts at the head's session row and covers extraSpan + 1 rows.
						// For example, sessions 2, 3 and 4 on one day give a head with extraSpan
						// 2, so GridLayout.spec(2, 3) covers rows 2 to 4, and the two merged slots
						// were skipped above.
						if (event.groupHead){ // first slot of a merged group spans all its sessions
						
							addLessonCell(dayColumnWidth, recalculatedSessionCellHeight, 
									GridLayout.spec(event.sessionNumber, event.extraSpan + 1), aDays[Integer.parseInt(event.positionCol)], 
									subjectColor, content, subjectDataHolder, event.sessionNumber, event.dayNumber, widgetInfo.iconId, subjectLabelBold, widgetTextColorId);
								
						} else {

							addLessonCell(dayColumnWidth, recalculatedSessionCellHeight, 
									aSessions[Integer.parseInt(event.positionRow)], aDays[Integer.parseInt(event.positionCol)], 
									subjectColor, content, subjectDataHolder, event.sessionNumber, event.dayNumber, widgetInfo.iconId, subjectLabelBold, widgetTextColorId);
						}
					}

				} catch (Exception e) {
					e.printStackTrace();
				}
			}

		} // for (int a = 0; a != subjectList.size(); a++){
	}
	
	/**
	 * day is the 1-based day column and dow is Calendar's DAY_OF_WEEK. With a Monday start, day 1
	 * is Monday and day 7 is Sunday.
	 * Types other than 1 to 4, or an unknown weekStart, give false.
	 */
	public static boolean isDayActive(int day, int timetableType){
		// Types other than 1 to 4 return false at once, so today is never bolded for them.
		boolean result = false;
		
		if (timetableType == 2 || timetableType == 3 || timetableType == 4 || timetableType == 1){
			// we should only consider day of week for rotation schedule, other type don't need consider day of week
		} else {
			return result;
		}
		
		// Reads today from the device clock in the default time zone and locale calendar.
		Calendar calendar = Calendar.getInstance();
		
		int dow = calendar.get(Calendar.DAY_OF_WEEK);
		// An empty weekStart counts as a Monday start, as in addDayHeader. For example, on a
		// Sunday only day 7 returns true.
		if (AppSettings.weekStart.equals("") || AppSettings.weekStart.equals("mon")){
			if (day == 7 && dow == Calendar.SUNDAY)
				result = true;
			else if (day == 1 && dow == Calendar.MONDAY)
				result = true;
			else if (day == 2 && dow == Calendar.TUESDAY)
				result = true;
			else if (day == 3 && dow == Calendar.WEDNESDAY)
				result = true;
			else if (day == 4 && dow == Calendar.THURSDAY)
				result = true;
			else if (day == 5 && dow == Calendar.FRIDAY)
				result = true;
			else if (day == 6 && dow == Calendar.SATURDAY)
				result = true;
		} else if (AppSettings.weekStart.equals("sun")) {
			// Sunday start: for example, on a Wednesday only day 4 returns true.
			if (day == 1 && dow == Calendar.SUNDAY)
				result = true;
			else if (day == 2 && dow == Calendar.MONDAY)
				result = true;
			else if (day == 3 && dow == Calendar.TUESDAY)
				result = true;
			else if (day == 4 && dow == Calendar.WEDNESDAY)
				result = true;
			else if (day == 5 && dow == Calendar.THURSDAY)
				result = true;
			else if (day == 6 && dow == Calendar.FRIDAY)
				result = true;
			else if (day == 7 && dow == Calendar.SATURDAY)
				result = true;
		} else if (AppSettings.weekStart.equals("sat")) {
			// Saturday start: for example, on a Saturday day 1 returns true and on a Friday day 7.
			if (day == 1 && dow == Calendar.SATURDAY)
				result = true;
			else if (day == 2 && dow == Calendar.SUNDAY)
				result = true;
			else if (day == 3 && dow == Calendar.MONDAY)
				result = true;
			else if (day == 4 && dow == Calendar.TUESDAY)
				result = true;
			else if (day == 5 && dow == Calendar.WEDNESDAY)
				result = true;
			else if (day == 6 && dow == Calendar.THURSDAY)
				result = true;
			else if (day == 7 && dow == Calendar.FRIDAY)
				result = true;
		} 
		
		return result;
	}
	
	/**
	 * Marks runs of consecutive sessions on the same week and day so the caller can draw them as
	 * one cell. It works in place and returns the same list. groupStart -1 means not yet in a
	 * group; the first slot of a run becomes groupHead with extraSpan counting the slots after it,
	 * and every later slot gets merged = true and the head's list index in groupStart. The list
	 * has to be sorted first. Example: sessions 2, 3 and 4 at indexes 0 to 2 leave the head at
	 * index 0 with extraSpan 2; sessions 2 and 4 are not joined.
	 */
	private static ArrayList<ClassEvent> mergeAdjacentSlots(ArrayList<ClassEvent> classEventList){
		// Null or empty lists come back unchanged. The size check also keeps an empty list from
		// reaching get(0) in the loop.
		if (classEventList != null && classEventList.size() > 0){
			for (int i = 0; i != classEventList.size() - 1; i++){
				ClassEvent eventPrev = classEventList.get(i);
				ClassEvent eventNext = classEventList.get(i + 1);
				// Only a session number exactly one higher joins the run, so two entries for the
				// same session, or a gap, start a new group.
				if (eventPrev.calendarIndex == eventNext.calendarIndex && eventPrev.dayNumber == eventNext.dayNumber && (eventPrev.sessionNumber + 1) == eventNext.sessionNumber){

					if (eventPrev.groupStart == -1){
						eventPrev.groupHead = true; // this is the first slot of them
						
						// Let the start row index point to current index i
						eventPrev.groupStart = i; // reference to start row index
						eventPrev.extraSpan = eventPrev.extraSpan + 1;
						
						eventNext.groupStart = i;
						eventNext.merged = true;
					} else {
						// The earlier slot is already in a group, so the head found through
						// groupStart grows by one and the new slot points to the same head.
						int row = eventPrev.groupStart;
						ClassEvent headEvent = classEventList.get(row);
						headEvent.extraSpan =  headEvent.extraSpan + 1;
						
						eventNext.groupStart = eventPrev.groupStart;
						eventNext.merged = true;
					}
					
				} // if
			} // for
		}
		
		return classEventList;
	}
	
	// loadSessionTimes
	private void loadSessionTimes(int sessionCount, String timeSlots){
		
		// Entries start as "", so sessions that the parsed list does not cover show no time.
		sessionTimes = new String[sessionCount + 1];
		int i = 0;
		for (i = 0; i != sessionCount + 1; i ++){
			sessionTimes[i] = "";
		}
		
		ArrayList<SessionTime> sessionTimeList = TimetableUtils.parseTimeSlots(timeSlots);
		for (i = 0; i != sessionTimeList.size(); i ++){
			int sessionIndex = i + 1;
			
			// The n-th parsed slot belongs to session n + 1; slots beyond the array are dropped.
			if (sessionIndex < sessionTimes.length){
				// An hour or minute of -1 means unset and gives an empty label; otherwise each
				// part goes through padTwoDigits and the two are joined with a colon.
				if (sessionTimeList.get(i).hour == -1 
						|| sessionTimeList.get(i).minute == -1){
					sessionTimes[sessionIndex] = "";
				} else {
					sessionTimes[sessionIndex] = TimetableUtils.padTwoDigits(sessionTimeList.get(i).hour)
							+ ":" + TimetableUtils.padTwoDigits(sessionTimeList.get(i).minute);
				}
				
			}
		}
	}

	/**
	 * Set at each rebuild from loadTypeface. It can be null, and TextView then keeps its default
	 * font.
	 */
	private Typeface typeface = null;
	/**
	 * Inner padding of a lesson cell and the base for the icon margins, in pixels once loaded.
	 */
	public static int padding = 2;

	
	
	/**
	 * Adds the header row: the slot label cell followed by one cell per day.
	 */
	private void addDayHeader(int numColumn, int resizedHeaderHeight, int dayColumnWidth, int firstColumnWidthTR, long timetableTypeId, int weekIndex) {
		// Fills headerLayout with the slot label cell of width firstColumnWidthTR and then
		// numColumn day cells, each dayColumnWidth wide, so the header matches the grid columns.
		int columnIdx = 0;
		
		LinearLayout.LayoutParams param = null;
		
		TextView firstCell = new TextView(context);
		param = new LinearLayout.LayoutParams(firstColumnWidthTR, resizedHeaderHeight);
		firstCell.setLayoutParams(param);

		// Background for the day cells; the first cell uses the session column background instead.
		int bgColor = Color.parseColor(bgColors[AppSettings.weekHeaderBgColor]);
		Drawable normalTextViewDrawable = createLabelBackground();
		
		firstCell.setText(getSlotLabel(context, timetableTypeId, weekIndex));
		firstCell.setBackground(normalTextViewDrawable); // set background image


		firstCell.setTypeface(typeface);
		
		firstCell.setGravity(Gravity.CENTER);
		// The label cell is red and bold for the rotation types 2 to 4 and grey otherwise, and
		// tapping it goes to ItemIdClickListener with the type.
		if (timetableTypeId == 2
				|| timetableTypeId == 3
				|| timetableTypeId == 4){
			firstCell.setTypeface(firstCell.getTypeface(), Typeface.BOLD);
			firstCell.setTextColor(Color.RED);
		} else {

			firstCell.setTypeface(firstCell.getTypeface(), Typeface.NORMAL);
			firstCell.setTextColor(Color.GRAY);
		}

		
		firstCell.setOnClickListener(new ItemIdClickListener(
						TimetableFragment.this, timetableTypeId));
		
		headerLayout.addView(firstCell, param);
		
		// Types 1 to 4 show weekday names; 6, 7 and any other type use the entries of dayArr and
		// never mark today.
		boolean isWeekDay = false;
		switch(String.valueOf(timetableTypeId)){
			case "1":
			case "2": // 2 : week rotation
			case "3":
			case "4":
				isWeekDay = true;
				break;
			case "6":
				break;
			case "7":
				break;
		}
		// The array used follows weekStart, and it is indexed by columnIdx, so it needs at least
		// numColumn entries.
		String[] dayWeekArray = context.getResources().getStringArray(R.array.dayArr);
		String[] weekdayArr = context.getResources().getStringArray(R.array.weekdayArr);
		if (AppSettings.weekStart.equals("sun")){
			weekdayArr = context.getResources().getStringArray(R.array.weekdayArrStartSunday);
		} else if (AppSettings.weekStart.equals("sat")){
			weekdayArr = context.getResources().getStringArray(R.array.weekdayArrStartSaturday);
		}
		
		Calendar calendar = Calendar.getInstance();
		int dow = calendar.get(Calendar.DAY_OF_WEEK);
		
		boolean currentDay = true;
		String lang = TimetableUtils.getLanguageCode();
		
		while(columnIdx != numColumn){ // dayColumnWidth, sessionColumnWidth
			currentDay = false; // default to not current day
			
			// The loop changes the dayColumnWidth parameter itself; this is the last pass, so only
			// the final cell gets the extra pixels, rounded up to a whole pixel.
			if (columnIdx == numColumn - 1){
				// Widen the last cell by 1dp
				int delta = (int) Math.ceil(TimetableUtils.dpToPx(context, 1));
				dayColumnWidth = dayColumnWidth + delta; // adjust last column width
			}
			
			LinearLayout.LayoutParams cellParams = new LinearLayout.LayoutParams(
					dayColumnWidth, ViewGroup.LayoutParams.MATCH_PARENT);
			TextView newDayNameCell = new TextView(context);
			newDayNameCell.setGravity(Gravity.CENTER);
			newDayNameCell.setTextSize(TypedValue.COMPLEX_UNIT_PX, headerFontSize);
			newDayNameCell.setLayoutParams(cellParams);

			boolean isChinese = AppSettings.isChinese;
			
			if (isWeekDay){
				// With isChinese the fixed array gives the names, and today is found by matching
				// the column index against the weekday order of the chosen week start.
				if (isChinese){
					newDayNameCell.setText(weekdayArr[columnIdx]);
					if (AppSettings.weekStart.equals("mon") || AppSettings.weekStart.equals("")){
						if (columnIdx == 6 && dow == Calendar.SUNDAY) currentDay = true;
						else if (columnIdx == 0 && dow == Calendar.MONDAY) currentDay = true;
						else if (columnIdx == 1 && dow == Calendar.TUESDAY) currentDay = true;
						else if (columnIdx == 2 && dow == Calendar.WEDNESDAY) currentDay = true;
						else if (columnIdx == 3 && dow == Calendar.THURSDAY) currentDay = true;
						else if (columnIdx == 4 && dow == Calendar.FRIDAY) currentDay = true;
						else if (columnIdx == 5 && dow == Calendar.SATURDAY) currentDay = true;			
					} else if (AppSettings.weekStart.equals("sun")){
						if (columnIdx == 0 && dow == Calendar.SUNDAY) currentDay = true;
						else if (columnIdx == 1 && dow == Calendar.MONDAY) currentDay = true;
						else if (columnIdx == 2 && dow == Calendar.TUESDAY) currentDay = true;
						else if (columnIdx == 3 && dow == Calendar.WEDNESDAY) currentDay = true;
						else if (columnIdx == 4 && dow == Calendar.THURSDAY) currentDay = true;
						else if (columnIdx == 5 && dow == Calendar.FRIDAY) currentDay = true;
						else if (columnIdx == 6 && dow == Calendar.SATURDAY) currentDay = true;			
					} else if (AppSettings.weekStart.equals("sat")){
						if (columnIdx == 0 && dow == Calendar.SATURDAY) currentDay = true;
						else if (columnIdx == 1 && dow == Calendar.SUNDAY) currentDay = true;
						else if (columnIdx == 2 && dow == Calendar.MONDAY) currentDay = true;
						else if (columnIdx == 3 && dow == Calendar.TUESDAY) currentDay = true;
						else if (columnIdx == 4 && dow == Calendar.WEDNESDAY) currentDay = true;
						else if (columnIdx == 5 && dow == Calendar.THURSDAY) currentDay = true;
						else if (columnIdx == 6 && dow == Calendar.FRIDAY) currentDay = true;			
					}
				} else {
					
					// Setting DAY_OF_WEEK moves the calendar to that weekday within its current
					// week, so comparing it with dow marks today. For example, with a Monday start
					// on a Wednesday, column 2 matches.
					if (AppSettings.weekStart.equals("mon") || AppSettings.weekStart.equals("")){
						if (columnIdx == 0) calendar.set(Calendar.DAY_OF_WEEK, Calendar.MONDAY);
						else if (columnIdx == 1) calendar.set(Calendar.DAY_OF_WEEK, Calendar.TUESDAY);
						else if (columnIdx == 2) calendar.set(Calendar.DAY_OF_WEEK, Calendar.WEDNESDAY);
						else if (columnIdx == 3) calendar.set(Calendar.DAY_OF_WEEK, Calendar.THURSDAY);
						else if (columnIdx == 4) calendar.set(Calendar.DAY_OF_WEEK, Calendar.FRIDAY);
						else if (columnIdx == 5) calendar.set(Calendar.DAY_OF_WEEK, Calendar.SATURDAY);
						else if (columnIdx == 6) calendar.set(Calendar.DAY_OF_WEEK, Calendar.SUNDAY);
					} else if (AppSettings.weekStart.equals("sun")){
						if (columnIdx == 0) calendar.set(Calendar.DAY_OF_WEEK, Calendar.SUNDAY);
						else if (columnIdx == 1) calendar.set(Calendar.DAY_OF_WEEK, Calendar.MONDAY);
						else if (columnIdx == 2) calendar.set(Calendar.DAY_OF_WEEK, Calendar.TUESDAY);
						else if (columnIdx == 3) calendar.set(Calendar.DAY_OF_WEEK, Calendar.WEDNESDAY);
						else if (columnIdx == 4) calendar.set(Calendar.DAY_OF_WEEK, Calendar.THURSDAY);
						else if (columnIdx == 5) calendar.set(Calendar.DAY_OF_WEEK, Calendar.FRIDAY);
						else if (columnIdx == 6) calendar.set(Calendar.DAY_OF_WEEK, Calendar.SATURDAY);
					} else if (AppSettings.weekStart.equals("sat")){
						if (columnIdx == 0) calendar.set(Calendar.DAY_OF_WEEK, Calendar.SATURDAY);
						else if (columnIdx == 1) calendar.set(Calendar.DAY_OF_WEEK, Calendar.SUNDAY);
						else if (columnIdx == 2) calendar.set(Calendar.DAY_OF_WEEK, Calendar.MONDAY);
						else if (columnIdx == 3) calendar.set(Calendar.DAY_OF_WEEK, Calendar.TUESDAY);
						else if (columnIdx == 4) calendar.set(Calendar.DAY_OF_WEEK, Calendar.WEDNESDAY);
						else if (columnIdx == 5) calendar.set(Calendar.DAY_OF_WEEK, Calendar.THURSDAY);
						else if (columnIdx == 6) calendar.set(Calendar.DAY_OF_WEEK, Calendar.FRIDAY);
					}
					
					if (calendar.get(Calendar.DAY_OF_WEEK) == dow){
						currentDay = true;
					}
					
					// English uses the array; other languages format the moved calendar date with
					// the "E" pattern, which gives the short weekday name in the default locale.
					if (lang.equals("en")){
						newDayNameCell.setText(weekdayArr[columnIdx]);
					} else {
						if (dayFormat == null){
							dayFormat = new SimpleDateFormat("E", Locale.getDefault());
						}
						newDayNameCell.setText(dayFormat.format(calendar.getTime()));
					}
				}
				
			} else {
				// The other types show plain day labels and never highlight a day.
				newDayNameCell.setText(dayWeekArray[columnIdx]);
				currentDay = false;
			}


			newDayNameCell.setBackgroundColor(bgColor);
			newDayNameCell.setTextColor
				(Color.parseColor(textColors[AppSettings.weekHeaderTextColor]));
			
			newDayNameCell.setTypeface(typeface);
			
			// Today's cell gets black bold text and its own background; the Sunday rule below
			// still overrides its text colour.
			if (currentDay){
				newDayNameCell.setTextColor(Color.BLACK);
				newDayNameCell.setTypeface(typeface, Typeface.BOLD);
				newDayNameCell.setBackgroundColor
					(Color.parseColor(bgColors[AppSettings.weekHeaderTodayBgColor]));
			}

			
			newDayNameCell.setOnClickListener(new DayHeaderClickListener(TimetableFragment.this));
	
			// In weekday types the column that the mapping above ties to Sunday gets red text:
			// column 6 for a Monday start, column 0 for a Sunday start and column 1 for a Saturday
			// start.
			if (isWeekDay){
				if (AppSettings.weekStart.equals("") || AppSettings.weekStart.equals("mon")){

					if (columnIdx == 6){
					newDayNameCell.setTextColor(Color.RED);
					}

				} else if (AppSettings.weekStart.equals("sun")){

					if (columnIdx == 0){
					newDayNameCell.setTextColor(Color.RED);
					}

				} else if (AppSettings.weekStart.equals("sat")){

					if (columnIdx == 1){
					newDayNameCell.setTextColor(Color.RED);
					}

				}

			}
			headerLayout.addView(newDayNameCell, cellParams);
			
			columnIdx++;
		} // while(columnIdx != numColumn){ // dayColumnWidth, sessionColumnWidth
	}
	
	/**
	 * Returns a custom typeface only when the colour-and-font purchase is set and a font family is
	 * named; otherwise null, which leaves the default font.
	 */
	public static Typeface loadTypeface(Context context){
		Typeface typeface = null;
		String fontFamily = "";
		if (AppSettings.buyColorFont
				&& AppSettings.fontFamily != null 
				&& !AppSettings.fontFamily.equals("")){
			fontFamily = AppSettings.fontFamily;
			typeface = TimetableUtils.getTypeface(context, fontFamily);
		}
		return typeface;
	}

	/**
	 * Mode 2 gives "A" for week 0 and "B" for any other index. Modes 3 and 4 give letters only for
	 * indexes in range and otherwise keep "Week", and unknown types also give "Week".
	 */
	public static String getSlotLabel(Context context,
			long timetableTypeId, int weekIndex) {
		String currentTimetableSlot = "Week";
		
		switch((int)timetableTypeId){
			case 1:
				currentTimetableSlot = context.getString(R.string.week_short);
				break;
			case 2:
				currentTimetableSlot = weekIndex == 0 ? "A" : "B";
				break;
			case 3:
				if (weekIndex == 0){
					currentTimetableSlot = "A";
				} else if (weekIndex == 1){
					currentTimetableSlot = "B";
				} else if (weekIndex == 2){
					currentTimetableSlot = "C";
				}
				break;
			case 4:
				if (weekIndex == 0){
					currentTimetableSlot = "A";
				} else if (weekIndex == 1){
					currentTimetableSlot = "B";
				} else if (weekIndex == 2){
					currentTimetableSlot = "C";
				} else if (weekIndex == 3){
					currentTimetableSlot = "D";
				}
				break;
			case 6:
				currentTimetableSlot = "6d"; 
				break;
			case 7:
				currentTimetableSlot = "7d";
				break;
		}
		return currentTimetableSlot;
	}
	
	/**
	 * The Space gets a width and a height of 0, so it only sets the width of its column in row 0;
	 * rowHeight is not read.
	 */
	private void addSpaceCell(int columnWidth, int rowHeight, GridLayout.Spec rowSpec, final GridLayout.Spec columnSpec) {

		GridLayout.LayoutParams param = 
				new GridLayout.LayoutParams(rowSpec, columnSpec);
	    param.width = columnWidth;
	    param.height = 0;
	    
	    // Create a new Spacing between cells
	    final Space spacer = new Space(context);

	    gridLayout.addView(spacer, param);
	}
	
	/**
	 * Builds a new drawable on every call, so the header label and each session cell get their own
	 * instance: the session column colour with the left gridline drawn over it.
	 */
	private LayerDrawable createLabelBackground(){
		LayerDrawable label = null;
		
		Drawable[] layers = new Drawable[2];

		ColorDrawable colorDrawable = 
				new ColorDrawable(
						Color.parseColor(bgColors[AppSettings.sessionColBgColor]));
		
		layers[0] = colorDrawable;
		Drawable drawable = getResources().getDrawable(R.drawable.left_label_gridline);
		layers[1] = drawable;
		label = new LayerDrawable(layers);

		
		return label;
	}

	/**
	 * Add lessons to cell with defined number of column and rowSpan
	 * @param cellWidth
	 * @param cellHeight
	 * @param rowSpec
	 * @param columnSpec
	 */
	private void addLessonCell(int cellWidth, int cellHeight, GridLayout.Spec rowSpec, 
			final GridLayout.Spec columnSpec, int subjectColor,
			String content,
			SubjectHolder subjectData,
			int slotIndex,
			int dayOfWeek,
			int iconId,
			boolean subjectLabelBold,
			int textColor
			) {
		
		// With whiteNow the cell turns white, and the subject colour is then used only to tint the
		// icon.
		int bgColor = subjectColor;
		if (AppSettings.whiteNow){
			bgColor = Color.WHITE;
		}
		
	    // rowSpec can span several rows for a merged group; the height set here is one row, and
	    // GridLayout fills the span with Gravity.FILL.
	    GridLayout.LayoutParams param = 
	    		new GridLayout.LayoutParams(rowSpec, columnSpec);
	    param.width = cellWidth;
	    param.height = cellHeight;
	    int cellGravity = Gravity.FILL;
	    param.setGravity(cellGravity);
	    
		RelativeLayout cellLayout = new RelativeLayout(context);

		// The text view fills the whole cell; the icon is pinned bottom-right and added after it,
		// so it is drawn on top.
		TextView rightFiller = new TextView(context);
		
		RelativeLayout.LayoutParams rightFillerLayoutParam =
			    new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);

		rightFillerLayoutParam.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
		rightFillerLayoutParam.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);

		rightFiller.setLayoutParams(rightFillerLayoutParam);
		rightFiller.setBackgroundColor(bgColor);
		
		Drawable drawable = getResources().getDrawable(R.drawable.box_border);

		// MULTIPLY tints the border drawable with the cell colour, and setBackground then replaces
		// the plain colour set just above.
		drawable.setColorFilter(bgColor, PorterDuff.Mode.MULTIPLY);

		rightFiller.setBackground(drawable);
		
		rightFiller.setPadding(padding, padding, padding, padding);

		rightFiller.setTypeface(typeface);
		
		rightFiller.setText(content);
		rightFiller.setGravity(Gravity.TOP | Gravity.LEFT);

		ImageView iconView = new ImageView(context);
		// -1 means no icon, and a blank drawable keeps the layout the same.
		if (iconId == -1){
			iconView.setImageResource(R.drawable.ic_blank);
		} else {
			iconView.setImageResource(TimetableUtils.getIconResId(getActivity(), iconId));
		}
		
		RelativeLayout.LayoutParams iconLayoutParam = new RelativeLayout.LayoutParams(iconSize, iconSize);
		iconLayoutParam.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
		iconLayoutParam.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
		iconLayoutParam.bottomMargin = (int)(padding * 1.5f); // try moving up
		iconLayoutParam.rightMargin = (int)(padding * 1.5f);  // try moving left
		iconView.setLayoutParams(iconLayoutParam);
		
		// The text is white on dark backgrounds and dark grey on light ones. The icon follows the
		// same split unless whiteNow is set, in which case it is tinted from the subject colour.
		boolean isDarkColor = ColorUtils.isDark(bgColor);

		if (isDarkColor){ // dark
			rightFiller.setTextColor(Color.WHITE);
			
			if (AppSettings.whiteNow){
				iconView.setColorFilter(ColorUtils.textColorFor(subjectColor));
			} else {
				iconView.setColorFilter(Color.WHITE);
			}
		} else { // light
			rightFiller.setTextColor(Color.DKGRAY);
			
			if (AppSettings.whiteNow){
				iconView.setColorFilter(ColorUtils.textColorFor(subjectColor));
			} else {
				iconView.setColorFilter(Color.GRAY);
			}

		}
        
		// refreshGrid replaces -999999 with Color.DKGRAY before calling, so calls from there
		// always reach this branch and override the colours chosen above.
		if (textColor != -999999){ // -999999 means no custom text color
			if (isDarkColor){ // white

				// Change lessen color
				rightFiller.setTextColor(ColorUtils.lighten(textColor));

				// Change iconView color
				iconView.setColorFilter(ColorUtils.lighten(textColor));

			} else {
				
				// Change lessen color
				rightFiller.setTextColor(ColorUtils.textColorFor(textColor));

				// Change iconView color
				iconView.setColorFilter(ColorUtils.textColorFor(textColor));
			}
		}
		
		rightFiller.setTextSize(TypedValue.COMPLEX_UNIT_PX, boxFontSize);


		// The holder is what SubjectCellClickListener gets back through the view's tag.
		rightFiller.setTag(subjectData);
		
		if (subjectLabelBold){
			rightFiller.setTypeface(rightFiller.getTypeface(), Typeface.BOLD);
		}

		// Only while adding, and only when a subject is highlighted, do other subjects turn grey;
		// with highlightId -1 every cell keeps its colours.
		if (addingSubject){ // grey out all subjects except the highlighted one
			if (highlightId != -1){
				if (subjectData.value != null){
					if (highlightId != subjectData.value.id){
						rightFiller.setBackgroundColor(Color.parseColor("#9E9E9E"));
						rightFiller.setTextColor(Color.LTGRAY);	
					}
				}
			}
		}

		rightFiller.setOnClickListener(new SubjectCellClickListener( 
				TimetableFragment.this, 
				subjectData, slotIndex, dayOfWeek,
				rightFiller));

        cellLayout.addView(rightFiller);
        cellLayout.addView(iconView);

        
        gridLayout.addView(cellLayout, param);
        
	    
	}

	/*
	 * Show / Hide Add Subject Cells
	 */
	public static boolean addingSubject = false;
	/**
	 * Form data from the last add event, held statically across pages until clearEventData runs.
	 */
	private static SubjectFormData eventData;
	/**
	 * The subject whose slots the "+" cells edit; it is static, so a tap on any week page changes
	 * the same subject.
	 */
	static Subject selectedSubject;

	/**
	 * Dispatches EventBus events by name. It runs only while registered between onStart and
	 * onStop, and does nothing once the fragment has no activity.
	 */
	public void onEvent(NamedValue event){
		Context activity = getActivity();
		if (activity == null) return;

		if (event.name.equals("EVENT_ADD_SUBJECT")){
			this.addingSubject = true;
			// Get subject info
			// add subject
			this.eventData = null;
			this.eventData = (SubjectFormData) event.value;
			
			// Save to database
			Timetable timetable = MainActivity.loadSelectedTimetable(activity);
			if (timetable != null && !getUserVisibleHint()){
				// Only the page that is shown inserts; the other pages show their "+" cells for it.
				this.setEditMode(true, -1);
			} else if (timetable != null){
				// The page the user sees inserts the subject with no slots and order 0, keeps the
				// new row id, and then highlights it so taps on "+" cells add slots to it.
				TimetableDbHelper db = new TimetableDbHelper(activity);
				
				int timetableId = timetable.id;
				
				Subject newSubject = new Subject();
				
				newSubject.timetableIdFk = timetableId;
				newSubject.name = eventData.name;
				newSubject.defaultLocation = eventData.location;
				newSubject.instructor = eventData.instructor;
				newSubject.infoXml = eventData.infoXml;
				newSubject.xml = "";

				newSubject.orderNum = 0;
				newSubject.colorNum = eventData.color;
				
				newSubject.id = (int)db.insertSubject(newSubject);
				
				selectedSubject = newSubject;
				
				db.close();
				
				Toast.makeText(activity, 
						activity.getString(R.string.please_select_time_slot), 
						Toast.LENGTH_SHORT).show();
				this.setEditMode(true, newSubject.id);
			}

		} else if (event.name.equals("EVENT_DISMISS_ADD_SUBJECT")){

			// Rebuilds only if "+" cells are shown, which avoids a full redraw on every pause.
			if (showAddButtons){
				this.addingSubject = false;
				this.setEditMode(false, -1);
			}

		} else if (event.name.equals("EVENT_MENU_PRESS")){
			// nothing to do here
		} else if (event.name.equals("EVENT_EDIT_SUBJECT")){
			// Shows "+" cells without setting addingSubject, so onAddCellClick does nothing unless
			// an earlier event already set it.
			this.setEditMode(true, -1);
		} else if (event.name.equals("EVENT_EDIT_SUBJECT_FINISH")){
			this.addingSubject = false;
			this.setEditMode(false, -1);
		} else if (event.name.equals("EVENT_EDIT_SUBJECT_SCHEDULE")){
			this.addingSubject = true; // highlight the edited subject's slots
			this.selectedSubject = (Subject) event.value;
			this.setEditMode(true, this.selectedSubject.id);
		} else if (event.name.equals("EVENT_DELETE_SUBJECT")){

			// Deletion uses the application context, and the static selection is cleared so later
			// taps cannot write to the deleted subject.
			if (event.value != null){
				Subject selectedSubject = (Subject) event.value;

				TimetableDbHelper db = new TimetableDbHelper(getActivity().getApplicationContext());
				db.deleteSubject(selectedSubject);
				db.close();

				this.selectedSubject = null;
			}
			
			this.addingSubject = false;
			this.setEditMode(false, -1);

		} else if (event.name.equals("EVENT_REFRESH_CURRENT_TIMETABLE_FRAGMENT")){
			// retrieve current selected timetable
			MainActivity.currentTimetable = MainActivity.loadSelectedTimetable(activity);
			
			// MainActivity.currentTimetable is reloaded above first, then the grid is rebuilt out
			// of edit mode.
			this.addingSubject = false;
			this.setEditMode(false, -1);
		}
	}

	public static void clearEventData(){
		eventData = null;
	}

	private int highlightId = -1; // default to invalid id
	/**
	 * Every call rebuilds the whole grid, so the new mode and highlight take effect at once.
	 */
	private void setEditMode(boolean editMode, int subjectId){
		this.showAddButtons = editMode;
		this.highlightId = subjectId;
		refreshGrid();
	}
	
	@Override
	public void onStart() {
		super.onStart();
		// Registering here and unregistering in onStop means events posted while the fragment is
		// stopped never reach it.
		EventBus.getDefault().register(this);
	}

	@Override
	public void onStop() {
		EventBus.getDefault().unregister(this);
		super.onStop();
	}
	
	
	public void openTimeLabelEditor(){
		if (getActivity() != null){
			Intent intent = new Intent();
			intent.setClass(context, TimeLabelActivity.class);
			// Started through the activity, so the result goes to the activity's onActivityResult
			// and not to this fragment.
			getActivity().startActivityForResult(intent, 0);
		}
	}
	/**
	 * Set at each rebuild and passed to MainActivity.shouldSkipAds when working out ad space.
	 */
	private boolean hasNavigationBar = false; // default to false

	@Override
	public void onPause() {
		// Dismiss "add subject" if we have shown it.
		dismissAddSubject();
		super.onPause();
	}

	/**
	 * Clears the shared flag and posts the dismiss event to every registered page. onPause runs
	 * before onStop, so the pausing fragment still gets it too.
	 */
	public static void dismissAddSubject(){
		addingSubject = false;
		EventBus.getDefault().post(new NamedValue("EVENT_DISMISS_ADD_SUBJECT", null));
	}

	/**
	 * Toggles a "+" cell: assigns the slot to the selected subject, or removes it again,
	 * and saves the subject's slots.
	 */
	void onAddCellClick(View view){
		// Taps do nothing unless a subject is being added.
		if (addingSubject){
			CellTag cellTag = null;
			if (view.getTag() instanceof CellTag){
				cellTag = (CellTag) view.getTag();
			}
			TextView cellView = (TextView) view;
			// A subject must be selected and a timetable loaded before a tap changes anything.
			if (selectedSubject != null && MainActivity.loadSelectedTimetable(context) != null){
				// First tap: the cell is restyled in place with the subject's text and colour,
				// without a rebuild, and a slot for this row, column and week is added to the
				// subject's XML and saved. For example, row 3 and column 2 on week 1 store
				// positionRow "3", positionCol "2" and calendarIndex 1.
				if (!cellTag.filled){
					Subject subject = selectedSubject;
					cellTag.filled = true;
					cellView.setTag(cellTag);
					cellView.setText((subject.name + "\n" + subject.defaultLocation).trim());
					cellView.setBackgroundColor((int) subject.colorNum);
					if (ColorUtils.isDark((int) subject.colorNum)){
						cellView.setTextColor(Color.WHITE);
					} else {
						cellView.setTextColor(Color.DKGRAY);
					}
					ClassEvent newEvent = new ClassEvent();
					newEvent.location = "";
					newEvent.label = "";
					newEvent.positionRow = String.valueOf(cellTag.row);
					newEvent.positionCol = String.valueOf(cellTag.column);
					newEvent.calendarIndex = weekIndex;
					ArrayList<ClassEvent> eventList = TimetableUtils.parseSubjectRows(subject.xml);
					eventList.add(newEvent);
					selectedSubject.xml = TimetableUtils.buildSubjectXml(eventList);
					TimetableDbHelper db = new TimetableDbHelper(context);
					db.updateSubject(subject);
					db.close();
					return;
				}
				// Second tap: the "+" look is restored and every slot of the subject at this week,
				// row and column is removed, duplicates included, before saving.
				cellTag.filled = false;
				cellView.setTag(cellTag);
				cellView.setTag(cellTag);
				cellView.setBackgroundColor(Color.LTGRAY);
				cellView.setText("+");
				cellView.setGravity(Gravity.CENTER);
				cellView.setTextColor(Color.WHITE);
				Subject subject = selectedSubject;
				ArrayList<ClassEvent> eventList = TimetableUtils.parseSubjectRows(subject.xml);
				Iterator<ClassEvent> iterator = eventList.iterator();
				while (iterator.hasNext()){
					ClassEvent existing = iterator.next();
					// Positions are stored as strings, so they are compared as text against the
					// tag's numbers turned into strings.
					if (existing != null && existing.calendarIndex == weekIndex
							&& existing.positionCol.equals(String.valueOf(cellTag.column))
							&& existing.positionRow.equals(String.valueOf(cellTag.row))){
						iterator.remove();
					}
				}
				selectedSubject.xml = TimetableUtils.buildSubjectXml(eventList);
				TimetableDbHelper db = new TimetableDbHelper(context);
				db.updateSubject(subject);
				db.close();
			}
		}
	}
	
}
