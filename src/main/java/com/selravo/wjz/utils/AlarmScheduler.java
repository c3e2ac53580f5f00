package com.selravo.wjz.utils;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;

import java.util.Calendar;

/**
 * Repeating reminders through AlarmManager.
 */
public class AlarmScheduler {

    /**
     * Schedules reminder `type` at hour:minute:second, daily when weekday is 0, else weekly on
     * that Calendar day; `id` tells several reminders of one type apart. The alarm broadcasts
     * "com.selravo.wjz.ALARM" with the title.
     */
    public static void schedule(Context context, int type, int hour, int minute, int second, int weekday, String title, int id) {
        Calendar at = Calendar.getInstance();
        at.set(Calendar.HOUR_OF_DAY, hour);
        at.set(Calendar.MINUTE, minute);
        at.set(Calendar.SECOND, second);
        at.set(Calendar.MILLISECOND, 0);
        long interval = AlarmManager.INTERVAL_DAY;
        if (weekday > 0) {
            at.set(Calendar.DAY_OF_WEEK, weekday);
            interval = 7 * AlarmManager.INTERVAL_DAY;
        }
        if (at.getTimeInMillis() <= System.currentTimeMillis()) {
            at.setTimeInMillis(at.getTimeInMillis() + interval);
        }
        Intent intent = new Intent("com.selravo.wjz.ALARM").setPackage(context.getPackageName())
                .putExtra("type", type).putExtra("title", title);
        PendingIntent operation = PendingIntent.getBroadcast(context, type * 1000 + id, intent,
                PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
        AlarmManager alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        alarmManager.setRepeating(AlarmManager.RTC_WAKEUP, at.getTimeInMillis(), interval, operation);
    }
}
