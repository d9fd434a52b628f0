/*
 * Checks IndicatorsActivity, opened by tapping a row of MainActivity's list: one column per
 * timeframe, each with a time, a coloured recommendation and ten indicator icons. A column shows
 * only when its period is enabled in fi_tf and the feed has a signal for it; the tests store fi_tf
 * and load it with syncMT before the screens start. Further tests cover refreshing after a visit
 * to the filter screen and closing for a symbol with no signals.
 */
package com.jaldalia.forexsignals.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.jaldalia.forexsignals.App;
import com.jaldalia.forexsignals.FeedRule;
import com.jaldalia.forexsignals.InAppProperties;
import com.jaldalia.forexsignals.PreferencesManager;
import com.jaldalia.forexsignals.R;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class IndicatorsActivityTest {

    @Rule
    public FeedRule feed = new FeedRule();

    /**
     * View ids are built from these names: frame, frame + "Time", "recommendation_" + frame and
     * indicator + frame, e.g. "macdh1".
     */
    private static final String[] FRAMES = {"m1", "m5", "m15", "m30", "h1", "h4", "d1"};
    private static final String[] INDICATORS = {"ma10", "ma20", "ma50", "ma100", "macd", "bbands", "ichimoku", "stochastic", "williams", "zigzag"};

    /** Loads the list from the feed and taps its EUR/USD row; returns the screen that opens. */
    private ActivityController<IndicatorsActivity> openFromList(boolean dark) throws Exception {
        // EUR/USD has all seven periods, the first three with explicit times; its row must be the
        // list's first, which openFromList taps.
        return openFromList(dark, "EUR/USD,H1,2,2026-12-17 10:00", "EUR/USD,M1,-1,2026-12-17 10:59", "EUR/USD,D1,0,2026-12-17 00:00",
                "EUR/USD,M5,1", "EUR/USD,M15,1", "EUR/USD,M30,1", "EUR/USD,H4,1", "GBP/USD,H1,-2");
    }

    /** Loads the list from the given feed and taps its first row. */
    private ActivityController<IndicatorsActivity> openFromList(boolean dark, String... signals) throws Exception {
        feed.write(signals);
        App.getPreferencesInstance().put("dark", dark);
        InAppProperties.getInstance().darkMode = dark;
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        RecyclerView list = main.findViewById(R.id.pairs_recycler_view);
        // rows() is called for its layout so getChildAt(0) returns the first row; tapping it
        // starts IndicatorsActivity, which is built here from that intent.
        FeedRule.waitFor(() -> list.getAdapter().getItemCount() > 0);
        FeedRule.rows(list);
        list.getChildAt(0).performClick();
        Intent started = shadowOf(main).getNextStartedActivity();
        return Robolectric.buildActivity(IndicatorsActivity.class, started).setup();
    }

    private static String text(Activity a, String id) {
        return ((TextView) a.findViewById(id(id))).getText().toString();
    }

    /**
     * Looks up a view id by name in the app's package, since the ids above are composed at run
     * time.
     */
    private static int id(String name) {
        return RuntimeEnvironment.getApplication().getResources().getIdentifier(name, "id", "com.jaldalia.forexsignals");
    }

    /** The timeframe columns whose views are all shown; fails if a column is half shown. */
    private static List<String> shownColumns(Activity a) {
        List<String> shown = new ArrayList<>();
        for (String frame : FRAMES) {
            List<String> views = new ArrayList<>();
            views.add(frame);
            views.add(frame + "Time");
            views.add("recommendation_" + frame);
            for (String indicator : INDICATORS)
                views.add(indicator + frame);
            // Each column has thirteen views, three plus ten icons; 0 visible means hidden, 13
            // means shown, and any count in between fails the check.
            int visible = 0;
            for (String view : views)
                if (a.findViewById(id(view)).getVisibility() == View.VISIBLE) visible++;
            assertTrue(frame, visible == 0 || visible == views.size());
            if (visible > 0) shown.add(frame);
        }
        return shown;
    }

    @Test
    public void showsTheColumnsOfEnabledTimeframesInDayAndNight() throws Exception {
        // Only M1, H1 and D1 are enabled; they are stored and then loaded with syncMT before the
        // list and the screen start.
        App.getPreferencesInstance().put("fi_tf", "M1,H1,D1");
        PreferencesManager.syncMT(App.getPreferencesInstance());
        for (boolean dark : new boolean[]{false, true}) {
            IndicatorsActivity a = openFromList(dark).get();
            String suffix = dark ? "_n" : "_d";

            assertEquals("EUR/USD", text(a, "symbol_title"));
            assertEquals(Arrays.asList("m1", "h1", "d1"), shownColumns(a));
            // M1's feed time 10:59 shows as given; -1 gives a red "Sell", 2 a green "Strong buy",
            // and 0 a "Neutral" in plain black by day or white by night.
            assertEquals("10:59", text(a, "m1Time"));
            assertEquals("Sell", text(a, "recommendation_m1"));
            assertEquals(a.getColor(R.color.recom_red), ((TextView) a.findViewById(R.id.recommendation_m1)).getCurrentTextColor());
            assertEquals("Strong buy", text(a, "recommendation_h1"));
            assertEquals(a.getColor(R.color.recom_green), ((TextView) a.findViewById(R.id.recommendation_h1)).getCurrentTextColor());
            assertEquals("Neutral", text(a, "recommendation_d1"));
            assertEquals(dark ? Color.WHITE : Color.BLACK, ((TextView) a.findViewById(R.id.recommendation_d1)).getCurrentTextColor());
            // FeedRule's feed carries ma10=1 ma20=2 ma50=0 ... zigzag=0
            String[] values = {"1", "2", "0", "1", "1", "0", "1", "2", "1", "0"};
            for (String frame : new String[]{"m1", "h1", "d1"}) {
                for (int i = 0; i < INDICATORS.length; i++) {
                    ImageView icon = a.findViewById(id(INDICATORS[i] + frame));
                    assertNotNull(INDICATORS[i] + frame, icon.getDrawable());
                    // Icons come from drawables named "signals_<value>_d" or "_n", e.g. ma20 at
                    // night gives "signals_2_n"; the check compares the resource the drawable was
                    // created from.
                    int expected = a.getResources().getIdentifier("signals_" + values[i] + suffix, "drawable", a.getPackageName());
                    assertEquals(INDICATORS[i] + frame, expected, shadowOf(icon.getDrawable()).getCreatedFromResId());
                }
            }
        }
    }

    @Test
    public void aTimeframeTheFeedLacksIsNotShown() throws Exception {
        // All periods are enabled, but GBP/USD has signals only on M5, H1 and D1, so only those
        // columns show, each with its own time and recommendation.
        App.getPreferencesInstance().put("fi_tf", "M1,M5,M15,M30,H1,H4,D1");
        PreferencesManager.syncMT(App.getPreferencesInstance());
        IndicatorsActivity a = openFromList(false, "GBP/USD,M5,1,2026-12-17 10:55",
                "GBP/USD,H1,-2,2026-12-17 10:00", "GBP/USD,D1,0,2026-12-17 00:00").get();
        assertEquals(Arrays.asList("m5", "h1", "d1"), shownColumns(a));
        assertEquals(Arrays.asList("10:55 Buy", "10:00 Strong sell", "00:00 Neutral"), Arrays.asList(
                text(a, "m5Time") + " " + text(a, "recommendation_m5"), text(a, "h1Time") + " " + text(a, "recommendation_h1"),
                text(a, "d1Time") + " " + text(a, "recommendation_d1")));
    }

    @Test
    public void comingBackFromTheFiltersShowsTheNewColumns() throws Exception {
        App.getPreferencesInstance().put("fi_tf", "M1,M5,H1");
        PreferencesManager.syncMT(App.getPreferencesInstance());
        ActivityController<IndicatorsActivity> indicators = openFromList(false);
        assertEquals(Arrays.asList("m1", "m5", "h1"), shownColumns(indicators.get()));
        // The indicator screen has its own filter icon, whose intent opens FilterActivity
        // directly.
        indicators.get().findViewById(R.id.toolbar_filters).performClick();
        Intent started = shadowOf(indicators.get()).getNextStartedActivity();
        indicators.pause();
        FilterActivity filters = Robolectric.buildActivity(FilterActivity.class, started).setup().get();
        FilterActivityTest.click(filters, R.id.periods_box);
        FilterActivityTest.tap(filters, "M5");
        FilterActivityTest.tap(filters, "D1");
        FilterActivityTest.click(filters, R.id.tv_toolbar_ok_btn);
        assertTrue(filters.isFinishing());

        // After M5 is unticked and D1 ticked in the filters, resuming alone must switch the
        // columns to m1, h1 and d1.
        indicators.resume();
        assertEquals(Arrays.asList("m1", "h1", "d1"), shownColumns(indicators.get()));
    }

    @Test
    public void aSymbolWithoutSignalsClosesTheScreen() throws Exception {
        // The list is loaded so cached signals exist, none of them for AUD/CAD.
        openFromList(false);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), IndicatorsActivity.class).putExtra("symbol", "AUD/CAD");
        // Only create(): Android runs neither onStart nor onResume after finish() in onCreate, while
        // Robolectric's setup() would (robolectric/robolectric#2956).
        assertTrue(Robolectric.buildActivity(IndicatorsActivity.class, intent).create().get().isFinishing());
    }
}
