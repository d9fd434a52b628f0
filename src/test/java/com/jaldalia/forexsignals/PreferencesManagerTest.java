/*
 * Checks PreferencesManager's list-string conversions under Robolectric, which supplies the
 * application and its string resources. Empty strings must give empty lists and back again. Filter
 * lists must keep their ids through a round trip while their names are rebuilt: periods are named
 * by id, recommendations by their English strings.
 */
package com.jaldalia.forexsignals;

import com.jaldalia.forexsignals.objects.FilterNameIdPair;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;

import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
public class PreferencesManagerTest {

    @Test
    public void listStringsRoundTrip() {
        // No items at all, not one blank item.
        assertEquals(new ArrayList<String>(), PreferencesManager.cutStringToArrayList(""));
        assertEquals("", PreferencesManager.buildStringFromArrayList(PreferencesManager.cutStringToArrayList("")));
        assertEquals(Arrays.asList("EUR/USD", "GBP/USD"), PreferencesManager.cutStringToArrayList("EUR/USD,GBP/USD"));
        assertEquals("EUR/USD,GBP/USD", PreferencesManager.buildStringFromArrayList(PreferencesManager.cutStringToArrayList("EUR/USD,GBP/USD")));

        ArrayList<FilterNameIdPair> periods = PreferencesManager.cutStringToFilterPeriods("M1,H4");
        // A period's name is its id.
        assertEquals("H4", periods.get(1).name);
        assertEquals("M1,H4", PreferencesManager.buildStringFromFiltersArrayList(periods));

        ArrayList<FilterNameIdPair> recommendations =
                PreferencesManager.cutStringToFilterRecommendations(RuntimeEnvironment.getApplication(), "2,0,-2");
        // Names come from the default English resources, which holds only while no "lang" is
        // stored.
        assertEquals(Arrays.asList("Strong buy", "Neutral", "Strong sell"),
                Arrays.asList(recommendations.get(0).name, recommendations.get(1).name, recommendations.get(2).name));
        // Only the ids are written back, so the translated names never reach the stored string.
        assertEquals("2,0,-2", PreferencesManager.buildStringFromFiltersArrayList(recommendations));
    }
}
