/*
 * Foreground service that, every 15 minutes while it runs, fetches the signals feed on a Timer
 * thread, refreshes CacheManager and posts a notification about one random push pair. onCreate
 * starts the timer, onStartCommand promotes the service to the foreground with a low-key status
 * notification, and onDestroy cancels the timer. The fetch, channel and notification helpers
 * follow the same steps as CheckPairsJob. They share its signals channel id, notification ids 200
 * and 12345, and its choice of cabinet app or browser as the tap target.
 */
package com.jaldalia.forexsignals.pushNotifications;

import android.annotation.TargetApi;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.media.AudioAttributes;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Build;
import android.os.IBinder;

import androidx.core.app.NotificationCompat;

import com.jaldalia.forexsignals.App;
import com.jaldalia.forexsignals.ContentManager;
import com.jaldalia.forexsignals.HttpManager;
import com.jaldalia.forexsignals.R;
import com.jaldalia.forexsignals.cacheManagers.CacheManager;
import com.jaldalia.forexsignals.objects.GetUrlDataObject;
import com.jaldalia.forexsignals.objects.PairObject;
import com.jaldalia.forexsignals.objects.SignalObject;

import java.util.ArrayList;
import java.util.Random;
import java.util.Timer;
import java.util.TimerTask;

public class ServiceCheckSignalsForPush extends Service {

    /**
     * Static so that onDestroy reaches the timer startService created; null once the service is
     * destroyed.
     */
    private static Timer timer;
    /**
     * Same id as CheckPairsJob's channel, so both paths post into one signals channel on O and
     * later.
     */
    String NOTIFICATION_CHANNEL_ID = "forex_signals_push_id";

    @Override
    public void onCreate() {
        super.onCreate();
        // The timer starts in onCreate, which runs once per service instance, so repeated start
        // commands do not add more timers.
        startService();
    }

