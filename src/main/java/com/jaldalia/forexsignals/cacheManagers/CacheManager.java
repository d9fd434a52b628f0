/*
 * Keeps the latest list of trading signals in memory and serves filtered views of it to other
 * parts of the app. A lazily created singleton holds one synchronized map with a single fixed key,
 * and put replaces the whole list under that key. Each getter reads that list and selects entries
 * by one source: the push preferences, the widget preferences, the in-app timeframe, excluded
 * pairs and enabled recommendations, or a currency substring. Most getters copy matches into new
 * PairObject rows. getSignalsByCurrency returns the stored SignalObjects themselves.
 */
package com.jaldalia.forexsignals.cacheManagers;

import com.jaldalia.forexsignals.App;
import com.jaldalia.forexsignals.InAppProperties;
import com.jaldalia.forexsignals.PreferencesManager;
import com.jaldalia.forexsignals.objects.FilterNameIdPair;
import com.jaldalia.forexsignals.objects.PairObject;
import com.jaldalia.forexsignals.objects.SignalObject;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

public class CacheManager {



    /**
     * Volatile, so a thread that skips the lock in getInstance sees a fully built instance and not
     * a half-constructed one.
     */
    private static volatile CacheManager instance = null;
    private static final Object monitor = new Object();

    /**
     * Only ever holds one entry, under cacheKey. The synchronized wrapper guards the map
     * operations, but not the stored list, which is kept by reference.
     */
    private Map<String, ArrayList<SignalObject>> cache;
    private final String cacheKey = "pairs";

    private CacheManager() {
        cache = Collections.synchronizedMap(new HashMap<String, ArrayList<SignalObject>>());
    }


    public static CacheManager getInstance() {
        if (instance == null)
            synchronized (monitor) {
                // Checked again inside the lock so that two threads that both saw null do not each
                // build a separate instance.
                if (instance == null)
                    instance = new CacheManager();
            }
        return instance;
    }

    public void put(ArrayList<SignalObject> signalObjectArrayList) {
        // A null list is ignored, so the previous list stays cached. clear() is the only way to
        // empty the cache.
        if (signalObjectArrayList == null)
            return;

        cache.put(cacheKey, signalObjectArrayList);
    }

    /**
     * Keeps a signal only when its pair, its recommendation and its timeframe all appear in the
     * push preference lists. The defaults are "H1" for timeframes and "2,1" for recommendations.
     * Expects a list to have been put first.
     */
    public ArrayList<PairObject> getPushServicePairs(){
        ArrayList<PairObject> result = new ArrayList<>();
        ArrayList<SignalObject> signals = cache.get(cacheKey);

        ArrayList<String> iTimeFramesForNotify = PreferencesManager.cutStringToPushPeriods(
                App.getPreferencesInstance().getString("push_tf", "H1"));

        ArrayList<String> iPairsForNotify = PreferencesManager.cutStringToArrayList(
                App.getPreferencesInstance().getString("push_pairs", PreferencesManager.DEFAULT_PUSH_PAIRS));

        ArrayList<String> iRecommendationsForNotify = PreferencesManager.cutStringToArrayList(
                App.getPreferencesInstance().getString("push_rc", "2,1"));

        for (int i = 0; i < signals.size(); i++) {
            SignalObject signal = signals.get(i);

            // The recommendation is compared as its decimal string, so a code of 2 matches a
            // stored entry "2".
            if (iPairsForNotify.contains(signal.pair) && iRecommendationsForNotify.contains(String.valueOf(signal.recommendation)) && iTimeFramesForNotify.contains(signal.timeFrame)) {
                PairObject pairObject = new PairObject();

                pairObject.timeFrame = signal.timeFrame;
                pairObject.pair = signal.pair;
                pairObject.symbolOnSite = signal.utilitySymbol;
                pairObject.time = signal.time;
                pairObject.date = signal.date;
                pairObject.recommendation = signal.recommendation;
                pairObject.translatedRecommendation = signal.translatedRecommendation;

                result.add(pairObject);
            }
        }

        return result;
    }



    /**
     * True from the first non-null put until clear().
     */
    public boolean cacheIsReady (){
        return cache.get(cacheKey) != null;
    }

    /**
     * Returns distinct pair names in first-seen order. For example, EURUSD/H1, EURUSD/H4,
     * GBPUSD/H1 gives [EURUSD, GBPUSD]. Returns null, not an empty list, when nothing is cached or
     * the list is empty.
     */
    public ArrayList<String> getAllPairsNames(){
        ArrayList<SignalObject> pairs = cache.get(cacheKey);

        if(pairs == null || pairs.isEmpty())
            return null;

        ArrayList<String> result = new ArrayList<>();

        for (int i = 0; i<pairs.size(); i++){
            if(result.contains(pairs.get(i).pair))
                continue;
            result.add(pairs.get(i).pair);
        }

        return result;
    }



