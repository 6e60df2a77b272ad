/*
 * Collects age, gender, height (feet and inches, or centimetres) and weight (kilograms or pounds),
 * and shows a live conversion to the other unit as the user types. On the button press it computes
 * BMI, picks an ideal BMI and ideal weight from a gender-specific height table, and takes their
 * difference, then passes everything to DisplayActivity in a Bundle. The text watchers and the
 * click handler share the numeric fields, so each one reparses the edit boxes instead of relying
 * on values an earlier run left. A "stop_add" flag in the "payment" preferences decides whether
 * the banner ad is requested. A tap on the ad-close area starts an in-app purchase, and a
 * completed or already-owned purchase stores that flag as false.
 */
package com.example.main.stoneactivityproject;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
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
import com.google.android.gms.ads.InterstitialAd;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

/**
 * Is both the screen and the purchase listener: the billing client built in setupBillingClient
 * reports purchase results to onPurchasesUpdated on this instance.
 */
public class BMI extends Activity implements PurchasesUpdatedListener {

    Context context;

    public AdView mAdView1;
    public InterstitialAd mInterstitialAd;
    /**
     * Rebuilt on every setupBillingClient call, and handlePurchase consumes through whichever
     * client was built last.
     */
    BillingClient mBillingClient;

    RelativeLayout ll_editbox;

    EditText edit_height, edit_height1, edit_height2, edit_age, edit_weight;
    /**
     * Raw text last read from the edit boxes; each listener run and each button press overwrites
     * these.
     */
    String height, height1, height2, age, weight, gender;

    /**
     * val_height_ft holds the feet part in feet mode and val_height2 the centimetres in cm mode.
     * hgt is the height in cm that selects a band in the ideal-weight tables: rounded to whole cm
     * in feet mode, unrounded in cm mode.
     */
    double val_height1_inches, val_height_ft, val_height2, val_weight, hgt;
    int val_age;

    RadioGroup height_group, gender_group, weight_group;
    RadioButton radio_female, radio_cm, radio_ft, radio_male, radio_kg, radio_lb;

    ImageView image, image1;
    String appname, applink = "https://play.google.com/store/apps/details?id=eyes.health.beauty.diet";

    Button clicktoknow;
    AlertDialog dialog;
    SharedPreferences pref, sp, sp1, sharedPreferencesStopAd, pref1;
    /**
     * Results of the last button press, sent to DisplayActivity. When no gender is checked they
     * keep the values from an earlier press.
     */
    double bmiValue = 0, ideal_bmi = 0;
    double ideal_weight = 0, fat = 0;

    int rate;
    /**
     * Two-decimal format for the live conversion labels; the inch watcher shadows it with a
     * whole-number format.
     */
    DecimalFormat df = new DecimalFormat("0.00");


    double heightincm;
    /**
     * Feet mode fills these in order: heightininches is feet times 12, heightinft is that figure
     * in cm, and heightininches1 is the inch part in cm. For 5 ft 6 in they are 60, 152.4 and
     * 15.24, which makes heightincm 167.64 and heightinmeter 1.6764.
     */
    double heightinft, heightininches, heightinmeter, weightinlb, weightinkg, heightininches1;
    TextView tv, tv1, tv2, tv3, tv4, tv5, tv6, tv7, tv8;

