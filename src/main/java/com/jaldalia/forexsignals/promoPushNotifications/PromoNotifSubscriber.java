/*
 * Subscribes to the promo topic for the saved app language, or the default language if none is
 * saved. With language "en" the topic is release-signals-custom-en.
 */
package com.jaldalia.forexsignals.promoPushNotifications;

import com.google.firebase.messaging.FirebaseMessaging;
import com.jaldalia.forexsignals.App;
import com.jaldalia.forexsignals.PreferencesManager;

public class PromoNotifSubscriber {
    public static void initSubscription () {
        String language = App.getPreferencesInstance().getString("lang", PreferencesManager.DEFAULT_LANGUAGE);
        FirebaseMessaging.getInstance().subscribeToTopic("release-signals-custom-"+language);
    }
}
