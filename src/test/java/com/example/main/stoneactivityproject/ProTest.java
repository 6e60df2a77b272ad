/*
 * Checks purchase and unlock flows under Robolectric. The state lives in shared preferences: the
 * pro flag in "unlock" and the ad flag in "payment". Both are read with true as the default, so a
 * missing key counts as locked and as ads on. BillingClient.setPaid decides whether a purchase
 * attempt succeeds. The After method resets it so that a paid state never carries into a later
 * test.
 */
package com.example.main.stoneactivityproject;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Looper;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.android.billingclient.api.BillingClient;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static com.example.main.stoneactivityproject.HomeTest.assertOpens;
import static com.example.main.stoneactivityproject.HomeTest.click;
import static com.example.main.stoneactivityproject.HomeTest.image;
import static com.example.main.stoneactivityproject.HomeTest.home;
import static com.example.main.stoneactivityproject.HomeTest.open;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class ProTest {

    @After
    public void unpaid() {
        BillingClient.setPaid(false);
    }

    static SharedPreferences prefs(String name) {
        // Mode 0 is private mode, which opens the same preference files the app uses.
        return RuntimeEnvironment.getApplication().getSharedPreferences(name, 0);
    }

    static boolean locked() {
        return prefs("unlock").getBoolean("pro", true);
    }

    static boolean adsOn() {
        return prefs("payment").getBoolean("stop_add", true);
    }

    static Intent tapItem(Activity activity, int position) {
        ListView list = (ListView) activity.findViewById(R.id.listview);
        // Clicks the row at position, passing no view and the position as id, then returns what it
        // started or null.
        list.performItemClick(null, position, position);
        shadowOf(Looper.getMainLooper()).idle();
        return shadowOf(activity).getNextStartedActivity();
    }

    @Test
    public void proListShowsElevenItemsAndOpensThemOnlyWhenUnlocked() {
        Activity list = open(ProFeatures.class);
        ListView listView = (ListView) list.findViewById(R.id.listview);
        String[] titles = list.getResources().getStringArray(R.array.stonecategory);
        assertEquals(11, listView.getAdapter().getCount());
        // Row 10 is the last of the eleven rows and must show the final title and icon11.
        View row = listView.getAdapter().getView(10, null, listView);
        assertEquals(titles[10], ((TextView) row.findViewById(R.id.vitaminname)).getText().toString());
        assertEquals(R.drawable.icon11, shadowOf(((ImageView) row.findViewById(R.id.appimg)).getDrawable()).getCreatedFromResId());

        // While locked, a tap starts nothing and the flag stays locked.
        assertNull(tapItem(list, 0));
        assertTrue(locked());

        // commit writes synchronously, so the reopened list sees the unlocked flag.
        prefs("unlock").edit().putBoolean("pro", false).commit();
        list = open(ProFeatures.class);
        Intent plan = tapItem(list, 2);
        assertOpens(DietPlan.class, plan);
        assertEquals("stone3", plan.getStringExtra("key"));
        // Row 10 opens its own subclass rather than DietPlan with a key.
        assertOpens(Food_eat_in_kidney_stones.class, tapItem(list, 10));

        // Given the captured stone3 intent, DietPlan shows title 2 and plan3. The subclass opened
        // with no extras still shows title 8 and plan9, because its fixed index ignores the
        // intent.
        Activity page = Robolectric.buildActivity(DietPlan.class, plan).setup().get();
        assertEquals(titles[2], ((TextView) page.findViewById(R.id.text_weightmeasure)).getText().toString());
        assertEquals(R.drawable.plan3, image(page, R.id.img1));
        page = open(Food_avoid_during_kidney_stones.class);
        assertEquals(titles[8], ((TextView) page.findViewById(R.id.text_weightmeasure)).getText().toString());
        assertEquals(R.drawable.plan9, image(page, R.id.img1));
    }

    @Test
    public void homeProItemStaysLockedUnpaidAndUnlocksWhenPaid() {
        MainActivity activity = home();
        // Unpaid, a tap on a pro row starts nothing and the badge stays.
        assertNull(click(activity, R.id.llpro1));
        assertTrue(locked());
        assertEquals(R.drawable.pro, image(activity, R.id.imgpro1));

        BillingClient.setPaid(true);
        // Paid, the tap clears the pro flag, restarts home and finishes the current home screen.
        assertOpens(MainActivity.class, click(activity, R.id.llpro8));
        assertFalse(locked());
        assertTrue(activity.isFinishing());

        activity = home();
        // A new home reads the cleared flag and shows no badge image.
        assertNull(((ImageView) activity.findViewById(R.id.imgpro1)).getDrawable());
        Intent plan = click(activity, R.id.llpro4);
        assertOpens(DietPlan.class, plan);
        assertEquals("stone4", plan.getStringExtra("key"));
        assertOpens(Food_avoid_during_gallblader_stones.class, click(activity, R.id.llpro8));
    }

    @Test
    public void topicAndListPurchasesUnlockPro() {
        Activity page = open(Activity7.class);
        // Unpaid, Activity7's button starts nothing. Paid, it unlocks and returns to home. Once
        // unlocked, the same button opens the pro list.
        assertNull(click(page, R.id.btn4));
        assertTrue(locked());
        BillingClient.setPaid(true);
        assertOpens(MainActivity.class, click(page, R.id.btn4));
        assertFalse(locked());
        assertOpens(ProFeatures.class, click(open(Activity7.class), R.id.btn4));

        // Relocking while still paid makes a list tap buy again, which restarts the list and
        // unlocks.
        prefs("unlock").edit().putBoolean("pro", true).commit();
        Activity list = open(ProFeatures.class);
        assertOpens(ProFeatures.class, tapItem(list, 5));
        assertFalse(locked());
    }

    @Test
    public void removeAdsPurchaseStopsAdsOnHome() {
        // With the delay counter set to 1, home puts one ad view in its placeholder.
        prefs("delay").edit().putInt("ads", 1).commit();
        MainActivity activity = home();
        assertEquals(1, ((FrameLayout) activity.findViewById(R.id.fl_adplaceholder)).getChildCount());
        click(activity, R.id.tvcase);
        assertTrue(adsOn());

        BillingClient.setPaid(true);
        assertOpens(MainActivity.class, click(activity, R.id.stopadds));
        assertFalse(adsOn());
        // Removing ads is a separate purchase, so pro stays locked while the new home's
        // placeholder is empty.
        assertTrue(locked());
        assertEquals(0, ((FrameLayout) home().findViewById(R.id.fl_adplaceholder)).getChildCount());
    }

    @Test
    public void removeAdsFromOtherScreens() {
        BillingClient.setPaid(true);
        Class<?>[] screens = {Activity2.class, Aboutus.class, BMI.class, DisplayActivity.class};
        int[] crosses = {R.id.AdsCross, R.id.AdsCross3, R.id.AdsCross1, R.id.AdsCross1};
        for (int i = 0; i < screens.length; i++) {
            // The flag is reset before each screen, so every screen must clear it by itself.
            // crosses runs parallel to screens.
            prefs("payment").edit().putBoolean("stop_add", true).commit();
            Activity activity = open(screens[i].asSubclass(Activity.class));
            click(activity, crosses[i]);
            assertFalse(screens[i].getSimpleName(), adsOn());
        }
    }
}
