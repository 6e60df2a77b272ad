/*
 * Checks the home screen under Robolectric and provides helpers that the other test classes
 * import. open builds an activity and drains the main looper. click performs a view click and
 * returns the next started intent, or null. image reads a view's drawable resource id, and
 * assertOpens checks an intent's target class. The tests cover the locked pro rows, the exit
 * dialog, each entry's target, sharing, and tips opened from a launch extra.
 */
package com.example.main.stoneactivityproject;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class HomeTest {

    static <T extends Activity> T open(Class<T> screen) {
        T activity = Robolectric.buildActivity(screen).setup().get();
        // Idling runs any work posted to the main thread during setup, so the assertions see its
        // effects.
        shadowOf(Looper.getMainLooper()).idle();
        return activity;
    }

    static MainActivity home() {
        return open(MainActivity.class);
    }

    static Intent click(Activity activity, int id) {
        activity.findViewById(id).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // Returns null when the click started nothing; several tests assert this for locked or
        // invalid cases.
        return shadowOf(activity).getNextStartedActivity();
    }

    static int image(Activity activity, int id) {
        // Returns the resource id that Robolectric recorded when the view's drawable was created.
        return shadowOf(((ImageView) activity.findViewById(id)).getDrawable()).getCreatedFromResId();
    }

    static void assertOpens(Class<?> expected, Intent intent) {
        assertNotNull("nothing opened, expected " + expected.getSimpleName(), intent);
        // Compares fully qualified names, so a class with the same simple name in another package
        // does not pass.
        assertEquals(expected.getName(), intent.getComponent().getClassName());
    }

    @Test
    public void homeShowsLockedProItemsAndBackAsksToExit() {
        MainActivity activity = home();
        String[] titles = activity.getResources().getStringArray(R.array.stonecategory);
        // The eleven row ids and badge ids run parallel to the first eleven stonecategory titles.
        int[] pro = {R.id.pro1, R.id.pro2, R.id.pro3, R.id.pro4, R.id.pro5, R.id.pro6, R.id.pro7, R.id.pro8, R.id.pro9, R.id.pro10, R.id.pro11};
        int[] badge = {R.id.imgpro1, R.id.imgpro2, R.id.imgpro3, R.id.imgpro4, R.id.imgpro5, R.id.imgpro6, R.id.imgpro7, R.id.imgpro8, R.id.imgpro9, R.id.imgpro10, R.id.imgpro11};
        for (int i = 0; i < 11; i++) {
            assertEquals(titles[i], ((TextView) activity.findViewById(pro[i])).getText().toString());
            assertEquals(R.drawable.pro, image(activity, badge[i]));
        }
        // The gift entry and the ad container both start hidden.
        assertEquals(View.GONE, activity.findViewById(R.id.gift).getVisibility());
        assertEquals(View.GONE, activity.findViewById(R.id.linearads).getVisibility());

        activity.onBackPressed();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("You really want to Exit?", shadowOf(dialog).getMessage().toString());
        // Confirming the dialog must finish home once the queued work has run.
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void homeEntriesOpenTheirScreens() {
        MainActivity activity = home();
        // ids and screens are parallel arrays: entry i must open screens[i], so a new entry goes
        // into both at the same index.
        int[] ids = {R.id.tvcase1, R.id.tvcase2, R.id.tvcase3, R.id.tvcase4, R.id.tvcase5, R.id.tvcase6, R.id.tvcase7, R.id.tvcase8, R.id.tvcase9, R.id.tvcase10,
                R.id.bmi, R.id.tvpro, R.id.order_dietchart, R.id.test, R.id.info, R.id.imgabout, R.id.order};
        Class<?>[] screens = {Activity1.class, Activity2.class, Activity3.class, Activity4.class, Activity5.class, Activity6.class, Activity7.class, Activity8.class, Activity9.class, Activity10.class,
                BMI.class, ProFeatures.class, Order.class, Consult.class, Unlock_pro_features.class, Aboutus.class, Contact.class};
        for (int i = 0; i < ids.length; i++) {
            assertOpens(screens[i], click(activity, ids[i]));
        }
    }

    @Test
    public void shareSendsTheAppLinkAsPlainText() {
        Intent chooser = click(home(), R.id.share);
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals("text/plain", send.getType());
        // The shared text must contain the store listing path with the app's package id.
        assertTrue(send.getStringExtra(Intent.EXTRA_TEXT).contains("details?id=renal.gall.bladder.stone.diet"));
    }

    @Test
    public void tipTapOpensItsTopic() {
        Class<?>[] topics = {Activity4.class, Activity5.class, Activity7.class};
        for (int key = 1; key <= 3; key++) {
            // A launch intent with key1 set to 1, 2 or 3 makes home open Activity4, Activity5 or
            // Activity7 during setup, without any click.
            Intent tip = new Intent(Intent.ACTION_MAIN).putExtra("key1", key);
            MainActivity activity = Robolectric.buildActivity(MainActivity.class, tip).setup().get();
            assertOpens(topics[key - 1], shadowOf(activity).getNextStartedActivity());
        }
    }
}
