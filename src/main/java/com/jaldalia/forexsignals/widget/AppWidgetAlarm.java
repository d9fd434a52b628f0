/*
 * Schedules and cancels a repeating wall-clock alarm that broadcasts the widget auto-update action
 * every ten minutes. The first broadcast comes ten minutes after the call. startAlarm sends the
 * bare action, while startAlarmBroadcastReceiver addresses TrendWidget directly and clears an
 * earlier alarm first. stopAlarm rebuilds the matching intent by API level so that it can cancel
 * the alarm. All three methods use the same request code, which is what lets a cancel find the
 * alarm that a start set.
 */
package com.jaldalia.forexsignals.widget;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Build;

import java.util.Calendar;

public class AppWidgetAlarm {

    private Context mContext;

    /**
     * Request code shared by every PendingIntent here; a different code would make cancel miss the
     * alarm.
     */
    private final int ALARM_ID = 0;

    public AppWidgetAlarm(Context context) {
        mContext = context;
    }

    public void startAlarm() {
        Calendar calendar = Calendar.getInstance();
        // 10 * 60 * 1000 = 600000 ms, so the first broadcast comes ten minutes from now; the same
        // value is the repeat interval below.
        calendar.add(Calendar.MILLISECOND, 10 * 60 * 1000);
        Intent intent = new Intent(TrendWidget.ACTION_AUTO_UPDATE);
        PendingIntent pIntent = PendingIntent.getBroadcast(mContext, ALARM_ID, intent,
                PendingIntent.FLAG_CANCEL_CURRENT);
        AlarmManager alarmManager = (AlarmManager) mContext.getSystemService(Context.ALARM_SERVICE);
        // RTC uses wall-clock time and does not wake a sleeping device; a due alarm goes off at
        // the next wake instead.
        alarmManager.setRepeating(AlarmManager.RTC, calendar.getTimeInMillis(), 10 * 60 * 1000, pIntent);
    }

    public void startAlarmBroadcastReceiver() {
        Calendar calendar = Calendar.getInstance();
        calendar.add(Calendar.MILLISECOND, 10 * 60 * 1000);
        // Naming the class delivers the broadcast straight to TrendWidget, as from API 26 implicit
        // broadcasts no longer reach most manifest receivers.
        Intent intent = new Intent(mContext, TrendWidget.class);
        intent.setAction(TrendWidget.ACTION_AUTO_UPDATE);
        PendingIntent pIntent = PendingIntent.getBroadcast(mContext, ALARM_ID, intent,
                0);
        AlarmManager alarmManager = (AlarmManager) mContext.getSystemService(Context.ALARM_SERVICE);
        // Removes any alarm set with an equal intent, so only one repeating alarm remains.
        alarmManager.cancel(pIntent);
        alarmManager.setRepeating(AlarmManager.RTC, calendar.getTimeInMillis(), 10 * 60 * 1000, pIntent);
    }

    public void stopAlarm() {
        // Must equal the intent in startAlarm (same action and request code), or from API 26 the
        // one in startAlarmBroadcastReceiver (also its class), for cancel to find that alarm.
        Intent intent = new Intent(TrendWidget.ACTION_AUTO_UPDATE);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) intent.setClass(mContext, TrendWidget.class);
        PendingIntent pIntent = PendingIntent.getBroadcast(mContext, ALARM_ID, intent,
                PendingIntent.FLAG_CANCEL_CURRENT);
        AlarmManager alarmManager = (AlarmManager) mContext.getSystemService(Context.ALARM_SERVICE);
        alarmManager.cancel(pIntent);
    }

}
