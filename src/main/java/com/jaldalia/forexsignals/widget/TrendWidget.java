/*
 * Home-screen widget that shows one currency pair's signal at a time and lets the user step
 * through a list saved in preferences. refreshData downloads and parses signals on a background
 * thread. It saves the widget's pairs as entries wp_0, wp_1 and so on, with their count under num,
 * and then posts a redraw to the main thread. updateAppWidget reads back the entry at the index
 * stored under wp_id to fill the views and tap targets. onReceive drops every action while the
 * screen is off or there is no network, refreshes on the alarm or update action, and moves the
 * stored index on arrow taps. onEnabled and onDisabled start and stop the ten-minute alarm through
 * AppWidgetAlarm.
 */
package com.jaldalia.forexsignals.widget;

import android.app.PendingIntent;
import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProvider;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.os.PowerManager;
import android.view.View;
import android.widget.RemoteViews;
import android.widget.Toast;

import com.jaldalia.forexsignals.App;
import com.jaldalia.forexsignals.ContentManager;
import com.jaldalia.forexsignals.HttpManager;
import com.jaldalia.forexsignals.R;
import com.jaldalia.forexsignals.activity.MainActivity;
import com.jaldalia.forexsignals.activity.WidgetConfigureActivity;
import com.jaldalia.forexsignals.cacheManagers.CacheManager;
import com.jaldalia.forexsignals.objects.GetUrlDataObject;
import com.jaldalia.forexsignals.objects.PairObject;
import com.jaldalia.forexsignals.objects.SignalObject;

import java.util.ArrayList;

/**
 * Implementation of App Widget functionality.
 */
public class TrendWidget extends AppWidgetProvider {
    /**
     * Actions the arrow buttons broadcast back to this provider; onReceive turns them into index
     * steps.
     */
    private static final String RIGHT_CLICK = "right_click";
    private static final String LEFT_CLICK = "left_click";

    /**
     * Shared by updateAppWidget and setPairIcons: updateAppWidget must create it before calling
     * setPairIcons, which writes into it.
     */
    static RemoteViews views;
    /**
     * Action of the alarm broadcasts from AppWidgetAlarm; onReceive treats it as a refresh.
     */
    public static final String ACTION_AUTO_UPDATE = "AUTO_UPDATE";
    /**
     * Saved layout: key wp_<i> holds the pair, symbol, time frame, recommendation text and
     * recommendation number joined by !; num holds the count and wp_id the index on show.
     */
    public static final String PAIR_SAVE_PREFIX = "wp_";
    public static final String PAIR_SAVE_NUM_KEY = "num";
    public static final String PAIR_CURRENT_WIDGET_ITEM = "wp_id";
    public static final String PAIR_PARSE_DIVIDER = "!";

    private static final String appLaunchClick = "appLaunchClickTag";
    private static final String settingsClick = "settingsClickTag";
    private static final String updateClick = "updateClickTag";
    private static final String convertClick = "reverseFirstClickTag";
    private static final String timeFrameClick = "reverseSecondClickTag";

    private static final String OPEN_APP_CLICK = "open_app";
    private static final String OPEN_WEB_CLICK = "open_web";

    public static boolean isRefresh;
    private static int widgetClickPlaceTracker;

