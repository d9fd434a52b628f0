/*
 * Tests how feed signals become push notifications. The paths covered are a scheduled
 * CheckPairsJob, a foreground service's timer task, and the cache that picks which pair and time
 * frame combinations to watch. Each test writes a feed through FeedRule and runs the job or the
 * task directly. It then reads notification 200 and compares its title, its text and the data or
 * extras of the intent its tap would send. The preferences lang, push_pairs, push_tf, push_rc and
 * open_cabinet steer which signal is posted, its language, and whether a tap opens a chart url or
 * the trading app.
 */
package com.jaldalia.forexsignals.pushNotifications;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageInfo;
import android.content.pm.ResolveInfo;

import com.evernote.android.job.Job;
import com.evernote.android.job.JobManager;
import com.evernote.android.job.JobProxy;
import com.evernote.android.job.JobRequest;
import com.evernote.android.job.util.JobCat;
import com.jaldalia.forexsignals.App;
import com.jaldalia.forexsignals.FeedRule;
import com.jaldalia.forexsignals.activity.HelpActivity;
import com.jaldalia.forexsignals.cacheManagers.CacheManager;
import com.jaldalia.forexsignals.objects.PairObject;
import com.jaldalia.forexsignals.objects.SignalObject;
import com.jaldalia.forexsignals.pushNotifications.EvernoteJobs.CheckPairsJob;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;

