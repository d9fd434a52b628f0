/*
 * Checks the dialogs MainActivity may show at launch: the Forex Advisor promo, the special offer,
 * the Telegram join link, what's new and a house ad. It also checks the Cabinet interstitial that
 * starts three minutes after resume, and the WebActivity screen. Each test sets preference keys
 * and installed packages to reach one case, then calls start(), which reloads settings with syncMT
 * and builds MainActivity, often several times to check once-only and once-a-day rules. setUp
 * writes a feed and turns three process-wide promo flags off before each test.
 */
package com.jaldalia.forexsignals.activity;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.webkit.WebView;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import com.jaldalia.forexsignals.App;
import com.jaldalia.forexsignals.ConfigData;
import com.jaldalia.forexsignals.FeedRule;
import com.jaldalia.forexsignals.InAppProperties;
import com.jaldalia.forexsignals.PreferencesManager;
import com.jaldalia.forexsignals.R;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWebView;

import java.text.SimpleDateFormat;
import java.time.Duration;
import java.util.Date;
import java.util.Locale;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The promos MainActivity shows at start, and the web screens. */
@RunWith(RobolectricTestRunner.class)
public class LaunchPromosTest {

    /**
     * Texts looked up in a dialog's message to find that dialog.
     */
    private static final String ADVISOR = "Forex Advisor", TELEGRAM = "Telegram", AD = "Ad: ", PROMO = "special offer";

    @Rule
    public FeedRule feed = new FeedRule();

    private MainActivity activity;

    @Before
    public void setUp() throws Exception {
        feed.write("EUR/USD,H1,2");
        InAppProperties.getInstance().displayTelegramLink = false;
        InAppProperties.getInstance().displayForexAdvisorPromo = false;
        InAppProperties.getInstance().showCabinetInterstitialPromo = false;
    }

    private static PreferencesManager prefs() {
        return App.getPreferencesInstance();
    }

    /** Starts the list as after a fresh launch: App's settings load, then MainActivity. */
    private MainActivity start() {
        // Forgets dialogs recorded by earlier starts, so shown() sees only this launch's dialogs.
        ShadowDialog.reset();
        PreferencesManager.syncMT(prefs());
        activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Lets work posted during startup run before the checks.
        shadowOf(Looper.getMainLooper()).idle();
        return activity;
    }

