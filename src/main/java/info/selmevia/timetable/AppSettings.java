/*
 * Keeps the app's preferences as public static fields backed by the default SharedPreferences.
 * getInstance builds one shared instance and records the application context. load then copies
 * each stored value into its static field, using the field's current value as the default, and
 * sets isChinese and isJapanese from the locale's language. Each static setter writes its key with
 * a synchronous commit and then updates the matching field. Setters use appContext, so they need
 * getInstance to have run first; other classes read the static fields directly.
 */
package info.selmevia.timetable;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import yundzhihui.sse.apk.R;

public final class AppSettings 
{
	/**
	 * Stored under the literal key "sp_theme_index", not one of the key fields below;
	 * getThemeIndex and setThemeIndex use it.
	 */
	public static int themeIndex = 1;
	/**
	 * Read in load by parsing the string stored under prefShowModeIndex.
	 */
	private static int showMode = 1;
	
	/**
	 * Preference keys in the default SharedPreferences. The show-mode and usage-mode keys hold
	 * decimal strings, which load parses to ints; the others hold booleans, ints, a long or
	 * strings of the field's own type.
	 */
	private static String prefBuyRemoveAd = "sp_buy_remove_ad";
	private static String prefBuyColorFont = "sp_buy_color_font";
	private static String prefBuyFullIcon = "sp_buy_full_icon";
	private static String prefAskRate = "sp_ask_rate";
	private static String prefShowModeIndex = "sp_show_mode_index";
	private static String prefAccountName = "sp_account_name";
	private static String prefFirstLaunch = "sp_first_launch";
	private static String prefCurrentTimetableId = "sp_current_select_timetable_id_num";
	private static String prefUsageModeIndex = "sp_usage_mode_index";
	private static String prefShowTime = "sp_show_time";
	private static String prefFullScreen = "sp_full_screen";
	private static String prefLastShowAdNum = "sp_last_show_ad_num";
	private static String prefWeekHeaderBgColor = "sp_week_header_bg_color_num";
	private static String prefWeekHeaderTodayBgColor = "sp_week_header_today_bg_color_num";
	private static String prefWeekHeaderTextColor = "sp_week_header_text_color_num";
	private static String prefSessionColBgColor = "sp_session_col_bg_color_num";
	private static String prefSessionColTextColor = "sp_session_col_text_color_num";
	private static String prefSessionColTimeLabelColor = "sp_session_col_time_label_color_num";
	private static String prefMainBgColor = "sp_main_bg_color_num";
	private static String prefFontFamily = "sp_font_family";
	private static String prefUseWhiteColor = "sp_use_white_color";
	private static String prefWhiteNow  = "sp_white_now";
	private static String prefShowTab  = "sp_show_tab";
	private static String prefWeekStart = "sp_weekstart";
	
	/**
	 * Purchase flags; load reads them, and setBuyRemoveAd, setBuyColorFont and setBuyFullIcon
	 * persist them.
	 */
	public static boolean buyRemoveAd = false;
	public static boolean buyColorFont = false;
	public static boolean buyFullIcon = false;
	
	/**
	 * Colour settings stored and read as plain ints with putInt and getInt; these initial values
	 * stay in force until a value has been saved.
	 */
	public static int weekHeaderBgColor = 0;
	public static int weekHeaderTodayBgColor = 1;
	public static int weekHeaderTextColor = 0;
	public static int sessionColBgColor = 23;
	public static int sessionColTextColor = 0;
	public static int sessionColTimeLabelColor = 2;
	public static int mainBgColor = 0;
	public static String fontFamily = "";
	
	public static boolean askRate = true;
	public static boolean showTime = true;
	public static boolean fullScreen = false;
	public static int currentTimetableId = 1;
	public static int usageModeIndex = 0;
	/**
	 * Stays -1 until setLastShowAdNum has stored a value, because load uses the current field as
	 * its default.
	 */
	public static long lastShowAdNum = -1;
	public static boolean showTab = false;
	public static String weekStart = "mon";
	

	public static boolean useWhiteColor = false;
	public static boolean whiteNow = false;
	public static boolean firstLaunch = true;
	public static boolean showWeekNumber = true;
	public static String accountName = "";
	
	/**
	 * Created on the first getInstance call and reused after that.
	 */
	private static AppSettings instance;
	/**
	 * Set by the constructor and used by every static setter; it stays null until getInstance has
	 * been called.
	 */
	private static Context appContext;
	
	private SharedPreferences prefs;
	
	public static boolean isChinese = false;
	public static boolean isJapanese = false;	

	/**
	 * Keeps the application context rather than the passed-in context, so the static field does
	 * not hold on to a shorter-lived object.
	 */
	private AppSettings(Context context) 
	{
		appContext = context.getApplicationContext();
		prefs = PreferenceManager.getDefaultSharedPreferences(context);
	}
	
