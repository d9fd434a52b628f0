/*
 * Exercises the notifications tab of SettingsActivity: the push on/off switch and its scheduled
 * CheckPairsJob, the vibration toggle, and three filter lists. The lists cover pairs, timeframes
 * and recommendations, and they share one RecyclerView and one Apply button. The pairs list is
 * built from the cached feed, so those tests first run loadFeed, which opens MainActivity and
 * waits for the cache. openPushTab builds a fresh screen each time, which is how the tests see
 * that a value was persisted and not only shown.
 */
package com.jaldalia.forexsignals.activity;

import android.app.Activity;
import android.graphics.Color;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.widget.SearchView;
import androidx.recyclerview.widget.RecyclerView;

import com.evernote.android.job.JobManager;
import com.jaldalia.forexsignals.App;
import com.jaldalia.forexsignals.FeedRule;
import com.jaldalia.forexsignals.R;
import com.jaldalia.forexsignals.cacheManagers.CacheManager;
import com.jaldalia.forexsignals.pushNotifications.EvernoteJobs.CheckPairsJob;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class SettingsNotificationsTabTest {

    @Rule
    public FeedRule feed = new FeedRule();

    @Test
    public void pushOnSchedulesCheckPairsJobAndOffCancelsIt() {
        SettingsActivity activity = openPushTab();
        assertEquals("Off", text(activity, R.id.tv_push_on_off));

        activity.findViewById(R.id.push_service_on_off_box).performClick();
        assertEquals("On", text(activity, R.id.tv_push_on_off));
        // Turning push on leaves exactly one job request under CheckPairsJob.TAG, and a fresh
        // screen must still read On.
        assertEquals(1, JobManager.instance().getAllJobRequestsForTag(CheckPairsJob.TAG).size());
        activity = openPushTab();
        assertEquals("On", text(activity, R.id.tv_push_on_off));

        activity.findViewById(R.id.push_service_on_off_box).performClick();
        assertEquals("Off", text(activity, R.id.tv_push_on_off));
        // Off cancels it, leaving no request for the tag.
        assertTrue(JobManager.instance().getAllJobRequestsForTag(CheckPairsJob.TAG).isEmpty());
        assertEquals("Off", text(openPushTab(), R.id.tv_push_on_off));
    }

    @Test
    public void vibrationTapFlipsTheStoredValue() {
        SettingsActivity activity = openPushTab();
        // With nothing stored, vibration reads On. Each tap flips both the label and the stored
        // "push_vibro".
        assertEquals("On", text(activity, R.id.tv_push_vibro_on_off));

        activity.findViewById(R.id.push_vibro_box).performClick();
        assertEquals("Off", text(activity, R.id.tv_push_vibro_on_off));
        assertFalse(App.getPreferencesInstance().getBoolean("push_vibro", true));

        activity.findViewById(R.id.push_vibro_box).performClick();
        assertEquals("On", text(activity, R.id.tv_push_vibro_on_off));
        assertTrue(App.getPreferencesInstance().getBoolean("push_vibro", false));
    }

    @Test
    public void pushFilterListsStoreTheTickedItemsOnApply() throws Exception {
        loadFeed();
        // The saved pair is listed first and ticked, with the other feed pairs after it unticked.
        App.getPreferencesInstance().put("push_pairs", "USD/JPY");
        SettingsActivity activity = openPushTab();
        RecyclerView list = activity.findViewById(R.id.push_recycler_view);

        activity.findViewById(R.id.push_signals_box).performClick();
        assertEquals(Arrays.asList("USD/JPY+", "EUR/USD-", "GBP/USD-", "NZD/USD-"), rows(list));
        click(list, 1);
        activity.findViewById(R.id.btn_apply).performClick();
        // Ticking EUR/USD at row 1 stores the ticked titles comma-separated, the saved pair first.
        assertEquals("USD/JPY,EUR/USD", App.getPreferencesInstance().getString("push_pairs", ""));

        activity.findViewById(R.id.push_periods_box).performClick();
        // Nothing is saved for timeframes, so H1 alone starts ticked. Ticking H4 at row 3 then
        // stores "H1,H4".
        assertEquals(Arrays.asList("M15-", "M30-", "H1+", "H4-", "D1-"), rows(list));
        click(list, 3);
        activity.findViewById(R.id.btn_apply).performClick();
        assertEquals("H1,H4", App.getPreferencesInstance().getString("push_tf", ""));

        activity.findViewById(R.id.push_recommendations_box).performClick();
        // Strong buy and Buy start ticked. Ticking Neutral stores the scores 2, 1 and 0 in row
        // order.
        assertEquals(Arrays.asList("Strong buy+", "Buy+", "Neutral-", "Sell-", "Strong sell-"), rows(list));
        // a search reaching the recommendations list, after the pairs list, leaves it as it is
        ((SearchView) activity.findViewById(R.id.search_symbol)).setQuery("usd", false);
        assertEquals(5, rows(list).size());
        click(list, 2);
        activity.findViewById(R.id.btn_apply).performClick();
        assertEquals("2,1,0", App.getPreferencesInstance().getString("push_rc", ""));

        // back leaves a list without saving
        activity.findViewById(R.id.push_periods_box).performClick();
        // Ticks M15, a change that back must discard.
        click(list, 0);
        activity.onBackPressed();
        assertEquals(View.VISIBLE, activity.findViewById(R.id.push_settings_box).getVisibility());
        assertEquals("H1,H4", App.getPreferencesInstance().getString("push_tf", ""));
    }

    @Test
    public void withNothingSavedThePairsFilterTicksTheNotifiedPairs() throws Exception {
        loadFeed();
        SettingsActivity activity = openPushTab();
        RecyclerView list = activity.findViewById(R.id.push_recycler_view);
        activity.findViewById(R.id.push_signals_box).performClick();
        assertEquals(Arrays.asList("EUR/USD+", "GBP/USD+", "USD/JPY+", "NZD/USD-"), rows(list));
    }

    @Test
    public void applyWithNothingTickedIsRefused() throws Exception {
        loadFeed();
        App.getPreferencesInstance().put("push_pairs", "USD/JPY");
        SettingsActivity activity = openPushTab();
        RecyclerView list = activity.findViewById(R.id.push_recycler_view);
        String atLeastOne = activity.getString(R.string.at_least_one);

        activity.findViewById(R.id.push_signals_box).performClick();
        // rows lays the list out so the clicks below have children to hit.
        rows(list);
        // Unticking the only ticked pair leaves none, so Apply shows the at-least-one toast
        // instead of saving.
        click(list, 0);
        activity.findViewById(R.id.btn_apply).performClick();
        assertEquals(atLeastOne, ShadowToast.getTextOfLatestToast());

        ShadowToast.reset();
        activity.onBackPressed();
        activity.findViewById(R.id.push_periods_box).performClick();
        rows(list);
        // Row 2 is H1, the only ticked timeframe.
        click(list, 2);
        activity.findViewById(R.id.btn_apply).performClick();
        assertEquals(atLeastOne, ShadowToast.getTextOfLatestToast());

        ShadowToast.reset();
        activity.onBackPressed();
        activity.findViewById(R.id.push_recommendations_box).performClick();
        rows(list);
        // Both ticked recommendations, Strong buy and Buy, are unticked.
        click(list, 0);
        click(list, 1);
        activity.findViewById(R.id.btn_apply).performClick();
        assertEquals(atLeastOne, ShadowToast.getTextOfLatestToast());

        // Each refusal left the stores as they were: the pair is untouched, and the other two keys
        // were never written.
        assertEquals("USD/JPY", App.getPreferencesInstance().getString("push_pairs", ""));
        for (String key : new String[]{"push_tf", "push_rc"})
            assertFalse(key, App.getPreferencesInstance().contains(key));
    }

    /** Opens the signals list once, as the user does, so the feed is loaded into the cache. */
    private void loadFeed() throws Exception {
        // The pairs list offers all four pairs, USD/JPY included though it is on H4.
        feed.write("EUR/USD,H1,2", "GBP/USD,H1,-1", "NZD/USD,H1,1", "USD/JPY,H4,1");
        Robolectric.buildActivity(MainActivity.class).setup();
        FeedRule.waitFor(() -> CacheManager.getInstance().cacheIsReady());
    }

    private static SettingsActivity openPushTab() {
        SettingsActivity activity = Robolectric.buildActivity(SettingsActivity.class).setup().get();
        // Switches to the notifications tab, where the push settings live.
        activity.findViewById(R.id.notifications_settings_tab_box).performClick();
        return activity;
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /** The rows of a push filter list, each as its title and "+" when ticked or "-" when not. */
    private static List<String> rows(RecyclerView list) {
        FeedRule.layOut(list);
        List<String> rows = new ArrayList<>();
        // Every child but the last is read, and a title in black counts as ticked.
        for (int i = 0; i < list.getChildCount() - 1; i++) {
            TextView title = list.getChildAt(i).findViewById(R.id.title);
            rows.add(title.getText() + (title.getCurrentTextColor() == Color.BLACK ? "+" : "-"));
        }
        return rows;
    }

    private static void click(RecyclerView list, int row) {
        // Clicks the laid-out child at that position, so rows or a layout must come first.
        list.getChildAt(row).performClick();
    }
}
