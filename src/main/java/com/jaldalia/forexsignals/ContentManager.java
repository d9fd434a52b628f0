/*
 * Turns the signals feed XML into SignalObject entries for display. A pull parser walks the
 * document, and each signal element inside signals becomes one object: required checks its
 * attributes, translateRecommendation names it in the stored language, and its UTC time is
 * rewritten as a time and a date in the stored timezone. The result is all or nothing: a missing
 * attribute, a bad number or date, or a feed without its closing signals tag gives an empty list.
 * PreferencesManager also uses translateRecommendation to name filter entries.
 */
package com.jaldalia.forexsignals;

import android.content.Context;
import android.util.Xml;

import com.jaldalia.forexsignals.objects.SignalObject;

import org.xmlpull.v1.XmlPullParser;

import java.io.StringReader;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

/**
 * Reads the signals feed:
 * <pre>
 * &lt;signals&gt;
 *   &lt;signal pair="EUR/USD" symbol="EURUSD" timeframe="H1" recommendation="2" time="2026-12-17 10:00"
 *       ma10="1" ma20="1" ma50="0" ma100="2" macd="1" bbands="0" ichimoku="1" stochastic="2"
 *       williams="0" zigzag="1"/&gt;
 * &lt;/signals&gt;
 * </pre>
 * time is UTC; recommendation is -2..2; indicator values are 0 (neutral), 1 (up) or 2 (down).
 */
public class ContentManager {

    /**
     * The feed's time pattern, read as UTC.
     */
    private static final String FEED_TIME_FORMAT = "yyyy-MM-dd HH:mm";

    /**
     * Every field of each signal filled, the recommendation translated into the app's language and
     * time and date shown in the picked timezone. A feed that can't be read gives an empty list.
     */
    public ArrayList<SignalObject> parseSignalsListByXml(String xml, Context context) {
        ArrayList<SignalObject> result = new ArrayList<>();
        // Wrapped once, so that every recommendation in this feed is named in the picked language.
        Context localized = LocaleContextWrapper.wrap(context);

        // Locale.US keeps the pattern's digits ASCII whatever the device locale is; with UTC,
        // "2026-12-17 03:15" is read as that UTC instant.
        SimpleDateFormat feedFormat = new SimpleDateFormat(FEED_TIME_FORMAT, Locale.US);
        feedFormat.setTimeZone(TimeZone.getTimeZone("UTC"));
        // The zone comes from "timezone", defaulting to UTC. For example, 03:15 UTC shown in
        // Asia/Kolkata becomes 08:45 on 17.12.2026.
        TimeZone picked = TimeZone.getTimeZone(new PreferencesManager(context).getString("timezone", TimezoneHelper.defaultTimezone));
        SimpleDateFormat timeFormat = new SimpleDateFormat("HH:mm", Locale.US);
        timeFormat.setTimeZone(picked);
        SimpleDateFormat dateFormat = new SimpleDateFormat("dd.MM.yyyy", Locale.US);
        dateFormat.setTimeZone(picked);

        try {
            XmlPullParser parser = Xml.newPullParser();
            parser.setInput(new StringReader(xml));
            // inFeed makes signal elements count only after a signals start tag; complete is set
            // only when the signals end tag is reached, which a cut-off answer never does.
            boolean inFeed = false;
            boolean complete = false;
            for (int event = parser.getEventType(); event != XmlPullParser.END_DOCUMENT; event = parser.next()) {
                // Checked before the START_TAG filter, because the continue below skips every
                // other kind of event.
                if (event == XmlPullParser.END_TAG && parser.getName().equals("signals"))
                    complete = true;
                if (event != XmlPullParser.START_TAG)
                    continue;
                if (parser.getName().equals("signals")) {
                    inFeed = true;
                } else if (inFeed && parser.getName().equals("signal")) {
                    SignalObject signal = new SignalObject();
                    signal.pair = required(parser, "pair");
                    signal.utilitySymbol = required(parser, "symbol");
                    signal.timeFrame = required(parser, "timeframe");
                    // A value that isn't a number throws NumberFormatException, which the catch
                    // below turns into an empty list.
                    signal.recommendation = Integer.parseInt(required(parser, "recommendation"));
                    signal.translatedRecommendation = translateRecommendation(localized, signal.recommendation);
                    // A time that doesn't match the feed pattern throws ParseException, which also
                    // empties the whole result.
                    Date time = feedFormat.parse(required(parser, "time"));
                    signal.time = timeFormat.format(time);
                    signal.date = dateFormat.format(time);
                    signal.ma10 = required(parser, "ma10");
                    signal.ma20 = required(parser, "ma20");
                    signal.ma50 = required(parser, "ma50");
                    signal.ma100 = required(parser, "ma100");
                    signal.macd = required(parser, "macd");
                    signal.bbands = required(parser, "bbands");
                    signal.ichimoku = required(parser, "ichimoku");
                    signal.stochastic = required(parser, "stochastic");
                    signal.williams = required(parser, "williams");
                    signal.zigzag = required(parser, "zigzag");
                    result.add(signal);
                }
            }
            // Signals already read are dropped when the closing tag is missing; for example, a
            // feed cut 12 bytes short of its end gives an empty list.
            return complete ? result : new ArrayList<>();
        } catch (Exception e) {
            // Parser errors and missing attributes end the same way, so callers can't tell a
            // broken feed from an empty one.
            return new ArrayList<>();
        }
    }

    /**
     * Throws with the attribute name and the parser's line; the caller's catch absorbs it, so the
     * message never reaches users of the list.
     */
    private static String required(XmlPullParser parser, String name) {
        String value = parser.getAttributeValue(null, name);
        if (value == null)
            throw new IllegalArgumentException("signal without " + name + " at line " + parser.getLineNumber());
        return value;
    }

    /**
     * The name of a recommendation (-2..2) in the language of the given context.
     */
    public static String translateRecommendation(Context context, int recommendation) {
        // Any value other than the four named constants, such as 0 or an out-of-range 7, is named
        // neutral.
        switch (recommendation) {
            case SignalObject.BUY_ACTIVE:
                return context.getString(R.string.strong_buy);
            case SignalObject.BUY:
                return context.getString(R.string.buy);
            case SignalObject.SELL:
                return context.getString(R.string.sell);
            case SignalObject.SELL_ACTIVE:
                return context.getString(R.string.strong_sell);
            default:
                return context.getString(R.string.neutral);
        }
    }
}
