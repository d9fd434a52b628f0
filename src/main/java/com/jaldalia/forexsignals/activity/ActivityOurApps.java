/*
 * Lists companion apps, marks the ones found on the device as installed, and on tap starts an app
 * or opens its store page. onCreate picks theme and layout from the shared darkMode flag in
 * InAppProperties and logs an analytics event. It then calls installUI, which binds the views and
 * builds the side drawer, and after that setupApps, which needs those bound views to read install
 * state and attach click handlers. The drawer is an expandable list of six headers with empty
 * child lists, so each header works as a plain menu entry chosen by its group position.
 */
package com.jaldalia.forexsignals.activity;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import androidx.appcompat.app.ActionBarDrawerToggle;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.content.res.AppCompatResources;
import androidx.appcompat.widget.Toolbar;
import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;

import com.amplitude.api.Amplitude;
import com.google.android.gms.appinvite.AppInviteInvitation;
import com.jaldalia.forexsignals.InAppProperties;
import com.jaldalia.forexsignals.LocaleContextWrapper;
import com.jaldalia.forexsignals.R;
import com.jaldalia.forexsignals.adapters.ExpandableListAdapter;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Our apps screen
 */
public class ActivityOurApps extends AppCompatActivity {

    /**
     * Each app has two views: the ...Box card takes taps, and the matching ...InstalledBox is a
     * marker shown only when that app's package is found on the device.
     */
    private LinearLayout llCabinetBox;
    private LinearLayout llCabinetInstalledBox;
    private LinearLayout llAnalyticsBox;
    private LinearLayout llAnalyticsInstalledBox;
    private LinearLayout llStrategiesBox;
    private LinearLayout llStrategiesInstalledBox;
    private LinearLayout llCalendarBox;
    private LinearLayout llCalendarInstalledBox;
    private LinearLayout llConverterBox;
    private LinearLayout llConverterInstalledBox;
    private LinearLayout llDigestBox;
    private LinearLayout llDigestInstalledBox;

    /**
     * Toolbar
     */
    private Toolbar toolbar;

    /**
     * Drawer layout
     */
    private DrawerLayout mDrawerLayout;

    /**
     * Vars to expandable group
     */
    private ExpandableListView expListView;
    /**
     * Maps each drawer header text to its child list; keys are the header strings, so two headers
     * with equal text would share one entry.
     */
    private HashMap<String, List<String>> listDataChild;
    private ArrayList<String> listDataHeader;

    /**
     * Sandwich button for side bar
     */
    private ImageView ivToolbarDrawer;

    @Override
    protected void attachBaseContext(Context newBase) {
        // Hands the framework the context returned by LocaleContextWrapper.wrap instead of the raw
        // one, so the resources this screen loads come through the wrapped context.
        super.attachBaseContext(LocaleContextWrapper.wrap(newBase));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // setTheme runs before setContentView so the inflated layout takes the chosen theme's
        // attributes; the night and day layouts are separate, so every id that installUI looks up
        // must exist in both.
        if (InAppProperties.getInstance().darkMode) {
            setTheme(R.style.AppTheme_DarkMode);
            setContentView(R.layout.activity_our_apps_night);
        } else {
            setTheme(R.style.AppTheme_NoActionBar);
            setContentView(R.layout.activity_our_apps_day);
        }
        // onCreate runs again whenever the activity is recreated, such as after a rotation, so the
        // event is logged again each time.
        Amplitude.getInstance().logEvent("our_apps");

        // Must precede setupApps, which dereferences the box fields that installUI assigns.
        installUI();
        setupApps();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Returning here from a screen opened through the drawer shows the content, not an open
        // drawer; the null check covers a layout without the drawer_layout id, where findViewById
        // gives null.
        if (mDrawerLayout != null)
            mDrawerLayout.closeDrawer(GravityCompat.START);
    }