    /**
     * Same distinct, first-seen walk as getAllPairsNames, but it also skips pairs in the in-app
     * excluded set. It returns an empty list instead of null.
     */
    public ArrayList<String> getFilteredPairsNames(){
        ArrayList<SignalObject> pairs = cache.get(cacheKey);

        if(pairs == null || pairs.isEmpty())
            return new ArrayList<>();

        ArrayList<String> result = new ArrayList<>();

        for (int i = 0; i<pairs.size(); i++){
            SignalObject temp = pairs.get(i);
            if (result.contains(temp.pair) || InAppProperties.getInstance().excludedPairs.contains(temp.pair))
                continue;
            result.add(pairs.get(i).pair);
        }

        return result;
    }



    /**
     * Counts every cached entry, so a pair listed under several timeframes counts once per
     * timeframe.
     */
    public int getCount(){
        if (cache.get(cacheKey) == null)
            return 0;

        return cache.get(cacheKey).size();
    }



    public void clear (){
        // Removes the single entry, so cacheIsReady turns false and the null-guarded getters fall
        // back to their empty results.
        cache.clear();
    }




    /**
     * Keeps signals on the in-app selected timeframe whose pair is not excluded and whose
     * recommendation is enabled. All three tests must pass.
     */
    public ArrayList<PairObject> getInPairs() {
        ArrayList<PairObject> result = new ArrayList<>();

        ArrayList<SignalObject> signals = cache.get(cacheKey);

        String timeFrame = InAppProperties.getInstance().pairs_timeframe;


        for (int i = 0; i < signals.size(); i++) {
            SignalObject signalObject = signals.get(i);

            if (signalObject.timeFrame.equals(timeFrame) && !InAppProperties.getInstance().excludedPairs.contains(signalObject.pair) && isRecommendationNeeded(signalObject.recommendation)) {
                PairObject pairObject = new PairObject();

                pairObject.timeFrame = signalObject.timeFrame;
                pairObject.pair = signalObject.pair;
                pairObject.symbolOnSite = signalObject.utilitySymbol;
                pairObject.time = signalObject.time;
                pairObject.date = signalObject.date;
                pairObject.recommendation = signalObject.recommendation;
                pairObject.translatedRecommendation = signalObject.translatedRecommendation;

                result.add(pairObject);
            }
        }

        return result;
    }



    /**
     * Filters by the widget's saved pairs and timeframes only. The recommendation is not checked
     * here, unlike the push and in-app views.
     */
    public ArrayList<PairObject> getInPairsWidget() {
        ArrayList<PairObject> result = new ArrayList<>();

        ArrayList<String> iPairs = PreferencesManager.cutStringToArrayList(
                App.getPreferencesInstance().getString("wdg_pairs", ""));

        ArrayList<String> iTimeFrames = PreferencesManager.cutStringToArrayList(
                App.getPreferencesInstance().getString("wdg_tf", ""));


        ArrayList<SignalObject> signals = cache.get(cacheKey);

        for (int i = 0; i < signals.size(); i++) {
            SignalObject signal = signals.get(i);

            if (iTimeFrames.contains(signal.timeFrame) && iPairs.contains(signal.pair)) {
                PairObject pairObject = new PairObject();

                pairObject.timeFrame = signal.timeFrame;
                pairObject.pair = signal.pair;
                pairObject.symbolOnSite = signal.utilitySymbol;
                pairObject.time = signal.time;
                pairObject.date = signal.date;
                pairObject.recommendation = signal.recommendation;
                pairObject.translatedRecommendation = signal.translatedRecommendation;

                result.add(pairObject);
            }
        }

        return result;
    }



    /**
     * Plain substring match on the pair name, so "USD" matches both EURUSD and USDJPY. Returns the
     * cached SignalObjects themselves, or null when nothing is cached.
     */
    public ArrayList<SignalObject> getSignalsByCurrency(String currencyTicker) {
        ArrayList<SignalObject> result = new ArrayList<>();
        ArrayList<SignalObject> signals = cache.get(cacheKey);

        if (signals == null) return null;

        for (int i = 0; i < signals.size(); i++) {
            if (signals.get(i).pair.contains(currencyTicker)) {
                result.add(signals.get(i));
            }
        }

        return result;
    }




    /**
     * Compares the code as a string against each enabled filter id. For example, SELL_ACTIVE
     * becomes "-2".
     */
    private boolean isRecommendationNeeded(int recommendation) {
        for (FilterNameIdPair pair : InAppProperties.getInstance().enabledRecommendations) {
            if (pair.id.equals(String.valueOf(recommendation))) {
                return true;
            }
        }

        return false;
    }



}
