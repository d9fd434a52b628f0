/*
 * Checks the Firebase messaging side of the app under Robolectric. A data message with a url must
 * post one promo notification whose tap opens that url, while one without a url posts nothing.
 * App.onCreate must queue a subscription to the English language topic. Both tests first reset
 * static state left by earlier tests.
 */
package com.jaldalia.forexsignals.promoPushNotifications;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;

import com.google.firebase.FirebaseApp;
import com.google.firebase.messaging.RemoteMessage;
import com.jaldalia.forexsignals.App;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;

import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class PromoPushTest {

    private final Application app = RuntimeEnvironment.getApplication();

    @Test
    public void dataMessageWithUrlPostsAPromoNotificationThatOpensIt() {
        // the manager is kept in a static field, made for an earlier test's application
        ReflectionHelpers.setStaticField(BaseNotificationManager.class, "instance", null);
        // Both messages go to the same service, but only the second has a url.
        NotifFirebaseMsgService service = Robolectric.setupService(NotifFirebaseMsgService.class);

        service.onMessageReceived(new RemoteMessage.Builder("promo@fcm.example")
                .addData("title", "Bonus").addData("message", "No url").build());
        service.onMessageReceived(new RemoteMessage.Builder("promo@fcm.example")
                .addData("url", "https://www.broker.example/promo/").addData("title", "Bonus")
                .addData("message", "Open an account").build());

        List<Notification> shown = shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE)).getAllNotifications();
        // One notification in all shows that the message without a url was dropped.
        assertEquals(1, shown.size());
        Notification notification = shown.get(0);
        // The channel id is the package name followed by ".promo_cabinet".
        assertEquals(app.getPackageName() + ".promo_cabinet", notification.getChannelId());
        assertEquals("Bonus|Open an account", notification.extras.getCharSequence(Notification.EXTRA_TITLE) + "|"
                + notification.extras.getCharSequence(Notification.EXTRA_TEXT));
        // The content PendingIntent's saved intent carries the promo url as its data.
        assertEquals("https://www.broker.example/promo/", shadowOf(notification.contentIntent).getSavedIntent().getDataString());
    }

    @Test
    public void subscribesToTheLanguageTopicAtStart() {
        // Firebase is set up once per process, on the first test's application: start this one afresh
        FirebaseApp.clearInstancesForTest();
        ((App) app).onCreate();
        // The pending topic operations are read from this preferences file, so the subscription
        // shows without any network.
        String topics = app.getSharedPreferences("com.google.android.gms.appid", Context.MODE_PRIVATE)
                .getString("topic_operation_queue", "");
        assertTrue(topics, topics.contains("S!release-signals-custom-en"));
    }
}
