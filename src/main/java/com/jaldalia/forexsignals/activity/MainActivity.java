/*
 * Shows the signal pairs in a RecyclerView, with a themed toolbar (search, timeframe spinner,
 * filter button), a navigation drawer, pull to refresh and a timed auto-refresh. onCreate starts
 * analytics, may forward straight to settings, picks the promos and house ad to show, and then
 * installUI builds the views. requestPairs loads the list. It reads pairs from CacheManager, or
 * fetches and parses them, on a worker thread, then posts showContent or showMarketNetworkError to
 * the UI thread. Shared state lives in the InAppProperties singleton and App preferences, and
 * handlerAutoUpdate carries both the refresh loop and the delayed cabinet promo until onPause
 * clears it.
 */
package com.jaldalia.forexsignals.activity;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.telephony.TelephonyManager;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.ActionBarDrawerToggle;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.content.res.AppCompatResources;
import androidx.appcompat.widget.SearchView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.content.ContextCompat;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.amplitude.api.Amplitude;
import com.google.android.gms.analytics.GoogleAnalytics;
import com.google.android.gms.analytics.Tracker;
import com.google.android.gms.appinvite.AppInviteInvitation;
import com.google.firebase.crash.FirebaseCrash;
import com.lazygeniouz.house.ads.HouseAdsDialog;
import com.lazygeniouz.house.ads.listener.AdListener;
import com.jaldalia.forexsignals.App;
import com.jaldalia.forexsignals.ContentManager;
import com.jaldalia.forexsignals.HttpManager;
import com.jaldalia.forexsignals.InAppProperties;
import com.jaldalia.forexsignals.LocaleContextWrapper;
import com.jaldalia.forexsignals.PreferencesManager;
import com.jaldalia.forexsignals.R;
import com.jaldalia.forexsignals.adapters.ExpandableListAdapter;
import com.jaldalia.forexsignals.adapters.PairsAdapter;
import com.jaldalia.forexsignals.cacheManagers.CacheManager;
import com.jaldalia.forexsignals.objects.GetUrlDataObject;
import com.jaldalia.forexsignals.objects.PairObject;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

public class MainActivity extends AppCompatActivity {

    private static final boolean ADS_ENABLED = true;

    /**
     * Both are set by startGoogleAnalytics and stay null if that call throws.
     */
    private Tracker ga_tracker;
    private GoogleAnalytics googleAnalytics;
    private DrawerLayout mDrawerLayout;
    private ExpandableListView expListView;
    private PairsAdapter mPairsAdapter;
    private RecyclerView pairsRecyclerView;
    private String searchQuery = "";
    private LinearLayout networkErrorLayout;
    /**
     * Guard for requestPairs. It is set on the calling thread before the worker starts and cleared
     * by the worker when it ends, so a call made while a load is running returns at once and is
     * not queued.
     */
    public boolean LoadingPairs = false;
    /**
     * Boolean launch extra. When true, onCreate starts SettingsActivity and returns before any
     * view, drawer or pairs request is set up.
     */
    public static final String OPEN_SETTINGS_KEY = "open_settings";
    private RelativeLayout loadingBarLayout;
    private SearchView svSearchView;
    private ImageView ivToolbarDrawer;
    private ImageView ivToolbarFilter;
    private Spinner spinner;
    private ConstraintLayout clToolbar;
    /**
     * Drawer data filled by prepareListData. Each header maps to an empty child list, so the
     * groups have no child rows.
     */
    private HashMap<String, List<String>> listDataChild;
    private ArrayList<String> listDataHeader;
    private RelativeLayout rlActivityBox;
    private SwipeRefreshLayout swipeRefreshLayout;

    /**
     * Request code passed to startActivityForResult when the invite drawer item is chosen.
     */
    public static int REQUEST_INVITE;
    /**
     * Delay in milliseconds between auto-refreshes. 300000 is 5 minutes, kept until
     * setupAutoUpdate overwrites it from the preference.
     */
    int timerUpdateInterval = 300000;
    /**
     * Built while the activity is constructed on the main thread, so everything posted to it runs
     * on the UI thread. It carries both the refresh loop and the delayed cabinet promo, which is
     * why onPause can drop both with one call.
     */
    public final Handler handlerAutoUpdate = new Handler();
    final Runnable runnableAutoUpdate = new Runnable() {

        // Posts itself again after each run, so one post keeps a refresh loop going until
        // onPause or setupAutoUpdate removes it.
        public void run() {
            // Without the UI (onCreate forwarded to settings) there is nothing to refresh.
            if (swipeRefreshLayout == null) return;
            swipeRefreshLayout.setRefreshing(true);
            Log.d("MainActivity", "requestPairs from Runnable runnableAutoUpdate");
            // Forces a network fetch with the list animation but no full loading screen. The pull
            // spinner started just above is stopped by hideLayouts when showContent or
            // showMarketNetworkError runs.
            requestPairs(true, false, true, false);
            handlerAutoUpdate.postDelayed(this, timerUpdateInterval);
        }
    };

