/*
 * Language and link helpers for the settings screens. Three parallel arrays hold the supported
 * language codes, their name strings and their flag drawables, and indexOf maps a code to its
 * position in all three. The current code comes from the shared preferences, so App must have been
 * created first.
 */
package com.jaldalia.forexsignals;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import java.util.Locale;

public class Helper {

    /**
     * All three arrays must keep the same length and order, because one index from indexOf is used
     * in each of them.
     */
    private static final String[] LANGUAGE_CODES = {"en", "ru", "de", "es", "fr", "in", "ar", "ms", "pl", "pt", "th", "vi", "zh"};
    private static final int[] LANGUAGE_NAMES = {R.string.lang_english, R.string.lang_russian, R.string.lang_german,
            R.string.lang_spanish, R.string.lang_french, R.string.lang_indonesian, R.string.lang_arabic,
            R.string.lang_malaysian, R.string.lang_polski, R.string.lang_portuguese, R.string.lang_thai,
            R.string.lang_vietnamese, R.string.lang_chinese};
    private static final int[] LANGUAGE_FLAGS = {R.drawable.flag_en, R.drawable.flag_ru, R.drawable.flag_de,
            R.drawable.flag_es, R.drawable.flag_fr, R.drawable.flag_in, R.drawable.flag_ar, R.drawable.flag_ms,
            R.drawable.flag_pl, R.drawable.flag_pt, R.drawable.flag_th, R.drawable.flag_vi, R.drawable.flag_zh};

    /**
     * The language picked in the settings, blank when none was picked.
     */
    public static String getCurrentLanguageCode() {
        return App.getPreferencesInstance().getString("lang", "");
    }

    /**
     * The name of a language in its own script; a blank code names the device's language.
     */
    public static String getLanguageFullName(Context context, String code) {
        // A blank or whitespace-only code falls back to the device's language, e.g. "de".
        if (code.trim().isEmpty())
            code = LocaleContextWrapper.getCurrentLocale(context).getLanguage();
        int index = indexOf(code);
        // A code that isn't listed is named through Java's Locale in its own language, so "nl"
        // gives "Nederlands".
        if (index < 0)
            return new Locale(code).getDisplayLanguage(new Locale(code));
        return context.getString(LANGUAGE_NAMES[index]);
    }

    public static int getFlagImageForLang(String code) {
        int index = indexOf(code);
        // An unknown code gets the flag at index 0, the English one.
        return LANGUAGE_FLAGS[index < 0 ? 0 : index];
    }

    /**
     * Opens the address in whatever app handles it (browser, store).
     */
    public static void openUri(Context context, String uri) {
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(uri));
        // NEW_TASK is needed because the context may be the application context rather than an
        // activity.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        // Throws ActivityNotFoundException when no app handles the address.
        context.startActivity(intent);
    }

    /**
     * An exact, case-sensitive match; -1 when the code is absent.
     */
    private static int indexOf(String code) {
        for (int i = 0; i < LANGUAGE_CODES.length; i++)
            if (LANGUAGE_CODES[i].equals(code))
                return i;
        return -1;
    }
}
