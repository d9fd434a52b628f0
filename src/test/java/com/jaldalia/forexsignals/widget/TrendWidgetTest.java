/*
 * Exercises the home screen widget under Robolectric. It places the widget with
 * ShadowAppWidgetManager, reads its views back, taps the arrows and the recommendation, and fires
 * the alarm, broadcasts and job services that refresh it. Saved pairs live in preferences as num
 * plus wp_0, wp_1 and so on, each a '!'-joined string of pair, symbol, time frame, label and
 * value. wp_id holds the index on show. Tests either write the feed and wait for a refresh to fill
 * those keys, or write them directly with place() so the views can be checked without a feed.
 */
package com.jaldalia.forexsignals.widget;

import android.Manifest;
import android.app.AlarmManager;
import android.app.Service;
import android.app.job.IJobCallback;
import android.app.job.IJobService;
import android.app.job.JobInfo;
import android.app.job.JobParameters;
import android.app.job.JobScheduler;
import android.app.job.JobWorkItem;
import android.appwidget.AppWidgetManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Binder;
import android.os.Bundle;
import android.os.IInterface;
import android.os.Looper;
import android.os.PersistableBundle;
import android.view.View;
import android.widget.TextView;

import com.jaldalia.forexsignals.App;
import com.jaldalia.forexsignals.FeedRule;
import com.jaldalia.forexsignals.PreferencesManager;
import com.jaldalia.forexsignals.R;
import com.jaldalia.forexsignals.activity.MainActivity;
import com.jaldalia.forexsignals.activity.WidgetConfigureActivity;
import com.jaldalia.forexsignals.cacheManagers.CacheManager;
import com.jaldalia.forexsignals.pushNotifications.AlarmReceiver;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowAppWidgetManager;
import org.robolectric.shadows.ShadowPackageManager;