    @Override
    protected void attachBaseContext(Context newBase) {
        // Wraps the base context through LocaleContextWrapper before the activity reads any
        // resource, so every later string and layout lookup goes through the wrapped context.
        super.attachBaseContext(LocaleContextWrapper.wrap(newBase));

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Amplitude.getInstance().logEvent("main_activity");

        // Density is cached once in the shared InAppProperties, with 0 meaning not yet read.
        // setupExpandableDrawer later rounds it to the drawer divider height.
        if (InAppProperties.getInstance().displayMetrixDensity == 0) {
            InAppProperties.getInstance().displayMetrixDensity = getResources().getDisplayMetrics().density;
        }

        startGoogleAnalytics();

        // When settings is forwarded to here, no content view is set. Later lifecycle calls then
        // see null view fields, which is why onResume, onBackPressed and the auto-update runnable
        // check for null.
        Intent launchIntent = getIntent();
        if (launchIntent.getExtras() != null) {
            if (launchIntent.getExtras().getBoolean(OPEN_SETTINGS_KEY, false)) {
                launchIntent = new Intent(MainActivity.this, SettingsActivity.class);
                startActivity(launchIntent);
                return;
            }
        }

        // Until advisor_shown exists in preferences (showForexAdvisorPromo stores it), only the
        // advisor dialog is flagged. The messenger dialog can be flagged only on later launches.
        InAppProperties inApp = InAppProperties.getInstance();

        // Forex Advisor promo
        if (!App.getPreferencesInstance().contains("advisor_shown")) {
            InAppProperties.getInstance().displayForexAdvisorPromo = true;
        } else if (inApp.launchCounter >= 0) {
            // Flags the messenger dialog when telegramLinkStatus is 0 or launchCounter equals 2. A
            // negative launchCounter skips this check.
            if (inApp.telegramLinkStatus == 0 || inApp.launchCounter == 2)
                inApp.displayTelegramLink = true;
        }


        // Ads
        if (!InAppProperties.getInstance().displayTelegramLink && !isCabinetAppInstalled(MainActivity.this) && !App.getPreferencesInstance().getString("ads_shown", "").equals(PreferencesManager.getDate())) {
            // The house ad runs at most once per PreferencesManager.getDate value. It is skipped
            // when the messenger dialog is due or the cabinet package is installed. The date is
            // stored before loading, so a failed load is not retried the same day.
            App.getPreferencesInstance().put("ads_shown", PreferencesManager.getDate());

            HouseAdsDialog houseAds = new HouseAdsDialog(this, "https://www.broker.example/ads.json");
            houseAds.hideIfAppInstalled(true); // hide the ad when the advertised app is already installed
            houseAds.setCardCorners(12);
            houseAds.setCtaCorner(12);
            houseAds.setForceLoadFresh(true); // load fresh from network
            houseAds.showHeaderIfAvailable(false); // no header

            houseAds.loadAds();

            // Only onAdLoaded acts, by showing the dialog. A failed load just prints its stack
            // trace, and the other callbacks do nothing.
            AdListener listener = new com.lazygeniouz.house.ads.listener.AdListener() {
                @Override
                public void onAdLoaded() {
                    houseAds.showAd();
                }

                @Override
                public void onAdLoadFailed(Exception exception) {
                    exception.printStackTrace();
                }

                @Override
                public void onAdShown() {

                }

                @Override
                public void onAdClosed() {

                }

                @Override
                public void onApplicationLeft() {

                }
            };

            houseAds.setAdListener(listener);
        }

        installUI();

        // A pending forced update is used up here. When it is set, the list is fetched from the
        // network behind the loading screen with the toolbar hidden. Otherwise all flags are
        // false, and cached pairs are shown if the cache holds any, with no loading screen.
        boolean requiredUpdate = InAppProperties.getInstance().pairsRequiredUpdate;
        if (requiredUpdate)
            InAppProperties.getInstance().pairsRequiredUpdate = false;

        requestPairs(requiredUpdate, requiredUpdate, requiredUpdate, requiredUpdate);
    }

    @Override
    protected void onResume() {
        super.onResume();

        // When pairsRequiredUpdate was set while this screen was away, the toolbar is rebuilt so
        // the spinner reflects the current enabledPeriods. The list then reloads from the network
        // behind the full loading screen.
        if (InAppProperties.getInstance().pairsRequiredUpdate) {
            InAppProperties.getInstance().pairsRequiredUpdate = false;
            setupToolbar();
            requestPairs(true, true, true, true);
        }

        // mDrawerLayout is null when onCreate returned before installUI.
        if (mDrawerLayout != null) {
            mDrawerLayout.closeDrawer(Gravity.START);
        }

        // Puts back the refresh loop that onPause removed, using the current preference.
        setupAutoUpdate();

        //Show cabinet interstitial promo only if Cabinet is not installed and promo date != current date
        if (!isCabinetAppInstalled(MainActivity.this)) {
            if (!App.getPreferencesInstance().getString("cabinet_ads_date_", "").equalsIgnoreCase(PreferencesManager.getDate())) {
                // Each resume queues a delayed call, CABINET_DELAY_BEFORE_PROMO (3 minutes) later,
                // which onPause removes. The flag lets only the first one open the promo, and the
                // date stored there limits it to once a day.
                InAppProperties.getInstance().showCabinetInterstitialPromo = true;
                handlerAutoUpdate.postDelayed(MainActivity.this::launchInterstitialCabinetPromo, InAppProperties.CABINET_DELAY_BEFORE_PROMO);
            }
        }
    }