    /**
     * Fills the widget with the given id from the stored pair at the current index. With no
     * network or no valid stored pair it returns before pushing anything, so the widget keeps what
     * it showed.
     */
    void updateAppWidget(Context context, AppWidgetManager appWidgetManager,
                                int appWidgetId) {


        // haveNetworkConnection also shows a toast when it fails.
        if (!haveNetworkConnection(context)) return;

        // Construct the RemoteViews object
        views = new RemoteViews("com.jaldalia.forexsignals", R.layout.widget_layout);

        PairObject pair  = getPair();
        // getPair gives null for a missing entry or for one that does not split into five fields.
        if (pair == null) return;

        // The light theme is used unless wdg_theme is stored as true.
        boolean isDarkTheme = App.getPreferencesInstance().getBoolean("wdg_theme", false);

        if (isDarkTheme) {
            views.setInt(R.id.widget_layout, "setBackgroundResource", R.drawable.shape_widget_dark);
            views.setTextColor(R.id.widget_pair, context.getResources().getColor(R.color.widget_pair_night));
            views.setTextColor(R.id.widget_timeframe, context.getResources().getColor(R.color.white));
        } else {
            views.setInt(R.id.widget_layout, "setBackgroundResource", R.drawable.shape_widget_white);
            views.setTextColor(R.id.widget_pair, context.getResources().getColor(R.color.widget_pair_day));
            views.setTextColor(R.id.widget_timeframe, context.getResources().getColor(R.color.widget_pair_day));
        }

        views.setTextViewText(R.id.widget_pair, pair.pair);
        views.setTextViewText(R.id.widget_timeframe, pair.timeFrame);
        views.setTextViewText(R.id.widget_recommendation, pair.translatedRecommendation);

        // SELL and SELL_ACTIVE show red, BUY and BUY_ACTIVE show green, and any other number uses
        // the theme's plain text colour.
        if (pair.recommendation == SignalObject.SELL || pair.recommendation == SignalObject.SELL_ACTIVE) {
            views.setTextColor(R.id.widget_recommendation, context.getResources().getColor(R.color.pair_red));
        } else if (pair.recommendation == SignalObject.BUY || pair.recommendation == SignalObject.BUY_ACTIVE) {
            views.setTextColor(R.id.widget_recommendation, context.getResources().getColor(R.color.pair_green));
        } else {
            views.setTextColor(R.id.widget_recommendation, (isDarkTheme) ? Color.WHITE : Color.BLACK);
        }

        this.setPairIcons(context, pair);

        // Every PendingIntent here uses request code 0 and differs by its intent. With flags 0,
        // an equal existing PendingIntent is returned as is, and its old extras, such as the
        // widget id, are kept. The recommendation tap updates its extras, so it carries the symbol
        // of the pair on show.
        views.setOnClickPendingIntent(R.id.widget_left_arrow, getPendingSelfIntent(context, LEFT_CLICK));
        views.setOnClickPendingIntent(R.id.widget_right_arrow, getPendingSelfIntent(context, RIGHT_CLICK));
        views.setOnClickPendingIntent(R.id.launch_app_click_zone, this.getPendingAppIntent(
                context, OPEN_APP_CLICK, appWidgetId));


        // getPendingAppTradeIntent reads the current pair again from preferences, the same entry
        // shown above.
        views.setOnClickPendingIntent(R.id.widget_recommendation, this.getPendingAppTradeIntent(
                context, OPEN_WEB_CLICK, appWidgetId));


        // Instruct the widget manager to update the widget
        appWidgetManager.updateAppWidget(appWidgetId, views);
    }

