/*
 * Checks three settings rules under Robolectric: wrap applies a stored language or keeps the
 * device's, the picked timezone gets its label and offset, and ContentManager turns UTC feed times
 * into the picked zone. The tests write through App.getPreferencesInstance, which exists because
 * Robolectric creates the manifest's App. The first assertions of each test rely on no "lang" or
 * "timezone" being stored yet.
 */
package com.jaldalia.forexsignals;

import android.content.Context;
import android.view.View;

import com.jaldalia.forexsignals.objects.SignalObject;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;
import java.util.Locale;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;

@RunWith(RobolectricTestRunner.class)
public class SettingsRulesTest {

    /**
     * The App built from the manifest, so its onCreate has run and the shared preferences are set.
     */
    private final Context app = RuntimeEnvironment.getApplication();

    @Test
    public void wrapAppliesTheStoredLanguageOrKeepsTheDevicesOne() {
        // With nothing stored, the locale is the device's, which is English here.
        Context device = LocaleContextWrapper.wrap(app);
        assertEquals("en", LocaleContextWrapper.getCurrentLocale(device).getLanguage());
        assertEquals("Settings", device.getString(R.string.settings));

        // Every listed language except English.
        for (String code : new String[]{"ru", "de", "es", "fr", "in", "ar", "ms", "pl", "pt", "th", "vi", "zh"}) {
            App.getPreferencesInstance().put("lang", code);
            Context wrapped = LocaleContextWrapper.wrap(app);
            // Compared through Locale, so a code that Java normalizes matches on both sides.
            assertEquals(new Locale(code).getLanguage(), LocaleContextWrapper.getCurrentLocale(wrapped).getLanguage());
            // Among these codes only "ar" must switch to right-to-left.
            assertEquals(code.equals("ar") ? View.LAYOUT_DIRECTION_RTL : View.LAYOUT_DIRECTION_LTR,
                    wrapped.getResources().getConfiguration().getLayoutDirection());
            // Each language needs its own translation of these strings; the code is passed as the
            // failure message.
            assertNotEquals(code, "Settings", wrapped.getString(R.string.settings));
            assertNotEquals(code, "Strong buy", wrapped.getString(R.string.strong_buy));
        }
    }

    @Test
    public void pickedTimezoneNameIsTheEntryWithItsOffsetOrTheStoredValue() {
        // The parallel arrays must stay the same length.
        assertEquals(TimezoneHelper.timezoneEntryValues.length, TimezoneHelper.timezoneEntries.length);
        assertEquals(TimezoneHelper.timezoneEntryValues.length, TimezoneHelper.timezoneDisplayValues.length);
        // Nothing stored yet, so the default UTC with a zero offset.
        assertEquals("UTC (GMT+00:00)", TimezoneHelper.getPickedTimezoneName());
        App.getPreferencesInstance().put("timezone", "Asia/Kolkata");
        // Kolkata has no daylight saving, so +05:30 holds whenever the test runs.
        assertEquals("Kolkata (GMT+05:30)", TimezoneHelper.getPickedTimezoneName());
        App.getPreferencesInstance().put("timezone", "Mars/Olympus");
        // An unknown id comes back unchanged.
        assertEquals("Mars/Olympus", TimezoneHelper.getPickedTimezoneName());
    }

    @Test
    public void feedTimesAreConvertedFromUtcToThePickedZone() {
        // The two times cross date lines and cover both daylight-saving states.
        String xml = "<signals>" + signal("2026-12-17 03:15") + signal("2026-07-01 23:50") + "</signals>";
        // New York is UTC-5 in December (03:15 becomes 22:15 the day before) and UTC-4 in July
        // (23:50 becomes 19:50); Kolkata adds 5:30, so 23:50 becomes 05:20 the next day.
        String[][] expected = {
                {"UTC", "03:15 17.12.2026", "23:50 01.07.2026"},
                {"America/New_York", "22:15 16.12.2026", "19:50 01.07.2026"},
                {"Asia/Kolkata", "08:45 17.12.2026", "05:20 02.07.2026"}};
        for (String[] zone : expected) {
            App.getPreferencesInstance().put("timezone", zone[0]);
            List<SignalObject> signals = new ContentManager().parseSignalsListByXml(xml, app);
            assertEquals(zone[1], signals.get(0).time + " " + signals.get(0).date);
            assertEquals(zone[2], signals.get(1).time + " " + signals.get(1).date);
        }
    }

    /**
     * Every attribute is present, because required rejects a signal missing any of them.
     */
    private static String signal(String time) {
        return "<signal pair=\"EUR/USD\" symbol=\"EURUSD\" timeframe=\"H1\" recommendation=\"1\" time=\"" + time
                + "\" ma10=\"1\" ma20=\"1\" ma50=\"0\" ma100=\"2\" macd=\"1\" bbands=\"0\" ichimoku=\"1\""
                + " stochastic=\"2\" williams=\"0\" zigzag=\"1\"/>";
    }
}
