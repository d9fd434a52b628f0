package com.jaldalia.forexsignals;

import com.jaldalia.forexsignals.objects.SignalObject;

import java.util.Comparator;

/**
 * Manager class for sorting
 */
public class SortManager {

    /**
     * Pair name comparator
     */
    public static class PairComparator implements Comparator<SignalObject> {

        /**
         * Compares lowercased names, so "EURUSD" and "eurusd" compare equal. A null pair on either
         * object throws NullPointerException.
         */
        @Override
        public int compare(SignalObject p1, SignalObject p2) {
            // ignore case comparator
            return p1.pair.toLowerCase().compareTo(p2.pair.toLowerCase());
        }
    }
}
