/*
 * Checks the navigation drawer that MainActivity, SettingsActivity, HelpActivity, ActivityOurApps
 * and IndicatorsActivity share, in day and night: which item shows its active icon, what each of
 * the six items starts, and that the app invite needs a network. Two more tests check the guide
 * text HelpActivity loads into its WebView, and how ActivityOurApps badges installed apps and
 * launches them or opens their store page. The dark-mode flag lives in a process-wide singleton,
 * so it is reset after each test.
 */
package com.jaldalia.forexsignals.activity;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageInfo;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.view.View;
import android.webkit.WebView;
import android.widget.ExpandableListAdapter;
import android.widget.ExpandableListView;

import androidx.recyclerview.widget.RecyclerView;

import com.jaldalia.forexsignals.FeedRule;
import com.jaldalia.forexsignals.InAppProperties;
import com.jaldalia.forexsignals.R;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowPackageManager;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class DrawerGuideOurAppsTest {

    @Rule
    public FeedRule feed = new FeedRule();

    @After
    public void resetProcessState() {
        InAppProperties.getInstance().darkMode = false;
    }

    @Test
    public void drawerOpensEachScreenMarksTheCurrentOneAndInvitesOnlyOnline() throws Exception {
        // The list is loaded from the feed first so the cache holds EUR/USD signals;
        // IndicatorsActivity opened for a symbol without signals finishes at once.
        feed.write("EUR/USD,H1,2");
        RecyclerView list = Robolectric.buildActivity(MainActivity.class).setup().get().findViewById(R.id.pairs_recycler_view);
        FeedRule.waitFor(() -> list.getAdapter().getItemCount() > 0);
        for (boolean dark : new boolean[]{false, true}) {
            InAppProperties.getInstance().darkMode = dark;
            checkDrawer(Robolectric.buildActivity(MainActivity.class).setup().get(), 0, 0, dark);
            checkDrawer(Robolectric.buildActivity(SettingsActivity.class).setup().get(), 1, 1, dark);
            checkDrawer(Robolectric.buildActivity(HelpActivity.class).setup().get(), 2, 2, dark);
            checkDrawer(Robolectric.buildActivity(ActivityOurApps.class).setup().get(), 4, 4, dark);
            // IndicatorsActivity marks Signals as current yet owns no item (-1), so even its
            // Signals item must start MainActivity.
            checkDrawer(Robolectric.buildActivity(IndicatorsActivity.class, new Intent().putExtra("symbol", "EUR/USD")).setup().get(), 0, -1, dark);
        }
    }

    /** Clicks every drawer item; marked is the item with the active icon, own the one that starts nothing. */
    private void checkDrawer(Activity activity, int marked, int own, boolean dark) {
        ExpandableListView drawer = activity.findViewById(R.id.left_drawer);
        ExpandableListAdapter adapter = drawer.getExpandableListAdapter();
        // Index 3 is the app invite and 5 the privacy page; they have no screen, so their slots
        // are null or absent, and the checks below never index these arrays with 3 or 5.
        String[] names = {"signals", "settings", "guide", null, "apps"};
        Class<?>[] targets = {MainActivity.class, SettingsActivity.class, HelpActivity.class, null, ActivityOurApps.class};
        for (int i = 0; i < 6; i++) {
            View item = adapter.getGroupView(i, false, null, drawer);
            if (i != 3 && i != 5) {
                // Builds the active icon's name, e.g. "ic_menu_settings_active_night"; only the
                // marked item's header image may use it.
                int active = activity.getResources().getIdentifier("ic_menu_" + names[i] + "_active_" + (dark ? "night" : "day"), "drawable", activity.getPackageName());
                assertEquals(activity + " item " + i, i == marked, SettingsGeneralTest.drawableRes(item.findViewById(R.id.header_image)) == active);
            }
            // getNextStartedActivity takes the recorded intent off the queue, so each click is
            // checked only against what it started.
            drawer.performItemClick(item, i, i);
            Intent started = shadowOf(activity).getNextStartedActivity();
            if (i == own) {
                assertNull(started);
            } else if (i == 3) {
                assertEquals("com.google.android.gms.appinvite.ACTION_APP_INVITE", started.getAction());
            } else if (i == 5) {
                assertEquals(Intent.ACTION_VIEW, started.getAction());
                assertTrue(started.getDataString().matches("https://www\\.[a-z-]+\\.example/mobile-privacy-policy/"));
            } else {
                assertEquals(targets[i].getName(), started.getComponent().getClassName());
            }
        }
        // Keeps the current network info so it can be restored after the offline check, ready for
        // the next activity checked.
        ConnectivityManager cm = (ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo online = cm.getActiveNetworkInfo();
        // With no active network the invite starts nothing and shows the connection error toast
        // instead.
        shadowOf(cm).setActiveNetworkInfo(null);
        drawer.performItemClick(adapter.getGroupView(3, false, null, drawer), 3, 3);
        assertNull(shadowOf(activity).getNextStartedActivity());
        assertEquals(activity.getString(R.string.connection_error), ShadowToast.getTextOfLatestToast());
        shadowOf(cm).setActiveNetworkInfo(online);
    }

    @Test
    public void guideShowsTheGuideText() {
        HelpActivity help = Robolectric.buildActivity(HelpActivity.class).setup().get();
        WebView text = help.findViewById(R.id.wv_main_text);
        // The guide is loaded as HTML data equal to the help_activity_text string, which must also
        // contain "Signals list".
        String html = shadowOf(text).getLastLoadDataWithBaseURL().data;
        assertEquals(help.getString(R.string.help_activity_text), html);
        assertTrue(html.contains("Signals list"));
    }

    @Test
    public void ourAppsBadgesInstalledAppsAndLaunchesOrOpensTheStore() {
        // Installs the calendar package with a MAIN/LAUNCHER activity named Main, so a launch
        // intent for the package resolves to that component.
        String calendar = "com.jaldalia.forexcalendar";
        ShadowPackageManager pm = shadowOf(RuntimeEnvironment.getApplication().getPackageManager());
        PackageInfo info = new PackageInfo();
        info.packageName = calendar;
        pm.installPackage(info);
        ComponentName launcher = new ComponentName(calendar, calendar + ".Main");
        pm.addActivityIfNotPresent(launcher);
        IntentFilter filter = new IntentFilter(Intent.ACTION_MAIN);
        filter.addCategory(Intent.CATEGORY_LAUNCHER);
        pm.addIntentFilterForActivity(launcher, filter);

        ActivityOurApps apps = Robolectric.buildActivity(ActivityOurApps.class).setup().get();
        int[] boxes = {R.id.app_cabinet_box, R.id.app_analytics_box, R.id.app_strategies_box, R.id.app_calendar_box, R.id.app_converter_box, R.id.app_digest_box};
        int[] badges = {R.id.cabinet_installed_box, R.id.analytics_installed_box, R.id.strategies_installed_box, R.id.calendar_installed_box, R.id.converter_installed_box, R.id.digest_installed_box};
        // All six app boxes show; only index 3, the calendar, gets its installed badge.
        for (int i = 0; i < 6; i++) {
            assertEquals(View.VISIBLE, apps.findViewById(boxes[i]).getVisibility());
            assertEquals(i == 3 ? View.VISIBLE : View.GONE, apps.findViewById(badges[i]).getVisibility());
        }
        // The installed calendar is launched directly; the digest, not installed, opens its Play
        // Store page, whose URL goes on with further parameters after the id.
        apps.findViewById(R.id.app_calendar_box).performClick();
        assertEquals(launcher, shadowOf(apps).getNextStartedActivity().getComponent());
        apps.findViewById(R.id.app_digest_box).performClick();
        Intent store = shadowOf(apps).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, store.getAction());
        assertTrue(store.getDataString().startsWith("https://play.google.com/store/apps/details?id=com.jaldalia.forexdigest&"));
    }
}
