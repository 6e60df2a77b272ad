/*
 * Reacts to a broadcast (logged as boot) by scheduling a repeating daily alarm that sends
 * AlarmNotificationReceiver a broadcast at 14:45 local time. If that time has already passed
 * today, the first alarm is moved to the next day.
 */
package com.example.main.stoneactivityproject;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import java.util.Calendar;

public class BootReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {

        Log.d("BootReceiver","boot");
        Calendar cal_alarm = Calendar.getInstance();
        Calendar cal_now = Calendar.getInstance();

        // Daily reminder at 14:45.
        cal_alarm.set(Calendar.HOUR_OF_DAY, 14);
        cal_alarm.set(Calendar.MINUTE, 45);
        cal_alarm.set(Calendar.SECOND, 00);


        // Only the hour, minute and second were replaced, so this is today's date at 14:45 with
        // the current milliseconds.
        long alarmTime = cal_alarm.getTimeInMillis();
        long currentTime = cal_now.getTimeInMillis();


        Intent alarmIntent = new Intent(context, AlarmNotificationReceiver.class);

        // The same request code and target are used each time, so scheduling again replaces the
        // existing alarm rather than adding a second one.
        PendingIntent pendingIntent = PendingIntent.getBroadcast(context, 0, alarmIntent,PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
        AlarmManager alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);

        // Example: a broadcast at 16:00 finds 14:45 already passed, so the first alarm is at 14:45
        // the next day and then every INTERVAL_DAY. RTC alarms do not wake a sleeping device.
        if (alarmTime >= currentTime) {
            alarmManager.setRepeating(AlarmManager.RTC, alarmTime, AlarmManager.INTERVAL_DAY, pendingIntent);

        } else {
            cal_alarm.add(Calendar.DATE, 1);
            alarmManager.setRepeating(AlarmManager.RTC, cal_alarm.getTimeInMillis(), AlarmManager.INTERVAL_DAY, pendingIntent);
        }
    }


}
