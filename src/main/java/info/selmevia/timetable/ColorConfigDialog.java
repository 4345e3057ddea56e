/*
 * Dialog where the user picks timetable colours and a font. onCreate loads AppSettings.
 * onCreateView then fills seven colour spinners from two string arrays, selects each from its
 * stored AppSettings index and gives each its own listener. The font spinner lists a localised
 * default entry and three built-in names, then font files from the external storage fonts folder
 * (only when buyColorFont is set) and from the system fonts folder. The colour spinners are
 * enabled, and the buy prompt hidden, only when buyColorFont is true.
 */
package info.selmevia.timetable;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.os.Environment;
import android.support.v4.app.DialogFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.Spinner;
import android.widget.TextView;

import java.io.File;
import java.util.ArrayList;

import yundzhihui.sse.apk.R;

/* 用户界面-颜色设置界面  */
public final class ColorConfigDialog extends DialogFragment {
	private Button okButton;
	private View rootView;
	/**
	 * Set in onCreate from the host activity and used later by onCreateView and by
	 * FontSelectedListener.
	 */
	Context context = null;
	
	private TextView buyFeatureText;
	private Button buyButton;
	
	/**
	 * Creates the dialog with an empty arguments bundle.
	 */
	static ColorConfigDialog newInstance() {
		ColorConfigDialog frag = new ColorConfigDialog();

		Bundle args = new Bundle();
		frag.setArguments(args);
		return frag;
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		context = this.getActivity();
		
		// Settings are loaded here, before onCreateView reads the AppSettings indices and the
		// buyColorFont flag.
		AppSettings appSettings = AppSettings.getInstance(context);
		appSettings.load();
		
		Activity activity = getActivity();

		// With no attached activity the dialog dismisses itself.
		if (activity == null) {
			dismiss();
		}

		// ---- get bundle ----
		Bundle args = getArguments();
    }

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		rootView = inflater.inflate(R.layout.color_config, container, false);
		
		setStyle(DialogFragment.STYLE_NORMAL, android.R.style.Theme_Holo_Light_Dialog);
		getDialog().setTitle(context.getString(R.string.color_config));
		
		buyButton = (Button)rootView.findViewById(R.id.btnBuy);
		buyFeatureText = (TextView)rootView.findViewById(R.id.tvBuyFeature);
		
		okButton = (Button)rootView.findViewById(R.id.btnOk);
		okButton.setOnClickListener(new CloseColorDialogClickListener(this));
		buyButton.setOnClickListener(new BuyFeatureClickListener(this));

		bgColorSpinner = (Spinner)rootView.findViewById(R.id.spinnerWeekHeaderBgColor);
		todayBgColorSpinner = (Spinner)rootView.findViewById(R.id.spinnerWeekHeaderTodayBgColor);
		
		textColorSpinner = (Spinner)rootView.findViewById(R.id.spinnerWeekHeaderTextColor);

		sessionBgColorSpinner = (Spinner)rootView.findViewById(R.id.spinnerSessionColBgColor);
		sessionTextColorSpinner = (Spinner)rootView.findViewById(R.id.spinnerSessionColTextColor);
		sessionTimeTextColorSpinner = (Spinner)rootView.findViewById(R.id.spinnerSessionTimeTextColor);

		mainBgColorSpinner = (Spinner)rootView.findViewById(R.id.spinnerMainBgColor);
		
		textColors = getResources().getStringArray(R.array.textColorArray);
		bgColors = getResources().getStringArray(R.array.bgColorArray);
		
		// The background adapter is shared by four spinners and the text adapter by three, so each
		// spinner position is an index into bgColors or textColors.
		bgColorAdapter = new ColorAdapter(this, context, R.id.tvColorName, bgColors);
		textColorAdapter = new ColorAdapter(this, context, R.id.tvColorName, textColors);
		
		bgColorSpinner.setAdapter(bgColorAdapter);
		todayBgColorSpinner.setAdapter(bgColorAdapter);
		
		sessionBgColorSpinner.setAdapter(bgColorAdapter);
		
		mainBgColorSpinner.setAdapter(bgColorAdapter);
		
		textColorSpinner.setAdapter(textColorAdapter);

		sessionTextColorSpinner.setAdapter(textColorAdapter);
		sessionTimeTextColorSpinner.setAdapter(textColorAdapter);

		// set selected item
		bgColorSpinner.setSelection(AppSettings.weekHeaderBgColor);
		todayBgColorSpinner.setSelection(AppSettings.weekHeaderTodayBgColor);
		
		sessionBgColorSpinner.setSelection(AppSettings.sessionColBgColor);
		
		mainBgColorSpinner.setSelection(AppSettings.mainBgColor);
		
		textColorSpinner.setSelection(AppSettings.weekHeaderTextColor);

		sessionTextColorSpinner.setSelection(AppSettings.sessionColTextColor);
		sessionTimeTextColorSpinner.setSelection(AppSettings.sessionColTimeLabelColor);
		
		// Each colour spinner gets its own listener class, one per stored colour setting.
		bgColorSpinner.setOnItemSelectedListener(new WeekHeaderBgColorSelectedListener(this));
		todayBgColorSpinner.setOnItemSelectedListener(new WeekHeaderTodayBgColorSelectedListener(this));
		