    @Override
    public void onPause() {
        super.onPause();

        // Stops auto-refresh and the pending cabinet promo while the activity is not in the
        // foreground.
        handlerAutoUpdate.removeCallbacksAndMessages(null);
    }

    /**
     * Runs from handlerAutoUpdate on the main thread. The promo screen receives
     * App.getCabinetPromoUrl as its url extra.
     */
    private void launchInterstitialCabinetPromo() {
        if (InAppProperties.getInstance().showCabinetInterstitialPromo) {
            InAppProperties.getInstance().showCabinetInterstitialPromo = false;
            App.getPreferencesInstance().put("cabinet_ads_date_", PreferencesManager.getDate());
            Intent intent = new Intent(MainActivity.this, CabinetInterstitialAdsActivity.class);
            intent.putExtra("url", App.getCabinetPromoUrl());
            startActivity(intent);
        }
    }

    /**
     * Maps autoUpdateTimePreference to a delay: "1" gives 60000 ms, "2" gives 300000 ms and "3"
     * gives 900000 ms. "0" or any other value leaves no refresh posted. The removeCallbacks first
     * keeps repeated calls from stacking two loops; for "3", the first refresh fires 15 minutes
     * after resume and then every 15 minutes while resumed.
     */
    public void setupAutoUpdate() {
        handlerAutoUpdate.removeCallbacks(runnableAutoUpdate);

        if (!InAppProperties.getInstance().autoUpdateTimePreference.equals("0")) {


            switch (InAppProperties.getInstance().autoUpdateTimePreference) {
                case "1":
                    timerUpdateInterval = 1 * 60 * 1000;
                    break;
                case "2":
                    timerUpdateInterval = 5 * 60 * 1000;
                    break;
                case "3":
                    timerUpdateInterval = 15 * 60 * 1000;
                    break;
                // An unknown value returns without posting and leaves timerUpdateInterval
                // unchanged.
                default:
                    return;
            }
            handlerAutoUpdate.postDelayed(runnableAutoUpdate, timerUpdateInterval);
        } else {
            handlerAutoUpdate.removeCallbacks(runnableAutoUpdate);
        }
    }


    /**
     * setTheme runs before setContentView so the inflated layout uses the chosen theme. The views
     * are then bound, and swipe refresh, drawer, list and toolbar are built in that order, because
     * setupToolbar needs the adapter for search. Last, each dialog whose InAppProperties flag is
     * set is opened.
     */
    protected void installUI() {

        if (InAppProperties.getInstance().darkMode) {
            setTheme(R.style.AppTheme_DarkMode);
            setContentView(R.layout.activity_main_night);
        } else {
            setTheme(R.style.AppTheme_NoActionBar);
            setContentView(R.layout.activity_main_day);
        }

        rlActivityBox = findViewById(R.id.activity_layout);
        loadingBarLayout = findViewById(R.id.loadingBar);
        networkErrorLayout = findViewById(R.id.network_error_layout);

        setupSwipeRefresh();
        setupExpandableDrawer();
        pairsRecyclerView = findViewById(R.id.pairs_recycler_view);

        LinearLayoutManager mLayoutManager = new LinearLayoutManager(this);
        pairsRecyclerView.setLayoutManager(mLayoutManager);

        // Starts empty. requestPairs fills it through addAll once pairs are loaded.
        mPairsAdapter = new PairsAdapter(this);
        pairsRecyclerView.setAdapter(mPairsAdapter);
        pairsRecyclerView.setHasFixedSize(true);
        pairsRecyclerView.setItemAnimator(new DefaultItemAnimator());

        setupToolbar();

        //Setup Background
        setupColorMode();

        InAppProperties inApp = InAppProperties.getInstance();

        // showForexAdvisorPromo clears its flag when it opens. showTelegramDialog clears its flag
        // only when the messenger app is installed and the dialog opens.
        if (inApp.displayForexAdvisorPromo) {
            showForexAdvisorPromo();
        }

        if (inApp.displayTelegramLink) {
            showTelegramDialog();
        }

        if (inApp.showWhatsNew) {
            showWhatsNew();
        }

        if (inApp.displayPromo) {
            showPromo();
        }
    }