    /**
     * Chooses the icons from the pair name. With a slash it uses two flag drawables named pair_
     * plus each lowercase half, so EUR/USD gives pair_eur and pair_usd. Without a slash it uses
     * one big icon named from the site symbol. Any name with no drawable falls back to
     * default_pair_pic.
     */
    private void setPairIcons(Context context, PairObject pair) {
        int slashPosition = pair.pair.indexOf("/");


        if (slashPosition != -1) {
            String flagOne = pair.pair.substring(0, slashPosition).toLowerCase();
            String flagTwo = pair.pair.substring(slashPosition + 1).toLowerCase();

            try {
                // getIdentifier returns 0 when no drawable has that name, which selects the
                // default picture.
                int resId = context.getResources().getIdentifier("pair_" + flagOne, "drawable", "com.jaldalia.forexsignals");
                if (resId != 0) {
                    views.setImageViewResource(R.id.widget_pair_flag_one, resId);
                } else {
                    views.setImageViewResource(R.id.widget_pair_flag_one, R.drawable.default_pair_pic);
                }

                resId = context.getResources().getIdentifier("pair_" + flagTwo, "drawable", "com.jaldalia.forexsignals");
                if (resId != 0) {
                    views.setImageViewResource(R.id.widget_pair_flag_two, resId);
                } else {
                    views.setImageViewResource(R.id.widget_pair_flag_two, R.drawable.default_pair_pic);
                }

                views.setViewVisibility(R.id.widget_pair_flag_one, View.VISIBLE);
                views.setViewVisibility(R.id.widget_pair_flag_two, View.VISIBLE);
                views.setViewVisibility(R.id.widget_pair_flag_big, View.GONE);
            } catch (Exception ex) {
                ex.printStackTrace();
                views.setViewVisibility(R.id.widget_pair_flag_one, View.GONE);
                views.setViewVisibility(R.id.widget_pair_flag_two, View.GONE);
                views.setViewVisibility(R.id.widget_pair_flag_big, View.VISIBLE);
                views.setImageViewResource(R.id.widget_pair_flag_big, R.drawable.default_pair_pic);
            }
        } else {
            try {
                views.setViewVisibility(R.id.widget_pair_flag_one, View.GONE);
                views.setViewVisibility(R.id.widget_pair_flag_two, View.GONE);
                views.setViewVisibility(R.id.widget_pair_flag_big, View.VISIBLE);

                String correctFileName;
                // For a symbol containing #, the first character is dropped, so #ABC looks up
                // pair_abc.
                if (pair.symbolOnSite.contains("#")) {
                    correctFileName = pair.symbolOnSite.toLowerCase().substring(1);
                } else {
                    correctFileName = pair.symbolOnSite.toLowerCase();
                }
                int resId = context.getResources().getIdentifier("pair_" + correctFileName, "drawable", "com.jaldalia.forexsignals");
                if (resId != 0) {
                    views.setImageViewResource(R.id.widget_pair_flag_big, resId);
                } else {
                    views.setImageViewResource(R.id.widget_pair_flag_big, R.drawable.default_pair_pic);
                }
            } catch (Exception ex) {
                ex.printStackTrace();
                views.setImageViewResource(R.id.widget_pair_flag_big, R.drawable.default_pair_pic);
            }
        }
    }

    /**
     * Steps forward and wraps: with 5 pairs, index 4 gives 0. A count of 0 returns 0, which avoids
     * division by zero.
     */
    private int getNextPairIndex() {
        int k = App.getPreferencesInstance().getInt(PAIR_SAVE_NUM_KEY, 0);
        int id = App.getPreferencesInstance().getInt(PAIR_CURRENT_WIDGET_ITEM, 0);
        if (k == 0) return 0;
        return (id + 1) % k;
    }

    private int getPrevPairIndex() {
        int k = App.getPreferencesInstance().getInt(PAIR_SAVE_NUM_KEY, 0);
        int id = App.getPreferencesInstance().getInt(PAIR_CURRENT_WIDGET_ITEM, 0);
        if (k == 0) return 0;

        // Adding k keeps the sum non-negative before the modulo: with 5 pairs, index 0 gives 4.
        return (id + k - 1) % k;
    }

    /**
     * Request code and flags are 0; the left and right intents still differ by action, so each
     * arrow gets its own PendingIntent.
     */
    private static PendingIntent getPendingSelfIntent(Context context, String action) {
        Intent intent = new Intent(context, TrendWidget.class);
        intent.setAction(action);
        return PendingIntent.getBroadcast(context, 0, intent, 0);
    }

    private static PendingIntent getPendingLeftClickIntent(Context context, String action, int appWidgetId) {
        Intent intent1 = new Intent(ACTION_AUTO_UPDATE);
        Intent intent = new Intent(context, WidgetConfigureActivity.class);
        intent.setAction(action);
        intent.putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, appWidgetId );

