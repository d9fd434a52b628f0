/*
 * Reads and writes the app's settings in the default shared preferences, and converts comma-joined
 * list strings to and from lists. Every write commits at once. syncMT is the bridge to
 * InAppProperties: it reads each key with its default, turning timeframe ids into FilterNameIdPair
 * entries named by their id and recommendation ids into entries named through the given context.
 * Instances are cheap to make, since each one wraps the same default preferences file.
 */
package com.jaldalia.forexsignals;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.text.TextUtils;

import com.jaldalia.forexsignals.objects.FilterNameIdPair;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.Locale;

/**
 * Stored settings of the app, kept in the default shared preferences. Lists are stored as
 * comma-separated strings.
 */
public class PreferencesManager {

    public static final String DEFAULT_LANGUAGE = "en";
    public static final String SHOW_WHATS_NEW_KEY = "show_whats_new";

    /**
     * Default filter lists; "2,1,0,-1,-2" enables all five recommendations.
     */
    public static final String DEFAULT_PERIODS = "M1,M5,M15,M30,H1,H4,D1";
    public static final String DEFAULT_RECOMMENDATIONS = "2,1,0,-1,-2";
    public static final String DEFAULT_TIMEFRAME = "H1";
    public static final String DEFAULT_PUSH_PAIRS = "EUR/USD,GBP/USD,AUD/USD,USD/JPY,USD/CHF";

    private final Context context;
    private final SharedPreferences preferences;

    public PreferencesManager(Context context) {
        this.context = context;
        this.preferences = PreferenceManager.getDefaultSharedPreferences(context);
    }

    public void setString(String key, String value) {
        put(key, value);
    }

    public String getString(String key, String defaultValue) {
        return preferences.getString(key, defaultValue);
    }

    public boolean getBoolean(String key, boolean defaultValue) {
        return preferences.getBoolean(key, defaultValue);
    }

    public int getInt(String key, int defaultValue) {
        return preferences.getInt(key, defaultValue);
    }

    public boolean contains(String key) {
        return preferences.contains(key);
    }

    public void put(String key, String value) {
        // commit writes synchronously before returning; its boolean result is not used.
        preferences.edit().putString(key, value).commit();
    }

    public void put(String key, boolean value) {
        preferences.edit().putBoolean(key, value).commit();
    }

    public void put(String key, int value) {
        preferences.edit().putInt(key, value).commit();
    }

    /**
     * Writes the widget's pairs and timeframes when none are stored, at once (commit), so the
     * refresh threads that read them right after see them.
     */
    public void setMultithreadedDefaults() {
        // Only missing keys are written, so existing choices are kept; both keys go out in one
        // commit.
        SharedPreferences.Editor editor = preferences.edit();
        if (!contains("wdg_pairs"))
            editor.putString("wdg_pairs", "EUR/USD,GBP/USD,USD/JPY");
        if (!contains("wdg_tf"))
            editor.putString("wdg_tf", DEFAULT_TIMEFRAME);
        editor.commit();
    }

    /**
     * Today's date as stored by the once-a-day checks, e.g. "2026-12-17".
     */
    public static String getDate() {
        // Formatted in the device's default time zone, with Locale.US for ASCII digits.
        return new SimpleDateFormat("yyyy-MM-dd", Locale.US).format(new Date());
    }

    public static String buildStringFromArrayList(ArrayList<String> list) {
        // Items must not contain commas, because cutStringToArrayList would split them apart on
        // reading.
        return TextUtils.join(",", list);
    }

    public static String buildStringFromFiltersArrayList(ArrayList<FilterNameIdPair> list) {
        ArrayList<String> ids = new ArrayList<>();
        // Only ids are stored; names are rebuilt on reading.
        for (FilterNameIdPair pair : list)
            ids.add(pair.id);
        return buildStringFromArrayList(ids);
    }

    public static ArrayList<String> cutStringToArrayList(String value) {
        // Needed because "".split(",") gives one blank item rather than none.
        if (value == null || value.isEmpty())
            return new ArrayList<>();
        // split drops trailing empty items, so "a,b," gives [a, b]. Copying into an ArrayList lets
        // callers add and remove items, which the fixed-size Arrays.asList would reject.
        return new ArrayList<>(Arrays.asList(value.split(",")));
    }

    /**
     * Periods are named by their ids ("H1").
     */
    public static ArrayList<FilterNameIdPair> cutStringToFilterPeriods(String value) {
        ArrayList<FilterNameIdPair> result = new ArrayList<>();
        for (String id : cutStringToArrayList(value))
            result.add(new FilterNameIdPair(id, id));
        return result;
    }

    /**
     * Recommendations are named in the app's language.
     */
    public static ArrayList<FilterNameIdPair> cutStringToFilterRecommendations(Context context, String value) {
        ArrayList<FilterNameIdPair> result = new ArrayList<>();
        for (String id : cutStringToArrayList(value))
            result.add(new FilterNameIdPair(ContentManager.translateRecommendation(context, Integer.parseInt(id)), id));
        return result;
    }

    public static ArrayList<String> cutStringToPushPeriods(String value) {
        return cutStringToArrayList(value);
    }

    /**
     * Brings the stored settings into InAppProperties.
     */
    public static void syncMT(PreferencesManager prefs) {
        InAppProperties inApp = InAppProperties.getInstance();
        inApp.darkMode = prefs.getBoolean("dark", false);
        inApp.language_preferences = prefs.getString("lang", "");
        inApp.autoUpdateTimePreference = prefs.getString("default_update_preference", "2");
        inApp.pairs_timeframe = prefs.getString("pairs_timeframe", DEFAULT_TIMEFRAME);
        inApp.excludedPairs = cutStringToArrayList(prefs.getString("ex_ps", ""));
        inApp.enabledPeriods = cutStringToFilterPeriods(prefs.getString("fi_tf", DEFAULT_PERIODS));
        // Names use whatever language prefs.context's resources give; for App, getResources
        // follows the stored "lang".
        inApp.enabledRecommendations = cutStringToFilterRecommendations(prefs.context, prefs.getString("fi_rc", DEFAULT_RECOMMENDATIONS));
        inApp.pushIncludedPairs = cutStringToArrayList(prefs.getString("push_pairs", DEFAULT_PUSH_PAIRS));
        inApp.pushEnabledPeriods = cutStringToPushPeriods(prefs.getString("push_tf", DEFAULT_TIMEFRAME));
        inApp.pushEnabledRecommendations = cutStringToFilterRecommendations(prefs.context, prefs.getString("push_rc", "2,1"));
        inApp.showWhatsNew = prefs.getBoolean(SHOW_WHATS_NEW_KEY, true);
        inApp.telegramLinkStatus = prefs.getInt("telegram_promo", 0);
    }
}
