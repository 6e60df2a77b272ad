/*
 * Shows a body-measurement result screen and sells a one-time item that turns off its banner ad.
 * onCreate reads the figures passed in the launching Intent's extras and splits the height into
 * feet and inches. It picks a weight category from the fat value, fills the text views, and shows
 * the diet tips for that category. Tapping the AdsCross1 view calls setupBillingClient, whose
 * asynchronous callbacks look up the item and open the purchase sheet; the result arrives in
 * onPurchasesUpdated, which consumes each completed purchase through handlePurchase. The
 * "stop_add" flag in the "payment" preferences is the shared state: onCreate reads it once to
 * decide whether to request an ad, and the billing callbacks set it to false.
 */
package com.example.main.stoneactivityproject;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Html;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingClientStateListener;
import com.android.billingclient.api.BillingFlowParams;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.ConsumeParams;
import com.android.billingclient.api.ConsumeResponseListener;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.PurchasesUpdatedListener;
import com.android.billingclient.api.SkuDetails;
import com.android.billingclient.api.SkuDetailsParams;
import com.android.billingclient.api.SkuDetailsResponseListener;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

import static android.content.ContentValues.TAG;

/**
 * Registered as the purchases listener when setupBillingClient builds a BillingClient, so the
 * outcome of a purchase flow started from this screen is delivered to onPurchasesUpdated on this
 * same instance.
 */
public class DisplayActivity extends Activity implements PurchasesUpdatedListener {


