/*
 * Builds contexts whose resources follow the stored language. wrap reads "lang" and, when it is
 * set, copies the current configuration with that locale and its layout direction into a new
 * configuration context. getCurrentLocale reads back a context's first locale, from the locale
 * list on API 24 and later and from the single locale field before that.
 */
package com.jaldalia.forexsignals;

import android.content.Context;
import android.content.ContextWrapper;
import android.content.res.Configuration;
import android.os.Build;

import java.util.Locale;

/**
 * Gives a context the language picked in the settings ("lang"); a blank one keeps the device's.
 */
public class LocaleContextWrapper extends ContextWrapper {

    public LocaleContextWrapper(Context base) {
        super(base);
    }

    public static ContextWrapper wrap(Context context) {
        String language = new PreferencesManager(context).getString("lang", "");
        // A blank or whitespace-only value keeps the base context's configuration.
        if (language.trim().isEmpty())
            return new LocaleContextWrapper(context);

        Locale locale = new Locale(language);
        // Copied, so the base context's own configuration is left unchanged.
        Configuration configuration = new Configuration(context.getResources().getConfiguration());
        configuration.setLocale(locale);
        // Taken from the locale, so "ar" gives a right-to-left layout.
        configuration.setLayoutDirection(locale);
        return new LocaleContextWrapper(context.createConfigurationContext(configuration));
    }

    public static Locale getCurrentLocale(Context context) {
        Configuration configuration = context.getResources().getConfiguration();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N)
            return configuration.getLocales().get(0);
        return configuration.locale;
    }
}
