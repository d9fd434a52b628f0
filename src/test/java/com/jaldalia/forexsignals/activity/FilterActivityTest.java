/*
 * Drives FilterActivity as opened from MainActivity's filter icon, with its three tabs of
 * currencies, periods and recommendations. The tests cover ticking rows, searching, reset and
 * select all, OK saving each tab to the preferences ex_ps, fi_tf and fi_rc and to InAppProperties,
 * and the back paths that save nothing. Every test begins with openFilters, which fills the main
 * field that filtersFromList and listRows then use, so MainActivity can be paused and resumed
 * around the filter screen. IndicatorsActivityTest also uses the static rows, tap and click
 * helpers.
 */
package com.jaldalia.forexsignals.activity;

import android.content.Intent;
import android.graphics.Color;
import android.os.Looper;
import android.view.KeyEvent;
import android.widget.TextView;

import androidx.appcompat.widget.SearchView;
import androidx.recyclerview.widget.RecyclerView;

import com.jaldalia.forexsignals.App;
import com.jaldalia.forexsignals.FeedRule;
import com.jaldalia.forexsignals.InAppProperties;
import com.jaldalia.forexsignals.PreferencesManager;
import com.jaldalia.forexsignals.R;
import com.jaldalia.forexsignals.cacheManagers.CacheManager;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class FilterActivityTest {

    @Rule
    public FeedRule feed = new FeedRule();

    private ActivityController<MainActivity> main;

    /** Loads the list from the feed, taps its filter icon and opens the screen it starts. */
    private FilterActivity openFilters(boolean dark) throws Exception {
        // Four signals over three pairs, so the currency tab lists three rows; EUR/USD has both an
        // H1 and an M1 signal.
        feed.write("EUR/USD,H1,2", "GBP/USD,H1,-1", "USD/JPY,H1,0", "EUR/USD,M1,1");
        // Dark mode is set both in stored preferences and in the in-memory singleton so the two
        // agree.
        App.getPreferencesInstance().put("dark", dark);
        InAppProperties.getInstance().darkMode = dark;
        main = Robolectric.buildActivity(MainActivity.class).setup();
        // Waiting for the list first means the pairs are cached before the filter screen opens.
        listRows();
        return filtersFromList();
    }

    private FilterActivity filtersFromList() {
        main.get().findViewById(R.id.toolbar_filters).performClick();
        Intent started = shadowOf(main.get()).getNextStartedActivity();
        // MainActivity is paused as when a new screen covers it; tests resume it later through
        // main.
        main.pause();
        // The filter screen is built from the very intent the icon started, so its extras carry
        // over.
        return Robolectric.buildActivity(FilterActivity.class, started).setup().get();
    }

    /** Rows of the filter list as "name+" (ticked) or "name-" (unticked). */
    static List<String> rows(FilterActivity activity) {
        RecyclerView list = activity.findViewById(R.id.filters_recycler_view);
        // Only laid-out children are reachable through getChildAt, so layOut runs before they are
        // read.
        FeedRule.layOut(list);
        List<String> rows = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            TextView title = list.getChildAt(i).findViewById(R.id.title);
            // Children without a title view are skipped.
            if (title != null) {
                int color = title.getCurrentTextColor();
                // The tick is read from the text colour: black by day or white by night means
                // ticked, and any other colour means unticked; e.g. a white "H4" gives "H4+".
                rows.add(title.getText() + (color == Color.BLACK || color == Color.WHITE ? "+" : "-"));
            }
        }
        return rows;
    }

    static void tap(FilterActivity activity, String name) {
        RecyclerView list = activity.findViewById(R.id.filters_recycler_view);
        // Called for its layout side effect; the row must match the name exactly, so "Buy" never
        // hits "Strong buy", and with no match an AssertionError names the row.
        rows(activity);
        for (int i = 0; i < list.getChildCount(); i++) {
            TextView title = list.getChildAt(i).findViewById(R.id.title);
            if (title != null && title.getText().toString().equals(name)) {
                list.getChildAt(i).performClick();
                return;
            }
        }
        throw new AssertionError("no row " + name);
    }

    static void click(FilterActivity activity, int id) {
        activity.findViewById(id).performClick();
        // Idles the main looper so work the click posts is done before the caller asserts.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private List<String> listRows() throws Exception {
        RecyclerView list = main.get().findViewById(R.id.pairs_recycler_view);
        // Returns once MainActivity has stopped loading, the cache is ready and at least one row
        // is shown; each row reads "pair|time date|recommendation".
        FeedRule.waitFor(() -> !main.get().LoadingPairs && CacheManager.getInstance().cacheIsReady() && !FeedRule.rows(list).isEmpty());
        return FeedRule.rows(list);
    }

    @Test
    public void tabsListTickAndSearchInDayAndNight() throws Exception {
        for (boolean dark : new boolean[]{false, true}) {
            FilterActivity filters = openFilters(dark);
            assertEquals(Arrays.asList("EUR/USD+", "GBP/USD+", "USD/JPY+"), rows(filters));
            tap(filters, "GBP/USD");
            assertEquals(Arrays.asList("EUR/USD+", "GBP/USD-", "USD/JPY+"), rows(filters));
            tap(filters, "GBP/USD");
            tap(filters, "EUR/USD");
            ((SearchView) filters.findViewById(R.id.search_symbol)).setQuery("jp", false);
            // Search matches "jp" in USD/JPY regardless of case, and clearing it brings back every
            // row with EUR/USD still unticked, so searching keeps the tick state.
            assertEquals(Arrays.asList("USD/JPY+"), rows(filters));
            ((SearchView) filters.findViewById(R.id.search_symbol)).setQuery("", false);
            assertEquals(Arrays.asList("EUR/USD-", "GBP/USD+", "USD/JPY+"), rows(filters));

            click(filters, R.id.periods_box);
            // All seven periods are listed even though the feed holds only H1 and M1.
            assertEquals(Arrays.asList("M1+", "M5+", "M15+", "M30+", "H1+", "H4+", "D1+"), rows(filters));
            click(filters, R.id.recommendations_box);
            assertEquals(Arrays.asList("Strong buy+", "Buy+", "Neutral+", "Sell+", "Strong sell+"), rows(filters));
            // Neutral is unticked, then the tab is left and opened again; Neutral must still be
            // unticked.
            tap(filters, "Neutral");
            click(filters, R.id.currencies_box);
            click(filters, R.id.recommendations_box);
            assertEquals(Arrays.asList("Strong buy+", "Buy+", "Neutral-", "Sell+", "Strong sell+"), rows(filters));
        }
    }

    @Test
    public void resetAndSelectAllActOnTheOpenTab() throws Exception {
        FilterActivity filters = openFilters(false);
        click(filters, R.id.btn_reset);
        assertEquals(Arrays.asList("EUR/USD-", "GBP/USD-", "USD/JPY-"), rows(filters));
        click(filters, R.id.btn_select_all);
        assertEquals(Arrays.asList("EUR/USD+", "GBP/USD+", "USD/JPY+"), rows(filters));
        // Reset on the periods tab clears only periods; the currency ticks restored by select all
        // stay.
        click(filters, R.id.periods_box);
        click(filters, R.id.btn_reset);
        assertEquals(Arrays.asList("M1-", "M5-", "M15-", "M30-", "H1-", "H4-", "D1-"), rows(filters));
        click(filters, R.id.currencies_box);
        assertEquals(Arrays.asList("EUR/USD+", "GBP/USD+", "USD/JPY+"), rows(filters));
        click(filters, R.id.recommendations_box);
        click(filters, R.id.btn_reset);
        click(filters, R.id.btn_select_all);
        assertEquals(Arrays.asList("Strong buy+", "Buy+", "Neutral+", "Sell+", "Strong sell+"), rows(filters));
    }

    @Test
    public void untickingTheListsTimeframeShowsTheFirstEnabledOne() throws Exception {
        FilterActivity filters = openFilters(false);
        click(filters, R.id.periods_box);
        // H1, the list's timeframe, is unticked, so the list switches to M1, the first enabled
        // period, and shows EUR/USD's M1 signal 1 as Buy.
        tap(filters, "H1");
        click(filters, R.id.tv_toolbar_ok_btn);
        main.resume();
        assertEquals(Arrays.asList("EUR/USD|10:00 17.12.2026|Buy"), listRows());
        assertEquals("M1", App.getPreferencesInstance().getString("pairs_timeframe", null));
    }

    @Test
    public void okSavesEveryTabAndTheListFollowsAlsoAfterARestart() throws Exception {
        FilterActivity filters = openFilters(false);
        tap(filters, "USD/JPY");
        click(filters, R.id.periods_box);
        tap(filters, "M5");
        click(filters, R.id.recommendations_box);
        tap(filters, "Sell");
        // Excluding USD/JPY, M5 and Sell (-1) saves ex_ps "USD/JPY", fi_tf without M5 and fi_rc
        // "2,1,0,-2"; on H1 the list then keeps only EUR/USD 2, because GBP/USD's -1 is off.
        click(filters, R.id.tv_toolbar_ok_btn);

        assertTrue(filters.isFinishing());
        PreferencesManager prefs = App.getPreferencesInstance();
        assertEquals("USD/JPY", prefs.getString("ex_ps", null));
        assertEquals("M1,M15,M30,H1,H4,D1", prefs.getString("fi_tf", null));
        assertEquals("2,1,0,-2", prefs.getString("fi_rc", null));
        assertEquals(Arrays.asList("USD/JPY"), InAppProperties.getInstance().excludedPairs);
        assertEquals(6, InAppProperties.getInstance().enabledPeriods.size());
        assertEquals(4, InAppProperties.getInstance().enabledRecommendations.size());
        main.resume();
        assertEquals(Arrays.asList("EUR/USD|10:00 17.12.2026|Strong buy"), listRows());

        // Models a restart: the activity is destroyed, the in-memory exclusions and the cache are
        // wiped, settings are reloaded from preferences with syncMT, and pairsRequiredUpdate is
        // raised before a new MainActivity is built, so the list and ticks below come from
        // preferences alone.
        main.pause().stop().destroy();
        InAppProperties.getInstance().excludedPairs = new ArrayList<>();
        CacheManager.getInstance().clear();
        PreferencesManager.syncMT(prefs);
        InAppProperties.getInstance().pairsRequiredUpdate = true;
        main = Robolectric.buildActivity(MainActivity.class).setup();
        assertEquals(Arrays.asList("EUR/USD|10:00 17.12.2026|Strong buy"), listRows());
        filters = filtersFromList();
        assertEquals(Arrays.asList("EUR/USD+", "GBP/USD+", "USD/JPY-"), rows(filters));
        click(filters, R.id.periods_box);
        assertEquals(Arrays.asList("M1+", "M5-", "M15+", "M30+", "H1+", "H4+", "D1+"), rows(filters));
        click(filters, R.id.recommendations_box);
        assertEquals(Arrays.asList("Strong buy+", "Buy+", "Neutral+", "Sell-", "Strong sell+"), rows(filters));
    }

    @Test
    public void okRefusesATabThatKeepsNothingAndSavesTheOthers() throws Exception {
        // Currencies and periods are reset to nothing and only Buy is unticked: OK refuses with a
        // toast and stays open, yet saves the recommendations "2,0,-1,-2" and leaves ex_ps, fi_tf
        // and the in-memory exclusions and periods untouched.
        FilterActivity filters = openFilters(false);
        click(filters, R.id.btn_reset);
        click(filters, R.id.periods_box);
        click(filters, R.id.btn_reset);
        click(filters, R.id.recommendations_box);
        tap(filters, "Buy");
        click(filters, R.id.tv_toolbar_ok_btn);

        assertFalse(filters.isFinishing());
        assertEquals("Select at least one item", ShadowToast.getTextOfLatestToast());
        PreferencesManager prefs = App.getPreferencesInstance();
        assertFalse(prefs.contains("ex_ps"));
        assertFalse(prefs.contains("fi_tf"));
        assertEquals("2,0,-1,-2", prefs.getString("fi_rc", null));
        assertEquals(0, InAppProperties.getInstance().excludedPairs.size());
        assertEquals(7, InAppProperties.getInstance().enabledPeriods.size());

        // Now the recommendations are emptied while periods keep H1 and currencies keep GBP/USD:
        // currencies save as the excluded "EUR/USD,USD/JPY" and periods as "H1", while fi_rc and
        // the four enabled recommendations keep their earlier values.
        click(filters, R.id.btn_reset);
        click(filters, R.id.periods_box);
        tap(filters, "H1");
        click(filters, R.id.currencies_box);
        tap(filters, "GBP/USD");
        // Clears the earlier toast so the check below sees only the toast from this OK click.
        ShadowToast.reset();
        click(filters, R.id.tv_toolbar_ok_btn);

        assertFalse(filters.isFinishing());
        assertEquals("Select at least one item", ShadowToast.getTextOfLatestToast());
        assertEquals("EUR/USD,USD/JPY", prefs.getString("ex_ps", null));
        assertEquals("H1", prefs.getString("fi_tf", null));
        assertEquals("2,0,-1,-2", prefs.getString("fi_rc", null));
        assertEquals(4, InAppProperties.getInstance().enabledRecommendations.size());
    }

    @Test
    public void backArrowAndBackKeyCloseWithoutSaving() throws Exception {
        for (boolean arrow : new boolean[]{true, false}) {
            FilterActivity filters = openFilters(false);
            tap(filters, "EUR/USD");
            click(filters, R.id.periods_box);
            tap(filters, "H4");
            if (arrow) {
                click(filters, R.id.toolbar_back_icon);
            } else {
                // A full key press, down then up, as the system delivers Back.
                filters.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
                filters.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
            }
            // Either way the screen finishes, and nothing is saved or changed in memory for
            // exclusions or periods.
            assertTrue(filters.isFinishing());
            assertFalse(App.getPreferencesInstance().contains("ex_ps"));
            assertFalse(App.getPreferencesInstance().contains("fi_tf"));
            assertEquals(0, InAppProperties.getInstance().excludedPairs.size());
            assertEquals(7, InAppProperties.getInstance().enabledPeriods.size());
        }
    }
}