    private void setupToolbar() {

        svSearchView = findViewById(R.id.search_signal);

        // There is no search view when no content view was set yet, for example in onResume after
        // onCreate forwarded to settings. installUI then builds the whole UI, calling back into
        // this method, where the lookup succeeds.
        if (svSearchView == null) {
            installUI();
            svSearchView = findViewById(R.id.search_signal);
        }

        clToolbar = findViewById(R.id.main_toolbar);
        ivToolbarFilter = findViewById(R.id.toolbar_filters);

        //SearchView setup
        svSearchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextSubmit(String s) {
                // Submit and every keystroke both filter the adapter. Returning false leaves the
                // SearchView's own default handling in place.
                mPairsAdapter.showSearchResult(s);
                return false;
            }

            @Override
            public boolean onQueryTextChange(String s) {
                mPairsAdapter.showSearchResult(s);
                return false;
            }
        });

        ivToolbarFilter.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(MainActivity.this, FilterActivity.class);
                startActivity(intent);
                // Slides the filter screen in with custom enter and exit animations.
                MainActivity.this.overridePendingTransition(R.anim.slide_in_to_filters, R.anim.slide_out_to_filters);
            }
        });

        ivToolbarDrawer = findViewById(R.id.toolbar_drawer_icon);
        ivToolbarDrawer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mDrawerLayout.openDrawer(Gravity.START);
            }
        });

        spinner = findViewById(R.id.toolbar_spinner);
        //Setup spinner elements from InAppProperties.enabledPeriods
        String[] timeframeNames = new String[InAppProperties.getInstance().enabledPeriods.size()];

        // Names keep the order of enabledPeriods, so a spinner position is also an index into that
        // list.
        for (int i = 0; i < InAppProperties.getInstance().enabledPeriods.size(); i++) {
            timeframeNames[i] = InAppProperties.getInstance().enabledPeriods.get(i).name;
        }

        ArrayAdapter<String> timeFramesAdapter;
        if (InAppProperties.getInstance().darkMode) {
            ivToolbarFilter.setImageDrawable(AppCompatResources.getDrawable(this, R.drawable.ic_toolbar_filter_night));
            ivToolbarDrawer.setImageDrawable(AppCompatResources.getDrawable(this, R.drawable.ic_toolbar_drawer_night));
            timeFramesAdapter = new ArrayAdapter<>
                    (this, R.layout.spinner_timeframes_title_night, timeframeNames);
            timeFramesAdapter.setDropDownViewResource(R.layout.spinner_item_timeframes_night);

            // SRC_ATOP tints only the painted parts of the spinner background, keeping its shape
            // while recoloring it.
            spinner.getBackground().setColorFilter(Color.WHITE, PorterDuff.Mode.SRC_ATOP);

        } else {
            ivToolbarFilter.setImageDrawable(AppCompatResources.getDrawable(this, R.drawable.ic_toolbar_filter_day));
            ivToolbarDrawer.setImageDrawable(AppCompatResources.getDrawable(this, R.drawable.ic_toolbar_drawer_day));
            timeFramesAdapter = new ArrayAdapter<>
                    (this, R.layout.spinner_timeframes_title_day, timeframeNames);
            timeFramesAdapter.setDropDownViewResource(R.layout.spinner_item_timeframes_day);

            spinner.getBackground().setColorFilter(ContextCompat.getColor(getApplicationContext(), R.color.toolbar_day_blue), PorterDuff.Mode.SRC_ATOP);
        }
        spinner.setAdapter(timeFramesAdapter);

        // indexOf gives -1 when the saved pairs_timeframe is not among the enabled names; the
        // first enabled one is picked then.
        int spinnerPosition = Arrays.asList(timeframeNames).indexOf(InAppProperties.getInstance().pairs_timeframe);
        spinner.setSelection(Math.max(spinnerPosition, 0));

        //spinner setup
        spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {

                // Names are rebuilt from the current enabledPeriods at selection time, and
                // position indexes into them. So the list must still match the adapter's entries.
                String[] currentTimeframeNames = new String[InAppProperties.getInstance().enabledPeriods.size()];
                for (int i = 0; i < InAppProperties.getInstance().enabledPeriods.size(); i++) {
                    currentTimeframeNames[i] = InAppProperties.getInstance().enabledPeriods.get(i).name;
                }

                // The listener also fires after the initial setSelection. Comparing with
                // pairs_timeframe makes that call, and any reselection of the current timeframe,
                // do nothing. If the saved timeframe was missing, position 0 differs from it, so
                // the first enabled timeframe is saved and loaded.
                if (!currentTimeframeNames[position].equals(InAppProperties.getInstance().pairs_timeframe)) {
                    Amplitude.getInstance().logEvent("timeframe_changed");
                    PreferencesManager sp = new PreferencesManager(getApplicationContext());
                    sp.setString("pairs_timeframe", currentTimeframeNames[position]);
                    PreferencesManager.syncMT(App.getPreferencesInstance());
                    // With all flags false, cached pairs are shown if the cache has any; otherwise
                    // a network fetch runs with no loading screen.
                    requestPairs(false, false, false, false);
                }

            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });
    }

    private void setupSwipeRefresh() {
        swipeRefreshLayout = findViewById(R.id.swiperefresh);

        if (InAppProperties.getInstance().darkMode)
            swipeRefreshLayout.setColorSchemeResources(R.color.swipe_refresh_night);
        else
            swipeRefreshLayout.setColorSchemeResources(R.color.toolbar_day_blue);

        swipeRefreshLayout.setOnRefreshListener(
                new SwipeRefreshLayout.OnRefreshListener() {
                    @Override
                    public void onRefresh() {
                        // Pull to refresh forces a network fetch with animation but no full
                        // loading screen. The pull spinner shows progress until hideLayouts stops
                        // it.
                        requestPairs(true, false, true, false);
                    }
                }
        );
    }

    /**
     * Night mode uses a gradient drawable. Day mode uses a flat color, a transparent status bar
     * and, from API 23, dark status bar icons so they stay visible on the light background.
     */
    private void setupColorMode() {
        if (InAppProperties.getInstance().darkMode) {
            rlActivityBox.setBackground(AppCompatResources.getDrawable(this, R.drawable.gradient_bg_night));
        } else {
            changeStatusBarColor();
            rlActivityBox.setBackgroundColor(getResources().getColor(R.color.main_activity_bg_day));
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
            }
        }
    }

    /**
     * On OK, the installed cabinet app opens with the symbol as an extra; otherwise its store page
     * opens. NEW_TASK together with CLEAR_TASK starts the cabinet app in a fresh task.
     * open_cabinet is stored only if nothing threw before it, and any exception is reported with
     * its cause and message.
     */
    public void showOpenInCabinetDialog(final String symbol) {

        AlertDialog.Builder alertDialog = new AlertDialog.Builder(this, R.style.DialogTheme);

        alertDialog.setMessage(R.string.dialog_open_cabinet);
        alertDialog.setPositiveButton("OK", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                try {

                    if (isCabinetAppInstalled(MainActivity.this)) {
                        //Cabinet Launch by intent
                        Intent launchIntent = getPackageManager().getLaunchIntentForPackage("com.ittrendex.jaldalia");
                        if (launchIntent != null) {
                            launchIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                            launchIntent.putExtra("symbol", symbol);
                            startActivity(launchIntent);
                        }
                    } else {
                        //Cabinet Launch by url
                        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=com.ittrendex.jaldalia&referrer=utm_source%3Dforexsignals%26utm_medium%3Dcrosspromo"));
                        startActivity(intent);
                    }

                    App.getPreferencesInstance().put("open_cabinet", true);
                } catch (Exception e) {
                    e.printStackTrace();
                    FirebaseCrash.report(new Throwable(e.getCause() + " // " + e.getMessage()));
                }
            }
        });
        alertDialog.setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
            }
        });

        alertDialog.show();
    }

    /**
     * getPackageInfo throws NameNotFoundException for an absent package, and that exception is the
     * "not installed" answer.
     */
    public static boolean isCabinetAppInstalled(Context context){
        try {
            context.getPackageManager().getPackageInfo("com.ittrendex.jaldalia", PackageManager.GET_ACTIVITIES);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    /**
     * Takes a two-letter code from the SIM, or from the network when the SIM gives none and the
     * phone is not CDMA. Returns true only when the code is not in the list. String.contains does
     * the matching, so "FR" becomes "fr", is found, and gives false. A missing code or any
     * exception also gives false.
     */
    private boolean isCountryAvailableForPromo(Context context) {
        try {
            TelephonyManager telephonyManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            String resultCountry = telephonyManager.getSimCountryIso();

            if (resultCountry != null && resultCountry.length() == 2) {
                String countries = "be,bg,cz,dk,de,ee,ie,el,es,fr,hr,it,cy,lv,lt,lu,hu,mt,nl,at,pl,pt,ro,si,sk,fi,se,uk";

                return !countries.contains(resultCountry.toLowerCase(Locale.US));
            } else if (telephonyManager.getPhoneType() != TelephonyManager.PHONE_TYPE_CDMA) {
                resultCountry = telephonyManager.getNetworkCountryIso();
                if (resultCountry != null && resultCountry.length() == 2) {
                    String countries = "be,bg,cz,dk,de,ee,ie,el,es,fr,hr,it,cy,lv,lt,lu,hu,mt,nl,at,pl,pt,ro,si,sk,fi,se,uk";

                    return !countries.contains(resultCountry.toLowerCase(Locale.US));
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            FirebaseCrash.report(e);
        }

        return false;
    }

    /**
     * Hits are dispatched every 10 seconds. Exception and automatic screen tracking are on, and
     * advertising ID collection is off. Any failure leaves the tracker null and only prints a
     * message.
     */
    protected void startGoogleAnalytics() {
        try {
            googleAnalytics = GoogleAnalytics.getInstance(this);
            googleAnalytics.setLocalDispatchPeriod(10);
            ga_tracker = googleAnalytics.newTracker("UA-XXXXXXXX-X");
            ga_tracker.enableExceptionReporting(true);
            ga_tracker.enableAutoActivityTracking(true);
            ga_tracker.enableAdvertisingIdCollection(false);
            System.out.println("Google analytics started");
        } catch (Exception e) {
            System.out.println("Can't start Google Analytics");
        }
    }

    /**
     * setStatusBarColor takes effect only with FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS set, and both
     * exist from API 21, hence the version check.
     */
    private void changeStatusBarColor() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Window window = getWindow();
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(Color.TRANSPARENT);
        }
    }

    private void setupExpandableDrawer() {
        mDrawerLayout = findViewById(R.id.drawer_layout);
        listDataHeader = new ArrayList<>();
        listDataChild = new HashMap<>();
        expListView = findViewById(R.id.left_drawer);
        if (InAppProperties.getInstance().darkMode)
            expListView.setDivider(AppCompatResources.getDrawable(this, R.drawable.ic_drawer_divider_night));
        else
            expListView.setDivider(AppCompatResources.getDrawable(this, R.drawable.ic_drawer_divider_day));
        // Rounds one dp to whole pixels: a density of 2.75 gives 3.25, truncated to 3.
        expListView.setDividerHeight((int) (InAppProperties.getInstance().displayMetrixDensity + 0.5f));
        expListView.setGroupIndicator(null);
        expListView.setVerticalScrollBarEnabled(false);

        // ActionBarDrawerToggle ties together the proper interactions
        // between the sliding drawer and the action bar app icon
        ActionBarDrawerToggle mDrawerToggle = new ActionBarDrawerToggle(
                this,                  /* host Activity */
                mDrawerLayout,         /* DrawerLayout object */
                null,                  /* no toolbar */
                R.string.navigation_drawer_open,  /* "open drawer" description for accessibility */
                R.string.navigation_drawer_close  /* "close drawer" description for accessibility */
        );
        // Set the drawer toggle as the DrawerListener
        mDrawerLayout.addDrawerListener(mDrawerToggle);

        // With no toolbar passed, the toggle only tracks the drawer's open state.
        mDrawerToggle.syncState();

        prepareListData(listDataHeader, listDataChild);
        ExpandableListAdapter listAdapter = new ExpandableListAdapter(this, listDataHeader, listDataChild, ExpandableListAdapter.PAGE_SIGNALS);

        // setting list adapter
        expListView.setAdapter(listAdapter);
        // Positions follow the header order in prepareListData. Position 0 is the current screen
        // and only closes the drawer; 5 opens the privacy page in a browser. Returning false keeps
        // the default group handling, and since groups have no children nothing expands.
        expListView.setOnGroupClickListener(new ExpandableListView.OnGroupClickListener() {

            @Override
            public boolean onGroupClick(ExpandableListView parent, View groupView, int groupPosition, long id) {

                switch (groupPosition) {
                    case 1:
                        Amplitude.getInstance().logEvent("settings_link");
                        Intent launchIntent = new Intent(MainActivity.this, SettingsActivity.class);
                        startActivity(launchIntent);
                        MainActivity.this.overridePendingTransition(R.anim.fadein, R.anim.fadeout);
                        break;
                    case 2:
                        Intent launchHelpIntent = new Intent(MainActivity.this, HelpActivity.class);
                        startActivity(launchHelpIntent);
                        MainActivity.this.overridePendingTransition(R.anim.fadein, R.anim.fadeout);
                        break;
                    case 3:
                        // The invite screen needs a network, so without one only a toast appears
                        // and the drawer stays open until the close below.
                        if (haveNetworkConnection(MainActivity.this)) {
                            Amplitude.getInstance().logEvent("invite_link");

                            String title = getString(R.string.invite_title);
                            Intent intent = new AppInviteInvitation.IntentBuilder(title)
                                    .setMessage(getString(R.string.invite_message))
                                    .setDeepLink(Uri.parse("https://t4dg7.app.goo.gl/H3Ed"))
                                    .setCustomImage(Uri.parse("http://i.imgur.com/KsUKSN0.png"))
                                    .setCallToActionText(getString(R.string.invite_call_to_action_text))
                                    .build();
                            startActivityForResult(intent, REQUEST_INVITE);

                            mDrawerLayout.closeDrawer(Gravity.START);
                        } else {
                            Toast.makeText(MainActivity.this, MainActivity.this.getResources().getString(R.string.connection_error), Toast.LENGTH_SHORT).show();
                        }
                        break;
                    case 4:
                        Intent launchAppsIntent = new Intent(MainActivity.this, ActivityOurApps.class);
                        startActivity(launchAppsIntent);
                        MainActivity.this.overridePendingTransition(R.anim.fadein, R.anim.fadeout);
                        break;
                    case 5:
                        Intent openExternalIntent = new Intent(Intent.ACTION_VIEW);
                        openExternalIntent.setData(Uri.parse("https://www.broker.example/mobile-privacy-policy/"));
                        startActivity(openExternalIntent);
                        break;
                    default:
                        break;
                }
                mDrawerLayout.closeDrawer(Gravity.START);
                return false;
            }
        });
    }

    /**
     * Header order fixes the positions used by the drawer click switch. Each header text is also a
     * map key, so two equal texts would share one entry.
     */
    private void prepareListData(List<String> listDataHeader1, Map<String, List<String>> listDataChild1) {
        listDataHeader1.add(getResources().getString(R.string.signals));
        listDataHeader1.add(getResources().getString(R.string.settings));
        listDataHeader1.add(getResources().getString(R.string.guide));
        listDataHeader1.add(getResources().getString(R.string.invite_title));
        listDataHeader1.add(getResources().getString(R.string.our_apps));
        listDataHeader1.add(getResources().getString(R.string.privacy));

        // Adding child data
        listDataChild1.put(listDataHeader1.get(0), new ArrayList<String>()); // Signals
        listDataChild1.put(listDataHeader1.get(1), new ArrayList<String>()); // Settings
        listDataChild1.put(listDataHeader1.get(2), new ArrayList<String>());
        listDataChild1.put(listDataHeader1.get(3), new ArrayList<String>());
        listDataChild1.put(listDataHeader1.get(4), new ArrayList<String>());
        listDataChild1.put(listDataHeader1.get(5), new ArrayList<String>());
    }

    private void showWhatsNew() {
        // Cleared in preferences and in memory before the dialog appears, so it shows once even if
        // the user leaves without pressing OK.
        App.getPreferencesInstance().put(PreferencesManager.SHOW_WHATS_NEW_KEY, false);
        InAppProperties.getInstance().showWhatsNew = false;

        android.app.AlertDialog.Builder alertDialog = new android.app.AlertDialog.Builder(this, R.style.DialogTheme);

        // Setting Positive "OK" Button
        alertDialog.setPositiveButton(android.R.string.ok,
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                    }
                });

        alertDialog.setTitle(getResources().getString(R.string.whats_new_dialog_title));
        alertDialog.setMessage(getString(R.string.whats_new));
        // Showing Alert Message
        android.app.AlertDialog alert = alertDialog.create();

        alert.show();
    }

    private void showForexAdvisorPromo() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this, R.style.DialogTheme);

        builder.setMessage(R.string.advisor_link_dialog);

        // Opens the advisor app if installed, or else its store page. An error starting either is
        // caught and printed.
        builder.setPositiveButton(R.string.yes, (dialog, which) -> {
            try {
                Intent launchIntent = getPackageManager().getLaunchIntentForPackage("com.jaldalia.forexadviser");
                if (launchIntent != null) {
                    startActivity(launchIntent);//null pointer check in case package name was not found
                } else {
                    startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=" + "com.jaldalia.forexadviser" + "&referrer=" + "utm_source%3Dforexsignals%26utm_medium%3Dcrosspromo")));
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        });

        builder.setNegativeButton(R.string.no, (dialog, which) -> dialog.dismiss());

        builder.show();
        InAppProperties.getInstance().displayForexAdvisorPromo = false;
        // Stored as soon as the dialog is shown, whatever the answer, so onCreate never flags the
        // advisor dialog again.
        App.getPreferencesInstance().put("advisor_shown", 1);
    }

    private void showTelegramDialog() {

        // Returns without clearing displayTelegramLink, so a later installUI checks again.
        if (!isTelegramInstalled())
            return;

        AlertDialog.Builder builder = new AlertDialog.Builder(this, R.style.DialogTheme);
        builder.setMessage(R.string.telegram_link_dialog);
        // Yes opens the join link through ACTION_VIEW. Both answers are logged to Amplitude.
        builder.setPositiveButton(R.string.yes, (dialog, which) -> {
            Amplitude.getInstance().logEvent("tg_accept");
            Intent launchIntent = new Intent(Intent.ACTION_VIEW, Uri.parse("tg://join?invite=TELEGRAM_INVITE_PLACEHOLDER"));
            startActivity(launchIntent);
        });

        builder.setNegativeButton(R.string.no, (dialog, which) -> {
            Amplitude.getInstance().logEvent("tg_dismiss");
            dialog.dismiss();
        });

        builder.show();
        InAppProperties.getInstance().displayTelegramLink = false;
        App.getPreferencesInstance().put("telegram_promo", 1);
    }

    /**
     * Same pattern as isCabinetAppInstalled. A missing package prints its exception and gives
     * false.
     */
    private boolean isTelegramInstalled() {
        PackageManager pm = getPackageManager();
        try {
            pm.getPackageInfo("org.telegram.messenger", PackageManager.GET_ACTIVITIES);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }

        return false;
    }

    @Override
    public void onBackPressed() {
        // The drawer is looked up again and null-checked, so back still works when onCreate
        // skipped the UI. Back first closes the drawer, then collapses an expanded search, and
        // only then asks to exit.
        final DrawerLayout mDrawerLayout = findViewById(R.id.drawer_layout);
        if (mDrawerLayout != null && mDrawerLayout.isDrawerOpen(Gravity.START)) {
            mDrawerLayout.closeDrawer(Gravity.START);
        } else {

            if (svSearchView != null && !svSearchView.isIconified()) {
                svSearchView.setIconified(true); //close search field and hide keyboard

            } else {
                AlertDialog.Builder builder = new AlertDialog.Builder(this, R.style.DialogTheme);
                builder.setMessage(R.string.want_to_exit);

                builder.setPositiveButton(R.string.yes, (dialog, which) -> {
                    // Exit empties CacheManager, and finishAffinity closes this activity and the
                    // ones below it in the task.
                    CacheManager.getInstance().clear();
                    finishAffinity();
                });

                builder.setNegativeButton(R.string.no, (dialog, which) -> dialog.dismiss());

                builder.show();
            }
        }
    }

    /**
     * True when the system reports an active network. Whether it reaches a server is not tested.
     */
    public static boolean haveNetworkConnection(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        return cm.getActiveNetworkInfo() != null;
    }

    /**
     * Each state (loading, error, content) starts from all three layouts hidden and the pull
     * spinner stopped. The toolbar is hidden only on request, and showContent brings it back.
     */
    private void hideLayouts(boolean hideToolbar) {

        if (loadingBarLayout != null)
            loadingBarLayout.setVisibility(View.GONE);
        if (swipeRefreshLayout != null)
            swipeRefreshLayout.setVisibility(View.GONE);
        if (networkErrorLayout != null)
            networkErrorLayout.setVisibility(View.GONE);
        if (swipeRefreshLayout != null)
            swipeRefreshLayout.setRefreshing(false);

        if (hideToolbar) {
            if (clToolbar != null)
                clToolbar.setVisibility(View.GONE);
        }

    }

    private void showLoading(boolean hideToolbar) {

        hideLayouts(hideToolbar);

        // A failure while setting the background is printed and reported, and the bar is still
        // made visible.
        try {
            if (InAppProperties.getInstance().darkMode) {
                loadingBarLayout.setBackground(AppCompatResources.getDrawable(this, R.drawable.gradient_bg_night));
            } else {
                loadingBarLayout.setBackgroundColor(getResources().getColor(R.color.pairs_bg_day));
            }
        } catch (Exception e) {
            e.printStackTrace();
            FirebaseCrash.report(e);
        }

        loadingBarLayout.setVisibility(View.VISIBLE);
    }

    private void showMarketNetworkError() {
        // The error state always hides the toolbar.
        hideLayouts(true);
        networkErrorLayout.setVisibility(View.VISIBLE);

        Button reload_network_button = findViewById(R.id.reload_network_button);
        // Retrying forces a network load behind the full loading screen. Each call sets a new
        // listener, replacing the previous one.
        reload_network_button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                requestPairs(true, true, true, true);
            }
        });


        // Only night mode recolors the error views. In day mode the layout keeps its own colors.
        if (InAppProperties.getInstance().darkMode) {
            networkErrorLayout.setBackgroundColor(this.getResources().getColor(R.color.pairs_bg_night));
            TextView title = findViewById(R.id.network_error_title);
            title.setTextColor(this.getResources().getColor(R.color.dm_white_text));
            reload_network_button.getBackground().setColorFilter(this.getResources().getColor(R.color.dm_white_text), PorterDuff.Mode.MULTIPLY);
            reload_network_button.setTextColor(this.getResources().getColor(R.color.pairs_bg_night));
        }
    }

    private void showContent(boolean need_animation) {

        hideLayouts(false);
        swipeRefreshLayout.setVisibility(View.VISIBLE);
        clToolbar.setVisibility(View.VISIBLE);

        // content_appear plays only on loads that ask for it, such as forced refreshes.
        if (need_animation) {
            Animation anim = AnimationUtils.loadAnimation(this, R.anim.content_appear);
            pairsRecyclerView.startAnimation(anim);
        }
    }

    /**
     * requiredUpdate forces a network fetch even when the cache has pairs. displayLoading shows
     * the full loading layout. need_animation plays the content animation. loading_with_toolbar is
     * passed to showLoading as hideToolbar, so true hides the toolbar while loading.
     */
    public void requestPairs(boolean requiredUpdate, boolean displayLoading, boolean need_animation, boolean loading_with_toolbar) {

        if (LoadingPairs) {
            return;
        }

        // Clearing and collapsing the search first keeps the new list from being filtered by an
        // old query. setQuery also fires onQueryTextChange with an empty string.
        svSearchView.setQuery("", false);
        svSearchView.setIconified(true);

        LoadingPairs = true;

        if (displayLoading)
            showLoading(loading_with_toolbar);

        new Thread(new Runnable() {
            public void run() {
                ArrayList<PairObject> pairs = null;
                try {
                    CacheManager cache = CacheManager.getInstance();

                    // With requiredUpdate false, a non-empty cache skips the network; an empty
                    // cache always fetches.
                    if (cache.getCount() > 0 && !requiredUpdate) {
                        pairs = cache.getInPairs();
                    } else {

                        HttpManager httpManager = new HttpManager();
                        final GetUrlDataObject connection = httpManager.getSignals();
                        // On failure, pairs stays null, so only the error layout is shown.
                        if (!connection.condition) {
                            MainActivity.this.runOnUiThread(new Runnable() {
                                public void run() {
                                    showMarketNetworkError();
                                }
                            });
                        } else {
                            ContentManager cm = new ContentManager();
                            // The XML body is parsed and stored in the cache, and the list is read
                            // back from it, so both paths hand the UI pairs from the cache.
                            cache.put(cm.parseSignalsListByXml(connection.data, MainActivity.this));
                            pairs = cache.getInPairs();
                        }
                    }

                    // The UI is updated with any list that was read, an empty one too.
                    if (pairs != null) {

                        final ArrayList<PairObject> finalPairs = pairs;

                        // View and adapter changes are posted because they must run on the UI
                        // thread.
                        MainActivity.this.runOnUiThread(new Runnable() {
                            public void run() {
                                showContent(need_animation);
                                mPairsAdapter.addAll(finalPairs);
                            }
                        });
                    }
                } catch (Exception e) {
                    // Any exception, parsing included, is logged and reported, and the error
                    // layout replaces the content.
                    FirebaseCrash.logcat(Log.ERROR, "requestPairsFullProcedureException", e.getMessage());
                    FirebaseCrash.report(e);
                    MainActivity.this.runOnUiThread(new Runnable() {
                        public void run() {
                            showMarketNetworkError();
                        }
                    });
                }
                // Reached after success and after caught failures, so a failed load never blocks
                // later requests. It is cleared on the worker thread, possibly before the posted
                // UI work has run.
                LoadingPairs = false;
            }
        }).start();
    }

    private void showPromo() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this, R.style.DialogTheme);

        builder.setTitle(R.string.promo_dialog_title);
        builder.setMessage(R.string.promo_dialog_message);
        // Each button gets a listener class holding this activity; the Yes listener starts the
        // promo through it.
        builder.setPositiveButton(R.string.yes, new WinterPromoPositiveListener(this));
        builder.setNegativeButton(R.string.no, new WinterPromoNegativeListener(this));

        builder.show();
    }
}
