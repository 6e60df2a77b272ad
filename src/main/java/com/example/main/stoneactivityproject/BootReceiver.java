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
        Calendar instance2 = Calendar.getInstance();
        Calendar instance = Calendar.getInstance();

        // Daily reminder at 14:45.
        instance2.set(Calendar.HOUR_OF_DAY, 14);
        instance2.set(Calendar.MINUTE, 45);
        instance2.set(Calendar.SECOND, 00);


        long diff2 = instance2.getTimeInMillis();
        long diff1 = instance.getTimeInMillis();


        Intent intent2 = new Intent(context, AlarmNotificationReceiver.class);

        PendingIntent pendingIntent = PendingIntent.getBroadcast(context, 0, intent2,PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
        AlarmManager manager11 = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);

        if (diff2 >= diff1) {
            manager11.setRepeating(AlarmManager.RTC, diff2, AlarmManager.INTERVAL_DAY, pendingIntent);

        } else {
            instance2.add(Calendar.DATE, 1);
            manager11.setRepeating(AlarmManager.RTC, instance2.getTimeInMillis(), AlarmManager.INTERVAL_DAY, pendingIntent);
        }
    }


}