		sessionBgColorSpinner.setOnItemSelectedListener(new SessionBgColorSelectedListener(this));
		
		mainBgColorSpinner.setOnItemSelectedListener(new MainBgColorSelectedListener(this));
		
		textColorSpinner.setOnItemSelectedListener(new WeekHeaderTextColorSelectedListener(this));

		sessionTextColorSpinner.setOnItemSelectedListener(new SessionTextColorSelectedListener(this));
		sessionTimeTextColorSpinner.setOnItemSelectedListener(new SessionTimeTextColorSelectedListener(this));
		
		// The list is rebuilt each time the view is created, so reopening the dialog does not add
		// duplicate entries.
		fontNames = null;
		fontNames = new ArrayList<String>();

		String defaultFontName = getString(R.string.pick_default_font);
		fontNames.add(defaultFontName);
		fontNames.add("Serif");
		fontNames.add("San Serif");
		fontNames.add("Default Bold");

		// user custom font
		if (AppSettings.buyColorFont) {
			File sDcard = Environment.getExternalStorageDirectory();
			String sDcardPath = sDcard.getAbsolutePath();

			// check /sdcard/fonts/
			File file = new File(sDcardPath + "/fonts");
			if (file.exists() && file.isDirectory()) {
				File[] files = file.listFiles();
				// listFiles returns null when the folder cannot be read, so the loop is skipped in
				// that case.
				if (files != null) {
					for (File f : files) {
						if (f.isFile()
								&& (f.toString().endsWith(".ttf") || f.toString().endsWith(".otf"))) {
							fontNames.add(f.getName());
						}
						if (fontNames.size() >= 100) {
							break;
						}
					}
				}
			}
		}

		// system font
		File dir = new File("/system/fonts");
		if (dir.exists() && dir.isDirectory()) {
			File[] files = dir.listFiles();
			if (files != null) {
				for (File f : files) {
					if (f.isFile() && f.toString().endsWith(".ttf")) {
						fontNames.add(f.getName());
					}
					if (!AppSettings.buyColorFont
							&& fontNames.size() >= 100) {
						break;
					}
				}
			}
		}

		fontSpinner = (Spinner)rootView.findViewById(R.id.spinnerFont);
		ArrayAdapter<String> adapter = new ArrayAdapter<String>(context,
				android.R.layout.simple_spinner_item, fontNames);

		adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		fontSpinner.setAdapter(adapter);

		// A stored font that is not in the list falls back to index 0, the localised default. For
		// example, a custom font file when buyColorFont is false, or a file that has been removed.
		int idx = fontNames.indexOf(AppSettings.fontFamily);
		if (idx == -1) {
			idx = 0;
		}
		fontSpinner.setSelection(idx);
		// FontSelectedListener stores the chosen name and refreshes the main activity. Like the
		// colour spinners' listeners it is attached after the initial selection.
		fontSpinner.setOnItemSelectedListener(new FontSelectedListener(this));

		// colour pickers are only enabled once upgraded
		bgColorSpinner.setEnabled(AppSettings.buyColorFont);
		todayBgColorSpinner.setEnabled(AppSettings.buyColorFont);
		textColorSpinner.setEnabled(AppSettings.buyColorFont);

		sessionBgColorSpinner.setEnabled(AppSettings.buyColorFont);
		sessionTextColorSpinner.setEnabled(AppSettings.buyColorFont);
		sessionTimeTextColorSpinner.setEnabled(AppSettings.buyColorFont);
		
		mainBgColorSpinner.setEnabled(AppSettings.buyColorFont);
		
		// The close button keeps the same listener in both cases. Only its label changes, to OK
		// when upgraded and Cancel otherwise.
		if (AppSettings.buyColorFont) {
			buyFeatureText.setVisibility(View.GONE);
			buyButton.setVisibility(View.GONE);
			okButton.setText(context.getString(R.string.ok));
		}
		else {
			buyFeatureText.setVisibility(View.VISIBLE);
			buyButton.setVisibility(View.VISIBLE);
			okButton.setText(context.getString(R.string.cancel));
		}
		
		return rootView;
	}

	/**
	 * These views and adapters are assigned in onCreateView and stay null until it runs.
	 */
	private Spinner bgColorSpinner;
	private Spinner todayBgColorSpinner;
	private Spinner textColorSpinner;

	private Spinner sessionBgColorSpinner;
	private Spinner sessionTextColorSpinner;
	private Spinner sessionTimeTextColorSpinner;
	
	private Spinner mainBgColorSpinner;
	
	private String[] textColors;
	private String[] bgColors;
	
	private ArrayList<String> fontNames;
	private Spinner fontSpinner;

	private ColorAdapter bgColorAdapter;
	private ColorAdapter textColorAdapter;

	/**
	 * Supplied through setActivity. While it is null, refresh does nothing.
	 */
	private MainActivity mainActivity;

	public void setActivity(MainActivity activity) {
		this.mainActivity = activity;
	}

	public void refresh() {
		if (mainActivity != null) {
			mainActivity.recreateTimetablePager();
		}
	}
}