	public final void load() 
	{
		// Writes the defaults declared in R.xml.pref_main for keys that have no value yet, and
		// skips this if it has been done before. It runs before the reads, so they pick up those
		// defaults instead of the field values.
		PreferenceManager.setDefaultValues(appContext, R.xml.pref_main, false);
		
		themeIndex = getThemeIndex();
		firstLaunch = prefs.getBoolean(prefFirstLaunch, firstLaunch);
		askRate = prefs.getBoolean(prefAskRate, askRate);
		accountName = getAccountName();
		
		buyRemoveAd = prefs.getBoolean(prefBuyRemoveAd, buyRemoveAd);
		buyColorFont = prefs.getBoolean(prefBuyColorFont, buyColorFont);
		buyFullIcon = prefs.getBoolean(prefBuyFullIcon, buyFullIcon);
		
		// The value is stored as a string, so it has to be parsed. A stored value that is not a
		// decimal integer makes parseInt throw, and load stops at that point.
		showMode = 	Integer.parseInt(prefs.getString(prefShowModeIndex , String.valueOf(showMode)));
		
		currentTimetableId = prefs.getInt(prefCurrentTimetableId, currentTimetableId);
		// Parsed the same way as showMode; setUsageModeIndex stores a string to match.
		usageModeIndex = Integer.parseInt(prefs.getString(prefUsageModeIndex, String.valueOf(usageModeIndex)));
		
		
		showTime = prefs.getBoolean(prefShowTime, showTime);
		fullScreen = prefs.getBoolean(prefFullScreen, fullScreen);
		lastShowAdNum = prefs.getLong(prefLastShowAdNum, lastShowAdNum);
		
		weekHeaderBgColor = prefs.getInt(prefWeekHeaderBgColor, weekHeaderBgColor);
		weekHeaderTodayBgColor = prefs.getInt(prefWeekHeaderTodayBgColor, weekHeaderTodayBgColor);
		weekHeaderTextColor = prefs.getInt(prefWeekHeaderTextColor, weekHeaderTextColor);
		sessionColBgColor = prefs.getInt(prefSessionColBgColor, sessionColBgColor);
		sessionColTextColor = prefs.getInt(prefSessionColTextColor, sessionColTextColor);
		sessionColTimeLabelColor = prefs.getInt(prefSessionColTimeLabelColor, sessionColTimeLabelColor);
		mainBgColor = prefs.getInt(prefMainBgColor, mainBgColor);
		fontFamily = prefs.getString(prefFontFamily, fontFamily);
		useWhiteColor = prefs.getBoolean(prefUseWhiteColor, useWhiteColor);
		whiteNow = prefs.getBoolean(prefWhiteNow, whiteNow);
		showTab = prefs.getBoolean(prefShowTab, showTab);
		weekStart = prefs.getString(prefWeekStart, weekStart);
		
		//language
		Context context = appContext;
		
		try {
			// Two-letter language code of the current locale, such as "zh" for Chinese.
			String lang = context.getResources().getConfiguration().locale.getLanguage().toString();
			// "zh" sets only isChinese and "ja" sets only isJapanese; "en" and every other
			// language clear both.
			if (lang.equals("zh"))
			{
				isChinese = true;
				isJapanese = false;
			}
			else if (lang.equals("ja"))
			{
				isChinese = false;
				isJapanese = true;
			}
			else if (lang.equals("en"))
			{
				isChinese = false;
				isJapanese = false;
			}
			else
			{
				isChinese = false;
				isJapanese = false;
			}
		} 
		catch (Exception e) 
		{
			e.printStackTrace();
			
			isChinese = false;
			isJapanese = true;
		}

	}

	/**
	 * The first call creates the instance from its context; later calls ignore their argument and
	 * return the same object.
	 */
	public static AppSettings getInstance(Context context) 
	{
		if (instance == null) {
			instance = new AppSettings(context);
		}
		return instance;
	}
	
	/**
	 * putBoolean2, putInt2 and putString2 each open an editor on the default preferences and
	 * commit, which writes synchronously before returning.
	 */
	private static void putBoolean2(Context context, String key, boolean value)
	{
		SharedPreferences.Editor editor = PreferenceManager.getDefaultSharedPreferences(context).edit();
		editor.putBoolean(key, value);
		editor.commit();
	}
	
	private static void putInt2(Context context, String key, int value)
	{
		SharedPreferences.Editor editor = PreferenceManager.getDefaultSharedPreferences(context).edit();
		editor.putInt(key, value);
		editor.commit();
	}
	
	private static void putString2(Context context, String key, String value)
	{
		SharedPreferences.Editor editor = PreferenceManager.getDefaultSharedPreferences(context).edit();
		editor.putString(key, value);
		editor.commit();
	}

	/**
	 * Falls back to the current static themeIndex when nothing has been stored yet.
	 */
	public final int getThemeIndex() {
		return prefs.getInt("sp_theme_index", themeIndex);
	}

	public static void setThemeIndex(int themeIndex) {
		putInt2(appContext, "sp_theme_index", themeIndex);
		
		AppSettings.themeIndex = themeIndex;
	}

	//first launch
	public static void setFirstLaunch(boolean firstLaunch) {
		// The argument is ignored: the stored value and the field both become false whatever is
		// passed.
		putBoolean2(appContext, prefFirstLaunch, false);
		AppSettings.firstLaunch = false;
	}
	
