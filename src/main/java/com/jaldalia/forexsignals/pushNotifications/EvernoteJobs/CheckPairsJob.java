/*
 * Periodic background job, run by the android-job library, that downloads the signals feed,
 * refreshes the shared CacheManager, picks one random pair from its push list and posts a
 * notification about it. onRunJob drives the flow: getPair does the fetch and cache update, then
 * one of two notification builders is chosen by API level. Both builders use generateContentIntent
 * to decide whether a tap opens the cabinet app or a chart page in a browser. scheduleJob
 * registers the job under TAG, which PushJobCreator maps back to a new instance.
 */
package com.jaldalia.forexsignals.pushNotifications.EvernoteJobs;

import android.annotation.TargetApi;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.media.AudioAttributes;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Build;

import androidx.core.app.NotificationCompat;

import com.evernote.android.job.Job;
import com.evernote.android.job.JobManager;
import com.evernote.android.job.JobRequest;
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
import java.util.concurrent.TimeUnit;

public class CheckPairsJob extends Job {
    /**
     * scheduleJob registers requests under this tag and PushJobCreator matches it to build a
     * CheckPairsJob, so both sides must use the same value.
     */
    public static final String TAG = "job_push_tag";
    /**
     * Same id as the signals channel in ServiceCheckSignalsForPush, so on Android O and later both
     * post into one channel.
     */
    private String NOTIFICATION_CHANNEL_ID = "forex_signals_push_id";

    @Override
    protected Result onRunJob(Params params) {
        // getPair does network and parsing work; the library runs onRunJob off the main thread.
        PairObject currentPair = getPair(App.getContext());
        // A null pair means the request failed or the push list is empty; FAILURE reports this run
        // to the library and nothing is posted.
        if (currentPair == null)
            return Result.FAILURE;

        Context context = App.getContext();
        String title = context.getString(R.string.new_signal);
        // Builds e.g. "EURUSD: Buy (H1)" from pair, translatedRecommendation and timeFrame; concat
        // needs all three to be non-null.
        String body = currentPair.pair.concat(": ")
                .concat(currentPair.translatedRecommendation)
                .concat(" (")
                .concat(currentPair.timeFrame)
                .concat(")");

        // Below O a notification carries its own sound and vibration; from O it needs a channel,
        // which the Oreo path creates first.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {
            showNotificationOldAndroid(title, body, currentPair.symbolOnSite);
        } else {
            showNotificationOreoAndroid(App.getContext(), title, body, currentPair.symbolOnSite);
        }

