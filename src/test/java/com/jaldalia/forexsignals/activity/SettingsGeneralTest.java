/*
 * Drives the General tab of SettingsActivity (theme, timezone, auto-update and language) and
 * follows each choice to where it takes effect: the stored preference, the label on the tab, and
 * the list or other screens built afterwards. Dialog pickers are read through Robolectric's latest
 * AlertDialog. An idle of the main looper runs the work posted after a positive button. Some
 * settings go through App.getPreferencesInstance() while others are set straight on the
 * InAppProperties instance, which resetProcessState puts back after each test.
 */
package com.jaldalia.forexsignals.activity;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.drawable.ColorDrawable;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.firebase.FirebaseApp;
import com.jaldalia.forexsignals.App;
import com.jaldalia.forexsignals.FeedRule;
import com.jaldalia.forexsignals.InAppProperties;
import com.jaldalia.forexsignals.R;
import com.jaldalia.forexsignals.promoPushNotifications.PromoNotifSubscriber;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;

import java.time.Duration;
import java.util.Arrays;
import java.util.Collections;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class SettingsGeneralTest {

    @Rule
    public FeedRule feed = new FeedRule();

    @After
    public void resetProcessState() {
        // Tests turn darkMode on and store other auto-update choices. Putting both fields back to
        // off and "2" keeps them from reaching the next test, and "2" is the row the auto-update
        // picker test expects checked at start.
        InAppProperties.getInstance().darkMode = false;
        InAppProperties.getInstance().autoUpdateTimePreference = "2";
    }

    @Test
    public void nightThemeRestartsIntoSettingsAndEveryScreenUsesIt() throws Exception {
        SettingsActivity settings = Robolectric.buildActivity(SettingsActivity.class).setup().get();
        // Picking night stores "dark" and restarts. Settings starts MainActivity, which in turn
        // starts SettingsActivity again, and both that screen and HelpActivity must show the night
        // drawer icon.
        settings.findViewById(R.id.tv_theme_night).performClick();

        assertTrue(App.getPreferencesInstance().getBoolean("dark", false));
        Intent restart = shadowOf(settings).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), restart.getComponent().getClassName());
        MainActivity main = Robolectric.buildActivity(MainActivity.class, restart).setup().get();
        Intent forward = shadowOf(main).getNextStartedActivity();
        assertEquals(SettingsActivity.class.getName(), forward.getComponent().getClassName());
        SettingsActivity night = Robolectric.buildActivity(SettingsActivity.class, forward).setup().get();
        assertEquals(R.drawable.ic_toolbar_drawer_night, drawableRes(night.findViewById(R.id.toolbar_drawer_icon)));
        HelpActivity help = Robolectric.buildActivity(HelpActivity.class).setup().get();
        assertEquals(R.drawable.ic_toolbar_drawer_night, drawableRes(help.findViewById(R.id.toolbar_drawer_icon)));
    }

    @Test
    public void pickedTimezoneIsStoredShownAndTheListFollowsIt() throws Exception {
        InAppProperties.getInstance().darkMode = true;
        // The fourth field is the signal time. With no timezone stored it is shown as written,
        // 20:30.
        feed.write("EUR/USD,H1,2,2026-12-17 20:30");
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        RecyclerView list = main.findViewById(R.id.pairs_recycler_view);
        FeedRule.waitFor(() -> list.getAdapter().getItemCount() > 0);
        assertEquals(Collections.singletonList("EUR/USD|20:30 17.12.2026|Strong buy"), FeedRule.rows(list));

        // Stored before the screen opens so the picker's checked row is London, at index 9 of its
        // 22 entries.
        App.getPreferencesInstance().put("timezone", "Europe/London");
        SettingsActivity settings = Robolectric.buildActivity(SettingsActivity.class).setup().get();
        settings.findViewById(R.id.timezone_box).performClick();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(22, dialog.getListView().getAdapter().getCount());
        assertEquals(9, dialog.getListView().getCheckedItemPosition());
        // Row 19 is Tokyo, committed by the positive button below.
        shadowOf(dialog).clickOnItem(19);
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals("Asia/Tokyo", App.getPreferencesInstance().getString("timezone", ""));
        assertEquals("Tokyo (GMT+09:00)", text(settings, R.id.tv_timezone_value));
        settings.onBackPressed();
        // Back from settings starts MainActivity, and the list built from that intent follows the
        // new zone: 20:30 plus nine hours gives 05:30 on the following day.
        MainActivity back = Robolectric.buildActivity(MainActivity.class, shadowOf(settings).getNextStartedActivity()).setup().get();
        RecyclerView backList = back.findViewById(R.id.pairs_recycler_view);
        FeedRule.waitFor(() -> backList.getAdapter().getItemCount() > 0);
        assertEquals(Collections.singletonList("EUR/USD|05:30 18.12.2026|Strong buy"), FeedRule.rows(backList));
    }

    @Test
    public void pickedAutoUpdateIsStoredAndTheListRefreshesAtIt() throws Exception {
        InAppProperties.getInstance().darkMode = true;
        SettingsActivity settings = Robolectric.buildActivity(SettingsActivity.class).setup().get();
        settings.findViewById(R.id.autoupdate_box).performClick();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        // Position 2 is the default "2" left by resetProcessState, labelled Every 5 minutes.
        assertEquals(2, dialog.getListView().getCheckedItemPosition());
        shadowOf(dialog).clickOnItem(1);
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // The picked row is stored as its index, the string "1".
        assertEquals("1", App.getPreferencesInstance().getString("default_update_preference", ""));
        assertEquals("Every 1 minute", text(settings, R.id.tv_autoupdate_value));

        feed.write("EUR/USD,H1,2");
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        RecyclerView list = main.findViewById(R.id.pairs_recycler_view);
        FeedRule.waitFor(() -> list.getAdapter().getItemCount() == 1);
        feed.write("EUR/USD,H1,2", "GBP/USD,H1,-1");
        // Advancing the main looper's clock by one minute lets the auto-update run its refresh,
        // which reads the two-row feed just written.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMinutes(1));
        FeedRule.waitFor(() -> list.getAdapter().getItemCount() == 2);
        assertEquals(2, list.getAdapter().getItemCount());
    }

    @Test
    public void pickedLanguageIsStoredAndEveryScreenShowsIt() throws Exception {
        feed.write("EUR/USD,H1,2");
        ActivityController<SettingsActivity> controller = Robolectric.buildActivity(SettingsActivity.class).setup();
        SettingsActivity settings = controller.get();
        settings.findViewById(R.id.language_box).performClick();
        // Languages are picked in an overlay in the layout, not in a dialog.
        assertEquals(View.VISIBLE, settings.findViewById(R.id.language_picker_overlay).getVisibility());
        RecyclerView languages = settings.findViewById(R.id.language_picker_recycler_view);
        FeedRule.layOut(languages);
        assertEquals(13, languages.getChildCount());
        // The picker's row order. Each row's flag must be the drawable named flag_ plus its code,
        // and only the first row, English, starts with the selected background.
        String[] codes = {"en", "ru", "de", "es", "fr", "in", "ar", "ms", "pl", "pt", "th", "vi", "zh"};
        int selected = settings.getColor(R.color.language_picker_selected_item_bg);
        for (int i = 0; i < 13; i++) {
            View row = languages.getChildAt(i);
            int flag = settings.getResources().getIdentifier("flag_" + codes[i], "drawable", settings.getPackageName());
            assertEquals(flag, drawableRes(row.findViewById(R.id.flag_image)));
            assertEquals(i == 0, ((ColorDrawable) row.findViewById(R.id.language_picker_cell).getBackground()).getColor() == selected);
        }
        // Row 2 is German. OK commits it, and the idle runs what the screen posts afterwards.
        languages.getChildAt(2).findViewById(R.id.language_picker_cell).performClick();
        settings.findViewById(R.id.lang_picker_btn_ok).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals("de", App.getPreferencesInstance().getString("lang", ""));
        // Read again from the controller, and its texts must now come from the German resources.
        SettingsActivity german = controller.get();
        assertEquals("Allgemein", text(german, R.id.tv_general));
        assertEquals("Deutsch", text(german, R.id.tv_language_value));
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        RecyclerView list = main.findViewById(R.id.pairs_recycler_view);
        FeedRule.waitFor(() -> list.getAdapter().getItemCount() > 0);
        // The list translates the score too: 2 becomes Starker Kauf.
        assertEquals(Arrays.asList("EUR/USD|10:00 17.12.2026|Starker Kauf"), FeedRule.rows(list));
        assertEquals("Einstellungen", main.getString(R.string.settings));

        // Subscription follows the stored language, so the queued topic operations must come to
        // name the German topic.
        PromoNotifSubscriber.initSubscription();
        // Firebase keeps the context of the first App of this process; its topic queue is stored there.
        SharedPreferences topics = FirebaseApp.getInstance().getApplicationContext().getSharedPreferences("com.google.android.gms.appid", Context.MODE_PRIVATE);
        FeedRule.waitFor(() -> topics.getString("topic_operation_queue", "").contains("S!release-signals-custom-de"));
        assertTrue(topics.getString("topic_operation_queue", "").contains("S!release-signals-custom-de"));
    }

    @Test
    public void storedAutoUpdateIndexMapsToItsLabelPickerRowAndInterval() throws Exception {
        SettingsActivity settings = Robolectric.buildActivity(SettingsActivity.class).setup().get();
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        String[] labels = {"Off", "Every 1 minute", "Every 5 minutes", "Every 15 minutes"};
        int[] minutes = {0, 1, 5, 15};
        for (int i = 0; i < 4; i++) {
            // Each index is stored, then the tab is left and reopened so the General tab reads it
            // again.
            App.getPreferencesInstance().put("default_update_preference", String.valueOf(i));
            settings.findViewById(R.id.notifications_settings_tab_box).performClick();
            settings.findViewById(R.id.general_settings_tab_box).performClick();
            assertEquals(labels[i], text(settings, R.id.tv_autoupdate_value));
            settings.findViewById(R.id.autoupdate_box).performClick();
            AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
            assertEquals(i, dialog.getListView().getCheckedItemPosition());
            dialog.dismiss();

            InAppProperties.getInstance().autoUpdateTimePreference = String.valueOf(i);
            // setupAutoUpdate reads the in-memory setting. Index 0 posts no refresh, and the
            // others post one every minutes times 60000 ms; for example, index 3 gives 15 × 60000
            // = 900000.
            main.setupAutoUpdate();
            assertEquals(i > 0, main.handlerAutoUpdate.hasCallbacks(main.runnableAutoUpdate));
            if (i > 0)
                assertEquals(minutes[i] * 60000, main.timerUpdateInterval);
        }
    }

    @Test
    public void indonesianResolvesOnScreen() {
        // The stored code is "in", the same code the language picker's list uses, and the toolbar
        // title must still resolve to the Indonesian string.
        App.getPreferencesInstance().put("lang", "in");
        SettingsActivity settings = Robolectric.buildActivity(SettingsActivity.class).setup().get();
        assertEquals("Pengaturan", text(settings, R.id.toolbar_title));
    }

    /**
     * Text currently shown by the TextView with that id.
     */
    static String text(android.app.Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /**
     * Resource id the ImageView's drawable was created from, as recorded by Robolectric, so tests
     * compare drawables by id.
     */
    static int drawableRes(View view) {
        return shadowOf(((ImageView) view).getDrawable()).getCreatedFromResId();
    }
}
