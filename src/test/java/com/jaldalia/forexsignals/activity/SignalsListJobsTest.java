/*
 * Runs each job of the signals list against a feed written through FeedRule. The jobs are:
 * filtering by timeframe, excluded pairs and scores; the network error and reload; pull and timed
 * refresh; search; the timeframe spinner; row taps; the recommendation button; and the back
 * button. quietStart stores the launch promos as already shown. start copies the stored settings
 * into memory, builds the screen, and waits until rows are in and loading has stopped. The
 * activity and its list are kept in fields for the checks and helpers.
 */
package com.jaldalia.forexsignals.activity;

import android.content.DialogInterface;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageInfo;
import android.graphics.drawable.Drawable;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.ImageView;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.SearchView;
import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.jaldalia.forexsignals.App;
import com.jaldalia.forexsignals.FeedRule;
import com.jaldalia.forexsignals.InAppProperties;
import com.jaldalia.forexsignals.PreferencesManager;
import com.jaldalia.forexsignals.R;
import com.jaldalia.forexsignals.cacheManagers.CacheManager;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.ParameterizedRobolectricTestRunner;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPackageManager;

import java.time.Duration;
import java.util.Arrays;
import java.util.Collection;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The jobs of the signals list, each in day and in night mode. */
@RunWith(ParameterizedRobolectricTestRunner.class)
public class SignalsListJobsTest {

    /**
     * Each parameter row becomes one constructor argument, so every test runs with dark false and
     * then true.
     */
    @ParameterizedRobolectricTestRunner.Parameters(name = "dark={0}")
    public static Collection<Object[]> modes() {
        return Arrays.asList(new Object[][]{{false}, {true}});
    }

    @Rule
    public FeedRule feed = new FeedRule();

    private final boolean dark;
    private MainActivity activity;
    private RecyclerView list;

    public SignalsListJobsTest(boolean dark) {
        this.dark = dark;
    }

    @Before
    public void quietStart() {
        // The launch promos are out of the way here: each is already done.
        put("advisor_shown", "1");
        App.getPreferencesInstance().put("telegram_promo", 1);
        // Dated by PreferencesManager.getDate(), as if these ads had already been shown on that
        // day.
        put("ads_shown", PreferencesManager.getDate());
        put("cabinet_ads_date_", PreferencesManager.getDate());
        App.getPreferencesInstance().put(PreferencesManager.SHOW_WHATS_NEW_KEY, false);
        // The parameter becomes the stored theme, which start reads into memory through syncMT.
        App.getPreferencesInstance().put("dark", dark);
        InAppProperties.getInstance().displayTelegramLink = false;
        InAppProperties.getInstance().displayForexAdvisorPromo = false;
    }

    private void put(String key, String value) {
        App.getPreferencesInstance().put(key, value);
    }

    /** Loads the settings as App does at start, then opens the list and waits for its rows. */
    private ActivityController<MainActivity> start() throws Exception {
        PreferencesManager.syncMT(App.getPreferencesInstance());
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        activity = controller.get();
        list = activity.findViewById(R.id.pairs_recycler_view);
        // LoadingPairs must also be false, so a load still running cannot change the rows after
        // the checks begin.
        FeedRule.waitFor(() -> list.getAdapter().getItemCount() > 0 && !activity.LoadingPairs);
        return controller;
    }

    private void waitForRows(List<String> expected) throws Exception {
        FeedRule.waitFor(() -> expected.equals(FeedRule.rows(list)) && !activity.LoadingPairs);
        assertEquals(expected, FeedRule.rows(list));
    }

