/*
 * Exercises the widget configuration screen under Robolectric. The first test writes a local feed
 * through FeedRule and checks the listed pairs. It then ticks time frames and the theme, which go
 * into preferences, and expects Apply to return the widget id while the toolbar button cancels.
 * The second test points the feed at a socket that never answers, then turns the network off, and
 * expects the built-in pair list both times. rows() reads each laid-out row's title colour to tell
 * ticked rows from unticked ones.
 */
package com.jaldalia.forexsignals.activity;

import android.app.Activity;
import android.appwidget.AppWidgetManager;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.jaldalia.forexsignals.App;
import com.jaldalia.forexsignals.FeedRule;
import com.jaldalia.forexsignals.R;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.net.InetAddress;
import java.net.ServerSocket;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class WidgetConfigureActivityTest {

    /**
     * Supplies the local feed the activity loads; each written line is a pair, a time frame and a
     * number.
     */
    @Rule
    public FeedRule feed = new FeedRule();

    private final Context ctx = RuntimeEnvironment.getApplication();

    @Test
    public void configuresTheWidget() throws Exception {
        feed.write("AUD/USD,H1,1", "EUR/USD,H1,2", "USD/JPY,H4,-1", "GBP/USD,H1,0");
        // The intent carries widget id 5 so the result can be checked against it. Resolving it
        // first proves the configure action in this package is routed to this activity.
        Intent configure = new Intent(AppWidgetManager.ACTION_APPWIDGET_CONFIGURE).setPackage(ctx.getPackageName())
                .putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, 5);
        assertEquals(WidgetConfigureActivity.class.getName(),
                ctx.getPackageManager().resolveActivity(configure, 0).activityInfo.name);
        WidgetConfigureActivity activity = open(configure);
        RecyclerView list = activity.findViewById(R.id.widget_configure_recycler_view);
        // Pairs arrive after setup returns, so the list is polled until it has rows rather than
        // read at once.
        FeedRule.waitFor(() -> !rows(list).isEmpty());

        // The stored defaults come first, ticked (black), then the rest of the feed's pairs
        assertEquals(Arrays.asList("EUR/USD+", "GBP/USD+", "USD/JPY+", "AUD/USD-"), rows(list));
        // Once rows show, the loading bar must be hidden.
        assertEquals(View.GONE, activity.findViewById(R.id.pb_pairs_loading).getVisibility());

        // The periods tab reuses the same RecyclerView, so rows() now reads time frames.
        activity.findViewById(R.id.widget_configure_periods_box).performClick();
        assertEquals(Arrays.asList("H1+", "M15-", "M30-", "H4-", "D1-"), rows(list));
        // H1 is the only ticked period, so unticking it is refused with a toast and wdg_tf stays
        // "H1".
        click(list, 0);
        assertEquals(ctx.getString(R.string.at_least_one), ShadowToast.getTextOfLatestToast());
        assertEquals("H1", App.getPreferencesInstance().getString("wdg_tf", ""));
        // Row 3 is H4; ticking it appends to the comma list, giving "H1,H4".
        click(list, 3);
        assertEquals("H1,H4", App.getPreferencesInstance().getString("wdg_tf", ""));
        assertEquals(Arrays.asList("H1+", "M15-", "M30-", "H4+", "D1-"), rows(list));

        TextView theme = activity.findViewById(R.id.widget_theme_value);
        assertEquals("Day", theme.getText().toString());
        // The theme box toggles Day to Night and stores true under wdg_theme.
        activity.findViewById(R.id.widget_theme_box).performClick();
        assertEquals("Night", theme.getText().toString());
        assertTrue(App.getPreferencesInstance().getBoolean("wdg_theme", false));

        // Apply must finish with RESULT_OK and echo back the id 5 that the host passed in.
        activity.findViewById(R.id.widget_configure_btn_apply).performClick();
        assertTrue(activity.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        assertEquals(5, shadowOf(activity).getResultIntent().getIntExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, 0));

        // A fresh screen closed with the toolbar button finishes with RESULT_CANCELED instead.
        WidgetConfigureActivity closed = open(configure);
        closed.findViewById(R.id.widget_configure_toolbar_ok_btn).performClick();
        assertTrue(closed.isFinishing());
        assertEquals(Activity.RESULT_CANCELED, shadowOf(closed).getResultCode());
    }

    @Test
    public void pairsTabShowsTheBuiltInListWhenTheFeedCantBeHad() throws Exception {
        // No action or package is set here, since open() makes the intent explicit.
        Intent configure = new Intent().putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, 5);
        // The expected first four rows when the feed is unusable; only those four are compared,
        // through subList.
        List<String> builtIn = Arrays.asList("EUR/USD+", "GBP/USD+", "USD/JPY+", "BWM-");

        // A feed that doesn't answer: the progress bar shows while loading, then the built-in list
        try (ServerSocket silent = new ServerSocket(0, 1, InetAddress.getLoopbackAddress())) {
            // With a backlog of 1, the connect succeeds although accept is never called, so the
            // request waits and the bar stays visible until the socket closes.
            System.setProperty("forexsignals.feed.url", "http://127.0.0.1:" + silent.getLocalPort() + "/");
            WidgetConfigureActivity activity = open(configure);
            View progress = activity.findViewById(R.id.pb_pairs_loading);
            FeedRule.waitFor(() -> progress.getVisibility() == View.VISIBLE);
            assertEquals(View.VISIBLE, progress.getVisibility());
            // Closing the server drops the waiting connection, so the load fails and the built-in
            // list takes over.
            silent.close();
            RecyclerView list = activity.findViewById(R.id.widget_configure_recycler_view);
            FeedRule.waitFor(() -> !rows(list).isEmpty());
            assertEquals(builtIn, rows(list).subList(0, 4));
            assertEquals(View.GONE, progress.getVisibility());
        }

        // Offline: the built-in list at once, no progress bar
        shadowOf((ConnectivityManager) ctx.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        // With no active network, the list is expected at once and the bar is never shown.
        WidgetConfigureActivity offline = open(configure);
        RecyclerView list = offline.findViewById(R.id.widget_configure_recycler_view);
        FeedRule.waitFor(() -> !rows(list).isEmpty());
        assertEquals(builtIn, rows(list).subList(0, 4));
        assertEquals(View.GONE, offline.findViewById(R.id.pb_pairs_loading).getVisibility());
    }

    /**
     * setClass makes the intent explicit so this activity is built whatever action it carries;
     * setup() takes it through create, start, resume and visible.
     */
    private WidgetConfigureActivity open(Intent intent) {
        intent.setClass(ctx, WidgetConfigureActivity.class);
        return Robolectric.buildActivity(WidgetConfigureActivity.class, intent).setup().get();
    }

    /** Each row's title, "+" when ticked (day colours: black) and "-" when not. */
    private static List<String> rows(RecyclerView list) {
        // Rows exist as children only after a layout pass, so layOut runs first.
        FeedRule.layOut(list);
        List<String> rows = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            TextView title = list.getChildAt(i).findViewById(R.id.title);
            // Children without a title view add nothing to the result.
            if (title != null)
                rows.add(title.getText() + (title.getCurrentTextColor() == 0xFF000000 ? "+" : "-"));
        }
        return rows;
    }

    /**
     * The index counts laid-out children, the same order rows() returns.
     */
    private static void click(RecyclerView list, int row) {
        list.getChildAt(row).findViewById(R.id.settings_item_box).performClick();
    }
}