    LinearLayout linearads1, AdsCross1;
    /**
     * Ad flag read from the "payment" preferences in onCreate. True means the banner is requested,
     * and it is also the default when nothing has been stored yet.
     */
    boolean check;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_bmi);

        // init has to run before setListener because the listeners use the views it looks up, and
        // both need setContentView to have run first.
        init();
        setListener();

        pref1 = getSharedPreferences("payment", MODE_PRIVATE);
        // The default is true, so ads show until a purchase stores false under "stop_add".
        check = pref1.getBoolean("stop_add", true);

        AdsCross1 = (LinearLayout) findViewById(R.id.AdsCross1);
        linearads1 = (LinearLayout) findViewById(R.id.linearads1);

        // The ad container starts hidden and only onAdLoaded makes it visible, so an ad that never
        // loads leaves no empty space.
        linearads1.setVisibility(View.GONE);
        AdsCross1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                try {
                    // Starts the purchase of the "stop.ads" product. Any exception thrown during
                    // setup is swallowed, so a failure produces no visible response to the tap.
                    setupBillingClient("stop.ads");
                } catch (Exception e) {
                }
            }
        });

        // The banner is looked up and loaded only when ads are on; otherwise mAdView1 stays null.
        if (check) {
            new AdRequest.Builder().addTestDevice(String.valueOf(R.string.appid)).build();
            mAdView1 = (AdView) findViewById(R.id.adView1);
            // Kept hidden until the load finishes, then shown together with its container in
            // onAdLoaded.
            mAdView1.setVisibility(View.GONE);
            AdRequest adRequest1 = new AdRequest.Builder().build();
            mAdView1.loadAd(adRequest1);
            mAdView1.setAdListener(new AdListener() {
                @Override
                public void onAdLoaded() {
                    super.onAdLoaded();
                    mAdView1.setVisibility(View.VISIBLE);
                    linearads1.setVisibility(View.VISIBLE);
                }
            });
        }


        //For Rate
        pref = getSharedPreferences("My Pref", 0);
        // Read once here and not changed anywhere in this class.
        rate = pref.getInt("key", 0);


        mInterstitialAd = new InterstitialAd(this);
        appname = getResources().getString(R.string.app_name);


    }

    /**
     * Looks up the views that the listeners and the click handler read. edit_height2 is not set
     * here; the cm branches look it up on their own.
     */
    public void init() {

        clicktoknow = (Button) findViewById(R.id.btn_click);
        ll_editbox = (RelativeLayout) findViewById(R.id.ll_edit_box);

        edit_age = (EditText) findViewById(R.id.edit_age);
        // Holds feet in feet mode and centimetres in cm mode. edit_height1 holds the inch part and
        // is hidden in cm mode.
        edit_height = (EditText) findViewById(R.id.edit_height);
        edit_weight = (EditText) findViewById(R.id.edit_weight);
        edit_height1 = (EditText) findViewById(R.id.edit_height1);

        image1 = (ImageView) findViewById(R.id.image__dietian_strip);
        gender_group = (RadioGroup) findViewById(R.id.radiogroupage);
        height_group = (RadioGroup) findViewById(R.id.radiogroupheight);
        weight_group = (RadioGroup) findViewById(R.id.radiogroupweight);

        radio_male = (RadioButton) findViewById(R.id.radiobuttonmale);
        radio_female = (RadioButton) findViewById(R.id.radibuttonfemale);

        radio_ft = (RadioButton) findViewById(R.id.radiobuttonft);
        radio_cm = (RadioButton) findViewById(R.id.radiobuttoncm);

        radio_kg = (RadioButton) findViewById(R.id.radiobuttonKG);
        radio_lb = (RadioButton) findViewById(R.id.radiobuttonLB);

        // tv shows the converted height and tv1 the converted weight. tv2 and tv3 show unit
        // examples, and tv5, tv6 and tv7 show unit labels.
        tv = (TextView) findViewById(R.id.text_value);
        tv1 = (TextView) findViewById(R.id.text_value1);
        tv2 = (TextView) findViewById(R.id.text_example1);
        tv3 = (TextView) findViewById(R.id.text_example2);
        tv5 = (TextView) findViewById(R.id.text_ft);
        tv6 = (TextView) findViewById(R.id.text_fin);
        tv7 = (TextView) findViewById(R.id.text_kg);


    }

    /**
     * Wires live conversion for the height, inch and weight boxes, the calculate button and the
     * two unit groups. Each watcher reparses the boxes on every change and writes into tv or tv1.
     * A parse failure is caught and leaves the label as it was.
     */
    public void setListener() {

        image1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent i = new Intent(getApplicationContext(), Contact.class);
                startActivity(i);
            }
        });

        edit_height.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                try {
                    // Feet mode needs both boxes. If the inch box is empty, Double.valueOf throws
                    // NumberFormatException, which is caught below, so the label updates only once
                    // inches are present.
                    if (radio_ft.isChecked()) {
                        height1 = edit_height1.getText().toString();
                        height = edit_height.getText().toString();
                        val_height_ft = Double.valueOf(edit_height.getText().toString());
                        val_height1_inches = Double.valueOf(edit_height1.getText().toString());

                        heightininches = val_height_ft * 12;
                        heightininches1 = val_height1_inches * 2.54;
                        heightinft = heightininches * (2.54);
                        // Feet and inches are each converted to cm and then summed: 5 ft 6 in
                        // gives 152.4 + 15.24 = 167.64, shown as "167.64 cm ".
                        heightincm = heightinft+ heightininches1 ;
                        tv.setText(df.format(heightincm) + " cm ");
                    }
                    // In cm mode, 170 gives 66.93 in, so b is 5 and the remainder 6.93 rounds to
                    // 7, shown as "5 ft 7 in ".
                    if (radio_cm.isChecked()) {

                        edit_height2 = (EditText) findViewById(R.id.edit_height);
                        height2 =  edit_height2.getText().toString();

                        val_height2 = Double.parseDouble(edit_height.getText().toString());
                        double inches = val_height2 / 2.54;
                        DecimalFormat df1 = new DecimalFormat("0");
                        // The int cast truncates to whole feet, and the modulo below keeps the
                        // leftover inches.
                        int b = (int) (inches / 12);
                        tv.setText(b + " ft " + df1.format(inches % 12) + " in ");
                    }
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
            }


            @Override
            public void afterTextChanged(Editable editable) {
                // Clearing the height box blanks the label. Without this the last conversion would
                // stay, because onTextChanged fails to parse the empty text and changes nothing.
                if (edit_height.getText().length() == 0) {
                    tv.setText(" ");
                }
            }

        });

        // Redoes the feet-mode conversion when only the inch box changes. In cm mode nothing here
        // runs, since the radio_ft check fails.
        edit_height1.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                // Whole-number format here, so the same 5 ft 6 in shows "168 cm " after an inch
                // edit but "167.64 cm " after a feet edit.
                DecimalFormat df = new DecimalFormat("0");
                try {
                    if (radio_ft.isChecked()) {
                        height1 = edit_height1.getText().toString();
                        height = edit_height.getText().toString();
                        val_height_ft = Double.valueOf(edit_height.getText().toString());
                        val_height1_inches = Double.valueOf(edit_height1.getText().toString());

                        heightininches = val_height_ft * 12;
                        heightininches1 = val_height1_inches * 2.54;
                        heightinft = heightininches * (2.54);
                        heightincm = heightinft + heightininches1 ;
                        tv.setText(df.format(heightincm) + " cm ");
                    }

                } catch (Exception ex) {
                    ex.printStackTrace();
                }
            }
        });

        edit_weight.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                if (radio_kg.isChecked()) {

                    try {
                        weight = edit_weight.getText().toString();
                        val_weight = Double.valueOf(edit_weight.getText().toString());
                        // Uses 2.2046 lb per kg: 70 kg shows as "154.32 lb ".
                        weightinlb = val_weight * 2.2046;
                        tv1.setText(df.format(weightinlb) + " lb ");

                    } catch (Exception ex) {
                        ex.printStackTrace();
                    }
                }

                if (radio_lb.isChecked()) {
                    try {
                        weight = edit_weight.getText().toString();
                        val_weight = Double.valueOf(edit_weight.getText().toString());
                        // Divides by the same factor: 154 lb shows as "69.85 kg ".
                        weightinkg = val_weight / 2.2046;
                        tv1.setText(df.format(weightinkg) + " kg ");
                    } catch (Exception ex) {
                        ex.printStackTrace();
                    }
                }
            }

            @Override
            public void afterTextChanged(Editable editable) {
                // Blanks the weight label once the box is empty, as the height watcher does.
                if (edit_weight.getText().length() == 0) {
                    tv1.setText(" ");
                }
            }
        });

        // Validates, converts height to metres and weight to kg, computes BMI and the table
        // values, and starts DisplayActivity. Every parse failure ends in the single
        // NumberFormatException catch at the bottom.
        clicktoknow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                try {
                    age = edit_age.getText().toString();
                    weight = edit_weight.getText().toString();
                    height = edit_height.getText().toString();
                    height1 = edit_height1.getText().toString();

                    // An empty field gets an error and focus, but the method carries on. The later
                    // parse of an empty age, height or weight throws, the catch handles it, and no
                    // result screen opens. When several fields are empty, focus ends on the age
                    // box, which is checked last.
                    if (edit_weight.getText().toString().trim().equalsIgnoreCase("")) {
                        edit_weight.setError("Please enter the valid Weight");
                        edit_weight.requestFocus();
                    }
                    if (edit_height.getText().toString().trim().equalsIgnoreCase("")) {
                        edit_height.setError("Please enter the valid Height");
                        edit_height.requestFocus();
                    }

                    if (edit_age.getText().toString().trim().equalsIgnoreCase("")) {
                        edit_age.setError("Please enter the valid Age");
                        edit_age.requestFocus();
                    }

                    if (edit_height1.getText().toString().equalsIgnoreCase(""))
                        edit_height1.setText("");



                    // Age must be a whole number; a decimal age throws here and ends in the same
                    // catch.
                    val_age = Integer.parseInt(age);
                    // Parsed before the unit is checked, so height text that is not a number stops
                    // the method here in either unit.
                    val_height_ft = Double.parseDouble(height);
                    val_weight = Double.parseDouble(weight);

                    int radiobuttonid_height = height_group.getCheckedRadioButtonId();


                    if (radiobuttonid_height == R.id.radiobuttonft) {

                        // An empty inch box counts as 0 inches. Writing "0" into it also fires the
                        // inch watcher, which refreshes the cm label.
                        if (edit_height1.getText().toString().equalsIgnoreCase(""))
                            edit_height1.setText("0");
                        height = edit_height.getText().toString();
                        height1 = edit_height1.getText().toString();
                        val_height_ft = Double.valueOf(height);
                        val_height1_inches = Double.valueOf(height1);

                        heightininches = val_height_ft * 12;
                        heightininches1 = val_height1_inches * 2.54;
                        heightinft = heightininches * (2.54);
                        heightincm = heightinft + heightininches1;
                        heightinmeter = heightincm / 100;
                        DecimalFormat df1 = new DecimalFormat("0");
                        // Rounding through a whole-number DecimalFormat gives the band height, so
                        // 167.64 becomes 168. BMI itself uses the unrounded heightinmeter.
                        hgt = Double.parseDouble(df1.format(heightincm));

                    }

                    // In cm mode hgt keeps the raw centimetres, so 142.5 cm falls in the band
                    // below 143.
                    if (radiobuttonid_height == R.id.radiobuttoncm) {

                        edit_height2 = (EditText) findViewById(R.id.edit_height);
                        height2 =  edit_height2.getText().toString();

                        val_height2 = Double.parseDouble(edit_height2.getText().toString());
                        edit_height1.setEnabled(true);
                        val_height2 = Double.valueOf(height);
                        heightincm = val_height2;
                        heightinmeter = val_height2 / 100;
                        hgt = heightincm;

                    }

                    // Weight always ends up in kilograms for the BMI. If neither weight radio is
                    // checked, weightinkg keeps its previous value.
                    int radiobuttonid_weight = weight_group.getCheckedRadioButtonId();
                    if (radiobuttonid_weight == R.id.radiobuttonKG) {
                        weight = edit_weight.getText().toString();
                        val_weight = Double.valueOf(weight);
                        weightinkg = val_weight;
                    }

                    if (radiobuttonid_weight == R.id.radiobuttonLB) {

                        val_weight = Double.valueOf(weight);
                        weightinkg = val_weight / 2.2046;

                    }

                    // BMI is kilograms over metres squared: 70 kg at 1.6764 m gives 70 / 2.8103 =
                    // 24.91. This is floating-point division, so a zero height gives an infinite
                    // or NaN result rather than an exception.
                    bmiValue = weightinkg / (heightinmeter * heightinmeter);

                    // If neither is checked, gender and the ideal values keep their previous values.
                    int radioid_gender = gender_group.getCheckedRadioButtonId();

                    // Bands are tested in ascending order, so the first upper bound above hgt
                    // wins. Below 142 and from 214 up, ideal weight is ideal_bmi times height
                    // squared; in between it is a fixed table value. At hgt 168 the band below 169
                    // applies: ideal_bmi 22.61, ideal_weight 63.83, fat = 24.91 - 22.61 = 2.30.
                    if (radioid_gender == R.id.radiobuttonmale) {
                        gender = "Male";
                        if (hgt < 142) {
                            ideal_bmi = 22.39;
                            ideal_weight = ideal_bmi * heightinmeter * heightinmeter;
                            fat = bmiValue - ideal_bmi;
                        } else if (hgt < 143) {
                            ideal_bmi = 22.39;
                            ideal_weight = 45.16;
                            fat = bmiValue - ideal_bmi;
                        } else if (hgt < 146) {
                            ideal_bmi = 22.37;
                            ideal_weight = 47.03;
                            fat = bmiValue - ideal_bmi;
                        } else if (hgt < 149) {
                            ideal_bmi = 22.62;
                            ideal_weight = 48.90;
                            fat = bmiValue - ideal_bmi;
                        } else if (hgt < 151) {
                            ideal_bmi = 22.56;
                            ideal_weight = 50.76;
                            fat = bmiValue - ideal_bmi;
                        } else if (hgt < 153) {
                            ideal_bmi = 22.78;
                            ideal_weight = 52.63;
                            fat = bmiValue - ideal_bmi;
                        } else if (hgt < 156) {
                            ideal_bmi = 22.68;
                            ideal_weight = 54.50;
                            fat = bmiValue - ideal_bmi;
                        } else if (hgt < 159) {
                            ideal_bmi = 22.86;
                            ideal_weight = 56.36;
                            fat = bmiValue - ideal_bmi;
                        } else if (hgt < 161) {
                            ideal_bmi = 22.74;
                            ideal_weight = 58.23;
                            fat = bmiValue - ideal_bmi;
                        } else if (hgt < 164) {
                            ideal_bmi = 22.62;
                            ideal_weight = 60.10;
                            fat = bmiValue - ideal_bmi;
                        } else if (hgt < 166) {
                            ideal_bmi = 22.76;
                            ideal_weight = 61.96;
                            fat = bmiValue - ideal_bmi;
                        } else if (hgt < 169) {
                            ideal_bmi = 22.61;
                            ideal_weight = 63.83;
                            fat = bmiValue - ideal_bmi;
                        } else if (hgt < 171) {
                            ideal_bmi = 22.73;
                            ideal_weight = 65.70;
                            fat = bmiValue - ideal_bmi;
                        } else if (hgt < 174) {
                            ideal_bmi = 22.57;
                            ideal_weight = 67.56;
                            fat = bmiValue - ideal_bmi;
                        } else if (hgt < 176) {
                            ideal_bmi = 22.67;
                            ideal_weight = 69.43;
                            fat = bmiValue - ideal_bmi;
                        } else if (hgt < 179) {
                            ideal_bmi = 22.49;
                            ideal_weight = 71.26;
                            fat = bmiValue - ideal_bmi;
                        } else if (hgt < 181) {
                            ideal_bmi = 22.56;
                            ideal_weight = 73.10;
                            fat = bmiValue - ideal_bmi;
                        } else if (hgt < 184) {
                            ideal_bmi = 22.39;
                            ideal_weight = 75.00;
                            fat = bmiValue - ideal_bmi;
                        } else if (hgt < 186) {
                            ideal_bmi = 22.45;
                            ideal_weight = 76.86;
                            fat = bmiValue - ideal_bmi;
                        } else if (hgt < 189) {
                            ideal_bmi = 22.27;
                            ideal_weight = 78.73;
                            fat = bmiValue - ideal_bmi;
                        } else if (hgt < 191) {
                            ideal_bmi = 22.09;
                            ideal_weight = 80.60;
                            fat = bmiValue - ideal_bmi;
                        } else if (hgt < 194) {
                            ideal_bmi = 22.14;
                            ideal_weight = 82.46;
                            fat = bmiValue - ideal_bmi;
                        } else if (hgt < 197) {
                            ideal_bmi = 21.95;
                            ideal_weight = 84.33;
                            fat = bmiValue - ideal_bmi;
                        } else if (hgt < 199) {
                            ideal_bmi = 21.98;
                            ideal_weight = 86.20;
                            fat = bmiValue - ideal_bmi;
                        } else if (hgt < 202) {
                            ideal_bmi = 21.79;
                            ideal_weight = 88.06;
                            fat = bmiValue - ideal_bmi;
                        } else if (hgt < 204) {
                            ideal_bmi = 21.82;
                            ideal_weight = 89.93;
                            fat = bmiValue - ideal_bmi;
                        } else if (hgt < 207) {
                            ideal_bmi = 21.63;
                            ideal_weight = 91.80;
                            fat = bmiValue - ideal_bmi;
                        } else if (hgt < 209) {
                            ideal_bmi = 21.65;
                            ideal_weight = 93.66;
                            fat = bmiValue - ideal_bmi;
                        } else if (hgt < 212) {
                            ideal_bmi = 21.45;
                            ideal_weight = 95.53;
                            fat = bmiValue - ideal_bmi;
                        } else if (hgt < 214) {
                            ideal_bmi = 21.46;
                            ideal_weight = 97.40;
                            fat = bmiValue - ideal_bmi;
                        } else if (hgt >= 214) {
                            ideal_bmi = 21.46;
                            ideal_weight = ideal_bmi * heightinmeter * heightinmeter;
                            fat = bmiValue - ideal_bmi;
                        }

                    }

                    if (radioid_gender == R.id.radibuttonfemale) {
                        gender = "Female";

                        // Female bands follow the same order and end rules as the male table, with
                        // lower ideal BMI values.
                        if (hgt < 142) {
                            ideal_bmi = 20.81;
                            ideal_weight = ideal_bmi * heightinmeter * heightinmeter;
                            fat = bmiValue - ideal_bmi;
                        } else if (hgt < 143) {
                            ideal_bmi = 20.81;
                            ideal_weight = 41.96;
                            fat = bmiValue - ideal_bmi;
                        } else if (hgt < 146) {
                            ideal_bmi = 20.80;
                            ideal_weight = 43.73;
                            fat = bmiValue - ideal_bmi;
                        } else if (hgt < 149) {
                            ideal_bmi = 21.07;
                            ideal_weight = 45.53;
                            fat = bmiValue - ideal_bmi;
                        } else if (hgt < 151) {
                            ideal_bmi = 21.02;
                            ideal_weight = 47.30;
                            fat = bmiValue - ideal_bmi;
                        } else if (hgt < 153) {
                            ideal_bmi = 21.25;
                            ideal_weight = 49.10;
                            fat = bmiValue - ideal_bmi;
                        } else if (hgt < 156) {
                            ideal_bmi = 21.17;
                            ideal_weight = 50.86;
                            fat = bmiValue - ideal_bmi;
                        } else if (hgt < 159) {
                            ideal_bmi = 21.36;
                            ideal_weight = 52.66;
                            fat = bmiValue - ideal_bmi;
                        } else if (hgt < 161) {
                            ideal_bmi = 21.27;
                            ideal_weight = 54.40;
                            fat = bmiValue - ideal_bmi;
                        } else if (hgt < 164) {
                            ideal_bmi = 21.16;
                            ideal_weight = 56.23;
                            fat = bmiValue - ideal_bmi;
                        } else if (hgt < 166) {
                            ideal_bmi = 21.31;
                            ideal_weight = 58.03;
                            fat = bmiValue - ideal_bmi;
                        } else if (hgt < 169) {
                            ideal_bmi = 21.18;
                            ideal_weight = 59.80;
                            fat = bmiValue - ideal_bmi;
                        } else if (hgt < 171) {
                            ideal_bmi = 21.31;
                            ideal_weight = 61.60;
                            fat = bmiValue - ideal_bmi;
                        } else if (hgt < 174) {
                            ideal_bmi = 21.17;
                            ideal_weight = 63.36;
                            fat = bmiValue - ideal_bmi;
                        } else if (hgt < 176) {
                            ideal_bmi = 21.27;
                            ideal_weight = 65.16;
                            fat = bmiValue - ideal_bmi;
                        } else if (hgt < 179) {
                            ideal_bmi = 21.13;
                            ideal_weight = 66.96;
                            fat = bmiValue - ideal_bmi;
                        } else if (hgt < 181) {
                            ideal_bmi = 21.21;
                            ideal_weight = 68.73;
                            fat = bmiValue - ideal_bmi;
                        } else if (hgt < 184) {
                            ideal_bmi = 21.05;
                            ideal_weight = 70.50;
                            fat = bmiValue - ideal_bmi;
                        } else if (hgt < 186) {
                            ideal_bmi = 21.11;
                            ideal_weight = 72.26;
                            fat = bmiValue - ideal_bmi;
                        } else if (hgt < 189) {
                            ideal_bmi = 20.94;
                            ideal_weight = 74.03;
                            fat = bmiValue - ideal_bmi;
                        } else if (hgt < 191) {
                            ideal_bmi = 20.77;
                            ideal_weight = 75.80;
                            fat = bmiValue - ideal_bmi;
                        } else if (hgt < 194) {
                            ideal_bmi = 20.83;
                            ideal_weight = 77.60;
                            fat = bmiValue - ideal_bmi;
                        } else if (hgt < 197) {
                            ideal_bmi = 20.65;
                            ideal_weight = 79.36;
                            fat = bmiValue - ideal_bmi;
                        } else if (hgt < 199) {
                            ideal_bmi = 20.70;
                            ideal_weight = 81.16;
                            fat = bmiValue - ideal_bmi;
                        } else if (hgt < 202) {
                            ideal_bmi = 20.53;
                            ideal_weight = 82.96;
                            fat = bmiValue - ideal_bmi;
                        } else if (hgt < 204) {
                            ideal_bmi = 20.56;
                            ideal_weight = 84.73;
                            fat = bmiValue - ideal_bmi;
                        } else if (hgt < 207) {
                            ideal_bmi = 20.39;
                            ideal_weight = 86.53;
                            fat = bmiValue - ideal_bmi;
                        } else if (hgt < 209) {
                            ideal_bmi = 20.41;
                            ideal_weight = 88.30;
                            fat = bmiValue - ideal_bmi;
                        } else if (hgt < 212) {
                            ideal_bmi = 20.23;
                            ideal_weight = 90.10;
                            fat = bmiValue - ideal_bmi;
                        } else if (hgt < 214) {
                            ideal_bmi = 20.24;
                            ideal_weight = 91.86;
                            fat = bmiValue - ideal_bmi;
                        } else if (hgt >= 214) {
                            ideal_bmi = 20.24;
                            ideal_weight = ideal_bmi * heightinmeter * heightinmeter;
                            fat = bmiValue - ideal_bmi;
                        }

                    }

                    // Only reached when every parse above succeeded.
                    Intent intent = new Intent(BMI.this,DisplayActivity.class);
                    Bundle bundle = new Bundle();
                    // The raw strings and the parsed numbers are both passed on, under different
                    // keys ("age1" vs "age", "weight1" vs "weight"). "weight" holds the value in kg.
                    bundle.putString("age1", edit_age.getText().toString());
                    bundle.putString("height", edit_height.getText().toString());
                    bundle.putString("height1", edit_height1.getText().toString());
                    bundle.putString("weight1", edit_weight.getText().toString());
                    bundle.putInt("age", val_age);
                    bundle.putDouble("bmivalue",bmiValue);
                    bundle.putDouble("idealbmi", ideal_bmi);
                    // hgt is the band lookup height, rounded to whole cm in feet mode.
                    bundle.putDouble("hgt",hgt);
                    bundle.putDouble("fat",fat);
                    bundle.putDouble("ideal_weight", ideal_weight);
                    bundle.putDouble("weight", weightinkg);
                    bundle.putString("gender", gender);
                    intent.putExtras(bundle);
                    startActivity(intent);
                } catch (NumberFormatException e) {
                    val_age = 0;
                    val_height1_inches = 0;
                    val_height_ft = 0;
                    val_weight = 0;
                    heightininches1 = 0;
                    heightininches = 0;
                    heightinft = 0;
                    heightincm = 0;
                    heightinmeter = 0;
                    e.printStackTrace();

                }
            }
        });

        // Switching units clears both height boxes and the label. The cleared text fires the
        // height watcher, whose parse of the empty text fails and is caught.
        height_group.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int i) {
                if (radio_ft.isChecked()) {
                    tv2.setText(" (e.g. 5 ft 6 in )");

                    // Feet mode shows the inch box and uses "ft" and "in" labels; cm mode hides
                    // the box and labels the single field "cm".
                    edit_height1.setVisibility(View.VISIBLE);
                    tv5.setText("ft");
                    tv6.setText("in");
                    edit_height.setText("");
                    edit_height1.setText("");
                    tv.setText("");


                }
                if (radio_cm.isChecked()) {
                    edit_height1.setVisibility(View.GONE);
                    tv2.setText("(e.g. 124 cm)");
                    tv6.setText("cm");
                    tv5.setText("");
                    edit_height.setText("");
                    edit_height.requestFocus();
                    tv.setText("");


                }
            }
        });

        // Switching weight units clears the box and label, so a number typed in one unit is never
        // converted as the other.
        weight_group.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup radioGroup, int i) {
                if (radio_kg.isChecked()) {
                    tv3.setText("(e.g. 124 kg)");
                    tv7.setText("kg");
                    edit_weight.setText("");
                    tv1.setText("");

                }
                if (radio_lb.isChecked()) {
                    tv3.setText("(e.g. 124 lb)");
                    tv7.setText("lb");
                    edit_weight.setText("");
                    tv1.setText("");
                }
            }
        });
    }

    /**
     * Each call builds and connects a new client with this activity as purchase listener. When
     * setup finishes, it queries the in-app details for skuID, and on an OK response with a
     * non-null list it launches the purchase screen for the first entry. The outcome then arrives
     * in onPurchasesUpdated.
     */
    private void setupBillingClient(final String skuID) {
        mBillingClient = BillingClient.newBuilder(this).enablePendingPurchases().setListener(this).build();
        mBillingClient.startConnection(new BillingClientStateListener() {
            @Override
            public void onBillingSetupFinished(BillingResult billingResult) {

                // Holds the one product id asked for, so the details list holds at most that
                // product.
                List<String> skuList = new ArrayList<>();
                skuList.add(skuID);
                SkuDetailsParams.Builder params = SkuDetailsParams.newBuilder();
                params.setSkusList(skuList).setType(BillingClient.SkuType.INAPP);

                mBillingClient.querySkuDetailsAsync(params.build(),
                        new SkuDetailsResponseListener() {
                            @Override
                            public void onSkuDetailsResponse(BillingResult billingResult,
                                                             List<SkuDetails> skuDetailsList) {
                                int responseCode = billingResult.getResponseCode();
                                if (responseCode == BillingClient.BillingResponseCode.OK && skuDetailsList != null) {
                                    BillingFlowParams flowParams = BillingFlowParams.newBuilder()
                                            .setSkuDetails(skuDetailsList.get(0)).build();
                                    mBillingClient.launchBillingFlow(BMI.this, flowParams);
                                }
                            }
                        });
            }

            @Override
            public void onBillingServiceDisconnected() {

            }
        });
    }

    /**
     * Called by the billing client with the outcome of the purchase screen.
     */
    @Override
    public void onPurchasesUpdated(BillingResult billingResult, List<Purchase> purchases) {
        if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK) {
            if (purchases == null) {
                return;
            }
            boolean purchased = false;
            // Each purchase goes to handlePurchase whatever its state; handlePurchase only
            // consumes those in PURCHASED state.
            for (Purchase purchase : purchases) {
                if (purchase.getPurchaseState() == Purchase.PurchaseState.PURCHASED) {
                    purchased = true;
                }
                handlePurchase(purchase);
            }
            // After a completed purchase the flag is stored as false and this screen is replaced
            // by MainActivity. Any screen whose onCreate reads the flag afterwards skips the
            // banner.
            if (purchased) {
                SharedPreferences.Editor editor = pref1.edit();
                editor.putBoolean("stop_add", false);
                editor.apply();
                check = false;
                finish();
                startActivity(new Intent(getApplicationContext(), MainActivity.class));
            }
        } else if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.USER_CANCELED) {
            // Nothing to do when the user cancels the purchase flow.
        } else if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.ITEM_ALREADY_OWNED) {
            // An already-owned item also turns ads off, but this screen stays open and its banner
            // remains until the flag is read again.
            SharedPreferences.Editor editor = pref1.edit();
            editor.putBoolean("stop_add", false);
            editor.apply();
            check = false;
        }
    }

    /**
     * Consumes a completed purchase by its token, which lets the product be bought again, and on a
     * successful consume stores the ad flag as false once more. It relies on mBillingClient and
     * pref1, which setupBillingClient and onCreate set.
     */
    void handlePurchase(Purchase purchase) {
        if (purchase.getPurchaseState() == Purchase.PurchaseState.PURCHASED) {
            String purchaseToken = purchase.getPurchaseToken();
            ConsumeParams consumeParams =
                    ConsumeParams.newBuilder()
                            .setPurchaseToken(purchaseToken)
                            .build();

            ConsumeResponseListener listener = new ConsumeResponseListener() {
                @Override
                public void onConsumeResponse(BillingResult billingResult, String s) {
                    // Logs the billing library's debug text for every consume result, whether or
                    // not it succeeded.
                    Log.i(ContentValues.TAG, billingResult.getDebugMessage());
                    if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK) {
                        SharedPreferences.Editor editor = pref1.edit();
                        editor.putBoolean("stop_add", false);
                        editor.apply();
                    }
                }
            };

            mBillingClient.consumeAsync(consumeParams, listener);
        }
    }

}
