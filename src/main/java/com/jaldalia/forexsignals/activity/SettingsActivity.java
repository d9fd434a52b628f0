/*
 * Runs the settings screen. It has a general tab (theme, timezone, auto-update interval,
 * language), a notifications tab (push on/off, vibration, and entry rows to three filter lists),
 * and a side navigation drawer. The integer pickedTab decides which panel shows. Every listener
 * that changes the tab or a setting calls setupTabsView afterwards, so visibility, tab colours and
 * the displayed values are redrawn from current state. Settings are written both to the store
 * returned by App.getPreferencesInstance() and to the InAppProperties singleton. Push delivery is
 * a scheduled job on API 26 and above and a started service below it, and isPushesEnabled checks
 * whichever of the two applies.
 */
package com.jaldalia.forexsignals.activity;

import android.app.ActivityManager;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ExpandableListView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.ActionBarDrawerToggle;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.content.res.AppCompatResources;
import androidx.appcompat.widget.SearchView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.content.ContextCompat;
import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.amplitude.api.Amplitude;
import com.evernote.android.job.JobManager;
import com.google.android.gms.appinvite.AppInviteInvitation;
import com.jaldalia.forexsignals.App;
import com.jaldalia.forexsignals.Helper;
import com.jaldalia.forexsignals.InAppProperties;
import com.jaldalia.forexsignals.LocaleContextWrapper;
import com.jaldalia.forexsignals.PreferencesManager;
import com.jaldalia.forexsignals.R;
import com.jaldalia.forexsignals.TimezoneHelper;
import com.jaldalia.forexsignals.adapters.ExpandableListAdapter;
import com.jaldalia.forexsignals.adapters.LanguagePickerAdapter;
import com.jaldalia.forexsignals.adapters.PushFilterAdapter;
import com.jaldalia.forexsignals.cacheManagers.CacheManager;
import com.jaldalia.forexsignals.objects.FilterNameIdPair;
import com.jaldalia.forexsignals.pushNotifications.EvernoteJobs.CheckPairsJob;
import com.jaldalia.forexsignals.pushNotifications.ServiceCheckSignalsForPush;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Activity behind the settings screen; it owns the panels, the filter list adapter, the drawer and
 * the picker dialogs, and keeps all of them in step through setupTabsView.
 */
public class SettingsActivity extends AppCompatActivity {

    /**
     * Values for pickedTab. The first two are the top-level tabs; the last three are filter lists
     * that share the single RecyclerView and its adapter, and back navigation returns from each of
     * them to TAB_PUSH_SETTINGS.
     */
    private static final int TAB_GENERAL_SETTINGS = 0;
    private static final int TAB_PUSH_SETTINGS = 1;
    private static final int TAB_PUSH_FILTERS_PAIRS = 2;
    private static final int TAB_PUSH_FILTERS_PERIODS = 3;
    private static final int TAB_PUSH_FILTERS_RECOMMENDATIONS = 4;

    //picked tab integer
    private int pickedTab = TAB_GENERAL_SETTINGS;

    private ImageView ivToolbarDrawer;

    private DrawerLayout mDrawerLayout;
    private ExpandableListView expListView;
    private ArrayList<String> listDataHeader;
    private HashMap<String, List<String>> listDataChild;

    private SearchView svSearchView;
    private TextView tvToolbarTitle;

    //general settings
    private LinearLayout llGeneralSettingsTabBox;
    private TextView tvGeneralSettingsTitle;
    private View vGeneralSettingsUnderline;
    private LinearLayout llNotificationsSettingsTabBox;
    private TextView tvNotificationsSettingsTitle;
    private View vNotificationsSettingsUnderline;
    private LinearLayout llGeneralSettingsBox;
    private TextView tvThemeDay;
    private TextView tvThemeNight;
    private ConstraintLayout clTimezoneBox;
    private TextView tvTimezoneValue;
    private ConstraintLayout clAutoUpdateBox;
    private TextView tvAutoUpdateValue;
    private TextView tvLanguageValue;

    //notifications settings
    private ScrollView svPushSettings;
    private RelativeLayout rlPushOnOffBox;
    private TextView tvPushOnOff;
    private RelativeLayout rlVibroOnOffBox;
    private TextView tvVibroOnOff;
    private RelativeLayout rlPeriodsBox;
    private RelativeLayout rlPairsBox;
    private RelativeLayout rlRecommendationsBox;

    //filters picker
    private RelativeLayout rlPushFiltersBox;
    private RecyclerView rvPushFilters;
    private PushFilterAdapter mPushFilterAdapter;
    private Button btnApplyPushFilters;

    private FrameLayout flLanguagePickerOverlay;

    //language picker
    private LanguagePickerAdapter mLanguagePickerAdapter;

    /**
     * Static selection holders for the two picker dialogs. A row click writes the tapped index
     * here and the OK handler reads it back, so the value lives beyond one dialog and one activity
     * instance.
     */
    public static int tzPickerPickedIndex;
    public static int autoupdatePickedIndex;