        return Result.SUCCESS;
    }

    /**
     * Asks for one run per 15-minute period, allowed anywhere in the last 5 minutes of that
     * period.
     */
    public static void scheduleJob() {
        new JobRequest.Builder(CheckPairsJob.TAG)
                .setPeriodic(TimeUnit.MINUTES.toMillis(15), TimeUnit.MINUTES.toMillis(5))
                .build()
                .schedule();
    }

    /**
     * Takes the numeric id the JobManager assigned when scheduling, not TAG.
     */
    public static void cancelJob(int jobID) {
        JobManager.instance().cancel(jobID);
    }

    /**
     * Fetches the feed, parses the XML, stores the signals in the shared CacheManager and then
     * reads back its push pairs, so the choice reflects the data just stored. Returns null when
     * the response reports failure or there are no push pairs.
     */
    public PairObject getPair(Context context) {
        HttpManager httpManager = new HttpManager();
        GetUrlDataObject response = httpManager.getSignals();
        if (response.condition) {
            ContentManager contentManager = new ContentManager();
            ArrayList<SignalObject> signalObjects = contentManager.parseSignalsListByXml(response.data, context);
            CacheManager.getInstance().put(signalObjects);
            ArrayList<PairObject> pairObjects = CacheManager.getInstance().getPushServicePairs();
            if (pairObjects == null || pairObjects.isEmpty())
                return null;
            Random rand = new Random();
            // Uniform pick: with 4 pairs nextInt(4) yields 0 to 3.
            int index = rand.nextInt(pairObjects.size());
            return pairObjects.get(index);
        }
        return null;
    }

    @TargetApi(Build.VERSION_CODES.O)
    private void showNotificationOreoAndroid(Context context, String title, String body, String symbolOnSite) {
        // Once the channel exists the system keeps its first sound and vibration settings, so a
        // later push_vibro change does not reach it.
        createChannel();
        Notification.Builder builder =
                new Notification.Builder(context, NOTIFICATION_CHANNEL_ID)
                        .setSound(RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION))
                        .setSmallIcon(R.drawable.push_logo)
                        .setTicker(body)
                        .setWhen(System.currentTimeMillis())
                        .setContentTitle(title)
                        .setContentText(body)
                        .setChannelId(NOTIFICATION_CHANNEL_ID)
                        .setContentIntent(generateContentIntent(symbolOnSite))
                        .setAutoCancel(false);

        // Not ongoing, so the user can swipe it away; setAutoCancel(false) above keeps it shown
        // after a tap.
        builder.setOngoing(false);

        NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        if (manager == null)
            return;
        // Fixed id 200, so each new signal replaces the previous notification instead of stacking.
        manager.notify(200, builder.build());
    }

    /**
     * Probes by package name; a missing package shows up only as NameNotFoundException, which maps
     * to false.
     */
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
     * Uses the job's own getContext(); below O the compat builder ignores the channel id.
     */
    void showNotificationOldAndroid(String title, String body, String symbolOnSite) {
        NotificationCompat.Builder mBuilder =
                new NotificationCompat.Builder(getContext(), NOTIFICATION_CHANNEL_ID)
                        .setSmallIcon(R.drawable.push_logo)
                        .setContentTitle(title)
                        .setAutoCancel(true)
                        .setSound(RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION))
                        .setContentText(body);
        if (App.getPreferencesInstance().getBoolean("push_vibro", true)) {
            // Pattern of no initial delay, then 1000 ms of vibration; push_vibro counts as true
            // when unset.
            mBuilder.setVibrate(new long[]{0, 1000});
        }
        mBuilder.setContentIntent(generateContentIntent(symbolOnSite));
        NotificationManager notificationManager = (NotificationManager) getContext().getSystemService(Context.NOTIFICATION_SERVICE);
        if (notificationManager != null) {
            // Fixed id 12345, so a newer signal replaces the older one.
            notificationManager.notify(12345, mBuilder.build());
        }
    }

    /**
     * Picks the tap target. When the cabinet app is installed and open_cabinet (default true) is
     * set, it is the app's launcher with the symbol as the "symbol" extra. Otherwise, or when the
     * app has no launch intent, it is the chart page in a browser.
     */
    private PendingIntent generateContentIntent(String symbolOnSite) {
        boolean hasCabinet = isCabinetInstalled(App.getContext()) && App.getPreferencesInstance().getBoolean("open_cabinet", true);
        PendingIntent intent;
        if (hasCabinet) {
            Intent launch = App.getContext().getPackageManager().getLaunchIntentForPackage("com.ittrendex.jaldalia");
            if (launch != null) {
                launch.putExtra("symbol", symbolOnSite);
                // NEW_TASK is needed to start an activity from a non-activity context; CLEAR_TASK
                // drops the app's existing task so it opens fresh with the new extra.
                launch.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                // The same launch intent is reused for every symbol, so its extras are updated.
                intent = PendingIntent.getActivity(App.getContext(), 0, launch, PendingIntent.FLAG_UPDATE_CURRENT);
            } else {
                String url;
                // A bare # would begin the URI fragment, so it is sent as %23: "#XYZ" becomes
                // symbol=%23XYZ.
                if (symbolOnSite.startsWith("#"))
                    url = "https://cabinet.example/ru/trading/chart?symbol=%23".concat(symbolOnSite.substring(1));
                else
                    url = "https://cabinet.example/ru/trading/chart?symbol=".concat(symbolOnSite);
                Intent notificationIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                // The URL is the intent's data and part of its identity, so each symbol gets its
                // own PendingIntent without an update flag.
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

    /**
     * High importance lets signal notifications show as heads-up, with the default notification
     * sound, lights, a badge and vibration per push_vibro.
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
        mChannel.setSound(soundUri, audioAttributes);
        mChannel.setShowBadge(true);
        mChannel.enableVibration(App.getPreferencesInstance().getBoolean("push_vibro", true));
        notificationManager.createNotificationChannel(mChannel);
    }
}