import java.lang.reflect.Constructor;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.TimerTask;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class NewSignalNotificationsTest {

    /**
     * The symbol is appended with the slash removed and # escaped as %23, as the EUR/USD and #US30
     * cases show.
     */
    private static final String CHART = "https://cabinet.example/ru/trading/chart?symbol=";
    /**
     * Package the notification tap should launch once it is installed.
     */
    private static final String TRADING_APP = "com.ittrendex.jaldalia";

    @Rule
    public FeedRule feed = new FeedRule();

    private final Application app = RuntimeEnvironment.getApplication();

    @Test
    public void checkPairsJobPostsTheMatchingSignal() throws Exception {
        // Of these lines only EUR/USD on H1 is expected to notify, and its value 2 reads as Strong
        // buy.
        feed.write("EUR/USD,H4,2", "GBP/USD,H1,-1", "EUR/USD,H1,2");

        assertEquals(Job.Result.SUCCESS, runCheckPairsJob());
        assertEquals("New signal|EUR/USD: Strong buy (H1)|" + CHART + "EURUSD", shown(200));
    }

    @Test
    public void aPickedLanguageReachesTheNotificationAndTheGuideTitle() throws Exception {
        // With "de" stored, both the notification and HelpActivity's action bar title must come
        // out in German.
        App.getPreferencesInstance().put("lang", "de");
        feed.write("EUR/USD,H1,2");
        runCheckPairsJob();
        assertEquals("Neues Signal|EUR/USD: Starker Kauf (H1)|" + CHART + "EURUSD", shown(200));
        HelpActivity guide = Robolectric.buildActivity(HelpActivity.class).setup().get();
        assertEquals("Anleitung", guide.getSupportActionBar().getTitle());
    }

    @Test
    public void checkPairsJobPostsNothingWithoutAMatchOrAFeed() throws Exception {
        // Neither line passes the default filters, so the job reports FAILURE. Then a feed url on
        // local port 1 fails too and posts nothing.
        feed.write("GBP/USD,H1,-1", "EUR/USD,H4,2");
        assertEquals(Job.Result.FAILURE, runCheckPairsJob());

        System.setProperty("forexsignals.feed.url", "http://127.0.0.1:1/signals.xml");
        assertEquals(Job.Result.FAILURE, runCheckPairsJob());
        assertNull(notificationManager().getNotification(200));
    }

    @Test
    public void serviceRunsInTheForegroundAndPostsFromItsTimerTaskWhenTheFeedIsWhole() throws Exception {
        feed.write("GBP/USD,H1,1");
        // The first timer run sees a cut-off feed and must post nothing; after the whole feed is
        // written again, the second run posts.
        feed.cutOff();
        ServiceController<ServiceCheckSignalsForPush> controller =
                Robolectric.buildService(ServiceCheckSignalsForPush.class).create().startCommand(0, 1);
        assertNotNull(shadowOf(controller.get()).getLastForegroundNotification());

        runTimerTask(controller.get());
        assertNull(notificationManager().getNotification(200));
        feed.write("GBP/USD,H1,1");
        runTimerTask(controller.get());
        assertEquals("New signal|GBP/USD: Buy (H1)|" + CHART + "GBPUSD", shown(200));
        // the foreground notice leaves the signals channel as loud as it is made
        NotificationManager manager = app.getSystemService(NotificationManager.class);
        assertEquals(NotificationManager.IMPORTANCE_HIGH, manager.getNotificationChannel("forex_signals_push_id").getImportance());
        controller.destroy();
    }

    /** Runs the task the service's timer runs every 15 minutes. */
    private static void runTimerTask(ServiceCheckSignalsForPush service) throws Exception {
        // networkTask is an inner class, so its constructor takes the service instance, and
        // reflection with setAccessible reaches it.
        Constructor<?> task = Class.forName(ServiceCheckSignalsForPush.class.getName() + "$networkTask")
                .getDeclaredConstructor(ServiceCheckSignalsForPush.class);
        task.setAccessible(true);
        ((TimerTask) task.newInstance(service)).run();
    }

    @Test
    public void notificationOpensTheChartOrTheTradingApp() throws Exception {
        // The # in "#US30" must reach the chart url as %23.
        feed.write("#US30,H1,1");
        App.getPreferencesInstance().put("push_pairs", "#US30");
        runCheckPairsJob();
        assertEquals(CHART + "%23US30", target().getDataString());

        // Once the trading app has a launcher entry, the tap targets its package and passes the
        // raw symbol as an extra.
        installTradingApp();
        runCheckPairsJob();
        assertEquals(TRADING_APP, target().getComponent().getPackageName());
        assertEquals("#US30", target().getStringExtra("symbol"));
        // a later signal of another symbol opens that symbol, from the service and from the job
        App.getPreferencesInstance().put("push_pairs", "EUR/USD,GBP/USD");
        feed.write("EUR/USD,H1,1");
        // The service is created but not started, so only its timer task runs here.
        ServiceController<ServiceCheckSignalsForPush> service = Robolectric.buildService(ServiceCheckSignalsForPush.class).create();
        runTimerTask(service.get());
        service.destroy();
        assertEquals("EURUSD", target().getStringExtra("symbol"));
        feed.write("GBP/USD,H1,1");
        runCheckPairsJob();
        assertEquals("GBPUSD", target().getStringExtra("symbol"));

        // With open_cabinet false, the tap goes back to the chart url even though the trading app
        // is installed.
        App.getPreferencesInstance().put("open_cabinet", false);
        runCheckPairsJob();
        assertEquals(CHART + "GBPUSD", target().getDataString());
    }

    @Test
    public void pushPairsFollowTheStoredOrDefaultFilters() {
        // With nothing stored, only EUR/USD H1 and USD/CHF H1 are picked. The defaults leave out
        // the H4 line, the 0 and the -2.
        CacheManager.getInstance().put(new ArrayList<>(Arrays.asList(signal("EUR/USD", "H1", 2),
                signal("USD/CHF", "H1", 1), signal("EUR/USD", "H4", 2), signal("GBP/USD", "H1", 0),
                signal("NZD/USD", "H1", -2))));
        assertEquals(Arrays.asList("EUR/USD H1", "USD/CHF H1"), pushPairs());

        // USD/CHF and GBP/USD fall out by pair, and the matches keep cache order (EUR/USD H1,
        // EUR/USD H4, NZD/USD H1), not the order of push_pairs.
        App.getPreferencesInstance().put("push_pairs", "NZD/USD,EUR/USD");
        App.getPreferencesInstance().put("push_tf", "H1,H4");
        App.getPreferencesInstance().put("push_rc", "2,-2");
        assertEquals(Arrays.asList("EUR/USD H1", "EUR/USD H4", "NZD/USD H1"), pushPairs());
    }

    /** Schedules the job and runs it the way the library's job service does. */
    private Job.Result runCheckPairsJob() {
        // The job is run synchronously through JobProxy.Common. The tag is cancelled afterwards so
        // the next call finds a single request for iterator().next().
        CheckPairsJob.scheduleJob();
        JobRequest request = JobManager.instance().getAllJobRequestsForTag(CheckPairsJob.TAG).iterator().next();
        JobProxy.Common common = new JobProxy.Common(app, new JobCat("test"), request.getJobId());
        Job.Result result = common.executeJobRequest(common.getPendingRequest(true, true), null);
        JobManager.instance().cancelAllForTag(CheckPairsJob.TAG);
        return result;
    }

    private org.robolectric.shadows.ShadowNotificationManager notificationManager() {
        return shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE));
    }

    /**
     * Renders a notification as title|text|tap data; the tap data always comes from notification
     * 200, whatever id is passed.
     */
    private String shown(int id) {
        Notification notification = notificationManager().getNotification(id);
        return notification.extras.getCharSequence(Notification.EXTRA_TITLE) + "|"
                + notification.extras.getCharSequence(Notification.EXTRA_TEXT) + "|" + target().getDataString();
    }

    private Intent target() {
        return shadowOf(notificationManager().getNotification(200).contentIntent).getSavedIntent();
    }

    /**
     * A launch-intent lookup for a package queries MAIN/LAUNCHER activities in it, so both the
     * package and that resolve entry are registered.
     */
    private void installTradingApp() {
        PackageInfo info = new PackageInfo();
        info.packageName = TRADING_APP;
        shadowOf(app.getPackageManager()).installPackage(info);
        ResolveInfo launcher = new ResolveInfo();
        launcher.activityInfo = new ActivityInfo();
        launcher.activityInfo.packageName = TRADING_APP;
        launcher.activityInfo.name = TRADING_APP + ".Main";
        shadowOf(app.getPackageManager()).addResolveInfoForIntent(new Intent(Intent.ACTION_MAIN)
                .addCategory(Intent.CATEGORY_LAUNCHER).setPackage(TRADING_APP), launcher);
    }

    /**
     * Only pair, time frame and recommendation are set; other fields keep their defaults.
     */
    private static SignalObject signal(String pair, String timeFrame, int recommendation) {
        SignalObject signal = new SignalObject();
        signal.pair = pair;
        signal.timeFrame = timeFrame;
        signal.recommendation = recommendation;
        return signal;
    }

    /**
     * Flattens getPushServicePairs into "pair timeFrame" strings, in the order the cache returns
     * them.
     */
    private static List<String> pushPairs() {
        List<String> result = new ArrayList<>();
        for (PairObject pair : CacheManager.getInstance().getPushServicePairs())
            result.add(pair.pair + " " + pair.timeFrame);
        return result;
    }
}
