/*
 * Schedules a one-shot wake-up alarm whose broadcast comes back to this receiver, which passes
 * each received intent to UpdateWidgetService through enqueueWork. setAlarm cancels any earlier
 * alarm before setting a new one, and every method builds the same PendingIntent so that cancel
 * can match it.
 */
package com.jaldalia.forexsignals.widget;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Build;

public class WidgetOreoAlarmReceiver extends BroadcastReceiver {

    public static final String CUSTOM_INTENT = "com.jaldalia.forexsignals.intent.action.ALARM";

    @Override
    public void onReceive(Context context, Intent intent) {
        UpdateWidgetService.enqueueWork(context, intent);
    }

    public static void cancelAlarm(Context context) {
        AlarmManager alarm = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        alarm.cancel(getPendingIntent(context));
    }

    // Fires immediately when forced, otherwise ten minutes from now
    public static void setAlarm(boolean force, Context context) {
        cancelAlarm(context);
        AlarmManager am = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        if (am == null) return;
        // The ten-minute delay is 10 * 60000 = 600000 ms added to the wall-clock time.
        long millisInFuture = System.currentTimeMillis() + (force ? 0 : (10 * 60000));
        // From KitKat on, set may be batched and delayed, so setExact keeps the trigger time
        // exact.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT) {
            am.set(AlarmManager.RTC_WAKEUP, millisInFuture, getPendingIntent(context));
        } else {
            am.setExact(AlarmManager.RTC_WAKEUP, millisInFuture, getPendingIntent(context));
        }
    }

    private static PendingIntent getPendingIntent(Context context) {
        Intent i = new Intent(context, WidgetOreoAlarmReceiver.class);
        i.setAction(CUSTOM_INTENT);
        // The fixed component, action and request code 0 make each call describe the same
        // broadcast. FLAG_CANCEL_CURRENT replaces any existing one instead of reusing it.
        return PendingIntent.getBroadcast(context, 0, i, PendingIntent.FLAG_CANCEL_CURRENT);
    }

}