        return PendingIntent.getActivity(context, 0, intent, 0);
    }

    private static PendingIntent getPendingSettingsIntent(Context context, String action, int appWidgetId) {
        Intent intent = new Intent(context, WidgetConfigureActivity.class);
        intent.setAction(action);
        intent.putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, appWidgetId );

        return PendingIntent.getActivity(context, 0, intent, 0);
    }

    private static PendingIntent getPendingAppIntent(Context context, String action, int appWidgetId) {
        Intent intent = new Intent(context, MainActivity.class);
        intent.setAction(action);
        intent.putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, appWidgetId );

        return PendingIntent.getActivity(context, 0, intent, 0);
    }

    /**
     * Picks what a tap on the recommendation opens. With no pair or an empty symbol it opens the
     * app. When open_cabinet is stored as true, it launches the package checked by
     * isCabinetAppInstalled with the symbol extra, or that package's store page when it is not
     * installed. When the key is false or absent, it opens the symbol's chart in a browser.
     */
    private PendingIntent getPendingAppTradeIntent(Context context, String action, int appWidgetId){
        PairObject pair = getPair();

        if (pair == null || pair.symbolOnSite.isEmpty()) return getPendingAppIntent(context, OPEN_APP_CLICK, appWidgetId);

        String symbol = pair.symbolOnSite;

        Intent i;
        if (App.getPreferencesInstance().contains("open_cabinet")) {
            if (App.getPreferencesInstance().getBoolean("open_cabinet", true)) {
                if (isCabinetAppInstalled(context)) {
                    i = context.getPackageManager().getLaunchIntentForPackage("com.ittrendex.jaldalia");
                    if (i != null) {
                        // NEW_TASK is needed to start an activity outside an activity context, and
                        // CLEAR_TASK, which depends on it, clears that package's existing task
                        // first.
                        i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                        i.putExtra("symbol", symbol);
                    }
                } else {
                    i = new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=com.ittrendex.jaldalia&referrer=utm_source%3Dforexsignals%26utm_medium%3Dcrosspromo"));
                    i.putExtra("symbol", symbol);
                }
            } else {
                i = getBrowserIntent(context, symbol);
            }
        } else {
            i = getBrowserIntent(context, symbol);
        }

        i.putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, appWidgetId );
        return PendingIntent.getActivity(context, 0, i, PendingIntent.FLAG_UPDATE_CURRENT);
    }

    private Intent getBrowserIntent(Context context, String symbol) {
        String url;
        // The leading # is sent as %23, since a raw # would start the URL fragment and cut off the
        // symbol: #ABC becomes symbol=%23ABC.
        if (symbol.startsWith("#")) {
            url = "https://my.broker.example/ru/trading/chart?symbol=" + "%23" + symbol.substring(1);
        } else {
            url = "https://my.broker.example/ru/trading/chart?symbol=" + symbol;
        }

        return new Intent(Intent.ACTION_VIEW, Uri.parse(url));
    }

    @Override
    public void onUpdate(Context context, AppWidgetManager appWidgetManager, int[] appWidgetIds) {
        // There may be multiple widgets active, so update all of them
        for (int appWidgetId : appWidgetIds) {
            updateAppWidget(context, appWidgetManager, appWidgetId);
        }
    }

    @Override
    public void onEnabled(Context context) {
        // Enter relevant functionality for when the first widget is created
        AppWidgetAlarm appWidgetAlarm = new AppWidgetAlarm(context.getApplicationContext());
        // Below API 26 the implicit-action alarm is used; from 26 the one addressed to this class.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {
            appWidgetAlarm.startAlarm();
        } else {
            appWidgetAlarm.startAlarmBroadcastReceiver();
        }
    }

    @Override
    public void onDisabled(Context context) {
        // Enter relevant functionality for when the last widget is disabled
        AppWidgetManager mgr = AppWidgetManager.getInstance(context);

        // retrieve the widget IDs
        int[] ids = mgr.getAppWidgetIds(new ComponentName(context.getPackageName(), getClass().getName()));

        // Stops the alarm only when no widget of this provider is left.
        if (ids.length == 0) {
            AppWidgetAlarm appWidgetAlarm = new AppWidgetAlarm(context.getApplicationContext());
            appWidgetAlarm.stopAlarm();
        }
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        // The base class dispatches standard widget actions first, so an APPWIDGET_UPDATE runs
        // onUpdate there and then, past the checks below, also a refresh.
        super.onReceive(context, intent);

        boolean isScreenOn;
        PowerManager powerManager = (PowerManager) context.getSystemService(Context.POWER_SERVICE);

        if (powerManager != null) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT_WATCH) {
                isScreenOn = powerManager.isInteractive();
            } else {
                //noinspection deprecation
                isScreenOn = powerManager.isScreenOn();
            }
        } else {
            // Without a PowerManager the screen is taken to be on.
            isScreenOn = true;
        }

        // With the screen off every action is ignored, alarm ticks and arrow taps alike.
        if (!isScreenOn) {
            return;
        }

        if (!haveNetworkConnection(context)) {
            return;
        }

        if (intent.getAction() == null) return;

        // 0 is the alarm, 1 a widget update, 2 the left arrow and 3 the right arrow; -1 matches no
        // case below and does nothing.
        int actionCode;

        switch (intent.getAction()) {
            case AppWidgetManager.ACTION_APPWIDGET_UPDATE:
                actionCode = 1;
                break;
            case ACTION_AUTO_UPDATE:
                actionCode = 0;
                break;
            case LEFT_CLICK:
                actionCode = 2;
                break;
            case RIGHT_CLICK:
                actionCode = 3;
                break;
            default:
                actionCode = -1;
                break;
        }

        int currentPairIndex;
        switch (actionCode) {
            case 0:
            case 1:
                this.refreshData(context);
                break;
            case 2:
                currentPairIndex = getPrevPairIndex();
                // The new index is saved before the redraw, which reads it back: left from index 0
                // of 3 saves 2.
                App.getPreferencesInstance().put(PAIR_CURRENT_WIDGET_ITEM, currentPairIndex);
                updateWidget(context);
                break;
            case 3:
                currentPairIndex = getNextPairIndex();
                App.getPreferencesInstance().put(PAIR_CURRENT_WIDGET_ITEM, currentPairIndex);
                updateWidget(context);
                break;
        }
    }

    /**
     * True when the package manager knows the package; NameNotFoundException means it is not
     * installed.
     */
    private boolean isCabinetAppInstalled(Context context) {
        try {
            context.getPackageManager().getPackageInfo("com.ittrendex.jaldalia", PackageManager.GET_ACTIVITIES);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return false;
    }

    /**
     * Runs on the refresh thread because it makes a network request; when the result's condition
     * is false the cache is left as it was.
     */
    private void updateCaches(Context context) {
        HttpManager httpManager = new HttpManager();
        GetUrlDataObject getUrlDataObject = httpManager.getSignals();

        if (!getUrlDataObject.condition) return;

        ContentManager contentManager = new ContentManager();

        ArrayList<SignalObject> signals = contentManager.parseSignalsListByXml
                (getUrlDataObject.data, context);

        CacheManager.getInstance().put(signals);
    }

    /**
     * The redraw is posted to the main thread, where onUpdate redraws every widget id of this
     * provider.
     */
    private void updateWidget(Context mContext) {
        final Context sContext = mContext;
        Handler uiHandler = new Handler(Looper.getMainLooper());
        uiHandler.post(new Runnable() {
            @Override
            public void run() {
                AppWidgetManager appWidgetManager = AppWidgetManager.getInstance(sContext);
                ComponentName thisWidget = new ComponentName("com.jaldalia.forexsignals",
                        TrendWidget.class.getName());
                int[] appWidgetIds = appWidgetManager.getAppWidgetIds(thisWidget);
                TrendWidget.this.onUpdate(sContext, appWidgetManager, appWidgetIds);
            }
        });
    }

    /**
     * Downloads and caches signals, saves the widget's pairs and redraws, all on a new thread, so
     * the caller returns at once. A null or empty pair list leaves the stored entries and widgets
     * as they were. Any exception is printed and dropped.
     */
    public void refreshData(final Context context) {
        Thread thread = new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    TrendWidget.this.updateCaches(context);

                    ArrayList<PairObject> pairs = CacheManager.getInstance().getInPairsWidget();
                    if (pairs == null || pairs.isEmpty()) {
                        return;
                    }
                    TrendWidget.this.savePair(pairs);
                    TrendWidget.this.updateWidget(context);
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
            }
        });
        thread.start();

    }

    private void savePair(ArrayList<PairObject> list) {
        // The count is written before the entries. Entries at or above the new count from an
        // earlier save are not removed, and an index on show past the new count goes back to 0.
        App.getPreferencesInstance().put(PAIR_SAVE_NUM_KEY, list.size());
        if (App.getPreferencesInstance().getInt(PAIR_CURRENT_WIDGET_ITEM, 0) >= list.size())
            App.getPreferencesInstance().put(PAIR_CURRENT_WIDGET_ITEM, 0);

        int i = -1;
        for (PairObject pair : list) {
            i++;
            String key = PAIR_SAVE_PREFIX.concat(String.valueOf(i));
            // No field may contain !, or getPair would split the entry at the wrong places.
            String value = pair.pair.
                    concat(PAIR_PARSE_DIVIDER.concat(pair.symbolOnSite.
                            concat(PAIR_PARSE_DIVIDER).concat(pair.timeFrame).
                            concat(PAIR_PARSE_DIVIDER).concat(pair.translatedRecommendation).
                            concat(PAIR_PARSE_DIVIDER).concat(String.valueOf(pair.recommendation))));

            App.getPreferencesInstance().put(key, value);
        }

    }

    /**
     * Reads entry wp_<current index> and splits it at each ! in saved order, so A!B!C!D!7 gives
     * four text fields and recommendation 7. A missing divider or a last field that is not an
     * integer gives null.
     */
    private PairObject getPair() {
        int i = App.getPreferencesInstance().getInt(PAIR_CURRENT_WIDGET_ITEM, 0);
        String key = PAIR_SAVE_PREFIX.concat(String.valueOf(i));
        String code = App.getPreferencesInstance().getString(key, "");

        if (code == null || code.isEmpty()) return null;

        PairObject pairObject = new PairObject();
        int previousTag = 0;
        int nextTag = code.indexOf(PAIR_PARSE_DIVIDER);
        if (nextTag == -1) return null;
        pairObject.pair = code.substring(previousTag, nextTag);

        // Skips past the divider so the next search starts after it.
        previousTag = nextTag + PAIR_PARSE_DIVIDER.length();
        nextTag = code.indexOf(PAIR_PARSE_DIVIDER, previousTag);
        if (nextTag == -1) return null;
        pairObject.symbolOnSite = code.substring(previousTag, nextTag);

        previousTag = nextTag + PAIR_PARSE_DIVIDER.length();
        nextTag = code.indexOf(PAIR_PARSE_DIVIDER, previousTag);
        if (nextTag == -1) return null;
        pairObject.timeFrame = code.substring(previousTag, nextTag);

        previousTag = nextTag + PAIR_PARSE_DIVIDER.length();
        nextTag = code.indexOf(PAIR_PARSE_DIVIDER, previousTag);
        if (nextTag == -1) return null;
        pairObject.translatedRecommendation = code.substring(previousTag, nextTag);

        previousTag = nextTag + PAIR_PARSE_DIVIDER.length();
        try {
            // Everything after the fourth ! is the recommendation; any further ! makes the integer
            // parse fail and returns null.
            pairObject.recommendation = Integer.valueOf(code.substring(previousTag));
        } catch (Exception ex) {
            ex.printStackTrace();
            return null;
        }

        return pairObject;
    }

    /**
     * A null getActiveNetworkInfo means there is no active network; that case shows the
     * connection_error toast and returns false.
     */
    private static boolean haveNetworkConnection(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);

        if (cm.getActiveNetworkInfo() == null) {
            Toast.makeText(context, context.getResources().getString(R.string.connection_error),
                    Toast.LENGTH_SHORT).show();
            return false;
        }
        return true;
    }
}
