/*
 * Subset of a signal's fields, copied one field at a time by CacheManager's filter methods.
 */
package com.jaldalia.forexsignals.objects;

public class PairObject {
    public String timeFrame;
    public String pair;
    public String symbolOnSite;
    public String time;
    public String date;
    public int recommendation;
    public String translatedRecommendation;
}