    @Test
    public void startListsEnabledRowsOfThePickedTimeframe() throws Exception {
        // Stored filters: H4 as the timeframe, GBP/USD excluded, and scores 2, 1 and -1 allowed.
        put("pairs_timeframe", "H4");
        put("ex_ps", "GBP/USD");
        put("fi_rc", "2,1,-1");
        // The rows kept are EUR/USD (1, Buy) and XAUUSD (-1, Sell), in feed order with their own
        // times. GBP/USD is excluded, 0 and -2 are not allowed scores, and the H1 line is another
        // timeframe.
        feed.write("EUR/USD,H4,1,2026-12-17 08:00", "GBP/USD,H4,2", "USD/JPY,H4,0", "AUD/USD,H4,-2",
                "XAUUSD,H4,-1,2026-12-16 23:30", "EUR/USD,H1,2");
        start();

        assertEquals(Arrays.asList("EUR/USD|08:00 17.12.2026|Buy", "XAUUSD|23:30 16.12.2026|Sell"), FeedRule.rows(list));
        // A slash pair shows two flag images while XAUUSD uses the single big one, and here both
        // show default_pair_pic.
        View row = list.getChildAt(0);
        for (int id : new int[]{R.id.pair_flag_one, R.id.pair_flag_two})
            assertEquals(R.drawable.default_pair_pic, shadowOf(((ImageView) row.findViewById(id)).getDrawable()).getCreatedFromResId());
        Drawable big = ((ImageView) list.getChildAt(1).findViewById(R.id.pair_flag_big)).getDrawable();
        assertEquals(R.drawable.default_pair_pic, shadowOf(big).getCreatedFromResId());
    }

    @Test
    public void feedDownOrFailingShowsTheErrorAndReloadLoadsAgain() throws Exception {
        // The configured feed address is kept so it can be put back after the failure case.
        String url = System.getProperty("forexsignals.feed.url");
        java.nio.file.Files.delete(feed.file);
        // No server is expected on port 1, so the first load fails.
        System.setProperty("forexsignals.feed.url", "http://127.0.0.1:1/");
        PreferencesManager.syncMT(App.getPreferencesInstance());
        activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        list = activity.findViewById(R.id.pairs_recycler_view);
        View error = activity.findViewById(R.id.network_error_layout);
        FeedRule.waitFor(() -> error.getVisibility() == View.VISIBLE && !activity.LoadingPairs);
        assertEquals(View.VISIBLE, error.getVisibility());

        System.setProperty("forexsignals.feed.url", url); // up, but answering 404
        activity.findViewById(R.id.reload_network_button).performClick();
        FeedRule.waitFor(() -> error.getVisibility() == View.VISIBLE && !activity.LoadingPairs);
        assertEquals(View.VISIBLE, error.getVisibility());

        // Only now is the feed file back, so the third load succeeds and hides the error.
        feed.write("EUR/USD,H1,2");
        activity.findViewById(R.id.reload_network_button).performClick();
        waitForRows(Arrays.asList("EUR/USD|10:00 17.12.2026|Strong buy"));
        assertEquals(View.GONE, error.getVisibility());
    }

    @Test
    public void pullToRefreshShowsTheNewFeed() throws Exception {
        feed.write("EUR/USD,H1,2");
        start();
        feed.write("EUR/USD,H1,-2", "GBP/USD,H1,1");
        pull(activity.findViewById(R.id.swiperefresh));
        waitForRows(Arrays.asList("EUR/USD|10:00 17.12.2026|Strong sell", "GBP/USD|10:00 17.12.2026|Buy"));
    }

    /** The end of a pull: SwipeRefreshLayout calls its listener once its spinner has moved into place. */
    private static void pull(SwipeRefreshLayout swipe) throws Exception {
        // The listener field is private, so reflection reads it and the refresh is called directly
        // instead of simulating a drag.
        java.lang.reflect.Field listener = SwipeRefreshLayout.class.getDeclaredField("mListener");
        listener.setAccessible(true);
        ((SwipeRefreshLayout.OnRefreshListener) listener.get(swipe)).onRefresh();
    }

    @Test
    public void autoRefreshFollowsTheSetting() throws Exception {
        // "1" is one minute, so advancing the looper a minute refreshes the list to the new score
        // 1, Buy.
        put("default_update_preference", "1");
        feed.write("EUR/USD,H1,2");
        ActivityController<MainActivity> controller = start();
        feed.write("EUR/USD,H1,1");
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMinutes(1));
        waitForRows(Arrays.asList("EUR/USD|10:00 17.12.2026|Buy"));

