/*
 * Schedules a one-shot wake-up alarm whose broadcast comes back to this receiver, which passes the
 * delivered intent on to CheckPriceService as queued work. setAlarm cancels any pending alarm
 * before setting a new one. It and cancelAlarm build the PendingIntent the same way, so the cancel
 * matches what was set and at most one such alarm is pending.
 */
package com.jaldalia.forexsignals.pushNotifications;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Build;

import com.jaldalia.forexsignals.widget.CheckPriceService;

public class AlarmReceiver extends BroadcastReceiver {

    /**
     * Action put on the alarm intent; together with the fixed request code it lets the cancel
     * PendingIntent match the scheduled one.
     */
    public static final String CUSTOM_INTENT = "com.jaldalia.forexsignals.intent.action.ALARM";

    @Override
    public void onReceive(Context context, Intent intent) {
        CheckPriceService.enqueueWork(context, intent);
    }

    public static void cancelAlarm(Context context) {
        AlarmManager manager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        manager.cancel(getPendingIntent(context));
    }

    /**
     * With force the alarm fires right away; otherwise it fires 15 minutes out, e.g. a call at T
     * ms fires at T + 900000.
     */
    public static void setAlarm(boolean force, Context context) {
        cancelAlarm(context);
        AlarmManager manager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        if (manager == null) return;
        long millis = System.currentTimeMillis();

        if (!force) {
            millis += AlarmManager.INTERVAL_FIFTEEN_MINUTES;
        }

        // Before KitKat set() is already exact; KitKat through Lollipop need setExact, and from
        // Marshmallow setExactAndAllowWhileIdle also lets the alarm fire during Doze.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT) {
            manager.set(AlarmManager.RTC_WAKEUP, millis, getPendingIntent(context));
        } else if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            manager.setExact(AlarmManager.RTC_WAKEUP, millis, getPendingIntent(context));
        } else {
            manager.setExactAndAllowWhileIdle(AlarmManager.RTC_WAKEUP, millis, getPendingIntent(context));
        }
    }

    private static PendingIntent getPendingIntent(Context context) {
        Intent intent = new Intent(context, AlarmReceiver.class);
        intent.setAction(CUSTOM_INTENT);
        return PendingIntent.getBroadcast(context, 0, intent, PendingIntent.FLAG_CANCEL_CURRENT);
    }
}
