/*
 * Checks the mail, web and navigation links of the order, unlock help, about and enquiry screens
 * under Robolectric. mail unwraps a chooser, checks the inner SENDTO mailto intent and its single
 * recipient, and returns it for more checks. assertBrowses checks the URI of a VIEW intent. The
 * After method resets the billing paid switch.
 */
package com.example.main.stoneactivityproject;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.view.View;

import com.android.billingclient.api.BillingClient;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

import static com.example.main.stoneactivityproject.HomeTest.assertOpens;
import static com.example.main.stoneactivityproject.HomeTest.click;
import static com.example.main.stoneactivityproject.HomeTest.image;
import static com.example.main.stoneactivityproject.HomeTest.open;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class ScreensTest {

    @After
    public void unpaid() {
        BillingClient.setPaid(false);
    }

    static Intent mail(Intent chooser, String address) {
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent mail = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SENDTO, mail.getAction());
        assertEquals(Uri.parse("mailto:"), mail.getData());
        // assertArrayEquals makes any extra or reordered recipient fail.
        assertArrayEquals(new String[]{address}, mail.getStringArrayExtra(Intent.EXTRA_EMAIL));
        return mail;
    }

    static void assertBrowses(String address, Intent intent) {
        assertEquals(Intent.ACTION_VIEW, intent.getAction());
        assertEquals(Uri.parse(address), intent.getData());
    }

    @Test
    public void orderBuysTheDietChartAndMailsItsDetails() {
        Activity order = open(Order.class);
        // The order id stays hidden after an unpaid purchase click and shows only after a paid
        // one.
        assertEquals(View.GONE, order.findViewById(R.id.orderid).getVisibility());
        click(order, R.id.contact3);
        assertEquals(View.GONE, order.findViewById(R.id.orderid).getVisibility());
        BillingClient.setPaid(true);
        click(order, R.id.contact3);
        assertEquals(View.VISIBLE, order.findViewById(R.id.orderid).getVisibility());

        click(order, R.id.order);
        // The details mail is started for a result with request code 1, and its subject carries
        // the app name.
        ShadowActivity.IntentForResult details = shadowOf(order).getNextStartedActivityForResult();
        assertEquals(1, details.requestCode);
        assertEquals("Diet Chart Token Details from Renal & Gall Bladder Stone Diet", details.intent.getStringExtra(Intent.EXTRA_SUBJECT));
        assertArrayEquals(new String[]{"support@wellnessco.example"}, details.intent.getStringArrayExtra(Intent.EXTRA_EMAIL));

        // The enquiry button uses the same address and subject template as the consult screen.
        Intent enquiry = mail(click(order, R.id.sendmail), "support@wellnessco.example");
        assertEquals("User Enquiry From App: Renal & Gall Bladder Stone Diet", enquiry.getStringExtra(Intent.EXTRA_SUBJECT));
        assertBrowses("https://www.wellnessco.example", click(order, R.id.visitwebsite));
        assertOpens(Consult.class, click(order, R.id.consult));
        assertOpens(ProFeatures.class, click(order, R.id.unlock));
        assertOpens(Aboutus.class, click(order, R.id.imgabout));
    }

    @Test
    public void unlockHelpScreenLinksAndGoesHome() {
        Activity help = open(Unlock_pro_features.class);
        assertEquals(R.drawable.unlock_pro, image(help, R.id.unlock));
        // The video link starts hidden.
        assertEquals(View.GONE, help.findViewById(R.id.youtube).getVisibility());
        Intent support = mail(click(help, R.id.linearemail), "support@stonediet.example");
        // The help mail's subject describes a purchase that was paid but did not unlock.
        assertTrue(support.getStringExtra(Intent.EXTRA_SUBJECT).contains("paid for PRO features but unable to unlock"));
        assertBrowses("https://www.stonediet.example", click(help, R.id.visitwebsite));
        assertOpens(Order.class, click(help, R.id.dietchart));
        assertOpens(ProFeatures.class, click(help, R.id.unlock));
        assertOpens(Aboutus.class, click(help, R.id.imgabout));
        // Back goes to home rather than the previous screen. The flags check is exact, so any
        // extra flag fails.
        help.onBackPressed();
        Intent home = shadowOf(help).getNextStartedActivity();
        assertOpens(MainActivity.class, home);
        assertEquals(Intent.FLAG_ACTIVITY_CLEAR_TOP, home.getFlags());
    }

    @Test
    public void aboutMailsWebsiteAndTechnicalSupport() {
        Activity about = open(Aboutus.class);
        // Both mail entries target the same technical support address.
        mail(click(about, R.id.mail), "support@supportsite.example");
        mail(click(about, R.id.sendmail), "support@supportsite.example");
        assertBrowses("https://www.supportsite.example", click(about, R.id.website));
        assertOpens(TechnicianActivity.class, click(about, R.id.techsupport));
        // Opening technical support also finishes the about screen.
        assertTrue(about.isFinishing());
    }

    @Test
    public void consultContactAndTechnicalSupportMailTheirTeams() {
        // screens and addresses are parallel arrays. Contact keeps its parent's address, while
        // TechnicianActivity swaps in its own.
        Class<?>[] screens = {Consult.class, Contact.class, TechnicianActivity.class};
        String[] addresses = {"support@wellnessco.example", "support@wellnessco.example", "support@supportsite.example"};
        for (int i = 0; i < screens.length; i++) {
            Activity screen = open(screens[i].asSubclass(Activity.class));
            Intent mail = mail(click(screen, R.id.sendmail), addresses[i]);
            assertEquals("User Enquiry From App: Renal & Gall Bladder Stone Diet", mail.getStringExtra(Intent.EXTRA_SUBJECT));
            // The body must keep the details template lines in this order.
            assertTrue(mail.getStringExtra(Intent.EXTRA_TEXT).contains("Age:\nHeight:\nWeight:\nGender (Male/Female/Other):"));
            // The back image calls onBackPressed, which must finish each of these screens.
            screen.findViewById(R.id.imgback).performClick();
            assertTrue(screen.isFinishing());
        }
        // GiftActivity opens without finishing.
        assertFalse(open(GiftActivity.class).isFinishing());
    }
}