        // {setting, minutes}; "0" is off
        String[][] settings = {{"2", "5"}, {"3", "15"}, {"0", "0"}};
        for (String[] setting : settings) {
            put("default_update_preference", setting[0]);
            // Copied into memory, then applied by pause and resume. "2" expects 5 × 60000 = 300000
            // ms, and "0" expects no callback.
            PreferencesManager.syncMT(App.getPreferencesInstance());
            controller.pause().resume();
            boolean on = !setting[0].equals("0");
            assertEquals(on, activity.handlerAutoUpdate.hasCallbacks(activity.runnableAutoUpdate));
            if (on)
                assertEquals(Integer.parseInt(setting[1]) * 60000, activity.timerUpdateInterval);
        }

        // launched only to open the settings, it has no list for a refresh to touch
        put("default_update_preference", "1");
        PreferencesManager.syncMT(App.getPreferencesInstance());
        // No assertion follows: the check is that the timed refresh after a minute runs without
        // throwing.
        Robolectric.buildActivity(MainActivity.class, new Intent(RuntimeEnvironment.getApplication(), MainActivity.class)
                .putExtra(MainActivity.OPEN_SETTINGS_KEY, true)).setup();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMinutes(1));
    }

    @Test
    public void searchKeepsMatchingRowsAndClearingBringsAllBack() throws Exception {
        feed.write("EUR/USD,H1,2", "GBP/USD,H1,1", "EUR/JPY,H1,-1");
        start();
        SearchView search = activity.findViewById(R.id.search_signal);
        search.setIconified(false);
        TextView field = search.findViewById(androidx.appcompat.R.id.search_src_text);
        // Lower-case "eur" keeps the two EUR rows, so matching ignores case.
        field.setText("eur");
        assertEquals(Arrays.asList("EUR/USD|10:00 17.12.2026|Strong buy", "EUR/JPY|10:00 17.12.2026|Sell"), FeedRule.rows(list));
        field.setText("");
        assertEquals(3, FeedRule.rows(list).size());
    }

    @Test
    public void spinnerPicksATimeframeRememberedAfterARestart() throws Exception {
        // Three enabled timeframes give three spinner entries in stored order. Neutral (0) is not
        // an allowed score, and EUR/JPY is excluded.
        put("fi_tf", "H1,H4,D1");
        put("ex_ps", "EUR/JPY");
        put("fi_rc", "2,1,-1,-2");
        feed.write("EUR/USD,H1,2", "GBP/USD,H4,1", "USD/JPY,D1,0", "EUR/JPY,D1,2");
        ActivityController<MainActivity> first = start();
        Spinner spinner = activity.findViewById(R.id.toolbar_spinner);
        assertEquals(3, spinner.getAdapter().getCount());
        assertEquals("H4", spinner.getAdapter().getItem(1));
        spinner.setSelection(2); // D1: only a Neutral and an excluded pair
        // An empty D1 list still leaves the refresh layout visible.
        FeedRule.waitFor(() -> list.getAdapter().getItemCount() == 0 && !activity.LoadingPairs);
        assertEquals(0, list.getAdapter().getItemCount());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.swiperefresh).getVisibility());
        spinner.setSelection(1);
        waitForRows(Arrays.asList("GBP/USD|10:00 17.12.2026|Buy"));

        // Destroyed and rebuilt with H1 in memory and an empty cache. The syncMT in start must
        // bring back the stored H4, so the H4 row shows again.
        first.pause().stop().destroy();
        InAppProperties.getInstance().pairs_timeframe = "H1";
        CacheManager.getInstance().clear();
        InAppProperties.getInstance().pairsRequiredUpdate = true;
        start();
        assertEquals(Arrays.asList("GBP/USD|10:00 17.12.2026|Buy"), FeedRule.rows(list));
    }

    @Test
    public void tappingARowOpensItsIndicators() throws Exception {
        feed.write("EUR/USD,H1,2", "GBP/USD,H1,1");
        start();
        // Lays the list out so row 1 exists to be clicked.
        FeedRule.rows(list);
        list.getChildAt(1).performClick();
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(IndicatorsActivity.class.getName(), next.getComponent().getClassName());
        // The symbol extra keeps the slash, as shown in the row.
        assertEquals("GBP/USD", next.getStringExtra("symbol"));
    }

    @Test
    public void recommendationButtonOpensTheTradingAppOrItsStorePage() throws Exception {
        feed.write("EUR/USD,H1,2");
        start();
        FeedRule.rows(list);
        View button = list.getChildAt(0).findViewById(R.id.tv_recommendation_btn);
        // The first pass runs with the trading app absent, the second with it installed by
        // install.
        for (boolean installed : new boolean[]{false, true}) {
            if (installed)
                install("com.ittrendex.jaldalia");
            // Removing "open_cabinet" brings the confirmation back, so each pass starts by asking.
            PreferenceManager.getDefaultSharedPreferences(activity).edit().remove("open_cabinet").commit();
            ShadowDialog.reset();
            button.performClick(); // asks first
            ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
            shadowOf(Looper.getMainLooper()).idle();
            // Confirming stores "open_cabinet", and from then on the button opens without a
            // dialog.
            assertTrue(App.getPreferencesInstance().contains("open_cabinet"));
            Intent asked = shadowOf(activity).getNextStartedActivity();
            ShadowDialog.reset();
            button.performClick(); // then goes straight there
            assertNull(ShadowDialog.getLatestDialog());
            Intent straight = shadowOf(activity).getNextStartedActivity();
            if (installed) {
                for (Intent app : new Intent[]{asked, straight}) {
                    // When installed, both clicks launch that package with the symbol sent without
                    // its slash.
                    assertEquals("com.ittrendex.jaldalia", app.getComponent().getPackageName());
                    assertEquals("EURUSD", app.getStringExtra("symbol"));
                }
            } else {
                // When absent, the confirmed open goes to the store listing and the direct one to
                // a separate link.
                assertEquals("https://play.google.com/store/apps/details?id=com.ittrendex.jaldalia&referrer=utm_source%3Dforexsignals%26utm_medium%3Dcrosspromo", asked.getDataString());
                assertEquals("https://go.onelink.me/p2J4/5f5b5d44", straight.getDataString());
            }
        }
    }

    /** Makes an app with a launcher activity "installed". */
    static void install(String packageName) {
        // A package alone has nothing to launch. The activity with a MAIN/LAUNCHER filter is what
        // lets a launch intent resolve for it.
        ComponentName main = new ComponentName(packageName, packageName + ".Main");
        ShadowPackageManager pm = shadowOf(RuntimeEnvironment.getApplication().getPackageManager());
        PackageInfo info = new PackageInfo();
        info.packageName = packageName;
        pm.installPackage(info);
        pm.addActivityIfNotPresent(main);
        IntentFilter filter = new IntentFilter(Intent.ACTION_MAIN);
        filter.addCategory(Intent.CATEGORY_LAUNCHER);
        try {
            pm.addIntentFilterForActivity(main, filter);
        } catch (Exception e) {
            // addIntentFilterForActivity declares a checked exception, and rethrowing it as an
            // AssertionError fails the test.
            throw new AssertionError(e);
        }
    }

    @Test
    public void backClosesDrawerThenSearchThenAsksToExit() throws Exception {
        feed.write("EUR/USD,H1,2");
        start();
        DrawerLayout drawer = activity.findViewById(R.id.drawer_layout);
        // The drawer opens without animation, but back closes it animated, so the loop below
        // drives the slide.
        drawer.openDrawer(GravityCompat.START, false);
        activity.onBackPressed();
        // At most 100 frames of 16 ms, about 1.6 s of looper time, run before the check gives up.
        for (int i = 0; i < 100 && drawer.isDrawerOpen(GravityCompat.START); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(16));
            drawer.computeScroll(); // what drawing does frame by frame while the drawer slides
        }
        assertFalse(drawer.isDrawerOpen(GravityCompat.START));
        SearchView search = activity.findViewById(R.id.search_signal);
        search.setIconified(false);
        // With the drawer shut, back collapses the open search first and shows no dialog.
        activity.onBackPressed();
        assertTrue(search.isIconified());
        assertNull(ShadowDialog.getLatestDialog());

        // The third back asks to exit, and confirming empties the cache and finishes the activity.
        activity.onBackPressed();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(0, CacheManager.getInstance().getCount());
        assertTrue(activity.isFinishing());
    }
}