    /**
     * Init UI before starting user interaction
     */
    private void installUI(){
        ivToolbarDrawer = findViewById(R.id.toolbar_drawer_icon);

        llCabinetBox = findViewById(R.id.app_cabinet_box);
        llCabinetInstalledBox = findViewById(R.id.cabinet_installed_box);

        llAnalyticsBox = findViewById(R.id.app_analytics_box);
        llAnalyticsInstalledBox = findViewById(R.id.analytics_installed_box);

        llStrategiesBox = findViewById(R.id.app_strategies_box);
        llStrategiesInstalledBox = findViewById(R.id.strategies_installed_box);

        llCalendarBox = findViewById(R.id.app_calendar_box);
        llCalendarInstalledBox = findViewById(R.id.calendar_installed_box);

        llConverterBox = findViewById(R.id.app_converter_box);
        llConverterInstalledBox = findViewById(R.id.converter_installed_box);

        llDigestBox = findViewById(R.id.app_digest_box);
        llDigestInstalledBox = findViewById(R.id.digest_installed_box);

        // processing side bar
        ivToolbarDrawer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // mDrawerLayout is assigned in setupExpandableDrawer, called just below during
                // onCreate, so it is set before any click can arrive.
                mDrawerLayout.openDrawer(GravityCompat.START);
            }
        });

        setupExpandableDrawer();

        // light status bar on API 23 and above in day mode
        if (!InAppProperties.getInstance().darkMode) {
            // SYSTEM_UI_FLAG_LIGHT_STATUS_BAR exists only from API 23 and makes status bar icons
            // dark for a light background; setSystemUiVisibility replaces the whole flag set with
            // this one flag.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                Window window = this.getWindow();
                window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
            }
        }

    }

    /**
     * setting up app boxes
     */
    private void setupApps(){
        // Install state is read once per onCreate, so an app installed or removed while this
        // screen stays open shows its old marker until the activity is recreated.
        llCabinetInstalledBox.setVisibility(isAppInstalled("com.ittrendex.jaldalia") ? LinearLayout.VISIBLE : LinearLayout.GONE);
        llAnalyticsInstalledBox.setVisibility(isAppInstalled("com.clawshorns.liteforexanalytics") ? LinearLayout.VISIBLE : LinearLayout.GONE);
        llStrategiesInstalledBox.setVisibility(isAppInstalled("com.jaldalia.forexstrategies") ? LinearLayout.VISIBLE : LinearLayout.GONE);
        llCalendarInstalledBox.setVisibility(isAppInstalled("com.jaldalia.forexcalendar") ? LinearLayout.VISIBLE : LinearLayout.GONE);
        llConverterInstalledBox.setVisibility(isAppInstalled("com.jaldalia.forexcurrencies") ? LinearLayout.VISIBLE : LinearLayout.GONE);
        llDigestInstalledBox.setVisibility(isAppInstalled("com.jaldalia.forexdigest") ? LinearLayout.VISIBLE : LinearLayout.GONE);

        // Each card passes the same package name its marker was checked with, so the marker and
        // the launch target stay in step.
        llCabinetBox.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                appLaunchListener("com.ittrendex.jaldalia");
            }
        });

        llAnalyticsBox.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                appLaunchListener("com.clawshorns.liteforexanalytics");
            }
        });

        llStrategiesBox.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                appLaunchListener("com.jaldalia.forexstrategies");
            }
        });

        llCalendarBox.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                appLaunchListener("com.jaldalia.forexcalendar");
            }
        });
        llConverterBox.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                appLaunchListener("com.jaldalia.forexcurrencies");
            }
        });
        llDigestBox.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                appLaunchListener("com.jaldalia.forexdigest");
            }
        });
    }

    /**
     * Push button listener for apps
     */
    private void appLaunchListener(String packageName){
        try {
            // getLaunchIntentForPackage returns null when the package is absent or has no launcher
            // activity, so an installed app without a launcher entry also falls through to the
            // store page.
            Intent launchIntent = getPackageManager().getLaunchIntentForPackage(packageName);
            if (launchIntent != null) {
                startActivity(launchIntent);
            } else {
                // app not found, let's try to open play market
                startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=" + packageName + "&referrer=utm_source%3Dforexsignals%26utm_medium%3Dcrosspromo")));
            }
        } catch (Exception e){
            // Any failure, for example no activity to handle the store link, is caught and only
            // printed, so the tap then has no visible effect.
            e.printStackTrace();
        }
    }

    /**
     * Check to see if the app is installed
     */
    private boolean isAppInstalled(String uri) {
        PackageManager pm = getPackageManager();
        try {
            // getPackageInfo throws NameNotFoundException for a package that isn't installed; that
            // exception is the only path to false.
            pm.getPackageInfo(uri, PackageManager.GET_ACTIVITIES);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return false;
    }

    //======================================
    //      Expandable Drawer
    //======================================
    private void setupExpandableDrawer() {
        // First assignment of mDrawerLayout; the drawer icon listener, onResume and the group
        // click handler all rely on it.
        mDrawerLayout = findViewById(R.id.drawer_layout);

        // preparing list data
        listDataHeader = new ArrayList<String>();
        listDataChild = new HashMap<String, List<String>>();
        // get the listview
        expListView = findViewById(R.id.left_drawer);
        // setting divider line
        if (InAppProperties.getInstance().darkMode) {
            expListView.setDivider(AppCompatResources.getDrawable(this, R.drawable.ic_drawer_divider_night));
        } else {
            expListView.setDivider(AppCompatResources.getDrawable(this, R.drawable.ic_drawer_divider_day));
        }
        // Converts 1dp to whole pixels by rounding the density: at density 2.75 the height is
        // (int)(2.75 + 0.5) = 3 px. If displayMetrixDensity was never set it stays 0, giving
        // (int)0.5 = 0 px and no visible divider.
        expListView.setDividerHeight ((int) (InAppProperties.getInstance().displayMetrixDensity + 0.5f)); // 1dp divider height in px
        // hide group indicators
        expListView.setGroupIndicator(null);
        // hide scroll bar
        expListView.setVerticalScrollBarEnabled(false);
        // tied toggle togler to drawer's open close events
        ActionBarDrawerToggle drawerToggle = new ActionBarDrawerToggle(this, mDrawerLayout, toolbar,
                R.string.navigation_drawer_open, R.string.navigation_drawer_close);
        // Registering the toggle as a drawer listener and calling syncState keeps its indicator
        // matching the drawer's current open or closed state.
        mDrawerLayout.addDrawerListener(drawerToggle);
        drawerToggle.syncState();
        // generate our menu list with sub items
        prepareListData(listDataHeader, listDataChild);

        // prepareListData has already filled both collections, so the adapter is built over all
        // six headers and their empty child lists.
        ExpandableListAdapter listAdapter = new ExpandableListAdapter(this, listDataHeader, listDataChild, ExpandableListAdapter.PAGE_APPS);
        // setting list adapter
        expListView.setAdapter(listAdapter);

        expListView.setOnGroupClickListener(new ExpandableListView.OnGroupClickListener() {
            @Override
            public boolean onGroupClick(ExpandableListView parent, View v, int groupPosition, long id) {
                // Positions follow the header order in prepareListData; reordering or inserting a
                // header there changes which screen each position opens.
                switch (groupPosition){
                    // Opens MainActivity as a new activity, without the fade transition the
                    // Settings and guide entries use.
                    case 0: //Signal
                        Intent intent0 = new Intent(ActivityOurApps.this, MainActivity.class);
                        startActivity(intent0);
                        break;
                    case 1: //Settings
                        Intent intent = new Intent(ActivityOurApps.this, SettingsActivity.class);
                        startActivity(intent);
                        overridePendingTransition(R.anim.fadein, R.anim.fadeout);
                        break;
                    case 2:
                        Intent intent2 = new Intent(ActivityOurApps.this, HelpActivity.class);
                        startActivity(intent2);
                        overridePendingTransition(R.anim.fadein, R.anim.fadeout);
                        break;
                    case 3: // Invite friend
                        // The invite is built only when MainActivity.haveNetworkConnection reports
                        // a connection; otherwise a short toast shows the connection_error string.
                        if (MainActivity.haveNetworkConnection(ActivityOurApps.this)){
                            String title = getString(R.string.invite_title);

                            Intent invite_intent = new AppInviteInvitation.IntentBuilder(title)
                                    .setMessage(getString(R.string.invite_message))
                                    .setDeepLink(Uri.parse("https://t4dg7.app.goo.gl/H3Ed"))
                                    .setCustomImage(Uri.parse("http://i.imgur.com/KsUKSN0.png"))
                                    .setCallToActionText(getString(R.string.invite_call_to_action_text))
                                    .build();

                            // Uses the request code defined by MainActivity, so the invite result
                            // carries that same code.
                            startActivityForResult(invite_intent, MainActivity.REQUEST_INVITE);
                        } else {
                            Toast.makeText(ActivityOurApps.this, getResources().getString(R.string.connection_error), Toast.LENGTH_SHORT).show();
                        }
                        break;
                    // Position 4 is the header for this very screen, so tapping it only closes the
                    // drawer.
                    case 4:

                        break;
                    case 5: // privacy
                        // The policy page opens in whatever app handles ACTION_VIEW for the link.
                        Intent privacyIntent = new Intent(Intent.ACTION_VIEW);
                        privacyIntent.setData(Uri.parse("https://www.broker.example/mobile-privacy-policy/"));
                        startActivity(privacyIntent);
                        break;
                    default:

                        break;
                }

                // Runs for every position, including 4 and default. Returning false leaves the
                // list's own group click handling on, and with empty child lists an expanded group
                // shows nothing.
                mDrawerLayout.closeDrawer(GravityCompat.START);
                return false;
            }
        });
    }

    /*
     * Preparing the list data
     */
    private void prepareListData(List<String> listDataHeader, Map<String, List<String>> listDataChild) {
        // Adding header data
        listDataHeader.add(getResources().getString(R.string.signals));
        // The add order sets the group positions that the click switch depends on: 0 signals, 1
        // settings, 2 guide, 3 invite, 4 our apps, 5 privacy.
        listDataHeader.add(getResources().getString(R.string.settings));
        listDataHeader.add(getResources().getString(R.string.guide));
        listDataHeader.add(getResources().getString(R.string.invite_title));
        listDataHeader.add(getResources().getString(R.string.our_apps));
        listDataHeader.add(getResources().getString(R.string.privacy));

        // Adding child data
        List<String> group0 = new ArrayList<String>();

        // Every group gets an empty list, so no header has children and the drawer reads as a flat
        // menu.
        List<String> group1 = new ArrayList<String>();

        List<String> group2 = new ArrayList<String>();

        List<String> group3 = new ArrayList<String>();

        List<String> group4 = new ArrayList<String>();

        List<String> group5 = new ArrayList<String>();

        // Keys are header texts; if two of these strings were equal in some locale, the later put
        // would replace the earlier entry.
        listDataChild.put(listDataHeader.get(0), group0);
        listDataChild.put(listDataHeader.get(1), group1);
        listDataChild.put(listDataHeader.get(2), group2);
        listDataChild.put(listDataHeader.get(3), group3);
        listDataChild.put(listDataHeader.get(4), group4);
        listDataChild.put(listDataHeader.get(5), group5);
    }
}