    private static Dialog shown(String text) {
        // Returns the first recorded dialog that is still showing and whose message contains the
        // text, or null.
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            TextView message = dialog.findViewById(android.R.id.message);
            if (dialog.isShowing() && message != null && message.getText().toString().contains(text))
                return dialog;
        }
        return null;
    }

    private static void answer(Dialog dialog, int button) {
        // button1 is the positive and button2 the negative dialog button; idling afterwards runs
        // what the click posts.
        dialog.findViewById(button).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static String yesterday() {
        // 86400000 ms is 24 hours; a stored date before today makes the daily items due.
        return new SimpleDateFormat("yyyy-MM-dd", Locale.US).format(new Date(System.currentTimeMillis() - 86400000L));
    }

    @Test
    public void advisorPromoOnFirstRunOnly() {
        start();
        // Yes, with the advisor not installed, opens its Play Store page and records
        // advisor_shown, so the second launch shows no advisor promo.
        answer(shown(ADVISOR), android.R.id.button1);
        Intent store = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, store.getAction());
        assertTrue(store.getDataString().startsWith("https://play.google.com/store/apps/details?id=com.jaldalia.forexadviser"));
        assertTrue(prefs().contains("advisor_shown"));

        start();
        assertNull(shown(ADVISOR));
    }

    @Test
    public void advisorYesOpensTheInstalledAppAndNoAlsoStoresTheAnswer() {
        SignalsListJobsTest.install("com.jaldalia.forexadviser");
        start();
        answer(shown(ADVISOR), android.R.id.button1);
        assertEquals("com.jaldalia.forexadviser", shadowOf(activity).getNextStartedActivity().getComponent().getPackageName());

        // Removing advisor_shown straight from the default shared preferences brings the promo
        // back for the No check.
        android.preference.PreferenceManager.getDefaultSharedPreferences(activity).edit().remove("advisor_shown").commit();
        start();
        answer(shown(ADVISOR), android.R.id.button2);
        assertTrue(prefs().contains("advisor_shown"));
    }

    @Test
    public void promoDialogOpensThePromoPageOrCloses() {
        // displayPromo is process-wide, so finally turns it off again even when a check fails.
        InAppProperties.getInstance().displayPromo = true;
        try {
            start();
            answer(shown(PROMO), android.R.id.button1);
            Intent promo = shadowOf(activity).getNextStartedActivity();
            assertEquals(Intent.ACTION_VIEW, promo.getAction());
            // Yes opens ConfigData's promo URL; No closes the dialog and starts nothing.
            assertEquals(ConfigData.getPromoUrl(), promo.getDataString());

            start();
            Dialog dialog = shown(PROMO);
            answer(dialog, android.R.id.button2);
            assertFalse(dialog.isShowing());
            assertNull(shadowOf(activity).getNextStartedActivity());
        } finally {
            InAppProperties.getInstance().displayPromo = false;
        }
    }

    @Test
    public void telegramDialogOpensTheJoinLink() {
        // advisor_shown keeps the first-run advisor promo out of the way.
        prefs().put("advisor_shown", 1);
        SignalsListJobsTest.install("org.telegram.messenger");
        start();
        answer(shown(TELEGRAM), android.R.id.button1);
        Intent join = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, join.getAction());
        assertTrue(join.getDataString().startsWith("tg://join?invite="));
        // Joining records telegram_promo as 1.
        assertEquals(1, prefs().getInt("telegram_promo", 0));
    }

    @Test
    public void telegramDialogConditions() {
        prefs().put("advisor_shown", 1);
        start(); // launch 1: telegram_promo 0, but Telegram absent
        assertNull(shown(TELEGRAM));
        SignalsListJobsTest.install("org.telegram.messenger");
        start(); // telegram_promo 0
        assertNotNull(shown(TELEGRAM));
        for (boolean shownAtLaunch : new boolean[]{true, false}) { // launches 2 and 3, telegram_promo 1
            InAppProperties.getInstance().displayTelegramLink = false; // a new process
            RuntimeEnvironment.getApplication().onCreate();
            start();
            assertEquals(shownAtLaunch, shown(TELEGRAM) != null);
        }
        // Five starts but three launches: the count matches the first application creation plus
        // the two explicit onCreate calls, as the launch labels above number them.
        assertEquals(3, prefs().getInt("launch_counter", 0));
    }

    @Test
    public void whatsNewShownOnce() {
        prefs().put("advisor_shown", 1);
        start();
        assertNotNull(shown("Dark mode"));
        // Showing what's new stores SHOW_WHATS_NEW_KEY as false, which keeps it from the next
        // start.
        assertFalse(prefs().getBoolean(PreferencesManager.SHOW_WHATS_NEW_KEY, true));
        start();
        assertNull(shown("Dark mode"));
    }

    @Test
    public void houseAdAtMostOnceADay() {
        // The ad needs advisor_shown, telegram_promo at 1 and an ads_shown date before today;
        // showing it stores today's date.
        prefs().put("advisor_shown", 1);
        prefs().put("telegram_promo", 1);
        prefs().put("ads_shown", yesterday());
        start();
        assertNotNull(shown(AD));
        assertEquals(PreferencesManager.getDate(), prefs().getString("ads_shown", ""));
        start();
        assertNull(shown(AD));
    }

    @Test
    public void houseAdConditions() {
        // The ad is kept away in two cases: while the Telegram link is still due, and once
        // com.ittrendex.jaldalia is installed; with nothing shown, ads_shown stays at yesterday.
        prefs().put("advisor_shown", 1);
        prefs().put("ads_shown", yesterday());
        start(); // the Telegram link is due (telegram_promo 0)
        assertNull(shown(AD));
        prefs().put("telegram_promo", 1);
        SignalsListJobsTest.install("com.ittrendex.jaldalia");
        start();
        assertNull(shown(AD));
        assertEquals(yesterday(), prefs().getString("ads_shown", ""));
    }

    @Test
    public void cabinetInterstitialThreeMinutesAfterResumeOnceADay() {
        prefs().put("advisor_shown", 1);
        prefs().put("cabinet_ads_date_", yesterday());
        start();
        // Nothing starts at 179 seconds after resume; one more second reaches 180, three minutes,
        // and the interstitial opens and sets cabinet_ads_date_ to today.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(179));
        assertNull(shadowOf(activity).getNextStartedActivity());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        Intent promo = shadowOf(activity).getNextStartedActivity();
        assertEquals(CabinetInterstitialAdsActivity.class.getName(), promo.getComponent().getClassName());
        assertEquals(PreferencesManager.getDate(), prefs().getString("cabinet_ads_date_", ""));

        ActivityController<CabinetInterstitialAdsActivity> ads = Robolectric.buildActivity(CabinetInterstitialAdsActivity.class, promo).setup();
        WebView web = ads.get().findViewById(R.id.target_webview);
        // The interstitial loads App's cabinet promo URL and destroys its WebView along with the
        // screen; started without extras, it finishes at once.
        assertEquals(App.getCabinetPromoUrl(), shadowOf(web).getLastLoadedUrl());
        ads.destroy();
        assertTrue(shadowOf(web).wasDestroyCalled());
        assertTrue(Robolectric.buildActivity(CabinetInterstitialAdsActivity.class).setup().get().isFinishing());

        // A third start on the same day shows no interstitial, even after four minutes.
        start();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMinutes(4));
        assertNull(shadowOf(activity).getNextStartedActivity());
    }

    @Test
    public void cabinetInterstitialNotWhenTheTradingAppIsInstalled() {
        prefs().put("advisor_shown", 1);
        // With this package installed the interstitial never comes.
        SignalsListJobsTest.install("com.ittrendex.jaldalia");
        start();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMinutes(4));
        assertNull(shadowOf(activity).getNextStartedActivity());
    }

    private Activity web(String url) {
        // WebActivity takes the page from the "url" extra.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), WebActivity.class).putExtra("url", url);
        return Robolectric.buildActivity(WebActivity.class, intent).setup().get();
    }

    @Test
    public void webActivityOpensTheUrlWithAnUpArrow() {
        Activity screen = web("https://www.broker.example/page");
        WebView view = screen.findViewById(R.id.target_webview);
        assertEquals("https://www.broker.example/page", shadowOf(view).getLastLoadedUrl());
        Toolbar toolbar = screen.findViewById(R.id.web_toolbar);
        assertNotNull(toolbar.getNavigationIcon());
        // The up arrow, the home menu item, finishes the screen.
        shadowOf(screen).clickMenuItem(android.R.id.home);
        assertTrue(screen.isFinishing());
    }

    @Test
    public void webActivityClosesWithAToastWhenThePageFails() {
        Activity screen = web("https://www.broker.example/page");
        WebView view = screen.findViewById(R.id.target_webview);
        // -2 is WebViewClient's host lookup error; the failed load shows the connection error
        // toast and closes the screen.
        shadowOf(view).getWebViewClient().onReceivedError(view, -2, "host lookup", "https://www.broker.example/page");
        assertEquals(screen.getString(R.string.connection_error), ShadowToast.getTextOfLatestToast());
        assertTrue(screen.isFinishing());
    }

    @Test
    public void webActivityBackWalksThePageHistoryFirst() {
        Activity screen = web("https://www.broker.example/page");
        ShadowWebView view = shadowOf((WebView) screen.findViewById(R.id.target_webview));
        // Back steps back a page while the WebView can, and finishes the screen only once it
        // cannot.
        view.setCanGoBack(true);
        screen.onBackPressed();
        assertEquals(1, view.getGoBackInvocations());
        assertFalse(screen.isFinishing());
        view.setCanGoBack(false);
        screen.onBackPressed();
        assertTrue(screen.isFinishing());
    }
}
