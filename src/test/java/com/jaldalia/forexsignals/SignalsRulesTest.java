/*
 * Checks the data path behind the signals list under Robolectric: ContentManager turns feed XML
 * into SignalObjects, CacheManager's getInPairs filters cached signals by the timeframe, excluded
 * pairs and enabled recommendations held in the InAppProperties singleton, and HttpManager fetches
 * the feed that FeedRule serves. The tests set these shared singletons directly rather than
 * through screens. FeedRule controls what the fetch sees: write sets the served rows, and deleting
 * its file turns the answer into a 404.
 */
package com.jaldalia.forexsignals;

import com.jaldalia.forexsignals.cacheManagers.CacheManager;
import com.jaldalia.forexsignals.objects.GetUrlDataObject;
import com.jaldalia.forexsignals.objects.PairObject;
import com.jaldalia.forexsignals.objects.SignalObject;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/** The rules the signals list rests on: fetching, parsing and filtering the feed. */
@RunWith(RobolectricTestRunner.class)
public class SignalsRulesTest {

    @Rule
    public FeedRule feed = new FeedRule();

    /**
     * A new ContentManager is made for each call, with the Robolectric application passed as the
     * Context the parser takes.
     */
    private static ArrayList<SignalObject> parse(String xml) {
        return new ContentManager().parseSignalsListByXml(xml, RuntimeEnvironment.getApplication());
    }

    /**
     * Builds one signal element whose symbol is the pair without its slash, so "EUR/USD" gives
     * "EURUSD"; the ten indicator attributes are always 1,2,0,1,2,0,1,2,0,1, which the parse test
     * reads back.
     */
    private static String signal(String pair, String timeFrame, String recommendation, String time) {
        return "<signal pair=\"" + pair + "\" symbol=\"" + pair.replace("/", "") + "\" timeframe=\"" + timeFrame
                + "\" recommendation=\"" + recommendation + "\" time=\"" + time + "\" ma10=\"1\" ma20=\"2\" ma50=\"0\""
                + " ma100=\"1\" macd=\"2\" bbands=\"0\" ichimoku=\"1\" stochastic=\"2\" williams=\"0\" zigzag=\"1\"/>";
    }

    @Test
    public void cacheKeepsThePickedTimeframeEnabledRecommendationsAndNoExcludedPairs() {
        // Six signals: the H4 timeframe keeps five, excluding USD/JPY leaves four, and the enabled
        // recommendations 2, 1 and -2 drop GBP/USD (-1) and AUD/USD (0), leaving EUR/USD 2 and
        // NZD/USD -2 in feed order.
        CacheManager.getInstance().put(parse("<signals>" + signal("EUR/USD", "H4", "2", "2026-12-17 10:00")
                + signal("GBP/USD", "H4", "-1", "2026-12-17 10:00") + signal("USD/JPY", "H4", "1", "2026-12-17 10:00")
                + signal("AUD/USD", "H4", "0", "2026-12-17 10:00") + signal("EUR/USD", "H1", "-2", "2026-12-17 10:00")
                + signal("NZD/USD", "H4", "-2", "2026-12-17 10:00") + "</signals>"));
        // The filters are set after put, yet the expected list honours them, so getInPairs applies
        // them when it is read.
        InAppProperties inApp = InAppProperties.getInstance();
        inApp.pairs_timeframe = "H4";
        inApp.excludedPairs = new ArrayList<>(Arrays.asList("USD/JPY"));
        inApp.enabledRecommendations = PreferencesManager.cutStringToFilterRecommendations(RuntimeEnvironment.getApplication(), "2,1,-2");

        List<String> shown = new ArrayList<>();
        for (PairObject pair : CacheManager.getInstance().getInPairs())
            shown.add(pair.pair + " " + pair.timeFrame + " " + pair.recommendation + " " + pair.symbolOnSite);
        assertEquals(Arrays.asList("EUR/USD H4 2 EURUSD", "NZD/USD H4 -2 NZDUSD"), shown);
    }

    @Test
    public void goodFeedIsParsedInThePickedTimezoneAndLanguage() {
        // With Tokyo picked, the feed time 20:30 is expected as 05:30 on the next day, nine hours
        // later, and the recommendation -2 as the text "Strong sell".
        App.getPreferencesInstance().put("timezone", "Asia/Tokyo");
        ArrayList<SignalObject> signals = parse("<?xml version=\"1.0\"?><signals>"
                + signal("EUR/USD", "H1", "-2", "2026-12-17 20:30") + "</signals>");

        assertEquals(1, signals.size());
        SignalObject s = signals.get(0);
        assertEquals(Arrays.asList("EUR/USD", "EURUSD", "H1", "-2", "Strong sell", "05:30", "18.12.2026"),
                Arrays.asList(s.pair, s.utilitySymbol, s.timeFrame, String.valueOf(s.recommendation), s.translatedRecommendation, s.time, s.date));
        assertEquals(Arrays.asList("1", "2", "0", "1", "2", "0", "1", "2", "0", "1"),
                Arrays.asList(s.ma10, s.ma20, s.ma50, s.ma100, s.macd, s.bbands, s.ichimoku, s.stochastic, s.williams, s.zigzag));
    }

    @Test
    public void brokenFeedGivesNoSignals() {
        // Empty text, a non-signals page, a signal lacking attributes, an unreadable time, a
        // non-numeric recommendation and an unclosed root must each give an empty list, not a
        // partial one; each input doubles as its own failure message.
        String[] broken = {"", "<html>Server error</html>", "<signals><signal pair=\"EUR/USD\"/></signals>",
                "<signals>" + signal("EUR/USD", "H1", "2", "yesterday") + "</signals>",
                "<signals>" + signal("EUR/USD", "H1", "buy", "2026-12-17 10:00") + "</signals>",
                "<signals>" + signal("EUR/USD", "H1", "2", "2026-12-17 10:00")};
        for (String xml : broken)
            assertTrue(xml, parse(xml).isEmpty());
    }

    @Test
    public void httpManagerFailsOnAnErrorAnswerOrNoServer() throws Exception {
        feed.write("EUR/USD,H1,2");
        GetUrlDataObject good = new HttpManager().getSignals();
        assertTrue(good.condition);
        assertTrue(good.data.startsWith("<signals>"));

        // With the file gone the served answer is a 404: condition is false, the code is kept and
        // data is null.
        Files.delete(feed.file);
        GetUrlDataObject error = new HttpManager().getSignals();
        assertFalse(error.condition);
        assertEquals(Integer.valueOf(404), error.code);
        assertNull(error.data);

        // HttpManager takes its URL from this system property; nothing is expected to listen on
        // port 1 of the loopback, so the connection fails.
        System.setProperty("forexsignals.feed.url", "http://127.0.0.1:1/");
        assertFalse(new HttpManager().getSignals().condition);
    }
}
