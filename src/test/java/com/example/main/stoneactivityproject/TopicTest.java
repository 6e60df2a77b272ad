/*
 * Robolectric tests check the ten topic pages and the rating dialog that can appear when a topic
 * page is left with back. The tests drive the pages through helpers imported from HomeTest. They
 * read a counter through rate(), which is stored in the "My Pref" preferences under "key".
 * Robolectric gives each test a fresh application, so the counter starts unset in every test; each
 * test sets it before relying on it.
 */
package com.example.main.stoneactivityproject;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import static com.example.main.stoneactivityproject.HomeTest.assertOpens;
import static com.example.main.stoneactivityproject.HomeTest.click;
import static com.example.main.stoneactivityproject.HomeTest.image;
import static com.example.main.stoneactivityproject.HomeTest.open;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class TopicTest {

    /**
     * Returns 0 when nothing is stored, the same value the "later" button writes back.
     */
    static int rate() {
        return RuntimeEnvironment.getApplication().getSharedPreferences("My Pref", 0).getInt("key", 0);
    }

    @Test
    public void eachTopicShowsItsOwnPageWithOrderConsultAndPro() {
        // Stores pro as false before any page opens; commit writes synchronously, so the pages see
        // the value.
        RuntimeEnvironment.getApplication().getSharedPreferences("unlock", Context.MODE_PRIVATE).edit().putBoolean("pro", false).commit();
        // pages[i] pairs with images[i], so both arrays must keep the same length and order; for
        // example, Activity4 expects imgc1.
        Class<?>[] pages = {Activity1.class, Activity2.class, Activity3.class, Activity4.class, Activity5.class, Activity6.class, Activity7.class, Activity8.class, Activity9.class, Activity10.class};
        int[] images = {R.drawable.imgb1, R.drawable.imgd1, R.drawable.imgt1, R.drawable.imgc1, R.drawable.imge1, R.drawable.imgf1, R.drawable.imga1, R.drawable.imgg1, R.drawable.imgk1, R.drawable.imgn1};
        for (int i = 0; i < pages.length; i++) {
            Activity activity = open(pages[i].asSubclass(Activity.class));
            // The class name is the failure message, so a wrong image names its page.
            assertEquals(pages[i].getSimpleName(), images[i], image(activity, R.id.img1));
            assertOpens(Order.class, click(activity, R.id.btn1));
            assertOpens(Consult.class, click(activity, R.id.btn));
            // Both btn and btn3 lead to Consult.
            assertOpens(Consult.class, click(activity, R.id.btn3));
            assertOpens(ProFeatures.class, click(activity, R.id.btn4));
        }
        // Only the first page's second image is checked.
        Activity topic1 = open(Activity1.class);
        assertEquals(R.drawable.imgb2, image(topic1, R.id.img2));
    }

    @Test
    public void thirdTopicOpenedAsksForARatingOnBack() {
        MainActivity home = HomeTest.home();
        // Each topic opened from home adds one to the counter: after tvcase1 and tvcase5 it is 2,
        // and after tvcase9 it is 3.
        click(home, R.id.tvcase1);
        click(home, R.id.tvcase5);
        assertEquals(2, rate());
        click(home, R.id.tvcase9);
        assertEquals(3, rate());

        // With the counter at 3, back shows the rating dialog instead of only closing the page.
        Activity page = open(Activity9.class);
        page.onBackPressed();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        // "later" resets the counter to 0, and the page still finishes.
        dialog.findViewById(R.id.later).performClick();
        assertEquals(0, rate());
        assertTrue(page.isFinishing());

        // With the counter at 0, back finishes the page without a new dialog, so the latest dialog
        // is still the earlier one.
        Activity next = open(Activity2.class);
        next.onBackPressed();
        assertTrue(next.isFinishing());
        assertEquals(dialog, ShadowDialog.getLatestDialog());
    }

    @Test
    public void rateDialogRatesOrMailsAndStopsAsking() {
        // Setting the counter to 3 directly brings up the dialog without visiting home.
        RuntimeEnvironment.getApplication().getSharedPreferences("My Pref", 0).edit().putInt("key", 3).commit();
        Activity page = open(Activity3.class);
        page.onBackPressed();
        ShadowDialog.getLatestDialog().findViewById(R.id.awesome).performClick();
        assertEquals(4, rate());
        Intent store = shadowOf(page).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, store.getAction());
        assertEquals(Uri.parse("https://play.google.com/store/apps/details?id=renal.gall.bladder.stone.diet"), store.getData());

        // Reset to 3, because "awesome" left the counter at 4.
        RuntimeEnvironment.getApplication().getSharedPreferences("My Pref", 0).edit().putInt("key", 3).commit();
        page = open(Activity10.class);
        page.onBackPressed();
        ShadowDialog.getLatestDialog().findViewById(R.id.notgreat).performClick();
        assertEquals(4, rate());
        // The mail intent is read from EXTRA_INTENT of the intent that was started.
        Intent mail = shadowOf(page).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SENDTO, mail.getAction());
        assertTrue(mail.getStringExtra(Intent.EXTRA_SUBJECT).endsWith("Renal & Gall Bladder Stone Diet"));
        // "notgreat" starts exactly one activity.
        assertNull(shadowOf(page).getNextStartedActivity());
    }
}
