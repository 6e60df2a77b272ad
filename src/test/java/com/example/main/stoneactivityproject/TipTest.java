/*
 * Checks the daily tip notification. Starting home, or sending a boot broadcast, schedules a
 * repeating alarm. Firing that alarm posts a notification whose text cycles through the tips and
 * whose tap opens home with a key1 topic extra. dailyAlarm checks the schedule, and fire sends the
 * alarm's pending intent and returns notification id 0.
 */
package com.example.main.stoneactivityproject;

import android.app.AlarmManager;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager;

import java.util.Calendar;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class TipTest {

    static ShadowAlarmManager.ScheduledAlarm dailyAlarm() {
        Application app = RuntimeEnvironment.getApplication();
        ShadowAlarmManager.ScheduledAlarm alarm = shadowOf((AlarmManager) app.getSystemService(Context.ALARM_SERVICE)).getNextScheduledAlarm();
        assertEquals(AlarmManager.INTERVAL_DAY, alarm.getIntervalMs());
        Calendar at = Calendar.getInstance();
        at.setTimeInMillis(alarm.getTriggerAtMs());
        // The trigger must be at 14:45 local time and repeat every day.
        assertEquals(14, at.get(Calendar.HOUR_OF_DAY));
        assertEquals(45, at.get(Calendar.MINUTE));
        // One second of slack stops a trigger computed during setup from counting as in the past.
        assertTrue(at.getTimeInMillis() >= System.currentTimeMillis() - 1000);
        return alarm;
    }

    static Notification fire(ShadowAlarmManager.ScheduledAlarm alarm) throws Exception {
        alarm.operation.send();
        shadowOf(Looper.getMainLooper()).idle();
        NotificationManager manager = (NotificationManager) RuntimeEnvironment.getApplication().getSystemService(Context.NOTIFICATION_SERVICE);
        // Each firing's tip is expected under notification id 0.
        return shadowOf(manager).getNotification(0);
    }

    @Test
    public void appStartSchedulesTheDailyTipsThatCycleAndOpenTheirTopic() throws Exception {
        HomeTest.home();
        ShadowAlarmManager.ScheduledAlarm alarm = dailyAlarm();
        String[] tips = {"Diabetic people can have Gall Bladder Stone", "Pain on urination is also symptom of Renal and Gall Bladder Stone",
                "Lemon juice is helpful in Renal(Kidney) Stone", "Diabetic people can have Gall Bladder Stone"};
        for (int i = 0; i < tips.length; i++) {
            Notification tip = fire(alarm);
            assertEquals("Did You Know?", shadowOf(tip).getContentTitle().toString());
            assertEquals(tips[i], shadowOf(tip).getContentText().toString());
            Intent tap = shadowOf(tip.contentIntent).getSavedIntent();
            assertEquals(MainActivity.class.getName(), tap.getComponent().getClassName());
            assertEquals(i % 3 + 1, tap.getIntExtra("key1", 0));
        }
    }

    @Test
    public void bootSchedulesTheDailyTip() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // setPackage limits the broadcast to this app, so only its own receiver gets it.
        app.sendBroadcast(new Intent(Intent.ACTION_BOOT_COMPLETED).setPackage(app.getPackageName()));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("Diabetic people can have Gall Bladder Stone", shadowOf(fire(dailyAlarm())).getContentText().toString());
    }
}
