/*
 * Lazily fetches the system NotificationManager. On Android O and above it also registers the
 * promo channel before first use, with low importance, vibration off, lights on and public
 * lockscreen visibility.
 */
package com.jaldalia.forexsignals.promoPushNotifications;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Context;
import android.os.Build;

import com.jaldalia.forexsignals.App;

public class BaseNotificationManager {

    private static NotificationManager instance;


    /**
     * Only the first call creates the channel. Later calls return the cached manager.
     */
    public static NotificationManager get() {
        if (instance == null) {
            instance = (NotificationManager) App.getContext().getSystemService(Context.NOTIFICATION_SERVICE);

            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                NotificationChannel channel = new NotificationChannel(NotifFirebaseMsgService.getChannelId(), "Promo", NotificationManager.IMPORTANCE_LOW);
                channel.enableVibration(false);
                channel.enableLights(true);
                channel.setLockscreenVisibility(Notification.VISIBILITY_PUBLIC);
                instance.createNotificationChannel(channel);
            }
        }
        return instance;
    }

    /**
     * Calls get() first so that the channel exists, then returns it. Below O there are no
     * channels, so the result is null.
     */
    public static NotificationChannel getChannel(int chartID) {
        if (instance == null) {
            get();
        }

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            return  instance.getNotificationChannel(NotifFirebaseMsgService.getChannelId());
        }
        return null;
    }

}
