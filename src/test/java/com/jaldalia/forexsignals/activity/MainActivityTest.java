/*
 * Checks the signals list screen, with the feed written through FeedRule before each MainActivity
 * is built. The first test checks which feed rows the list shows for the default timeframe. The
 * second checks that the cabinet promo row sits above the pairs until a search filters the list.
 * Each test waits for the adapter to fill after setup before reading rows.
 */
package com.jaldalia.forexsignals.activity;

import android.widget.TextView;

import androidx.appcompat.widget.SearchView;
import androidx.recyclerview.widget.RecyclerView;

import com.jaldalia.forexsignals.FeedRule;
import com.jaldalia.forexsignals.InAppProperties;
import com.jaldalia.forexsignals.R;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    @Rule
    public FeedRule feed = new FeedRule();

    @Test
    public void listsTheRowsOfTheDefaultTimeframe() throws Exception {
        // Feed lines are pair, timeframe and a score. The expected rows show 2 as Strong buy and
        // -1 as Sell, and only the two H1 lines appear, so H1 is the timeframe shown when none is
        // stored.
        feed.write("EUR/USD,H1,2", "GBP/USD,H1,-1", "EUR/USD,H4,1", "USD/JPY,M15,0");
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        RecyclerView list = activity.findViewById(R.id.pairs_recycler_view);
        FeedRule.waitFor(() -> list.getAdapter().getItemCount() > 0);

        assertEquals(Arrays.asList("EUR/USD|10:00 17.12.2026|Strong buy", "GBP/USD|10:00 17.12.2026|Sell"), FeedRule.rows(list));
    }

    @Test
    public void theCabinetPromoRowLeadsThePairsAndASearchListsOnlyPairs() throws Exception {
        feed.write("EUR/USD,H1,2", "GBP/USD,H1,-1");
        InAppProperties.getInstance().displayCabinetPromoInList = true;
        try {
            MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
            RecyclerView list = activity.findViewById(R.id.pairs_recycler_view);
            FeedRule.waitFor(() -> list.getAdapter().getItemCount() > 0);
            FeedRule.layOut(list);
            // Three children: the promo row at index 0, then the two pairs starting at index 1.
            assertEquals(3, list.getChildCount());
            assertNotNull(list.getChildAt(0).findViewById(R.id.get_bonus));
            assertEquals("EUR/USD", ((TextView) list.getChildAt(1).findViewById(R.id.tv_pair_name)).getText().toString());

            SearchView search = activity.findViewById(R.id.search_signal);
            search.setIconified(false);
            ((TextView) search.findViewById(androidx.appcompat.R.id.search_src_text)).setText("usd");
            assertEquals(Arrays.asList("EUR/USD|10:00 17.12.2026|Strong buy", "GBP/USD|10:00 17.12.2026|Sell"), FeedRule.rows(list));
        } finally {
            // Reset even when an assertion fails, so later tests build the list without the promo.
            InAppProperties.getInstance().displayCabinetPromoInList = false;
        }
    }
}
