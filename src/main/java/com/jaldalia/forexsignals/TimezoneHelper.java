/*
 * Lists the time zones offered in the settings and names the picked one. Three parallel arrays
 * hold the zone ids, their labels and their GMT offsets. The offsets are computed once when the
 * class loads, so they reflect the daylight-saving state of that moment. getPickedTimezoneName
 * looks up the stored id and falls back to the raw id.
 */
package com.jaldalia.forexsignals;

import java.util.Locale;
import java.util.TimeZone;

/**
 * The time zones the settings offer; the three arrays have the same length and order.
 */
public class TimezoneHelper {

    /**
     * The same default ContentManager uses when no zone is stored.
     */
    public static final String defaultTimezone = "UTC";

    public static final String[] timezoneEntryValues = {"Pacific/Honolulu", "America/Anchorage",
            "America/Los_Angeles", "America/Denver", "America/Chicago", "America/New_York",
            "America/Sao_Paulo", "Atlantic/Azores", "UTC", "Europe/London", "Europe/Berlin",
            "Europe/Kiev", "Europe/Moscow", "Asia/Dubai", "Asia/Karachi", "Asia/Kolkata", "Asia/Dhaka",
            "Asia/Bangkok", "Asia/Shanghai", "Asia/Tokyo", "Australia/Sydney", "Pacific/Auckland"};

    public static final String[] timezoneEntries = {"Honolulu", "Anchorage", "Los Angeles", "Denver",
            "Chicago", "New York", "Sao Paulo", "Azores", "UTC", "London", "Berlin", "Kyiv", "Moscow",
            "Dubai", "Karachi", "Kolkata", "Dhaka", "Bangkok", "Shanghai", "Tokyo", "Sydney", "Auckland"};

    /**
     * The current offset of each zone, e.g. "GMT+03:00".
     */
    public static final String[] timezoneDisplayValues = new String[timezoneEntryValues.length];

    static {
        for (int i = 0; i < timezoneEntryValues.length; i++) {
            // getOffset includes daylight saving at the current instant; milliseconds become
            // minutes, e.g. Kolkata's 19800000 gives 330.
            int minutes = TimeZone.getTimeZone(timezoneEntryValues[i]).getOffset(System.currentTimeMillis()) / 60000;
            // The sign is written separately and the parts use the absolute value, so New York in
            // winter (-300 minutes) gives "GMT-05:00" rather than mixed signs.
            timezoneDisplayValues[i] = String.format(Locale.US, "GMT%s%02d:%02d", minutes < 0 ? "-" : "+",
                    Math.abs(minutes) / 60, Math.abs(minutes) % 60);
        }
    }

    /**
     * "Asia/Kolkata" gives "Kolkata (GMT+05:30)"; an id that isn't listed, such as "Mars/Olympus",
     * is returned as stored.
     */
    public static String getPickedTimezoneName() {
        String picked = App.getPreferencesInstance().getString("timezone", defaultTimezone);
        for (int i = 0; i < timezoneEntryValues.length; i++)
            if (timezoneEntryValues[i].equals(picked))
                return timezoneEntries[i] + " (" + timezoneDisplayValues[i] + ")";
        return picked;
    }
}
