/*
 * Background job that, for each enqueued intent, calls WidgetOreoAlarmReceiver.setAlarm with false
 * and then stops itself. enqueueWork hands the intent to JobIntentService under job id 1000, and
 * the intent itself is never read. When onStartCommand runs on API 26 or later, the service first
 * creates a silent notification channel. It then goes to the foreground with a minimal-priority
 * notification. Its channel id and notification id match those of CheckPriceService.
 */
package com.jaldalia.forexsignals.widget;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
import android.os.IBinder;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.app.JobIntentService;
import androidx.core.app.NotificationCompat;

import com.jaldalia.forexsignals.App;
import com.jaldalia.forexsignals.R;

public class UpdateWidgetService extends JobIntentService {
    /**
     * JobIntentService requires this id on every enqueue for the class; CheckPriceService uses
     * 2000, so the two jobs stay apart.
     */
    private final static int JOB_ID = 1000;

    public UpdateWidgetService() {

    }

    /**
     * Convenience method for enqueuing work in to this service.
     */
    public static void enqueueWork(Context context, Intent work) {
        enqueueWork(context, UpdateWidgetService.class, JOB_ID, work);
    }

    @Nullable
    @Override
    public IBinder onBind(Intent intent) {
        return super.onBind(intent);
    }

    @Override
    protected void onHandleWork(@NonNull Intent intent) {
        // Runs on the JobIntentService worker thread; only the application context goes to
        // setAlarm.
        WidgetOreoAlarmReceiver.setAlarm(false, this.getApplicationContext());
        this.stopSelf();
    }

    @Override
    public void onCreate() {
        super.onCreate();
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // Channels exist only from API 26, so older versions skip the foreground step.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            startMyOwnForeground();
        }
        return super.onStartCommand(intent, flags, startId);
    }

    private  void startMyOwnForeground(){

        int NOTIFICATION_ID = 2;

        String NOTIFICATION_CHANNEL_ID = "forex_signals_id";
        String channelName = "Forex signals";
        // IMPORTANCE_NONE makes the channel silent; CheckPriceService registers this same id under
        // the name forex_signals.
        NotificationChannel chan = new NotificationChannel(NOTIFICATION_CHANNEL_ID, channelName, NotificationManager.IMPORTANCE_NONE);
        chan.setLightColor(Color.BLUE);
        chan.setLockscreenVisibility(Notification.VISIBILITY_PRIVATE);
        NotificationManager notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
        notificationManager.createNotificationChannel(chan);

        NotificationCompat.Builder notificationBuilder = new NotificationCompat.Builder(this, NOTIFICATION_CHANNEL_ID);
        Notification notification = notificationBuilder.setOngoing(true)
                .setSmallIcon(R.drawable.lite_small_logo)
                .setContentTitle(App.getContext().getResources().getString(R.string.data_is_refreshing))
                .setPriority(NotificationCompat.PRIORITY_MIN)
                .setCategory(Notification.CATEGORY_SERVICE)
                .build();
        // Notification id 2 is shared with CheckPriceService, so either service replaces the
        // other's notification.
        startForeground(NOTIFICATION_ID, notification);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

    }
}