import java.util.concurrent.atomic.AtomicBoolean;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class TrendWidgetTest {

    @Rule
    public FeedRule feed = new FeedRule();

    private final Context ctx = RuntimeEnvironment.getApplication();
    private final PreferencesManager prefs = App.getPreferencesInstance();
    /**
     * createWidget runs the provider's update, and getViewFor returns the views last applied for
     * an id.
     */
    private final ShadowAppWidgetManager host = shadowOf(AppWidgetManager.getInstance(ctx));
    private final ShadowAlarmManager alarms = shadowOf((AlarmManager) ctx.getSystemService(Context.ALARM_SERVICE));
    private final JobScheduler jobs = ctx.getSystemService(JobScheduler.class);
    /**
     * Id of the widget placed by the current test, used by view() to find its views.
     */
    private int id;

    @Test
    public void applyRefreshesTheWidgetThroughTheJobService() throws Exception {
        feed.write("GBP/USD,H1,-1", "EUR/USD,H4,2", "USD/JPY,H1,1", "AUD/USD,H1,2");
        // Placed offline, so the only refresh is the one Apply starts
        ConnectivityManager cm = (ConnectivityManager) ctx.getSystemService(Context.CONNECTIVITY_SERVICE);
        // The current network is kept so it can be restored straight after placing.
        NetworkInfo network = cm.getActiveNetworkInfo();
        shadowOf(cm).setActiveNetworkInfo(null);
        id = host.createWidget(TrendWidget.class, R.layout.widget_layout);
        // The network is back before Apply, so the job's refresh can reach the feed.
        shadowOf(cm).setActiveNetworkInfo(network);

        Intent configure = new Intent(ctx, WidgetConfigureActivity.class).putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, id);
        WidgetConfigureActivity activity = Robolectric.buildActivity(WidgetConfigureActivity.class, configure).setup().get();
        // Night theme is set before Apply and checked later through widget_pair's night colour.
        activity.findViewById(R.id.widget_theme_box).performClick();
        activity.findViewById(R.id.widget_configure_btn_apply).performClick();

        // Apply is expected to schedule job 0 on MyJobWorkService, which must hold
        // BIND_JOB_SERVICE as JobScheduler requires.
        JobInfo job = jobs.getPendingJob(0);
        assertEquals(MyJobWorkService.class.getName(), job.getService().getClassName());
        assertEquals(Manifest.permission.BIND_JOB_SERVICE, ctx.getPackageManager().getServiceInfo(job.getService(), 0).permission);
        // runJob hands the service one empty work intent and idles the main looper.
        runJob(Robolectric.buildService(MyJobWorkService.class).create().get(), new Intent());
        // Default pairs and the H1 default leave out EUR/USD H4 and AUD/USD. GBP/USD, first in the
        // feed, shows first as a red Sell.
        awaitText(R.id.widget_pair, "GBP/USD");
        assertEquals("H1 Sell", text(R.id.widget_timeframe) + " " + text(R.id.widget_recommendation));
        assertEquals(ctx.getColor(R.color.pair_red), color(R.id.widget_recommendation));
        assertEquals(ctx.getColor(R.color.widget_pair_night), color(R.id.widget_pair));
        // A two-currency pair shows the paired flags and hides the single big flag.
        assertEquals(View.VISIBLE, view(R.id.widget_pair_flag_two).getVisibility());
        assertEquals(View.GONE, view(R.id.widget_pair_flag_big).getVisibility());
    }

    @Test
    public void arrowsCycleThroughTheSavedPairsAndWrap() throws Exception {
        // Each arrow tap moves wp_id by one and wraps at both ends: right from index 2 goes to 0,
        // and left from 0 goes to 2.
        place("EUR/USD!EURUSD!H1!Strong buy!2", "GBP/USD!GBPUSD!H1!Sell!-1", "USD/JPY!USDJPY!H4!Buy!1");
        assertEquals("EUR/USD", text(R.id.widget_pair));
        assertEquals(ctx.getColor(R.color.pair_green), color(R.id.widget_recommendation));
        for (String pair : new String[]{"GBP/USD", "USD/JPY", "EUR/USD"}) {
            tap(R.id.widget_right_arrow);
            assertEquals(pair, text(R.id.widget_pair));
        }
        tap(R.id.widget_left_arrow);
        assertEquals("USD/JPY", text(R.id.widget_pair));
        tap(R.id.widget_left_arrow);
        assertEquals("GBP/USD", text(R.id.widget_pair));
    }

    @Test
    public void tapsOpenTheAppTheChartOrTheTradingApp() throws Exception {
        place("EUR/USD!EURUSD!H1!Strong buy!2", "GBP/USD!GBPUSD!H1!Sell!-1", "USD/JPY!USDJPY!H4!Buy!1");
        // The launch zone starts MainActivity; the recommendation starts a VIEW intent for the
        // chart url of the pair on show.
        tap(R.id.launch_app_click_zone);
        assertEquals(MainActivity.class.getName(), started().getComponent().getClassName());
        tap(R.id.widget_recommendation);
        Intent chart = started();
        assertEquals(Intent.ACTION_VIEW, chart.getAction());
        assertEquals("https://my.broker.example/ru/trading/chart?symbol=EURUSD", chart.getDataString());

        // each pair in turn: the tap carries the symbol of the pair on show
        prefs.put("open_cabinet", true);
        for (String symbol : new String[]{"GBPUSD", "USDJPY"}) {
            tap(R.id.widget_right_arrow);
            tap(R.id.widget_recommendation);
            // Without the trading app installed, open_cabinet true sends the tap to its store
            // page, still with the symbol extra.
            Intent store = started();
            assertEquals(Intent.ACTION_VIEW, store.getAction());
            assertTrue(store.getDataString().startsWith("https://play.google.com/store/apps/details?id=com.ittrendex.jaldalia"));
            assertEquals(symbol, store.getStringExtra("symbol"));
        }

        ComponentName trading = new ComponentName("com.ittrendex.jaldalia", "com.ittrendex.jaldalia.Main");
        ShadowPackageManager pm = shadowOf(ctx.getPackageManager());
        // A launcher filter makes the package resolvable, after which taps launch it directly.
        pm.addActivityIfNotPresent(trading);
        IntentFilter launcher = new IntentFilter(Intent.ACTION_MAIN);
        launcher.addCategory(Intent.CATEGORY_LAUNCHER);
        pm.addIntentFilterForActivity(trading, launcher);
        // The arrows continue from USD/JPY, so after wrapping the next two symbols are EURUSD then
        // GBPUSD.
        for (String symbol : new String[]{"EURUSD", "GBPUSD"}) {
            tap(R.id.widget_right_arrow);
            tap(R.id.widget_recommendation);
            Intent app = started();
            assertEquals(trading, app.getComponent());
            assertEquals(symbol, app.getStringExtra("symbol"));
        }
    }

    @Test
    public void theAlarmRefreshesTheWidget() throws Exception {
        feed.write("EUR/USD,H1,2");
        prefs.setMultithreadedDefaults();
        id = host.createWidget(TrendWidget.class, R.layout.widget_layout);
        // Placing the widget refreshes it from the feed and arms an alarm that repeats every 10
        // minutes.
        awaitText(R.id.widget_recommendation, "Strong buy");

        ShadowAlarmManager.ScheduledAlarm alarm = alarms.peekNextScheduledAlarm();
        assertEquals(10 * 60 * 1000, alarm.interval);
        feed.write("EUR/USD,H1,-2");
        // Sending the alarm's PendingIntent by hand fires it at once; the new -2 must show as
        // Strong sell in red.
        alarm.operation.send();
        awaitText(R.id.widget_recommendation, "Strong sell");
        assertEquals(ctx.getColor(R.color.pair_red), color(R.id.widget_recommendation));
    }

    @Test
    public void removingTheLastWidgetCancelsTheAlarm() {
        // ENABLED arms exactly one alarm and DISABLED cancels it, leaving none.
        broadcast(new Intent(AppWidgetManager.ACTION_APPWIDGET_ENABLED).setClass(ctx, TrendWidget.class));
        assertEquals(1, alarms.getScheduledAlarms().size());
        broadcast(new Intent(AppWidgetManager.ACTION_APPWIDGET_DISABLED).setClass(ctx, TrendWidget.class));
        assertEquals(0, alarms.getScheduledAlarms().size());
    }

    @Test
    public void alarmReceiversHandTheirBroadcastToTheServicesWhichReArmTheAlarm() throws Exception {
        // One custom broadcast is expected to schedule two jobs: 2000 for CheckPriceService and
        // 1000 for UpdateWidgetService.
        broadcast(new Intent(AlarmReceiver.CUSTOM_INTENT).setPackage(ctx.getPackageName()));
        assertEquals(CheckPriceService.class.getName(), jobs.getPendingJob(2000).getService().getClassName());
        assertEquals(UpdateWidgetService.class.getName(), jobs.getPendingJob(1000).getService().getClassName());

        for (Class<? extends Service> type : new Class[]{CheckPriceService.class, UpdateWidgetService.class}) {
            // The alarm is cancelled first, so the one found next was set by the job just run.
            WidgetOreoAlarmReceiver.cancelAlarm(ctx);
            long now = System.currentTimeMillis();
            runJob(Robolectric.buildService(type).create().get(), new Intent(AlarmReceiver.CUSTOM_INTENT));
            FeedRule.waitFor(() -> alarms.peekNextScheduledAlarm() != null);
            ShadowAlarmManager.ScheduledAlarm alarm = alarms.peekNextScheduledAlarm();
            assertEquals(AlarmManager.RTC_WAKEUP, alarm.type);
            // Re-armed ten minutes from now, with five seconds allowed for the job's own run time.
            assertEquals(now + 10 * 60000, alarm.triggerAtTime, 5000);
            assertEquals(WidgetOreoAlarmReceiver.class.getName(), shadowOf(alarm.operation).getSavedIntent().getComponent().getClassName());
        }

        // The re-armed alarm comes back to WidgetOreoAlarmReceiver, which hands it on again
        jobs.cancelAll();
        alarms.peekNextScheduledAlarm().operation.send();
        // Idling the main looper lets the broadcast reach the receiver.
        shadowOf(Looper.getMainLooper()).idle();
        assertNotNull(jobs.getPendingJob(1000));
    }

    @Test
    public void refreshSavesTheWidgetsPairsAsStringsAndACutOffFeedKeepsThem() throws Exception {
        // wdg_pairs and wdg_tf keep EUR/USD H1 and USD/JPY H4 only. GBP/USD is not chosen and
        // USD/JPY M15 has the wrong time frame, so num becomes 2.
        feed.write("EUR/USD,H1,2", "GBP/USD,H1,1", "USD/JPY,H4,-1", "USD/JPY,M15,0");
        prefs.put("wdg_pairs", "EUR/USD,USD/JPY");
        prefs.put("wdg_tf", "H1,H4");
        new TrendWidget().refreshData(ctx);
        // Waiting for wp_1 means the second saved pair is there.
        FeedRule.waitFor(() -> prefs.contains("wp_1"));

        assertEquals(2, prefs.getInt("num", 0));
        assertEquals("EUR/USD!EURUSD!H1!Strong buy!2", prefs.getString("wp_0", ""));
        // The symbol drops the slash, and -1 reads as Sell.
        assertEquals("USD/JPY!USDJPY!H4!Sell!-1", prefs.getString("wp_1", ""));
        // a refresh with fewer pairs brings the pair on show past them back to the first
        prefs.put("wp_id", 1);
        // wp_id 1 is past the single pair left, so it is expected to return to 0.
        prefs.put("wdg_pairs", "EUR/USD");
        new TrendWidget().refreshData(ctx);
        FeedRule.waitFor(() -> prefs.getInt("wp_id", 1) == 0);
        assertEquals(0, prefs.getInt("wp_id", 1));
        assertEquals(1, prefs.getInt("num", 0));
        // getInPairsWidget filters the cache by the current wdg_pairs and wdg_tf without a
        // refresh. GBP/USD H1 is found, then H4 alone matches nothing.
        prefs.put("wdg_pairs", "GBP/USD");
        assertEquals("GBP/USD", CacheManager.getInstance().getInPairsWidget().get(0).pair);
        prefs.put("wdg_tf", "H4");
        assertTrue(CacheManager.getInstance().getInPairsWidget().isEmpty());

        // A cut-off feed empties the cache, but the saved wp_ strings stay, so the widget keeps
        // its last pairs.
        feed.cutOff();
        new TrendWidget().refreshData(ctx);
        FeedRule.waitFor(() -> CacheManager.getInstance().getCount() == 0);
        assertEquals(0, CacheManager.getInstance().getCount());
        assertEquals("EUR/USD!EURUSD!H1!Strong buy!2", prefs.getString("wp_0", ""));
    }

    @Test
    public void aSavedPairThatCantBeParsedLeavesTheWidgetAsItWas() throws Exception {
        // The second string lacks label and value and cannot be parsed. The #GOLD symbol shows the
        // big flag and is escaped as %23 in the chart url.
        place("GOLD!#GOLD!D1!Neutral!0", "EUR/USD!EURUSD!H1");
        assertEquals("GOLD D1 Neutral", text(R.id.widget_pair) + " " + text(R.id.widget_timeframe) + " " + text(R.id.widget_recommendation));
        // Neutral 0 shows in black, neither green nor red.
        assertEquals(0xFF000000, color(R.id.widget_recommendation));
        assertEquals(View.VISIBLE, view(R.id.widget_pair_flag_big).getVisibility());
        assertEquals(View.GONE, view(R.id.widget_pair_flag_one).getVisibility());
        tap(R.id.widget_recommendation);
        assertEquals("https://my.broker.example/ru/trading/chart?symbol=%23GOLD", started().getDataString());

        // wp_id moves to 1 even though that entry is unusable, and the view keeps GOLD.
        tap(R.id.widget_right_arrow);
        assertEquals(1, prefs.getInt("wp_id", 0));
        assertEquals("GOLD", text(R.id.widget_pair));
        // A complete string with a non-numeric value is not shown either, so after two more taps
        // GOLD is still on show.
        prefs.put("wp_1", "EUR/USD!EURUSD!H1!Buy!x");
        tap(R.id.widget_right_arrow);
        tap(R.id.widget_right_arrow);
        assertEquals("GOLD", text(R.id.widget_pair));
    }

    /** Saved pairs as TrendWidget stores them, then a widget placed; no feed, so its refresh changes nothing. */
    private void place(String... pairs) {
        // num must match the count so the arrows wrap at the right index.
        prefs.put("num", pairs.length);
        for (int i = 0; i < pairs.length; i++)
            prefs.put("wp_" + i, pairs[i]);
        id = host.createWidget(TrendWidget.class, R.layout.widget_layout);
    }

    private View view(int viewId) {
        return host.getViewFor(id).findViewById(viewId);
    }

    private String text(int viewId) {
        return ((TextView) view(viewId)).getText().toString();
    }

    /**
     * Refreshes land after the call returns, so the text is polled before the final check.
     */
    private void awaitText(int viewId, String expected) throws InterruptedException {
        FeedRule.waitFor(() -> expected.equals(text(viewId)));
        assertEquals(expected, text(viewId));
    }

    private int color(int viewId) {
        return ((TextView) view(viewId)).getCurrentTextColor();
    }

    private void tap(int viewId) {
        view(viewId).performClick();
        // Widget clicks send PendingIntents that reach their targets only once the main looper is
        // idled.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private Intent started() {
        // Takes the next started activity off the shadow's queue, so each call consumes one.
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    private void broadcast(Intent intent) {
        ctx.sendBroadcast(intent);
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Runs one piece of work as JobScheduler does: binds the job service and starts the job. */
    private static void runJob(Service service, Intent work) throws Exception {
        // The first dequeueWork hands out the work intent and later calls return null, which tells
        // the service there is no more work.
        AtomicBoolean given = new AtomicBoolean();
        IJobCallback callback = new IJobCallback.Default() {
            @Override
            public JobWorkItem dequeueWork(int jobId) {
                return given.getAndSet(true) ? null : new JobWorkItem(work);
            }

            @Override
            public boolean completeWork(int jobId, int workId) {
                return true;
            }
        };
        // Returning the callback from queryLocalInterface lets the stub's asInterface use it
        // directly, with no binder transaction.
        Binder binder = new Binder() {
            @Override
            public IInterface queryLocalInterface(String descriptor) {
                return callback;
            }
        };
        // onBind yields the JobService's binder, and startJob on it carries job id 0 and the
        // callback binder.
        IJobService.Stub.asInterface(service.onBind(new Intent())).startJob(new JobParameters(binder, null, 0,
                new PersistableBundle(), new Bundle(), null, 0, false, false, false, null, null, null));
        // JobService handles startJob on the main looper, so idling it runs the job.
        shadowOf(Looper.getMainLooper()).idle();
    }
}