    /**
     * Two-decimal pattern used for every weight, pound and current BMI figure on screen; for
     * example 70 kg prints as "70.00", and 70 × 2.2046 = 154.322 prints as "154.32".
     */
    DecimalFormat df = new DecimalFormat("0.00");
    EditText weight1,age1,height;
    String gender,height1,bmistatus,bmistatus1,in;
    /**
     * These hold the values read from the extras plus the parts derived from the height; feet and
     * inch each hold the whole height in that unit, while ft holds only the whole-feet part.
     */
    double weight,hgt,bmivalue,ideal_weight ,fat,idealbmi,feet,inch,bmivalue1;
    int age,rate,ft;
    SharedPreferences pref,pref1,sharedPreferencesStopAd;
    /**
     * Copy of the "stop_add" flag taken once in onCreate, where true lets an ad be requested. The
     * billing callbacks set it to false, but no code reads it again, so the change only matters
     * when the screen is created anew.
     */
    boolean check;
    TextView tv1,tv2, tv3, tv4 ,tv5 ,tv6, tv7;
    Button btn_id;
    LinearLayout ll,AdsCross1;
    /**
     * Replaced by a new client on every tap of AdsCross1; handlePurchase consumes through
     * whichever client was stored last.
     */
    BillingClient mBillingClient;
    public AdView mAdView1;
    LinearLayout linearads1;
    AdRequest adRequest;


    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_display);
        // Pattern with no decimals, used only for the inches left after the whole feet; for
        // example 6.93 prints as "7".
        DecimalFormat dfZero = new DecimalFormat("0");




        pref1 = getSharedPreferences("payment", Context.MODE_PRIVATE);
        // The default of true means ads are requested until one of the billing callbacks has
        // written false under "stop_add" in this file.
        check = pref1.getBoolean("stop_add",true);



        AdsCross1=(LinearLayout) findViewById(R.id.AdsCross1);
        linearads1=(LinearLayout) findViewById(R.id.linearads1);
        // The ad container starts hidden so no empty strip shows while no ad is loaded; onAdLoaded
        // makes it visible again.
        linearads1.setVisibility(View.GONE);
        
        AdsCross1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                               try {
                    // Starts the purchase of the "stop.ads" item. Any exception thrown while
                    // building or connecting the client is swallowed, so a failure leaves the
                    // screen as it was.
                    setupBillingClient("stop.ads");

                } catch (Exception ex) {

                }

            }
        });

        // An ad is requested only when no purchase has been recorded in the preferences.
        if(check)
        {
        new AdRequest.Builder()
                .addTestDevice(String.valueOf(R.string.appid))
                .build();

        mAdView1 = (AdView) findViewById(R.id.adView1);
            // The AdView is also kept hidden until an ad has actually arrived.
            mAdView1.setVisibility(View.GONE);

        AdRequest adRequest = new AdRequest.Builder()


                .build();

        // loadAd returns at once and loads in the background. If the load fails, the listener
        // below is never told of a success, and both the view and its container stay hidden.
        mAdView1.loadAd(adRequest);

        mAdView1.setAdListener(new AdListener() {
            @Override
            public void onAdLoaded() {
                super.onAdLoaded();
                // Both the view and its parent container must be shown, because onCreate hid them
                // separately.
                mAdView1.setVisibility(View.VISIBLE);
                linearads1.setVisibility(View.VISIBLE);
            }
        });
        }

        btn_id = (Button) findViewById(R.id.image_button);

        btn_id.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View view) {

                // Opens the Contact activity on top of this one; this screen stays on the back
                // stack, so Back returns to the results.
                Intent i1 = new Intent(getApplicationContext(),Contact.class);
                startActivity(i1);

            }
        });

        // All result rendering sits in one try block. Any exception thrown inside it is only
        // printed, and the views not yet filled keep the content from the layout.
        try
        {

            Bundle extras = getIntent().getExtras();
            // When the Intent carries no extras, every number stays 0 and gender stays null. Age
            // is then 0, so the age == 0 block below runs.
            if (extras != null)
            {
                gender = extras.getString("gender");
                age = extras.getInt("age");
                bmivalue = extras.getDouble("bmivalue");
                idealbmi = extras.getDouble("idealbmi");
                fat = extras.getDouble("fat");
                weight = extras.getDouble("weight");
                ideal_weight  = extras.getDouble("ideal_weight");
                hgt = extras.getDouble("hgt");

            }
            // Height arrives in centimetres. Dividing by 30.48 gives feet and multiplying by 12
            // gives total inches; 170 cm gives about 5.577 feet and 66.93 inches.
            feet = hgt/30.48;
            inch = feet*12;
            // Whole feet are the total inches divided by 12 and truncated, and the remainder is
            // rounded to whole inches. For 66.93 inches that gives 5 ft and 6.93, shown as "7".
            ft = (int) (inch/12);
            in = dfZero.format(inch%12);

            // tv1 takes the headline, tv3 to tv6 the weight and BMI sentences, and tv2 the diet
            // tips; ll is the container that receives the extra label in the child branches.
            ll = (LinearLayout) findViewById(R.id.text_value);
            tv1 = (TextView) findViewById(R.id.textvalue);

            tv3 = (TextView) findViewById(R.id.textvalue1);
            tv4 = (TextView) findViewById(R.id.textvalue2);
            tv5 = (TextView) findViewById(R.id.textvalue3);
            tv6 = (TextView) findViewById(R.id.textvalue4);
            tv7 = (TextView) findViewById(R.id.text_tip);
            tv2 = (TextView) findViewById(R.id.text_tip_statement);

            // For age 0 the current BMI is forced to 0.00 and fat becomes the negative of
            // idealbmi. Because 0 also satisfies age <= 18, the next block runs straight after and
            // rewrites tv1 and the other views. With idealbmi 21.5, fat becomes −21.5, which is
            // below −4.0 there and selects "Severely underweight".
            if(age == 0)
            {

                bmistatus1="Normal";
                bmivalue =0.00;
                fat = 0.00 - idealbmi;
                String disclaimerText = getColoredSpanned("Disclaimer :", "#E32636" );
                String toindex = getColoredSpanned("Doesn't Apply to Children", "#000000" );
                tv1.setText(Html.fromHtml(disclaimerText + " "+ toindex));
                LinearLayout.LayoutParams param = (LinearLayout.LayoutParams) tv1.getLayoutParams();
                // setMargins takes pixel values. The cast assumes tv1's parent is a LinearLayout;
                // any ClassCastException would end in the catch at the bottom.
                param.setMargins(25, 5, 25, 5);
                tv1.setLayoutParams(param);
                // Height is shown both as the raw centimetre value and as the ft/in split worked
                // out above. Pounds use 2.2046 per kilogram, the same factor as every other weight
                // on this screen.
                tv3.setText("Your current weight is " + df.format(weight) + " kg (" + df.format(weight*2.2046) + " lbs).\nAs per your height " + hgt +"cm (" + ft +" ft " + in +"inch)" + "and age " + age + " and Gender ("+gender+")." );
                tv3.setGravity(Gravity.CENTER);
                tv4.setText("your ideal weight should be " + df.format(ideal_weight) + " kg (" + df.format(ideal_weight*2.2046) + " lb)" );
                tv5.setText("Your current BMI is " +df.format(bmivalue));
                tv6.setText("Your BMI should be "+ idealbmi);

            }
            // Ages 18 and below get the child layout: a red "Disclaimer :" headline in tv1 and a
            // supervision label appended to ll. The six branches split fat into half-open ranges:
            // below −4, −4 up to −3, −3 up to 2, 2 up to 5, 5 up to 8, and 8 or more. Each finite
            // value therefore matches exactly one branch; fat 2.0, for instance, is Overweight and
            // not Normal.
            if(age <= 18)
            {

                // The bound is strict: fat −4.0 is not below −4.0, so it falls to the next branch
                // and is counted as Underweight.
                if (fat < -4.0) // severely underweight
                {
                    bmistatus = "Severely underweight";
                    // getColoredSpanned wraps each part in a font tag, and Html.fromHtml turns the
                    // joined string into styled text, a red label followed by a black note.
                    String disclaimerText = getColoredSpanned("Disclaimer :", "#E32636" );
                    String toindex = getColoredSpanned("Doesn't Apply to Children", "#000000" );
                    tv1.setText(Html.fromHtml(disclaimerText + " "+ toindex));
                    LinearLayout.LayoutParams param = (LinearLayout.LayoutParams) tv1.getLayoutParams();
                    param.setMargins(10, 5, 10, 5);
                    tv1.setLayoutParams(param);
                    tv3.setText("Your current weight is " + df.format(weight) + " kg (" + df.format(weight*2.2046) + " lbs).\nAs per your height " + hgt +"cm (" + ft +" ft " + in +"inch)" + "and age " + age + " and Gender ("+gender+")." );
                    tv3.setGravity(Gravity.CENTER);
                    tv4.setText("your ideal weight should be " + df.format(ideal_weight) + " kg (" + df.format(ideal_weight*2.2046) + " lb)" );
                    tv5.setText("Your current BMI is " +df.format(bmivalue));
                    tv6.setText("Your BMI should be "+ idealbmi);
                    // This label is built in code and added at the end of ll, after the views
                    // declared in the layout. Only one child branch can match, so it is added once
                    // per onCreate.
                    TextView suggestion = new TextView(this);
                    suggestion.setText("Should Be Done Under Adult SuperVision");
                    ll.addView(suggestion);
                    suggestion.setTextColor(Color.BLACK);
                    suggestion.setGravity(Gravity.CENTER_HORIZONTAL);

                }
                else
                if (fat < -3.0 && fat >= -4 ) // underweight
                {
                    bmistatus = "Underweight";
                    String disclaimerText = getColoredSpanned("Disclaimer :", "#E32636" );
                    String toindex = getColoredSpanned("Doesn't Apply to Children", "#000000" );
                    tv1.setText(Html.fromHtml(disclaimerText + " "+ toindex));
                    LinearLayout.LayoutParams param = (LinearLayout.LayoutParams) tv1.getLayoutParams();
                    param.setMargins(10, 5, 10, 5);
                    tv1.setLayoutParams(param);
                    tv3.setText("Your current weight is " + df.format(weight) + " kg (" + df.format(weight*2.2046) + " lbs).\nAs per your height " + hgt +"cm (" + ft +" ft " + in +"inch)" + "and age " + age + " and Gender ("+gender+")." );
                    tv3.setGravity(Gravity.CENTER);
                    tv4.setText("your ideal weight should be " + df.format(ideal_weight) + " kg (" + df.format(ideal_weight*2.2046) + " lb)" );
                    tv5.setText("Your current BMI is " +df.format(bmivalue));
                    tv6.setText("Your BMI should be "+ idealbmi);
                    TextView suggestion = new TextView(this);
                    suggestion.setText("Should Be Done Under Adult SuperVision");
                    ll.addView(suggestion);
                    suggestion.setTextColor(Color.BLACK);
                    suggestion.setGravity(Gravity.CENTER_HORIZONTAL);

                }
                else
                if (fat >= -3.0 && fat < 2.0) //normalweight
                {
                    bmistatus = "Normal";
                    String disclaimerText = getColoredSpanned("Disclaimer :", "#E32636" );
                    String toindex = getColoredSpanned("Doesn't Apply to Children", "#000000" );
                    tv1.setText(Html.fromHtml(disclaimerText + " "+ toindex));
                    LinearLayout.LayoutParams param = (LinearLayout.LayoutParams) tv1.getLayoutParams();
                    param.setMargins(10, 5, 10, 5);
                    tv1.setLayoutParams(param);
                    tv3.setText("Your current weight is " + df.format(weight) + " kg (" + df.format(weight*2.2046) + " lbs).\nAs per your height " + hgt +"cm (" + ft +" ft " + in +"inch)" + "and age " + age + " and Gender ("+gender+")." );
                    tv3.setGravity(Gravity.CENTER);
                    tv4.setText("your ideal weight should be " + df.format(ideal_weight) + " kg (" + df.format(ideal_weight*2.2046) + " lb)" );
                    tv5.setText("Your current BMI is " +df.format(bmivalue));
                    tv6.setText("Your BMI should be "+ idealbmi);
                    TextView suggestion = new TextView(this);
                    suggestion.setText("Should Be Done Under Adult SuperVision");
                    ll.addView(suggestion);
                    suggestion.setTextColor(Color.BLACK);
                    suggestion.setGravity(Gravity.CENTER_HORIZONTAL);

                }
                else
                if (fat >= 2.0 && fat < 5.0)// overweight
                {
                    bmistatus = "Overweight";
                    String disclaimerText = getColoredSpanned("Disclaimer :", "#E32636" );
                    String toindex = getColoredSpanned("Doesn't Apply to Children", "#000000" );
                    tv1.setText(Html.fromHtml(disclaimerText + " "+ toindex));
                    LinearLayout.LayoutParams param = (LinearLayout.LayoutParams) tv1.getLayoutParams();
                    param.setMargins(10, 5, 10, 5);
                    tv1.setLayoutParams(param);
                    tv3.setText("Your current weight is " + df.format(weight) + " kg (" + df.format(weight*2.2046) + " lbs).\nAs per your height " + hgt +"cm (" + ft +" ft " + in +"inch)" + "and age " + age + " and Gender ("+gender+")." );
                    tv3.setGravity(Gravity.CENTER);
                    tv4.setText("your ideal weight should be " + df.format(ideal_weight) + " kg (" + df.format(ideal_weight*2.2046) + " lb)" );
                    tv5.setText("Your current BMI is " +df.format(bmivalue));
                    tv6.setText("Your BMI should be "+ idealbmi);
                    TextView suggestion = new TextView(this);
                    suggestion.setText("Should Be Done Under Adult SuperVision");
                    ll.addView(suggestion);
                    suggestion.setTextColor(Color.BLACK);
                    suggestion.setGravity(Gravity.CENTER_HORIZONTAL);

                }
                else
                if (fat >= 5.0 && fat < 8.0)// obesity
                {
                    bmistatus = "Obesity";
                    String disclaimerText = getColoredSpanned("Disclaimer :", "#E32636" );
                    String toindex = getColoredSpanned("Doesn't Apply to Children", "#000000" );
                    tv1.setText(Html.fromHtml(disclaimerText + " "+ toindex));
                    LinearLayout.LayoutParams param = (LinearLayout.LayoutParams) tv1.getLayoutParams();
                    param.setMargins(10, 5, 10, 5);
                    tv1.setLayoutParams(param);
                    tv3.setText("Your current weight is " + df.format(weight) + " kg (" + df.format(weight*2.2046) + " lbs).\nAs per your height " + hgt +"cm (" + ft +" ft " + in +"inch)" + "and age " + age + " and Gender ("+gender+")." );
                    tv3.setGravity(Gravity.CENTER);
                    tv4.setText("your ideal weight should be " + df.format(ideal_weight) + " kg (" + df.format(ideal_weight*2.2046) + " lb)" );
                    tv5.setText("Your current BMI is " +df.format(bmivalue));
                    tv6.setText("Your BMI should be "+ idealbmi);
                    TextView suggestion = new TextView(this);
                    suggestion.setText("Should Be Done Under Adult SuperVision");
                    ll.addView(suggestion);
                    suggestion.setTextColor(Color.BLACK);
                    suggestion.setGravity(Gravity.CENTER_HORIZONTAL);
                }

                else
                if (fat >= 8.0)// severe obesity
                {
                    bmistatus = "Severe Obesity";
                    String disclaimerText = getColoredSpanned("Disclaimer :", "#E32636" );
                    String toindex = getColoredSpanned("Doesn't Apply to Children", "#000000" );
                    // These two strings are joined without the space that the other branches
                    // insert between the label and the note.
                    tv1.setText(Html.fromHtml(disclaimerText+ toindex));
                    LinearLayout.LayoutParams param = (LinearLayout.LayoutParams) tv1.getLayoutParams();
                    param.setMargins(10, 5, 10, 5);
                    tv1.setLayoutParams(param);
                    tv3.setText("Your current weight is " + df.format(weight) + " kg (" + df.format(weight*2.2046) + " lbs).\nAs per your height " + hgt +"cm (" + ft +" ft " + in +"inch)" + "and age " + age + " and Gender ("+gender+")." );
                    tv3.setGravity(Gravity.CENTER);
                    tv4.setText("your ideal weight should be " + df.format(ideal_weight) + " kg (" + df.format(ideal_weight*2.2046) + " lb)" );
                    tv5.setText("Your current BMI is " +df.format(bmivalue));
                    tv6.setText("Your BMI should be "+ idealbmi);
                    TextView suggestion = new TextView(this);
                    suggestion.setText("Should Be Done Under Adult SuperVision");
                    ll.addView(suggestion);
                    suggestion.setTextColor(Color.BLACK);
                    suggestion.setGravity(Gravity.CENTER_HORIZONTAL);

                }

            }


            // Adults over 18 use the same six fat ranges. tv1 shows the category name itself
            // instead of the disclaimer, no extra label is added, and the BMI sentences carry a
            // colon.
            if(age > 18)
            {
                if (fat < -4.0) // severely underweight
                {
                    bmistatus = "Severely underweight";
                    tv1.setText("Severely Underweight");
                    tv3.setText("Your current weight is " + df.format(weight) + " kg (" + df.format(weight*2.2046) + " lbs).\nAs per your height " + hgt +"cm (" + ft +" ft " + in +"inch)" + "and age " + age + " and Gender ("+gender+")." );
                    tv3.setGravity(Gravity.CENTER);
                    tv4.setText("your ideal weight should be " + df.format(ideal_weight) + " kg (" + df.format(ideal_weight*2.2046) + " lb)" );
                    tv5.setText("Your current BMI is: " +df.format(bmivalue));
                    tv6.setText("Your BMI should be: "+ idealbmi);


                }
                else
                if (fat < -3.0 && fat >= -4 ) // underweight
                {
                    bmistatus = "Underweight";
                    tv1.setText("Underweight");
                    tv3.setText("Your current weight is " + df.format(weight) + " kg (" + df.format(weight*2.2046) + " lbs).\nAs per your height " + hgt +"cm (" + ft +" ft " + in +"inch)" + "and age " + age + " and Gender ("+gender+")." );
                    tv3.setGravity(Gravity.CENTER);
                    tv4.setText("your ideal weight should be " + df.format(ideal_weight) + " kg (" + df.format(ideal_weight*2.2046) + " lb)" );
                    tv5.setText("Your current BMI is: " +df.format(bmivalue));
                    tv6.setText("Your BMI should be: "+ idealbmi);

                }
                else
                if (fat >= -3.0 && fat < 2.0) //normalweight
                {
                    // Only the normal adult case gets the longer encouraging headline. bmistatus
                    // is still set to "Normal" so the tips lookup below matches it.
                    bmistatus1 = "Good Shape ! You're almost \n        in ideal weight range";
                    bmistatus = "Normal";
                    tv1.setText("Good Shape ! You're almost \n        in ideal weight range");
                    tv3.setText("Ideal weight as per your Height should be: " + df.format(ideal_weight) + " kg (" + df.format(ideal_weight*2.2046) + " lb)" );
                    tv3.setText("Your current weight is " + df.format(weight) + " kg (" + df.format(weight*2.2046) + " lbs).\nAs per your height " + hgt +"cm (" + ft +" ft " + in +"inch)" + "and age " + age + " and Gender ("+gender+")." );
                    tv4.setText("your ideal weight should be " + df.format(ideal_weight) + " kg (" + df.format(ideal_weight*2.2046) + " lb)" );
                    tv5.setText("Your current BMI is: " +df.format(bmivalue));
                    tv6.setText("Your BMI should be: "+ idealbmi);

                }
                else
                if (fat >= 2.0 && fat < 5.0)// overweight
                {
                    bmistatus = "Overweight";
                    tv1.setText("Overweight");
                    tv3.setText("Your current weight is " + df.format(weight) + " kg (" + df.format(weight*2.2046) + " lbs).\nAs per your height " + hgt +"cm (" + ft +" ft " + in +"inch)" + "and age " + age + " and Gender ("+gender+")." );
                    tv3.setGravity(Gravity.CENTER);
                    tv4.setText("your ideal weight should be " + df.format(ideal_weight) + " kg (" + df.format(ideal_weight*2.2046) + " lb)" );
                    tv5.setText("Your current BMI is: " +df.format(bmivalue));
                    tv6.setText("Your BMI should be: "+ idealbmi);

                }
                else
                if (fat >= 5.0 && fat < 8.0)// obesity
                {
                    bmistatus = "Obesity";
                    tv1.setText("Obesity");
                    tv3.setText("Your current weight is " + df.format(weight) + " kg (" + df.format(weight*2.2046) + " lbs).\nAs per your height " + hgt +"cm (" + ft +" ft " + in +"inch)" + "and age " + age + " and Gender ("+gender+")." );
                    tv3.setGravity(Gravity.CENTER);
                    tv4.setText("your ideal weight should be " + df.format(ideal_weight) + " kg (" + df.format(ideal_weight*2.2046) + " lb)" );
                    tv5.setText("Your current BMI is: " +df.format(bmivalue));
                    tv6.setText("Your BMI should be: "+ idealbmi);


                }
                else
                if (fat >= 8.0)// severe obesity
                {
                    bmistatus = "Severe Obesity";
                    tv1.setText("Severe Obesity");
                    tv3.setText("Your current weight is " + df.format(weight) + " kg (" + df.format(weight*2.2046) + " lbs).\nAs per your height " + hgt +"cm (" + ft +" ft " + in +"inch)" + "and age " + age + " and Gender ("+gender+")." );
                    tv3.setGravity(Gravity.CENTER);
                    tv4.setText("your ideal weight should be " + df.format(ideal_weight) + " kg (" + df.format(ideal_weight*2.2046) + " lb)" );
                    tv5.setText("Your current BMI is: " +df.format(bmivalue));
                    tv6.setText("Your BMI should be: "+ idealbmi);

                }

            }

            /* diet tips for the resulting BMI status */


            if(bmistatus.equalsIgnoreCase("Severely Underweight"))
            {
                // The tips are chosen by comparing bmistatus while ignoring case. That is why the
                // value assigned as "Severely underweight" selects this text.
                tv2.setText("*  Firstly, go for a health check up with your physician to figure out if there is some problem related to stress, IBS, previous medication, thyroid imbalance any food allergy etc.\n" +
                        "\n*  If everything comes out to be normal, follow a high calorie, high protein and high calcium diet plan.\n" +
                        "\n*  Include more of milk and milk products e.g. milk and protein shakes, yogurt, smoothies, cottage cheese etc.\n" +
                        "\n*  Include peanut butter, walnuts, almonds, raisins and other dry fruits in your diet.\n" +
                        "\n*  Include potatoes, sweet potatoes, yam, colocasia, white rice, sago and other high calorie items.\n" +
                        "\n*  If prefer non vegetarian, include red meat, chicken Fish, Eggs.\n" +
                        "\n*  Eat more of vegetables and fruits especially bananas, mangoes, watermelon, pomegranate, carrots, beans, broccoli, spinach, grapes, beetroot etc.\n" +
                        "\n*  Include good quality MUFA & PUFA rich oils.\n" +
                        "\n*  Drink plenty of water.\n" +
                        "\n*  Follow a small frequent meal pattern.\n" +
                        "\n*  Remember eating junk food only adds to your calories not to the nutrition. So be wise to yourself and choose healthy.\n" +
                        "\n*  Light exercise will help you strengthen your body stamina and muscles. So do some walk or yoga or any other exercises.");
            }
            else
            if(bmistatus.equalsIgnoreCase("Underweight"))
            {
                // Tips for bmistatus "Underweight"; both the child and adult branches assign that
                // exact value.
                tv2.setText("*  Drink plenty of water.\n" +
                        "\n*  High calorie high protein diet is recommended.\n" +
                        "\n*  Consume your food in frequent small meals and eat at a regular interval of 2 hours.\n" +
                        "\n*  Include nuts like almonds, walnuts, cashews, raisins, coconut etc.\n" +
                        "\n*  Use high calorie items e.g. peanut butter cheese, coconut chutney.\n" +
                        "\n*  Increase consumption of potatoes, sweet potatoes, colocasia beans, and other vegetables.\n" +
                        "\n*  If you are anemic include pomegranate, watermelon, spinach and beetroot in your diet.\n" +
                        "\n*  Include eggs, Chicken, Fish.\n" +
                        "\n*  Include high calorie fruits like banana, mango, grapes, custard apple etc.\n" +
                        "\n*  Use full cream milk and its products, milk shake, banana shake, protein shakes etc.\n" +
                        "\n*  Exercises and yoga are not only meant for weight reduction it also helps you increase your body stamina, so include some workout accordingly.\n" +
                        "\n*  Go for regular health checkups with your physician.");
            }
            else
            if(bmistatus.equalsIgnoreCase("Normal"))
            {


                // Tips for "Normal", which is reached from either the child or the adult normal
                // range.
                tv2.setText("*  Include more of high fiber food as in Multigrain Atta, whole grains cereal and pulses e.g. kidney beans, black grams, chickpea etc.\n" +
                        "\n*  Use toned milk and its products.\n" +
                        "\n*  Include leafy vegetables, carrots, cucumber, beetroot, broccoli, bitter gourd, pumpkin, tomatoes in your diet.\n" +
                        "\n*  Include more of high fiber fruits like apples, orange, guava, watermelon, Muskmelon, papaya etc and lower the intake of banana, mango, Sapodilla, grapes etc.\n" +
                        "\n*  Avoid all kind of packaged and canned drinks and foods.\n" +
                        "\n*  Use healthy cooking methods like boiling, stewing, baking and grilling instead of deep frying.\n" +
                        "\n*  Make use of MUFA and PUFA rich oils and avoid hydrogenated fats and Trans Fats.\n" +
                        "\n*  Include almonds, walnuts and Flax seeds in your diet.\n" +
                        "\n*  Low salt and low sugar.\n" +
                        "\n*  Drink plenty of water.\n" +
                        "\n*  Do 30-45 minutes exercise or yoga or brisk walk daily.\n" +
                        "");
            }
            else
            if(bmistatus.equalsIgnoreCase("Overweight"))
            {

                // Tips for "Overweight", fat from 2 up to 5 in either age group.
                tv2.setText("*  Drink plenty of water especially start your day with 2 glasses of Luke warm lime water.\n" +
                        "\n*  Include high fiber, low calorie food items in your diet.\n" +
                        "\n*  Avoid excess intake tea and coffee; instead choose for herbal and green tea.\n" +
                        "\n*  Avoid all kind of bottled beverages and canned food items.\n" +
                        "\n*  Avoid all kind of sweets and desserts.\n" +
                        "\n*  Include high fiber rich vegetables, fruits and avoid potatoes, sweet potatoes yam and lower intake of mango, banana and other sugar rich fruits.\n" +
                        "\n*  Avoid all kind of sauces, pickles, cheese and butter etc.\n" +
                        "\n*  Avoid all kind of refined wheat flour preparations e.g. noodles, pastas, rolls etc.\n" +
                        "\n*  Use Multigrain flour, husked or wholegrain pulses and cereals.\n" +
                        "\n*  Do regular exercise for about 30-45 minutes a day.");
            }
            else
            if(bmistatus.equalsIgnoreCase("Obesity"))
            {
                // Tips for "Obesity", fat from 5 up to 8 in either age group.
                tv2.setText("*  Obesity is generally considered home to critical diseases like diabetes, High BP, cardiac problems etc and can be controlled with proper guidance and self control.\n"+
                        "\n*  Strictly avoid all kind of ready-made juices, shakes, ice-creams, candies, jelly, jam, bread spreads, sauces, cheese, butter, chutneys, cold drinks, chips and other preserved and canned items.\n" +
                        "\n*  Strictly include more of fiber rich food items like whole grain and husked pulses, Multigrain flour, sprouts, beans, peas etc.\n" +
                        "\n*  Avoid potatoes, sweet potatoes, yam and other starchy vegetables.\n" +
                        "\n*  Consume more of green leafy vegetables, carrots, beetroot, pumpkin, peas, cauliflower, broccoli, ladyfingers, lettuce, and other fiber rich vegetables.\n" +
                        "\n*  Eat oranges, apples, melons, guava, berries, and avoid banana, mango, litchi, grapes and other sugary fruits.\n" +
                        "\n*  Moderately include almonds, walnuts and flax seeds inure diet.\n" +
                        "\n*  Fish, chicken, egg whites can be consumed in moderation.\n" +
                        "\n*  Include healthy oils e.g. olive, mustard, sunflower oil.\n" +
                        "\n*  Strictly avoid deep frying food items and prefer healthy cooking options like baking, grilling, stewing etc.\n" +
                        "\n*  Drink 2-3 liters water in a day; include other liquids as well e.g. herbal tea, lemon tea, lemonade, coconut water etc.\n" +
                        "\n*  Use minimum of salt and sugar during cooking.\n" +
                        "\n*  Must do exercise, yoga, running, walking, aerobic, dancing or other workouts.\n"+
                        "");

            }
            else
            {
                // Any value not matched above ends here. Of the values assigned in this method,
                // that is only "Severe Obesity".
                tv2.setText    ( "*  Remember there is no easy way to lose weight so set a goal and encourage yourself.\n" +
                        "\n*  Generally obese people are more prone to be attacked by serious diseases like BP, cardiac problems, diabetes etc so get your health check up done to figure out if everything else is well with you.\n" +
                        "\n*  Strictly follow no fat and very low calorie diet plan.\n" +
                        "\n*  Exercise is must though it is very difficult to move your body in particular manner because of excess fat but once you start doing it your body itself become habitual to it. So do workout daily.\n" +
                        "\n*  No sugar and very low salt is recommended.\n"+
                        "\n*  Try to consume only heart healthy oils e.g. omega 3, MUFA & PUFA rich oils.\n" +
                        "\n*  Drink lots and lots of liquids including water, tender coconut water, lime water etc.\n" +
                        "\n*  Eat raw, boiled or baked vegetables; add more of leafy vegetables, beans, broccoli etc in your diet.\n" +
                        "\n*  Include apple, oranges, papaya, melons and guava in your diet.\n" +
                        "\n*  Minimize the amount of salt intake to enhance the taste of food use roasted cumin seed powder, black pepper powder, lemon juice mint and other herbs.\n" +
                        "\n*  A strict no to all junk food, bottled and packaged drinks & beverages, shakes, sauces, refined wheat flour preparations, chips, chocolates, pickles, sweets.\n" +
                        "\n*  Use wholegrain pulses and cereals.");

            }

        }
        catch (Exception e)
        {
            // The user sees no message; views not yet filled keep whatever the layout defines.
            e.printStackTrace();
        }
    }

    /* Wraps the text in an HTML font tag of the given color */
    private String getColoredSpanned(String text, String color) {
        // For example, ("Disclaimer :", "#E32636") gives <font color=#E32636>Disclaimer :</font>.
        // The text is inserted as is, so markup characters inside it are parsed by Html.fromHtml.
        return "<font color=" + color + ">" + text + "</font>";
    }


    /**
     * Each call builds a new client and connects it, and the rest happens in callbacks. Once setup
     * finishes it asks for the details of the single product ID as a one-time in-app item. On an
     * OK reply with a list, it opens the purchase sheet for the first entry. The purchase result
     * is not returned here; it goes to onPurchasesUpdated.
     */
    private void setupBillingClient(final String skuID) {
        // The library refuses to build a client unless pending purchases are enabled. setListener
        // routes every purchase result from this client to this activity.
        mBillingClient = BillingClient.newBuilder(this)
                .enablePendingPurchases()
                .setListener(this).build();
        mBillingClient.startConnection(new BillingClientStateListener() {
            @Override
            public void onBillingSetupFinished(BillingResult billingResult) {


                // The query carries only this one product ID, so a successful reply holds at most
                // that one product.
                List<String> skuList = new ArrayList<> ();
                skuList.add(skuID);
                SkuDetailsParams.Builder params = SkuDetailsParams.newBuilder();
                // INAPP marks a one-time product as opposed to a subscription, which is what lets
                // handlePurchase consume it.
                params.setSkusList(skuList).setType(BillingClient.SkuType.INAPP);
                mBillingClient.querySkuDetailsAsync(params.build(),
                        new SkuDetailsResponseListener() {

                            @Override
                            public void onSkuDetailsResponse(BillingResult billingResult,
                                                             List<SkuDetails>  skuDetailsList) {

                                // The sheet opens only on an OK reply with a non-null list; any
                                // other reply ends the attempt without telling the user.
                                if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK && skuDetailsList != null) {

                                    BillingFlowParams flowParams = BillingFlowParams.newBuilder()
                                            .setSkuDetails(skuDetailsList.get(0))
                                            .build();
                                    // The activity is needed to show the purchase sheet on top of
                                    // this screen. The outcome comes back through
                                    // onPurchasesUpdated, not as a value here.
                                    mBillingClient.launchBillingFlow(DisplayActivity.this, flowParams);

                                }
                            }
                        });
            }
            @Override
            public void onBillingServiceDisconnected() {
            }
        });
    }

    @Override
    public void onPurchasesUpdated(BillingResult billingResult, List<Purchase> purchases) {
        if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK && purchases != null) {
            // Only the PURCHASED state counts, so a purchase still in the PENDING state does not
            // turn ads off.
            boolean purchased = false;
            for (Purchase purchase : purchases) {
                if (purchase.getPurchaseState() == Purchase.PurchaseState.PURCHASED) {
                    purchased = true;
                }
            }
            if (purchased) {
                SharedPreferences.Editor editor = pref1.edit();
                editor.putBoolean("stop_add", false);
                // apply writes to disk in the background, but the in-memory value changes at once,
                // so any later read of pref1 sees false.
                editor.apply();
                check = false;
                // This screen closes and MainActivity opens. Since check is read only in onCreate,
                // a DisplayActivity created later skips requesting an ad.
                finish();
                Intent intent1 = new Intent(getApplicationContext(), MainActivity.class);
                startActivity(intent1);
            }
            // This loop still runs after finish, because finish only schedules the activity's
            // destruction. Consumption goes through the client stored in mBillingClient.
            for (Purchase purchase : purchases) {
                handlePurchase(purchase);
            }
        }
        else if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.ITEM_ALREADY_OWNED) {
            SharedPreferences.Editor editor = pref1.edit();
            editor.putBoolean("stop_add", false);
            editor.apply();
            check = false;

        }
    }
    /**
     * Consumes a completed purchase by its token so the same one-time item can be bought again;
     * purchases in any other state are left alone. A successful consume writes "stop_add" as false
     * once more.
     */
    void handlePurchase(Purchase purchase) {
        if (purchase.getPurchaseState() == Purchase.PurchaseState.PURCHASED) {
            ConsumeParams consumeParams =
                    ConsumeParams.newBuilder()
                            .setPurchaseToken(purchase.getPurchaseToken())
                            .build();

            ConsumeResponseListener listener = new ConsumeResponseListener() {
                @Override
                public void onConsumeResponse(BillingResult billingResult, String purchaseToken) {
                    // Logs the library's debug message for every consume result, whether it
                    // succeeded or not.
                    Log.i(TAG, billingResult.getDebugMessage());
                    // The flag is rewritten only on success. onPurchasesUpdated has already
                    // written the same value, so a failed consume does not turn ads back on.
                    if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK) {
                        SharedPreferences.Editor editor = pref1.edit();
                        editor.putBoolean("stop_add", false);
                        editor.apply();
                    }
                }
            };
            // consumeAsync returns at once; the listener above runs later with the result and the
            // consumed token.
            mBillingClient.consumeAsync(consumeParams, listener);

        }

    }
}
