package com.jaldalia.forexsignals;

/**
 * Addresses the app talks to. The feed address can be pointed elsewhere with the system property
 * "forexsignals.feed.url" (runs and tests point it at the local stub feed server).
 */
public class ConfigData {

    private static final String SIGNALS_URL = "https://signals.broker.example/signals.xml";
    private static final String PROMO_URL = "https://www.broker.example/promo/";

    public static String getSignalsUrl() {
        return System.getProperty("forexsignals.feed.url", SIGNALS_URL);
    }

    public static String getPromoUrl() {
        return PROMO_URL;
    }
}
