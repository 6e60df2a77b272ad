/*
 * Posts a "Did You Know?" notification whose text rotates through three tips, one tip per
 * broadcast. A counter in the "My Pref1" preferences picks the tip and advances 1→2→3→1. The
 * chosen number reaches MainActivity as the key1 extra when the notification is tapped. On Android
 * 8.0 and above, a high-importance channel is created and the notification is posted again under
 * the same id.
 */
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

    /**
     * Serves as the channel id for both the channel and the builder. From API 26 on, a
     * notification must name an existing channel to be shown.
     */
    public static final String NOTIFICATION_CHANNEL_ID = "renal.gall.bladder.stone.diet";


    @Override
    public void onReceive(Context context, Intent intent) {
        SharedPreferences pref = context.getSharedPreferences("My Pref1", Context.MODE_PRIVATE);
        // The default of 1 makes the first broadcast show the first tip. Only stored values 1 to 3
        // select a tip and a target intent.
        int counter = pref.getInt("counter", 1);
        String message=null;




        Intent notifyIntent=null;

        // Cycles through three tips, one per notification.
        if(counter==1) {
            notifyIntent = new Intent(context, MainActivity.class);
           notifyIntent.putExtra("key1", 1);
            message="Diabetic people can have Gall Bladder Stone";
            SharedPreferences.Editor editor = pref.edit();
            editor.putInt("counter", 2);
            // commit writes synchronously, so the next broadcast reads the advanced counter.
            editor.commit();

        }

        else if(counter==2) {

            notifyIntent = new Intent(context, MainActivity.class);
            notifyIntent.putExtra("key1", 2);
            message="Pain on urination is also symptom of Renal and Gall Bladder Stone";
            SharedPreferences.Editor editor = pref.edit();
            editor.putInt("counter", 3);
            editor.commit();

        }

        else if(counter==3) {

            notifyIntent = new Intent(context,  MainActivity.class);
            notifyIntent.putExtra("key1", 3);
            message="Lemon juice is helpful in Renal(Kidney) Stone";
            SharedPreferences.Editor editor = pref.edit();
            editor.putInt("counter", 1);
            editor.commit();

        }


                // Request code 0 with FLAG_UPDATE_CURRENT reuses a single PendingIntent and
                // replaces its key1 extra with the latest tip number. FLAG_IMMUTABLE prevents the
                // receiving side from altering the intent.
                PendingIntent contentIntent = PendingIntent.getActivity(context, 0, notifyIntent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
                NotificationCompat.Builder builder = new NotificationCompat.Builder(context)
                        .setSmallIcon(R.drawable.bell)
                        .setContentTitle("Did You Know?")
                        .setContentText(message)
                        .setAutoCancel(true)
                        .setLargeIcon(BitmapFactory.decodeResource(context.getResources(),
                                R.drawable.welcome1)) // <-- this your icon for notification.
                        .setContentIntent(contentIntent);
                NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
                // The fixed id 0 makes each new tip replace the previous notification instead of
                // stacking.
                notificationManager.notify(0, builder.build());

                // Channel creation needs API 26. The builder then gets the channel id, and the
                // second notify with id 0 replaces the first post.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                    int importance = NotificationManager.IMPORTANCE_HIGH;
                    NotificationChannel notificationChannel = new NotificationChannel(NOTIFICATION_CHANNEL_ID, "Kidney Stones", importance);
                    notificationChannel.enableLights(true);
                    notificationChannel.setLightColor(Color.RED);
                    notificationChannel.enableVibration(true);
                    notificationChannel.setVibrationPattern(new long[]{100, 200, 300, 400, 500, 400, 300, 200, 400});
                    builder.setChannelId(NOTIFICATION_CHANNEL_ID);
                    notificationManager.createNotificationChannel(notificationChannel);
                }
                notificationManager.notify(0, builder.build());

            }
        }
