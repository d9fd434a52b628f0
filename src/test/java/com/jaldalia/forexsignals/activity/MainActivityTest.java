package com.jaldalia.forexsignals.activity;

import androidx.recyclerview.widget.RecyclerView;

import com.jaldalia.forexsignals.FeedRule;
import com.jaldalia.forexsignals.R;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;

import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    @Rule
    public FeedRule feed = new FeedRule();

    @Test
    public void listsTheRowsOfTheDefaultTimeframe() throws Exception {
        feed.write("EUR/USD,H1,2", "GBP/USD,H1,-1", "EUR/USD,H4,1", "USD/JPY,M15,0");
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        RecyclerView list = activity.findViewById(R.id.pairs_recycler_view);
        FeedRule.waitFor(() -> list.getAdapter().getItemCount() > 0);

        assertEquals(Arrays.asList("EUR/USD|10:00 17.12.2026|Strong buy", "GBP/USD|10:00 17.12.2026|Sell"), FeedRule.rows(list));
    }
}