    /**
     * Every context this activity uses for resources passes through LocaleContextWrapper.
     * recreate(), called after a language is chosen, goes through this wrapping again.
     */
    @Override
    protected void attachBaseContext(Context newBase) {
        super.attachBaseContext(LocaleContextWrapper.wrap(newBase));
    }

    /**
     * The theme has to be set before setContentView, because the layout is inflated with the
     * active theme; dark mode picks both a different theme and a separate night layout file.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (InAppProperties.getInstance().darkMode) {
            setTheme(R.style.AppTheme_DarkMode);
            setContentView(R.layout.activity_settings_night);
        } else {
            setTheme(R.style.AppTheme_NoActionBar);
            setContentView(R.layout.activity_settings_day);
        }
        installUI();
    }

    /**
     * Closes the drawer whenever the screen comes back, so returning from a page opened from the
     * drawer shows the settings content rather than the open drawer.
     */
    @Override
    protected void onResume() {
        super.onResume();
        if (mDrawerLayout != null)
            mDrawerLayout.closeDrawer(GravityCompat.START);
    }

    /**
     * Binds every view field and creates the filter adapter, then calls setupTabsView and finally
     * installListeners. The order matters: setupTabsView and all listeners use these fields, so
     * they must be bound first.
     */
    private void installUI() {

        //toolbar
        ivToolbarDrawer = findViewById(R.id.toolbar_drawer_icon);
        svSearchView = findViewById(R.id.search_symbol);
        tvToolbarTitle = findViewById(R.id.toolbar_title);
        // The search box only filters the pairs list. Both submit and each keystroke pass the text
        // to the adapter, and returning false leaves the SearchView's default handling in place.
        svSearchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextSubmit(String query) {
                mPushFilterAdapter.showSearchResult(query);
                return false;
            }

            @Override
            public boolean onQueryTextChange(String newText) {
                mPushFilterAdapter.showSearchResult(newText);
                return false;
            }
        });

        //general settings
        llGeneralSettingsTabBox = findViewById(R.id.general_settings_tab_box);
        tvGeneralSettingsTitle = findViewById(R.id.tv_general);
        vGeneralSettingsUnderline = findViewById(R.id.general_underline);
        llNotificationsSettingsTabBox = findViewById(R.id.notifications_settings_tab_box);
        tvNotificationsSettingsTitle = findViewById(R.id.tv_notifications);
        vNotificationsSettingsUnderline = findViewById(R.id.notifications_underline);
        llGeneralSettingsBox = findViewById(R.id.general_settings_box);
        tvThemeDay = findViewById(R.id.tv_theme_day);
        tvThemeNight = findViewById(R.id.tv_theme_night);
        clTimezoneBox = findViewById(R.id.timezone_box);
        tvTimezoneValue = findViewById(R.id.tv_timezone_value);
        clAutoUpdateBox = findViewById(R.id.autoupdate_box);
        tvAutoUpdateValue = findViewById(R.id.tv_autoupdate_value);
        tvLanguageValue = findViewById(R.id.tv_language_value);

        //notifications settings
        svPushSettings = findViewById(R.id.push_settings_box);
        rlPushOnOffBox = findViewById(R.id.push_service_on_off_box);
        tvPushOnOff = findViewById(R.id.tv_push_on_off);
        rlVibroOnOffBox = findViewById(R.id.push_vibro_box);
        tvVibroOnOff = findViewById(R.id.tv_push_vibro_on_off);
        rlPeriodsBox = findViewById(R.id.push_periods_box);
        rlPairsBox = findViewById(R.id.push_signals_box);
        rlRecommendationsBox = findViewById(R.id.push_recommendations_box);

        //filters scroll box
        rlPushFiltersBox = findViewById(R.id.push_scroll_filter_box);
        btnApplyPushFilters = findViewById(R.id.btn_apply);
        rvPushFilters = findViewById(R.id.push_recycler_view);
        // One adapter serves all three filter lists; setupTabsView refills it through addAll with
        // the items and mode of whichever filter tab is picked.
        rvPushFilters.setLayoutManager(new LinearLayoutManager(this));
        mPushFilterAdapter = new PushFilterAdapter(this);
        rvPushFilters.setAdapter(mPushFilterAdapter);

        // The light status bar flag gives dark status icons on the day theme and exists only from
        // API 23, hence the version check.
        if (!InAppProperties.getInstance().darkMode && Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
        }

        setupExpandableDrawer();
        // Passing true makes the first draw also read the real push state on older devices; see
        // setupTabsView.
        setupTabsView(true);

        installListeners();
    }

    /**
     * Each handler changes a preference or pickedTab and then redraws through setupTabsView. The
     * two tab handlers return early when their tab is already picked, so a repeated tap does
     * nothing.
     */
    private void installListeners() {
        llGeneralSettingsTabBox.setOnClickListener(view -> {
            if (pickedTab == TAB_GENERAL_SETTINGS) return;
            pickedTab = TAB_GENERAL_SETTINGS;
            setupTabsView(false);
        });
        llNotificationsSettingsTabBox.setOnClickListener(view -> {
            if (pickedTab == TAB_PUSH_SETTINGS) return;
            pickedTab = TAB_PUSH_SETTINGS;
            setupTabsView(true);
        });
        ivToolbarDrawer.setOnClickListener(view -> {
            mDrawerLayout.openDrawer(GravityCompat.START);
        });
        // The theme handlers skip the switch when the tapped theme is already active, because
        // switchDayNight restarts the app's launch activity.
        tvThemeNight.setOnClickListener(view -> {
            if (InAppProperties.getInstance().darkMode) return;
            switchDayNight(true);
        });
        tvThemeDay.setOnClickListener(view -> {
            if (!InAppProperties.getInstance().darkMode) return;
            switchDayNight(false);
        });
        clTimezoneBox.setOnClickListener(view -> {
            showTimezonePicker();
        });
        clAutoUpdateBox.setOnClickListener(view -> {
            showAutoupdatePicker();
        });
        findViewById(R.id.language_box).setOnClickListener(view -> {
            showLanguagePicker();
        });
        // Toggles push delivery from its live state rather than from a stored flag. start and stop
        // set the On/Off label themselves, so the redraw is called with false and on older devices
        // keeps that label instead of querying the running services again.
        rlPushOnOffBox.setOnClickListener(view -> {
            if (!isPushesEnabled()) {
                startPushService();
            } else {
                stopPushService();
            }
            setupTabsView(false);
        });
        // Flips the stored vibration flag, whose default is true, so the first tap on a fresh
        // install turns vibration off. A restart follows only when the stored push_enabled flag is
        // true.
        rlVibroOnOffBox.setOnClickListener(view -> {
            boolean newVibroValue = !App.getPreferencesInstance().getBoolean("push_vibro", true);
            App.getPreferencesInstance().put("push_vibro", newVibroValue);
            if (App.getPreferencesInstance().getBoolean("push_enabled", false)) {
                restartPushService();
            }
            setupTabsView(false);
        });
        // These three rows open a filter list by changing pickedTab; setupTabsView then fills the
        // shared adapter for that list.
        rlPairsBox.setOnClickListener(view -> {
            pickedTab = TAB_PUSH_FILTERS_PAIRS;
            setupTabsView(false);
        });
        rlPeriodsBox.setOnClickListener(view -> {
            pickedTab = TAB_PUSH_FILTERS_PERIODS;
            setupTabsView(false);
        });
        rlRecommendationsBox.setOnClickListener(view -> {
            pickedTab = TAB_PUSH_FILTERS_RECOMMENDATIONS;
            setupTabsView(false);
        });
        // Saves the selection of the filter list on screen. Each case requires at least one item;
        // an empty or null selection shows a toast and keeps the list open. Otherwise the
        // selection is stored as a string in preferences and its list object is given to
        // InAppProperties, and the view returns to the notifications tab.
        btnApplyPushFilters.setOnClickListener(view -> {
            boolean canReturn = true;
            switch (pickedTab) {
                case TAB_PUSH_FILTERS_PAIRS:
                    if (mPushFilterAdapter.includedPairList == null || mPushFilterAdapter.includedPairList.isEmpty()) {
                        canReturn = false;
                    } else {
                        App.getPreferencesInstance().put("push_pairs", PreferencesManager.buildStringFromArrayList(mPushFilterAdapter.includedPairList));
                        InAppProperties.getInstance().pushIncludedPairs = mPushFilterAdapter.includedPairList;
                    }
                    break;
                case TAB_PUSH_FILTERS_PERIODS:
                    if (mPushFilterAdapter.enabledPeriods == null || mPushFilterAdapter.enabledPeriods.isEmpty()) {
                        canReturn = false;
                    } else {
                        App.getPreferencesInstance().put("push_tf", PreferencesManager.buildStringFromArrayList(mPushFilterAdapter.enabledPeriods));
                        InAppProperties.getInstance().pushEnabledPeriods = mPushFilterAdapter.enabledPeriods;
                    }
                    break;
                case TAB_PUSH_FILTERS_RECOMMENDATIONS:
                    if (mPushFilterAdapter.enabledRecommendations == null || mPushFilterAdapter.enabledRecommendations.isEmpty()) {
                        canReturn = false;
                    } else {
                        // Recommendations are FilterNameIdPair objects, so they use the filters
                        // variant of the string builder rather than the one for plain strings.
                        App.getPreferencesInstance().put("push_rc", PreferencesManager.buildStringFromFiltersArrayList(mPushFilterAdapter.enabledRecommendations));
                        InAppProperties.getInstance().pushEnabledRecommendations = mPushFilterAdapter.enabledRecommendations;
                    }
                    break;
            }
            if (canReturn) {
                pickedTab = TAB_PUSH_SETTINGS;
                setupTabsView(false);
            } else {
                Toast.makeText(this, getResources().getString(R.string.at_least_one), Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * Updates the label first, then starts delivery: on API 26+ through CheckPairsJob.scheduleJob,
     * below that by starting ServiceCheckSignalsForPush directly.
     */
    private void startPushService() {
        tvPushOnOff.setText(getResources().getString(R.string.on));
        Intent mServiceIntent = new Intent(this, ServiceCheckSignalsForPush.class);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            CheckPairsJob.scheduleJob();
        } else {
            startService(mServiceIntent);
        }
    }

    /**
     * On API 26+ any pending request in the JobManager counts as enabled, whatever its tag. Below
     * that it scans the running services for ServiceCheckSignalsForPush; Integer.MAX_VALUE asks
     * for the whole list. A null ActivityManager is reported as enabled.
     */
    private boolean isPushesEnabled() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            return !JobManager.instance().getAllJobRequests().isEmpty();
        } else {
            ActivityManager manager = (ActivityManager) getSystemService(Context.ACTIVITY_SERVICE);
            if (manager == null)
                return true;
            for (ActivityManager.RunningServiceInfo service : manager.getRunningServices(Integer.MAX_VALUE)) {
                if (ServiceCheckSignalsForPush.class.getName().equals(service.service.getClassName())) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * On API 26+ it cancels all jobs tagged job_push_tag. On older versions it calls stopService
     * only when the service is found running.
     */
    private void stopPushService() {
        tvPushOnOff.setText(getResources().getString(R.string.off));
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            JobManager.instance().cancelAllForTag("job_push_tag");
        } else {
            final boolean isStarted = isPushesEnabled();
            if (isStarted) {
                stopService(new Intent(this, ServiceCheckSignalsForPush.class));
            }
        }
    }

    /**
     * Stop then start, so the job or service begins anew after a push preference such as vibration
     * changes.
     */
    private void restartPushService() {
        stopPushService();
        startPushService();
    }

    /**
     * Saves the theme flag to preferences and to InAppProperties, then launches the app's launch
     * intent with FLAG_ACTIVITY_CLEAR_TOP and an open_settings extra. When the package has no
     * launch intent, only a toast asks the user to restart.
     */
    private void switchDayNight(boolean darkNewValue) {
        App.getPreferencesInstance().put("dark", darkNewValue);
        InAppProperties.getInstance().darkMode = darkNewValue;
        Context context = getBaseContext();
        Intent mStartActivity = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        if (mStartActivity == null) {
            Toast.makeText(this, "Restart application", Toast.LENGTH_SHORT).show();
        } else {
            mStartActivity.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            mStartActivity.putExtra("open_settings", true);
            startActivity(mStartActivity);
        }
    }

    /**
     * Redraws the screen for pickedTab. checkPushState matters only below API 26, where it decides
     * whether the On/Off label is re-read from the running services or left as already set.
     */
    private void setupTabsView(boolean checkPushState) {
        int colorPicked;
        int colorUnpicked;
        int lineVisibility;
        // Dark mode uses white for the picked tab title and hides the picked underline as well, so
        // lineVisibility is INVISIBLE there; the day theme uses black, blue and a visible
        // underline.
        if (InAppProperties.getInstance().darkMode) {
            colorPicked = Color.WHITE;
            colorUnpicked = getResources().getColor(R.color.filters_unpicked_text_night);
            lineVisibility = View.INVISIBLE;
        } else {
            colorPicked = Color.BLACK;
            colorUnpicked = getResources().getColor(R.color.toolbar_day_blue);
            lineVisibility = View.VISIBLE;
        }
        // The search box takes the toolbar title's place only on the pairs list, the one list that
        // supports searching.
        if (pickedTab == TAB_PUSH_FILTERS_PAIRS) {
            svSearchView.setVisibility(View.VISIBLE);
            tvToolbarTitle.setVisibility(View.GONE);
        } else {
            svSearchView.setVisibility(View.GONE);
            tvToolbarTitle.setVisibility(View.VISIBLE);
        }
        // Each branch shows exactly one of the three panels and hides the other two. The general
        // branch also refreshes the timezone, update interval and language texts, which is why the
        // picker OK handlers call this method.
        if (pickedTab == TAB_GENERAL_SETTINGS) {
            tvGeneralSettingsTitle.setTextColor(colorPicked);
            tvNotificationsSettingsTitle.setTextColor(colorUnpicked);
            vGeneralSettingsUnderline.setVisibility(lineVisibility);
            vNotificationsSettingsUnderline.setVisibility(View.INVISIBLE);

            svPushSettings.setVisibility(View.GONE);
            rlPushFiltersBox.setVisibility(View.GONE);
            llGeneralSettingsBox.setVisibility(View.VISIBLE);

            //set timezone, auto update and language values
            tvTimezoneValue.setText(TimezoneHelper.getPickedTimezoneName());
            tvAutoUpdateValue.setText(getPickedAutoUpdateValueName());
            tvLanguageValue.setText(Helper.getLanguageFullName(this, Helper.getCurrentLanguageCode()));
        } else if (pickedTab == TAB_PUSH_SETTINGS) {
            tvGeneralSettingsTitle.setTextColor(colorUnpicked);
            tvNotificationsSettingsTitle.setTextColor(colorPicked);
            vGeneralSettingsUnderline.setVisibility(View.INVISIBLE);
            vNotificationsSettingsUnderline.setVisibility(lineVisibility);

            llGeneralSettingsBox.setVisibility(View.GONE);
            rlPushFiltersBox.setVisibility(View.GONE);
            svPushSettings.setVisibility(View.VISIBLE);

            //set push service state; for API < 26 only when asked to check it
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                if (isPushesEnabled()) {
                    tvPushOnOff.setText(getResources().getString(R.string.on));
                } else {
                    tvPushOnOff.setText(getResources().getString(R.string.off));
                }
            } else if (checkPushState) {
                if (isPushesEnabled()) {
                    tvPushOnOff.setText(getResources().getString(R.string.on));
                } else {
                    tvPushOnOff.setText(getResources().getString(R.string.off));
                }
            }
            //vibro on/off state
            if (App.getPreferencesInstance().getBoolean("push_vibro", true)) {
                tvVibroOnOff.setText(getResources().getString(R.string.on));
            } else {
                tvVibroOnOff.setText(getResources().getString(R.string.off));
            }
        } else if (pickedTab == TAB_PUSH_FILTERS_PAIRS) {
            // The pairs list needs cached pair names. If the cache is not ready, pickedTab falls
            // back to the notifications tab and the method calls itself once for that tab; the
            // early return stops the rest of this branch from running.
            if (!CacheManager.getInstance().cacheIsReady()) {
                pickedTab = TAB_PUSH_SETTINGS;
                setupTabsView(false);
                return;
            }
            llGeneralSettingsBox.setVisibility(View.GONE);
            svPushSettings.setVisibility(View.GONE);
            rlPushFiltersBox.setVisibility(View.VISIBLE);

            // Each filter branch refills the shared adapter. Pairs and periods pass a mode
            // constant with their string lists; recommendations use the overload that takes
            // FilterNameIdPair objects.
            mPushFilterAdapter.addAll(CacheManager.getInstance().getAllPairsNames(), PushFilterAdapter.MODE_CURRENCIES);
        } else if (pickedTab == TAB_PUSH_FILTERS_PERIODS) {
            llGeneralSettingsBox.setVisibility(View.GONE);
            svPushSettings.setVisibility(View.GONE);
            rlPushFiltersBox.setVisibility(View.VISIBLE);

            mPushFilterAdapter.addAll(getPeriodsList(), PushFilterAdapter.MODE_PERIODS);
        } else if (pickedTab == TAB_PUSH_FILTERS_RECOMMENDATIONS) {
            llGeneralSettingsBox.setVisibility(View.GONE);
            svPushSettings.setVisibility(View.GONE);
            rlPushFiltersBox.setVisibility(View.VISIBLE);

            mPushFilterAdapter.addAll(getRecommendationsList());
        }
    }

    /**
     * Builds the recommendation filters from the fixed comma-separated string of five ids, leaving
     * the parsing to PreferencesManager.
     */
    private ArrayList<FilterNameIdPair> getRecommendationsList() {
        String nidStrDefault = "2,1,0,-1,-2";
        return PreferencesManager.cutStringToFilterRecommendations(this, nidStrDefault);
    }

    /**
     * Five timeframe labels; the copy into a new ArrayList gives a resizable list, since
     * Arrays.asList returns a fixed-size one.
     */
    private ArrayList<String> getPeriodsList() {
        String[] periods = new String[]{"M15", "M30", "H1", "H4", "D1"};
        return new ArrayList<>(Arrays.asList(periods));
    }

    /**
     * Converts the stored interval string into a label. "0" to "3" map to indexes 0 to 3, and the
     * default "2" gives the 5-minute label. Any other stored string leaves pickedIndex at -1,
     * matches no case in the second switch, and returns the empty string.
     */
    private String getPickedAutoUpdateValueName() {
        String name = "";
        int pickedIndex = -1;
        //auto update time
        switch (App.getPreferencesInstance().getString("default_update_preference",
                "2")) {
            case "0":
                pickedIndex = 0;
                break;
            case "1":
                pickedIndex = 1;
                break;
            case "2":
                pickedIndex = 2;
                break;
            case "3":
                pickedIndex = 3;
                break;
        }
        switch (pickedIndex) {
            case 0:
                // Index 0 shows the generic off text here, while the picker dialog row for the
                // same index uses the not_update string.
                return getResources().getString(R.string.off);
            case 1:
                return getResources().getString(R.string.update_1_min);
            case 2:
                return getResources().getString(R.string.update_5_min);
            case 3:
                return getResources().getString(R.string.update_15_min);
        }
        return name;
    }

    /**
     * Builds the navigation drawer: themed divider, toggle, six headers from prepareListData, and
     * a click handler keyed by group position.
     */
    private void setupExpandableDrawer() {
        mDrawerLayout = findViewById(R.id.drawer_layout);
        listDataHeader = new ArrayList<>();
        listDataChild = new HashMap<>();

        // get the listview
        expListView = findViewById(R.id.left_drawer);

        if (InAppProperties.getInstance().darkMode) {
            expListView.setDivider(AppCompatResources.getDrawable(this, R.drawable.ic_drawer_divider_night));
        } else {
            expListView.setDivider(AppCompatResources.getDrawable(this, R.drawable.ic_drawer_divider_day));
        }

        // Converts a one-dp divider to whole pixels by adding 0.5 and truncating, i.e. rounding; a
        // density of 2.75 gives 3.25, cast to 3 px.
        expListView.setDividerHeight((int) (InAppProperties.getInstance().displayMetrixDensity + 0.5f));
        expListView.setGroupIndicator(null);
        expListView.setVerticalScrollBarEnabled(false);

        // No toolbar is passed to the toggle; the drawer is opened by the toolbar icon listener in
        // installListeners instead.
        ActionBarDrawerToggle mActionBarDrawerToggle = new ActionBarDrawerToggle(this, mDrawerLayout, null, R.string.navigation_drawer_open, R.string.navigation_drawer_close);

        mDrawerLayout.addDrawerListener(mActionBarDrawerToggle);
        mActionBarDrawerToggle.syncState();

        // preparing list data
        prepareListData(listDataHeader, listDataChild);

        ExpandableListAdapter mExpandableListAdapter = new com.jaldalia.forexsignals.adapters.ExpandableListAdapter(this,
                listDataHeader, listDataChild, ExpandableListAdapter.PAGE_SETTINGS);

        // setting list adapter
        expListView.setAdapter(mExpandableListAdapter);

        // Group positions follow the header order in prepareListData: 0 signals, 1 settings, 2
        // guide, 3 invite, 4 other apps, 5 privacy. Reordering headers there requires changing
        // these cases too.
        expListView.setOnGroupClickListener(new ExpandableListView.OnGroupClickListener() {

            @Override
            public boolean onGroupClick(ExpandableListView parent, View v,
                                        int groupPosition, long id) {

                switch (groupPosition) {
                    case 0:
                        Intent intent = new Intent(SettingsActivity.this, MainActivity.class);
                        startActivity(intent);

                        break;
                    // Position 1 is this settings screen, so it only closes the drawer.
                    case 1:
                        break;
                    case 2:
                        intent = new Intent(SettingsActivity.this, HelpActivity.class);
                        startActivity(intent);
                        overridePendingTransition(R.anim.fadein, R.anim.fadeout);
                        break;
                    // The invite needs a network connection. It logs an Amplitude event, builds
                    // the invitation intent from string resources, and starts it for a result
                    // under MainActivity.REQUEST_INVITE. Without a connection only an error toast
                    // shows.
                    case 3:
                        if (MainActivity.haveNetworkConnection(SettingsActivity.this)) {
                            Amplitude.getInstance().logEvent("invite_link");
                            String inviteTitle = getString(R.string.invite_title);
                            intent = new AppInviteInvitation.IntentBuilder(inviteTitle)
                                    .setMessage(getString(R.string.invite_message))
                                    .setDeepLink(Uri.parse("https://invite-link.example/H3Ed"))
                                    .setCustomImage(Uri.parse("http://i.imgur.com/KsUKSN0.png"))
                                    .setCallToActionText(getString(R.string.invite_call_to_action_text))
                                    .build();
                            startActivityForResult(intent, MainActivity.REQUEST_INVITE);
                        } else {
                            Toast.makeText(SettingsActivity.this, getResources().getString(R.string.connection_error), Toast.LENGTH_SHORT).show();
                        }
                        break;
                    case 4:
                        intent = new Intent(SettingsActivity.this, ActivityOurApps.class);
                        startActivity(intent);
                        overridePendingTransition(R.anim.fadein, R.anim.fadeout);
                        break;
                    case 5:
                        // Opens the privacy policy page in whatever app handles ACTION_VIEW for a
                        // web address.
                        intent = new Intent(Intent.ACTION_VIEW);
                        intent.setData(
                                Uri.parse("https://www.trading-app.example/mobile-privacy-policy/"));
                        startActivity(intent);
                        break;
                }

                mDrawerLayout.closeDrawer(GravityCompat.START);
                // Every branch ends by closing the drawer. Returning false keeps default group
                // handling; since every group's child list is empty, there is nothing to expand.
                return false;
            }
        });

    }

    /**
     * Fills the drawer data in place: six localized titles, each mapped to an empty child list.
     * The map keys are the title strings, so two equal titles would share one entry.
     */
    private void prepareListData(List<String> header, Map<String, List<String>> child) {

        // Adding header data
        header.add(getResources().getString(R.string.signals));
        header.add(getResources().getString(R.string.settings));
        header.add(getResources().getString(R.string.guide));
        header.add(getResources().getString(R.string.invite_title));
        header.add(getResources().getString(R.string.our_apps));
        header.add(getResources().getString(R.string.privacy));

        // Adding child data
        child.put(header.get(0), new ArrayList<String>()); // Header, Child data
        child.put(header.get(1), new ArrayList<String>());
        child.put(header.get(2), new ArrayList<String>());
        child.put(header.get(3), new ArrayList<String>());
        child.put(header.get(4), new ArrayList<String>());
        child.put(header.get(5), new ArrayList<String>());
    }

    /**
     * Single-choice dialog for the auto-update interval. Rows 0 to 3 in AutoUpdateAdapter are the
     * same indexes stored as "0" to "3" under default_update_preference, and the stored value,
     * default "2", selects the starting row.
     */
    public void showAutoupdatePicker() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this, R.style.DialogTheme);
        builder.setTitle(R.string.settings_set_default_update_dialog);
        final AutoUpdateAdapter adapter = new AutoUpdateAdapter(this, R.layout.list_item_autoupdate);
        autoupdatePickedIndex = Integer.valueOf(App.getPreferencesInstance().getString("default_update_preference", "2"));
        adapter.pickedIndex = autoupdatePickedIndex;
        // A row tap only moves the highlight and records the index; nothing is saved until OK.
        builder.setSingleChoiceItems(adapter, adapter.pickedIndex, (dialogInterface, i) -> {
            adapter.pickedIndex = i;
            adapter.notifyDataSetChanged();
            autoupdatePickedIndex = i;
        });
        // OK stores the index as a string in InAppProperties and preferences, then redraws so the
        // general tab shows the new label. Cancel discards the choice.
        builder.setPositiveButton("OK", (dialogInterface, i) -> {
            InAppProperties.getInstance().autoUpdateTimePreference = String.valueOf(autoupdatePickedIndex);
            App.getPreferencesInstance().put("default_update_preference", InAppProperties.getInstance().autoUpdateTimePreference);
            setupTabsView(false);
        });
        builder.setNegativeButton(R.string.cancel, (dialogInterface, i) -> {
        });
        builder.show();
    }

    /**
     * Show language picker
     */
    private void showLanguagePicker() {
        if (flLanguagePickerOverlay == null) {
            findViewById(R.id.stub_language_picker_overlay).setVisibility(View.VISIBLE);
            flLanguagePickerOverlay = findViewById(R.id.language_picker_overlay);
            // Tapping the dimmed background or the close icon hides the overlay without saving
            // anything.
            flLanguagePickerOverlay.setOnClickListener(view -> {
                flLanguagePickerOverlay.setVisibility(View.GONE);
            });
            flLanguagePickerOverlay.findViewById(R.id.ic_language_picker_close).setOnClickListener(view -> {
                flLanguagePickerOverlay.setVisibility(View.GONE);
            });
            RecyclerView rvLanguagePicker = findViewById(R.id.language_picker_recycler_view);
            rvLanguagePicker.setLayoutManager(new LinearLayoutManager(this));
            rvLanguagePicker.setHasFixedSize(true);
            mLanguagePickerAdapter = new LanguagePickerAdapter(this);
            rvLanguagePicker.setAdapter(mLanguagePickerAdapter);

            // OK acts only when the adapter holds a non-blank locale. It marks pairs for update,
            // stores the code under lang, and recreates the activity so the new language applies
            // through attachBaseContext.
            findViewById(R.id.lang_picker_btn_ok).setOnClickListener(view -> {
                if (!mLanguagePickerAdapter.selectedLocale.trim().isEmpty()) {
                    InAppProperties.getInstance().pairsRequiredUpdate = true;
                    App.getPreferencesInstance().put("lang", mLanguagePickerAdapter.selectedLocale);
                    recreate();
                }
            });
        }
        flLanguagePickerOverlay.setVisibility(View.VISIBLE);
    }

    /**
     * Single-choice dialog for the timezone. It fills the adapter from TimezoneHelper's display
     * values and entries and highlights the row whose entry value matches the stored timezone, or
     * TimezoneHelper.defaultTimezone if none is stored.
     */
    public void showTimezonePicker() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this, R.style.DialogTheme);
        builder.setTitle(R.string.choose_timezone);
        final TimezoneAdapter adapter = new TimezoneAdapter(this, R.layout.list_item_timezone, TimezoneHelper.timezoneDisplayValues, TimezoneHelper.timezoneEntries);

        String oldTimezoneValue = new PreferencesManager(this).getString("timezone", TimezoneHelper.defaultTimezone);
        // The index stays at its previous static value when no entry matches; for example, if the
        // stored value equals timezoneEntryValues[3], row 3 is highlighted.
        for (int i = 0; i < TimezoneHelper.timezoneEntryValues.length; i++) {
            if (TimezoneHelper.timezoneEntryValues[i].equals(oldTimezoneValue)) {
                tzPickerPickedIndex = i;
                break;
            }
        }

        adapter.pickedIndex = tzPickerPickedIndex;
        builder.setSingleChoiceItems(adapter, adapter.pickedIndex, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                adapter.pickedIndex = i;
                adapter.notifyDataSetChanged();
                tzPickerPickedIndex = i;
            }
        });
        builder.setPositiveButton("OK", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                // OK saves the entry value at the picked index rather than the displayed text,
                // marks pairs for update, and redraws the general tab.
                new PreferencesManager(SettingsActivity.this).setString("timezone", TimezoneHelper.timezoneEntryValues[tzPickerPickedIndex]);
                InAppProperties.getInstance().pairsRequiredUpdate = true;
                setupTabsView(false);
            }
        });
        builder.setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
            }
        });
        builder.show();
    }

    /**
     * Back works in three steps: first an expanded search box on the pairs list is collapsed, then
     * any filter list returns to the notifications tab, and only from the two main tabs does the
     * activity finish and start MainActivity.
     */
    @Override
    public void onBackPressed() {
        if (pickedTab == TAB_PUSH_FILTERS_PAIRS && !svSearchView.isIconified()) {
            svSearchView.setIconified(true);
        } else if (pickedTab == TAB_PUSH_FILTERS_PAIRS || pickedTab == TAB_PUSH_FILTERS_PERIODS || pickedTab == TAB_PUSH_FILTERS_RECOMMENDATIONS) {
            pickedTab = TAB_PUSH_SETTINGS;
            setupTabsView(false);
        } else {
            this.finish();
            startActivity(new Intent(this, MainActivity.class));
        }
    }

    /**
     * Adapter for the auto-update dialog. Its four labels are kept in its own array rather than
     * passed to ArrayAdapter, so getCount and getView are overridden to read that array.
     */
    class AutoUpdateAdapter extends ArrayAdapter<String> {
        public int pickedIndex;
        String[] values;

        public AutoUpdateAdapter(Context context, int resource) {
            // The array order fixes the stored indexes: 0 no update, 1 one minute, 2 five minutes,
            // 3 fifteen minutes.
            super(context, resource);
            values = new String[]{context.getResources().getString(R.string.not_update), context.getResources().getString(R.string.update_1_min),
                    context.getResources().getString(R.string.update_5_min), context.getResources().getString(R.string.update_15_min)};
        }

        /**
         * Reuses convertView when the list supplies one and inflates the row only otherwise.
         * Because rows are recycled, every row sets both background and text colour, so a row that
         * was highlighted before does not keep its highlight.
         */
        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            if (convertView == null) {
                convertView = LayoutInflater.from(SettingsActivity.this).inflate(R.layout.list_item_autoupdate, parent, false);
            }
            TextView updateTime = convertView.findViewById(R.id.autoupdate_title);
            updateTime.setText(values[position]);

            // The picked row gets theme-dependent highlight colours; every other row uses one
            // fixed pair of colours in both themes.
            if (position == pickedIndex) {
                if (InAppProperties.getInstance().darkMode) {
                    convertView.setBackgroundColor(ContextCompat.getColor(SettingsActivity.this, R.color.timezone_dialog_bg));
                    updateTime.setTextColor(SettingsActivity.this.getResources().getColor(R.color.drawer_text_color_night));
                } else {
                    convertView.setBackgroundColor(ContextCompat.getColor(SettingsActivity.this, R.color.dialog_picked_item_bg_day));
                    updateTime.setTextColor(SettingsActivity.this.getResources().getColor(R.color.timezone_dialog_bg));
                }
            } else {
                convertView.setBackgroundColor(ContextCompat.getColor(SettingsActivity.this, R.color.drawer_text_color_night));
                updateTime.setTextColor(SettingsActivity.this.getResources().getColor(R.color.timezone_dialog_bg));
            }
            return convertView;
        }

        /**
         * The super constructor got no items, so without this override the list would report zero
         * rows.
         */
        @Override
        public int getCount() {
            return values.length;
        }
    }

    /**
     * Adapter for the timezone dialog. It shows two parallel arrays, one per text view, and uses
     * the same row recycling and highlight scheme as AutoUpdateAdapter.
     */
    class TimezoneAdapter extends ArrayAdapter<String> {
        public int pickedIndex;
        String[] zones;
        String[] cities;

        /**
         * The arrays are used as given. Both are indexed by the same position, so the second must
         * be at least as long as the first.
         */
        public TimezoneAdapter(Context context, int resource, String[] zones, String[] cities) {
            super(context, resource);
            this.zones = zones;
            this.cities = cities;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            if (convertView == null) {
                convertView = LayoutInflater.from(SettingsActivity.this).inflate(R.layout.list_item_timezone, parent, false);
            }
            TextView timezone = convertView.findViewById(R.id.time);
            TextView cityName = convertView.findViewById(R.id.cities);
            timezone.setText(zones[position]);
            cityName.setText(cities[position]);

            // The highlight follows pickedIndex, which the dialog's click listener updates before
            // calling notifyDataSetChanged.
            if (position == pickedIndex) {
                if (InAppProperties.getInstance().darkMode) {
                    convertView.setBackgroundColor(ContextCompat.getColor(SettingsActivity.this, R.color.timezone_dialog_bg));
                    timezone.setTextColor(SettingsActivity.this.getResources().getColor(R.color.drawer_text_color_night));
                    cityName.setTextColor(SettingsActivity.this.getResources().getColor(R.color.drawer_text_color_night));
                } else {
                    convertView.setBackgroundColor(ContextCompat.getColor(SettingsActivity.this, R.color.dialog_picked_item_bg_day));
                    timezone.setTextColor(SettingsActivity.this.getResources().getColor(R.color.timezone_dialog_bg));
                    cityName.setTextColor(SettingsActivity.this.getResources().getColor(R.color.timezone_dialog_bg));
                }
            } else {
                convertView.setBackgroundColor(ContextCompat.getColor(SettingsActivity.this, R.color.drawer_text_color_night));
                timezone.setTextColor(SettingsActivity.this.getResources().getColor(R.color.timezone_dialog_bg));
                cityName.setTextColor(SettingsActivity.this.getResources().getColor(R.color.timezone_dialog_bg));
            }
            return convertView;
        }

        /**
         * The row count comes from the first array alone, matching the super constructor that
         * received no items.
         */
        @Override
        public int getCount() {
            return zones.length;
        }
    }
}