    private void startService() {
        timer = new Timer();
        // 15 × 60 × 1000 = 900000 ms, used both as the first delay and as the period, so the first
        // check comes 15 minutes after start, not at once.
        long delay = 1000 * 60 * 15;
        // Timer runs each networkTask on its own single background thread, keeping the network
        // call off the main thread; at fixed rate, runs that fall behind are caught up back to
        // back.
        timer.scheduleAtFixedRate(new networkTask(), delay, delay);
    }


    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // From O a foreground notification needs a channel, which startMyOwnForeground creates;
        // below O the compat builder needs none.
        if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            startMyOwnForeground();
        } else {
            startForeground(1, new NotificationCompat.Builder(this)
                    .setContentTitle(getString(R.string.app_name))
                    .setContentText(getString(R.string.data_is_refreshing))
                    .setPriority(NotificationCompat.PRIORITY_DEFAULT).setAutoCancel(true).build());
        }
        // NOT_STICKY: if the system kills the service it is not restarted until something starts
        // it again.
        return Service.START_NOT_STICKY;
    }

    private void startMyOwnForeground(){
        // The silent channel of the widget services, not the signals channel of createChannel: a
        // channel's importance can't be raised once created.
        String foregroundChannelId = "forex_signals_id";
        NotificationChannel channel = new NotificationChannel(foregroundChannelId, "forex_signals", NotificationManager.IMPORTANCE_NONE);
        // Private visibility hides the notification's content on a secure lock screen.
        channel.setLockscreenVisibility(Notification.VISIBILITY_PRIVATE);
        ((NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE)).createNotificationChannel(channel);

        // Of the two setPriority calls the later one wins, so PRIORITY_MIN is what is set; on O
        // and later the channel's importance governs anyway.
        Notification notification = new NotificationCompat.Builder(this, foregroundChannelId)
                .setOngoing(false)
                .setSmallIcon(R.drawable.push_logo)
                .setContentTitle(App.getContext().getResources().getString(R.string.notifications_is_active))
                .setPriority (NotificationCompat.PRIORITY_HIGH)
                .setPriority(Notification.PRIORITY_MIN)
                .setCategory(Notification.CATEGORY_SERVICE)
                .build();
        // Ids 1 and 2 differ from the signal ids 200 and 12345, so signal notifications never
        // replace the foreground one.
        startForeground(2,notification);

    }

    /**
     * Runs before every signal post; the system keeps the first sound and vibration settings of an
     * existing channel.
     */
    @TargetApi(Build.VERSION_CODES.O)
    private void createChannel() {

        NotificationManager notificationManager = (NotificationManager) App.getContext()
                .getSystemService(Context.NOTIFICATION_SERVICE);
        CharSequence name = "Signals";
        String description = "Signals updating";
        int importance = NotificationManager.IMPORTANCE_HIGH;

        NotificationChannel mChannel = new NotificationChannel(NOTIFICATION_CHANNEL_ID, name, importance);
        mChannel.setDescription(description);
        mChannel.enableLights(true);
        Uri soundUri = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
        AudioAttributes audioAttributes = new AudioAttributes.Builder()
                .setUsage(AudioAttributes.USAGE_NOTIFICATION)
                .build();
        mChannel.setSound(soundUri,audioAttributes);
        mChannel.setShowBadge(true);
        mChannel.enableVibration(App.getPreferencesInstance().getBoolean("push_vibro", true));
        notificationManager.createNotificationChannel(mChannel);
    }

    @Override
    public IBinder onBind(Intent intent) {
        // Start-only service; returning null refuses binding.
        return null;
    }

    /**
     * Any exception thrown out of run ends the Timer thread, and with it every later check.
     */
    private class networkTask extends TimerTask {
        @Override
        public void run() {
            PairObject currentPair = getPair(App.getContext());
            // Skips this period only; the timer keeps its schedule and tries again 15 minutes
            // later.
            if (currentPair == null)
                return;

            Context context = App.getContext();
            String title = context.getString(R.string.new_signal);
            String body = currentPair.pair.concat(": ")
                    .concat(currentPair.translatedRecommendation)
                    .concat(" (")
                    .concat(currentPair.timeFrame)
                    .concat(")");

            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {
                showNotificationOldAndroid(title, body, currentPair.symbolOnSite);
            } else {
                showNotificationOreoAndroid(App.getContext(), title, body, currentPair.symbolOnSite);
            }
        }
    }

    /**
     * Unlike the job's version this builder sets no sound, so on O the sound comes from the
     * channel alone.
     */
    @TargetApi(Build.VERSION_CODES.O)
    private void showNotificationOreoAndroid(Context context, String title, String body, String symbolOnSite) {
        createChannel();
        Notification.Builder builder =
                new Notification.Builder(context, NOTIFICATION_CHANNEL_ID)
                        .setSmallIcon(R.drawable.push_logo)
                        .setTicker(body)
                        .setWhen(System.currentTimeMillis())
                        .setContentTitle(title)
                        .setContentText(body)
                        .setChannelId(NOTIFICATION_CHANNEL_ID)
                        .setContentIntent(generateContentIntent(symbolOnSite))
                        .setAutoCancel(false);

        builder.setOngoing(false);

        NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        if (manager == null)
            return;
        // Fixed id 200, so each signal replaces the previous one.
        manager.notify(200, builder.build());
    }

    private boolean isCabinetInstalled(Context context) {
        PackageManager pm = context.getPackageManager();
        boolean installed;
        try {
            pm.getPackageInfo("com.ittrendex.jaldalia", PackageManager.GET_ACTIVITIES);
            installed = true;
        } catch (PackageManager.NameNotFoundException e) {
            installed = false;
        }
        return installed;
    }

    /**
     * Uses the service itself as the context; below O the channel id is ignored.
     */
    void showNotificationOldAndroid(String title, String body, String symbolOnSite) {
        NotificationCompat.Builder mBuilder =
                new NotificationCompat.Builder(this, NOTIFICATION_CHANNEL_ID)
                        .setSmallIcon(R.drawable.push_logo)
                        .setContentTitle(title)
                        .setAutoCancel(true)
                        .setSound(RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION))
                        .setContentText(body);
        if (App.getPreferencesInstance().getBoolean("push_vibro", true)) {
            // No initial delay, then 1000 ms of vibration; push_vibro defaults to true.
            mBuilder.setVibrate(new long[]{0, 1000});
        }
        mBuilder.setContentIntent(generateContentIntent(symbolOnSite));
        NotificationManager notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
        if (notificationManager != null) {
            notificationManager.notify(12345, mBuilder.build());
        }
    }

    /**
     * Opens the cabinet app with the symbol extra when it is installed and open_cabinet (default
     * true) allows it and a launch intent exists; otherwise it opens the chart URL in a browser.
     */
    private PendingIntent generateContentIntent(String symbolOnSite) {
        boolean hasCabinet = isCabinetInstalled(App.getContext()) && App.getPreferencesInstance().getBoolean("open_cabinet", true);
        PendingIntent intent;
        if (hasCabinet) {
            Intent launch = App.getContext().getPackageManager().getLaunchIntentForPackage("com.ittrendex.jaldalia");
            if (launch != null) {
                launch.putExtra("symbol", symbolOnSite);
                launch.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                // The same launch intent is reused for every symbol, so its extras are updated.
                intent = PendingIntent.getActivity(App.getContext(), 0, launch, PendingIntent.FLAG_UPDATE_CURRENT);
            } else {
                String url;
                // A leading # is sent as %23 so it is not read as a URI fragment: "#XYZ" gives
                // symbol=%23XYZ.
                if (symbolOnSite.startsWith("#"))
                    url = "https://cabinet.example/ru/trading/chart?symbol=%23".concat(symbolOnSite.substring(1));
                else
                    url = "https://cabinet.example/ru/trading/chart?symbol=".concat(symbolOnSite);
                Intent notificationIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                // The URL is the intent's data, so each symbol already yields a distinct
                // PendingIntent.
                intent = PendingIntent.getActivity(App.getContext(), 0, notificationIntent, 0);
            }
        } else {
            String url;
            if (symbolOnSite.startsWith("#"))
                url = "https://cabinet.example/ru/trading/chart?symbol=%23".concat(symbolOnSite.substring(1));
            else
                url = "https://cabinet.example/ru/trading/chart?symbol=".concat(symbolOnSite);
            Intent notificationIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
            intent = PendingIntent.getActivity(App.getContext(), 0, notificationIntent, 0);
        }
        return intent;
    }


    @Override
    public void onDestroy() {
        // cancel stops future runs, purge drops the cancelled tasks, and clearing the field lets a
        // later onCreate start a new timer.
        if (timer != null) {
            timer.cancel();
            timer.purge();
            timer = null;
        }
    }


    /**
     * Called on the Timer thread; returns null when the response reports failure or there are no
     * push pairs, otherwise a uniformly random one.
     */
    public PairObject getPair(Context context) {
        HttpManager httpManager = new HttpManager();
        GetUrlDataObject response = httpManager.getSignals();
        if (response.condition) {
            ContentManager contentManager = new ContentManager();
            ArrayList<SignalObject> signalObjects = contentManager.parseSignalsListByXml(response.data, context);
            // The push pairs are read back from the cache after this store, so they reflect the
            // signals just fetched.
            CacheManager.getInstance().put(signalObjects);
            ArrayList<PairObject> pairObjects = CacheManager.getInstance().getPushServicePairs();
            if (pairObjects == null || pairObjects.isEmpty())
                return null;
            Random rand = new Random();
            int index = rand.nextInt(pairObjects.size());
            return pairObjects.get(index);
        }
        return null;
    }
}
