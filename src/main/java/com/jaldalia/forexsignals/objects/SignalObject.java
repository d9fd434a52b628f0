/*
 * One analysis row for a pair and timeframe. It holds a recommendation code from the constants
 * below plus a string reading for each indicator.
 */
package com.jaldalia.forexsignals.objects;

public class SignalObject {
    /**
     * Recommendation codes run from -2 to 2. CacheManager matches them against stored filters as
     * decimal strings.
     */
    public static final int BUY = 1;
    public static final int SELL = -1;
    public static final int WAIT = 0;
    public static final int SELL_ACTIVE = -2;
    public static final int BUY_ACTIVE = 2;

    public String pair;
    public String timeFrame;
    public int recommendation;
    public String utilitySymbol;
    public String time;
    public String date;
    public String zigzag;
    public String stochastic;
    public String ichimoku;
    public String macd;
    public String williams;
    public String ma10;
    public String ma20;
    public String ma50;
    public String ma100;
    public String bbands;
    public String translatedRecommendation;
}
