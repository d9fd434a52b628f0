/*
 * Starts the app process: it keeps the one App instance and a shared PreferencesManager in static
 * fields, loads the stored settings into InAppProperties and counts launches, then registers the
 * job creator, analytics and Firebase, with the promo subscription last. The static getters return
 * those fields, so code that calls them needs onCreate to have run first. getResources keeps one
 * localized Resources object and rebuilds it only when the stored language changes.
 */
package com.jaldalia.forexsignals;

import android.app.Application;
import android.content.Context;
import android.content.res.Resources;

import com.amplitude.api.Amplitude;
import com.evernote.android.job.JobManager;
import com.google.firebase.FirebaseApp;
import com.google.firebase.FirebaseOptions;
import com.jaldalia.forexsignals.promoPushNotifications.PromoNotifSubscriber;
import com.jaldalia.forexsignals.pushNotifications.EvernoteJobs.PushJobCreator;

/**
 * The application: loads the stored settings into InAppProperties and sets up the job library,
 * analytics, Firebase and the promo push subscription.
 */
public class App extends Application {

    private static final String AMPLITUDE_API_KEY = "forexsignals-amplitude-key";
    private static final String CABINET_PROMO_URL = "https://www.broker.example/cabinet-promo/";

    private static App instance;
    private static PreferencesManager preferences;

    private String resourcesLanguage;
    private Resources resources;

    @Override
    public void onCreate() {
        super.onCreate();
        // Set before anything else, so that calls made later in onCreate can already reach the
        // instance and preferences through the static getters.
        instance = this;
        preferences = new PreferencesManager(this);

        PreferencesManager.syncMT(preferences);
        // The stored count plus one, written straight back; on the first launch the default 0 is
        // read and 1 is stored.
        InAppProperties.getInstance().launchCounter = preferences.getInt("launch_counter", 0) + 1;
        preferences.put("launch_counter", InAppProperties.getInstance().launchCounter);

        JobManager.create(this).addJobCreator(new PushJobCreator());

        Amplitude.getInstance().initialize(this, AMPLITUDE_API_KEY).enableForegroundTracking(this);

        // Firebase is set up only when no app exists yet, since initializing the default app a
        // second time throws.
        if (FirebaseApp.getApps(this).isEmpty())
            FirebaseApp.initializeApp(this, new FirebaseOptions.Builder()
                    .setApplicationId("1:000000000000:android:0000000000000000")
                    .setApiKey("AIzaSyForexSignalsPlaceholderKey000000000")
                    .setProjectId("forexsignals")
                    .setGcmSenderId("000000000000")
                    .build());
        PromoNotifSubscriber.initSubscription();
    }

    /**
     * The resources in the language picked in the settings, as the activities get them, so that
     * strings read through the application's context follow the pick too.
     */
    @Override
    public Resources getResources() {
        // The language is read on every call. The cached field starts as null, so the first call
        // always builds; after that, switching from "" to "de" rebuilds once and later calls reuse
        // the result.
        String language = new PreferencesManager(getBaseContext()).getString("lang", "");
        if (!language.equals(resourcesLanguage)) {
            resources = LocaleContextWrapper.wrap(getBaseContext()).getResources();
            resourcesLanguage = language;
        }
        return resources;
    }

    public static Context getContext() {
        return instance.getApplicationContext();
    }

    public static PreferencesManager getPreferencesInstance() {
        return preferences;
    }

    public static String getCabinetPromoUrl() {
        return CABINET_PROMO_URL;
    }
}