	//buy remove ad
	public static void setBuyRemoveAd(boolean buyRemoveAd) {
		putBoolean2(appContext, prefBuyRemoveAd, buyRemoveAd);
		AppSettings.buyRemoveAd = buyRemoveAd;
	}
	
	//buy color font
	public static void setBuyColorFont(boolean status)
	{
		putBoolean2(appContext, prefBuyColorFont, status);
		AppSettings.buyColorFont = status;
	}
	
	//buy full icon
	public static void setBuyFullIcon(boolean status)
	{
		putBoolean2(appContext, prefBuyFullIcon, status);
		AppSettings.buyFullIcon = status;
	}
	
	//account name
	public final String getAccountName() {
		// Falls back to the current static accountName, which is an empty string until it is
		// loaded or set.
		return prefs.getString(prefAccountName, accountName);
	}

	public static void setAccountName(String accountName) {
		putString2(appContext, prefAccountName, accountName);
		
		AppSettings.accountName = accountName;
	}

	//ask rate
	public static void setAskRate(boolean askRate) {
		//set a false forever
		putBoolean2(appContext, prefAskRate, false);
		
		AppSettings.askRate = false;
		
	}
	
	//current timetable id
	public static void setCurrentTimetableId(int id) {
		
		putInt2(appContext, prefCurrentTimetableId, id);
		AppSettings.currentTimetableId = id;
	}
	
	public static void setUsageModeIndex(int usageModeIndex){
		// Stored as a string because load reads this key with getString. Storing it with putInt
		// would make that read throw a ClassCastException.
		putString2(appContext, prefUsageModeIndex, String.valueOf(usageModeIndex));
		AppSettings.usageModeIndex = usageModeIndex;
	}
	
	/**
	 * True only for index 1, so the initial value of 0 gives false.
	 */
	public static boolean isUsageModeDefault(){
		if (AppSettings.usageModeIndex == 1){
			return true;
		}
		else{
			return false;
		}
	}
	
	public static void setLastShowAdNum(long lastShowAdNum){
		// Writes the long the same way the helpers write other types: a fresh editor and a
		// synchronous commit.
		SharedPreferences.Editor editor = PreferenceManager.getDefaultSharedPreferences(appContext).edit();
		editor.putLong(prefLastShowAdNum, lastShowAdNum);
		editor.commit();
		
		AppSettings.lastShowAdNum = lastShowAdNum;
	}
	
	/**
	 * The colour setters persist the int and then update the field, so later reads and the next
	 * load agree.
	 */
	public static void setWeekHeaderBgColor(int weekHeaderBgColor){
		AppSettings.putInt2(appContext, prefWeekHeaderBgColor, weekHeaderBgColor);
		AppSettings.weekHeaderBgColor = weekHeaderBgColor;
	}
	
	public static void setWeekHeaderTodayBgColor(int weekHeaderTodayBgColor){
		AppSettings.putInt2(appContext, prefWeekHeaderTodayBgColor, weekHeaderTodayBgColor);
		AppSettings.weekHeaderTodayBgColor = weekHeaderTodayBgColor;
	}
	
	public static void setWeekHeaderTextColor(int weekHeaderTextColor){
		AppSettings.putInt2(appContext, prefWeekHeaderTextColor, weekHeaderTextColor);
		AppSettings.weekHeaderTextColor = weekHeaderTextColor;
	}
	
	public static void setSessionColBgColor(int sessionColBgColor){
		AppSettings.putInt2(appContext, prefSessionColBgColor, sessionColBgColor);
		AppSettings.sessionColBgColor = sessionColBgColor;
	}
	
	public static void setSessionColTextColor(int sessionColTextColor){
		AppSettings.putInt2(appContext, prefSessionColTextColor, sessionColTextColor);
		AppSettings.sessionColTextColor = sessionColTextColor;
	}
	
	public static void setSessionColTimeLabelColor(int sessionColTimeLabelColor){
		AppSettings.putInt2(appContext, prefSessionColTimeLabelColor, sessionColTimeLabelColor);
		AppSettings.sessionColTimeLabelColor = sessionColTimeLabelColor;
	}
	
	public static void setMainBgColor(int mainBgColor){
		AppSettings.putInt2(appContext, prefMainBgColor, mainBgColor);
		AppSettings.mainBgColor = mainBgColor;
	}
	
	/**
	 * Stored as a string; load reads it back with getString using the current field as the
	 * default.
	 */
	public static void setFontFamily(String fontFamily){
		AppSettings.putString2(appContext, prefFontFamily, fontFamily);
		AppSettings.fontFamily = fontFamily;
	}
	
	public static void setUseWhiteColor(boolean useWhiteColor){
		AppSettings.putBoolean2(appContext, prefUseWhiteColor, useWhiteColor);
		AppSettings.useWhiteColor = useWhiteColor;
	}
	
	public static void setWhiteNow(boolean whiteNow){
		AppSettings.putBoolean2(appContext, prefWhiteNow, whiteNow);
		AppSettings.whiteNow = whiteNow;
	}
	
}
