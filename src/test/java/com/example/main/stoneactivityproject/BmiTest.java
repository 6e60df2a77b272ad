/*
 * Drives the BMI entry screen and its result screen under Robolectric. Values are typed into the
 * fields and the button is clicked. The intent it starts is then used to build a DisplayActivity
 * directly, so the result texts can be checked. One test builds the result screen from hand-made
 * extras to cover every status band and the child case.
 */
package com.example.main.stoneactivityproject;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import static com.example.main.stoneactivityproject.HomeTest.assertOpens;
import static com.example.main.stoneactivityproject.HomeTest.click;
import static com.example.main.stoneactivityproject.HomeTest.open;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class BmiTest {

    /**
     * Sets the field text directly; the live conversion labels checked below show that the screen
     * reacts to this change.
     */
    static void type(Activity activity, int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
    }

    static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /**
     * Runs the result screen through create, start and resume, so its texts are filled from the
     * intent's extras.
     */
    static DisplayActivity result(Intent intent) {
        return Robolectric.buildActivity(DisplayActivity.class, intent).setup().get();
    }

    /**
     * Worked numbers: 5 ft 6 in is 66 in, or 167.64 cm, shown as 168.0cm. 154 lb is 69.85 kg.
     * 69.85 divided by 1.6764 squared is about 24.86. The ideal 63.83 kg times about 2.2046 is
     * 140.72 lb.
     */
    @Test
    public void bmiInPoundsAndFeetShowsTheResultInKg() {
        BMI activity = open(BMI.class);
        ((RadioButton) activity.findViewById(R.id.radiobuttonLB)).setChecked(true);
        type(activity, R.id.edit_age, "30");
        type(activity, R.id.edit_height, "5");
        type(activity, R.id.edit_height1, "6");
        type(activity, R.id.edit_weight, "154");
        // The clicked button must start DisplayActivity; its intent is reused below to build the
        // result screen.
        Intent intent = click(activity, R.id.btn_click);
        assertOpens(DisplayActivity.class, intent);

        DisplayActivity display = result(intent);
        assertEquals("Overweight", text(display, R.id.textvalue));
        assertTrue(text(display, R.id.textvalue1).startsWith("Your current weight is 69.85 kg (154.00 lbs).\nAs per your height 168.0cm (5 ft 6inch)"));
        assertEquals("your ideal weight should be 63.83 kg (140.72 lb)", text(display, R.id.textvalue2));
        assertEquals("Your current BMI is: 24.86", text(display, R.id.textvalue3));
        assertEquals("Your BMI should be: 22.61", text(display, R.id.textvalue4));
        assertTrue(text(display, R.id.text_tip_statement).contains("Luke warm lime water"));
        assertOpens(Contact.class, click(display, R.id.image_button));
    }

    @Test
    public void emptyFieldsShowTheirErrorsAndOpenNothing() {
        BMI activity = open(BMI.class);
        assertNull(click(activity, R.id.btn_click));
        assertEquals("Please enter the valid Age", ((EditText) activity.findViewById(R.id.edit_age)).getError().toString());
        assertEquals("Please enter the valid Height", ((EditText) activity.findViewById(R.id.edit_height)).getError().toString());
        assertEquals("Please enter the valid Weight", ((EditText) activity.findViewById(R.id.edit_weight)).getError().toString());

        type(activity, R.id.edit_age, "30");
        type(activity, R.id.edit_height, "170");
        assertNull(click(activity, R.id.btn_click));
        // The dietitian strip opens the contact screen even while the form is invalid.
        assertOpens(Contact.class, click(activity, R.id.image__dietian_strip));
    }

    @Test
    public void unitsConvertAsTheyAreTyped() {
        BMI activity = open(BMI.class);
        assertEquals(" (e.g. 5 ft 6 in )", text(activity, R.id.text_example1));
        type(activity, R.id.edit_height, "5");
        type(activity, R.id.edit_height1, "6");
        assertEquals("168 cm ", text(activity, R.id.text_value));
        type(activity, R.id.edit_weight, "70");
        assertEquals("154.32 lb ", text(activity, R.id.text_value1));

        ((RadioButton) activity.findViewById(R.id.radiobuttoncm)).setChecked(true);
        assertEquals("(e.g. 124 cm)", text(activity, R.id.text_example1));
        type(activity, R.id.edit_height, "170");
        assertEquals("5 ft 7 in ", text(activity, R.id.text_value));
        ((RadioButton) activity.findViewById(R.id.radiobuttonLB)).setChecked(true);
        assertEquals("(e.g. 124 lb)", text(activity, R.id.text_example2));
        assertEquals("", text(activity, R.id.edit_weight));
        type(activity, R.id.edit_weight, "154");
        assertEquals("69.85 kg ", text(activity, R.id.text_value1));

        // 170 cm, female: the ideal table's row below 171 cm
        ((RadioButton) activity.findViewById(R.id.radibuttonfemale)).setChecked(true);
        type(activity, R.id.edit_age, "40");
        // The result screen is built from the intent started by the click, which carries age 40,
        // female and 170 cm.
        DisplayActivity display = result(click(activity, R.id.btn_click));
        assertEquals("Your BMI should be: 21.31", text(display, R.id.textvalue4));
        assertEquals("Overweight", text(display, R.id.textvalue));
    }

    @Test
    public void bmiBandsGiveTheirStatusAndTips() {
        // The six fat values rise through the bands, so the status and tip arrays must stay in the
        // same order. Every adult case uses age 30, 170 cm and male.
        double[] fat = {-5, -3.5, 0, 3, 6, 9};
        String[] status = {"Severely Underweight", "Underweight", "Good Shape ! You're almost \n        in ideal weight range", "Overweight", "Obesity", "Severe Obesity"};
        String[] tips = {"Firstly, go for a health check up", "High calorie high protein diet", "high fiber food as in Multigrain",
                "Luke warm lime water", "Obesity is generally considered", "there is no easy way to lose weight"};
        for (int i = 0; i < fat.length; i++) {
            Intent intent = new Intent().putExtra("age", 30).putExtra("fat", fat[i]).putExtra("hgt", 170.0).putExtra("gender", "Male");
            DisplayActivity display = result(intent);
            assertEquals(status[i], text(display, R.id.textvalue));
            // The status is passed as the assertion message, so a failure names the band.
            assertTrue(status[i], text(display, R.id.text_tip_statement).contains(tips[i]));
        }

        // Age 12 with no gender extra gives the children's disclaimer and adds a supervision note
        // as the last child of the value layout. The tip is still the one chosen for a fat of 3.0.
        DisplayActivity child = result(new Intent().putExtra("age", 12).putExtra("fat", 3.0).putExtra("hgt", 150.0));
        assertEquals("Disclaimer : Doesn't Apply to Children", text(child, R.id.textvalue));
        LinearLayout values = (LinearLayout) child.findViewById(R.id.text_value);
        assertEquals("Should Be Done Under Adult SuperVision", ((TextView) values.getChildAt(values.getChildCount() - 1)).getText().toString());
        assertTrue(text(child, R.id.text_tip_statement).contains("Luke warm lime water"));
    }
}
