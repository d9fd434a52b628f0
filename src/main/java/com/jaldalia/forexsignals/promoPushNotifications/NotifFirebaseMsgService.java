/*
 * Turns incoming Firebase data messages that carry a url into system notifications that open that
 * url when tapped. onMessageReceived copies the payload into a NotificationItem, and
 * channelsNotification builds the notification on the promo channel. It posts the notification
 * through BaseNotificationManager, whose first call registers that channel. Each notification gets
 * a fresh id, so messages stack instead of replacing one another.
 */
package com.jaldalia.forexsignals.promoPushNotifications;

import android.app.Notification;
import android.app.PendingIntent;
import android.app.TaskStackBuilder;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;

import androidx.core.app.NotificationCompat;

import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;
import com.jaldalia.forexsignals.App;
import com.jaldalia.forexsignals.R;
import com.jaldalia.forexsignals.objects.NotificationItem;

import java.util.Map;
import java.util.concurrent.atomic.AtomicInteger;

public class NotifFirebaseMsgService extends FirebaseMessagingService {
    private static final String TAG = "NotifFirebaseMsgService";
    /**
     * Shared by all service instances. It starts at 1000, so the first id handed out is 1001.
     */
    private static final AtomicInteger notifIdGenerator = new AtomicInteger(1000);
    @Override
    public void onMessageReceived(RemoteMessage remoteMessage) {
        super.onMessageReceived(remoteMessage);
        // Messages whose data has no url key produce no notification. Missing optional keys become
        // null fields.
        if (remoteMessage != null && remoteMessage.getData() != null && remoteMessage.getData().containsKey("url")) {
            Map<String, String> mapData = remoteMessage.getData();
            NotificationItem item = new NotificationItem(
                    mapData.containsKey("click_action") ? mapData.get("click_action") : null,
                    mapData.containsKey("message") ? mapData.get("message") : null,
                    mapData.containsKey("title") ? mapData.get("title") : null,
                    mapData.containsKey("url") ? mapData.get("url") : null
            );

            // Also stops when the url key is present but its value is null.
            if (item.getUrl() == null) {
                return;
            }

           channelsNotification(item);

        }
    }


    /**
     * BaseNotificationManager uses this same id to register the channel, so both must agree on it.
     */
    public static String getChannelId() {
        return App.getContext().getPackageName() + ".promo_cabinet";
    }

    private void channelsNotification(NotificationItem item) {
        int notifid = getUniqueNotificationId();

        String channelId = getChannelId();

        // Grouping by the channel id bundles all promo notifications together. Auto-cancel
        // dismisses a notification once it is tapped.
        NotificationCompat.Builder b = new NotificationCompat.Builder(this, channelId)
                .setSmallIcon(R.drawable.push_logo)
                .setAutoCancel(true)
                .setGroup(channelId)
                .setChannelId(channelId);

        // From O onward, sound and vibration follow the channel settings. Older versions ask only
        // for the default lights.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            b.setDefaults(NotificationCompat.DEFAULT_ALL);
        } else {
            b.setDefaults(NotificationCompat.DEFAULT_LIGHTS);
        }

        b.setContentTitle(item.getTitle());
        b.setContentText(item.getMessage());

        // ACTION_VIEW on the parsed url lets the system choose a handler for the link.
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(item.getUrl()));

        // Request code 0 is reused for every notification. With FLAG_UPDATE_CURRENT, a
        // PendingIntent that matches an earlier one is updated rather than created anew.
        PendingIntent pIntent = TaskStackBuilder
                .create(App.getContext())
                .addNextIntent(intent).getPendingIntent(0, PendingIntent.FLAG_UPDATE_CURRENT);

        b.setContentIntent(pIntent);

        Notification notif = b.build();

        BaseNotificationManager.get().notify(notifid, notif);
    }

    public static int getUniqueNotificationId() {
        return notifIdGenerator.incrementAndGet();
    }
}
