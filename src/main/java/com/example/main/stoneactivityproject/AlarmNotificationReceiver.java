package com.example.main.stoneactivityproject;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.os.Build;

import androidx.core.app.NotificationCompat;

public class AlarmNotificationReceiver extends BroadcastReceiver {

    public static final String NOTIFICATION_CHANNEL_ID = "renal.gall.bladder.stone.diet";


    @Override
    public void onReceive(Context context, Intent intent) {
        SharedPreferences pref1 = context.getSharedPreferences("My Pref1", Context.MODE_PRIVATE);
        int exp = pref1.getInt("counter", 1);
        String Data1=null;




        Intent notifyIntent1=null;

        // Cycles through three tips, one per notification.
        if(exp==1) {
            notifyIntent1 = new Intent(context, MainActivity.class);
           notifyIntent1.putExtra("key1", 1);
            Data1="Diabetic people can have Gall Bladder Stone";
            SharedPreferences.Editor editor = pref1.edit();
            editor.putInt("counter", 2);
            editor.commit();

        }

        else if(exp==2) {

            notifyIntent1 = new Intent(context, MainActivity.class);
            notifyIntent1.putExtra("key1", 2);
            Data1="Pain on urination is also symptom of Renal and Gall Bladder Stone";
            SharedPreferences.Editor editor = pref1.edit();
            editor.putInt("counter", 3);
            editor.commit();

        }

        else if(exp==3) {

            notifyIntent1 = new Intent(context,  MainActivity.class);
            notifyIntent1.putExtra("key1", 3);
            Data1="Lemon juice is helpful in Renal(Kidney) Stone";
            SharedPreferences.Editor editor = pref1.edit();
            editor.putInt("counter", 1);
            editor.commit();

        }


                PendingIntent notificationCallIntent1 = PendingIntent.getActivity(context, 0, notifyIntent1, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
                NotificationCompat.Builder builder1 = new NotificationCompat.Builder(context)
                        .setSmallIcon(R.drawable.bell)
                        .setContentTitle("Did You Know?")
                        .setContentText(Data1)
                        .setAutoCancel(true)
                        .setLargeIcon(BitmapFactory.decodeResource(context.getResources(),
                                R.drawable.welcome1)) // <-- this your icon for notification.
                        .setContentIntent(notificationCallIntent1);
                NotificationManager nm1 = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
                nm1.notify(0, builder1.build());

                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                    int importance = NotificationManager.IMPORTANCE_HIGH;
                    NotificationChannel notificationChannel = new NotificationChannel(NOTIFICATION_CHANNEL_ID, "Kidney Stones", importance);
                    notificationChannel.enableLights(true);
                    notificationChannel.setLightColor(Color.RED);
                    notificationChannel.enableVibration(true);
                    notificationChannel.setVibrationPattern(new long[]{100, 200, 300, 400, 500, 400, 300, 200, 400});
                    builder1.setChannelId(NOTIFICATION_CHANNEL_ID);
                    nm1.createNotificationChannel(notificationChannel);
                }
                nm1.notify(0, builder1.build());

            }
        }
