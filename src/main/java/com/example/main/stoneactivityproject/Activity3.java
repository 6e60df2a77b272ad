/*
 * Runs a screen with two images, buttons that open the consult, order, gift and pro-feature
 * screens, banner ads, and two in-app purchases: ad removal and a pro unlock. onCreate reads three
 * saved values: a rating state, an ad-removal flag and a pro-unlock flag, where true for either
 * flag means not bought yet. The billing client connects, queries both products, and then attaches
 * purchase flows to AdsCross and btn4, setting k to record which product was requested.
 * onPurchasesUpdated uses k to clear the matching flag, both saved and in memory, then restarts
 * MainActivity and consumes purchased items. Pressing back shows a rating dialog only when the
 * saved rating state is 3.
 */
package com.example.main.stoneactivityproject;

import static android.content.ContentValues.TAG;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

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
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.startapp.sdk.ads.banner.Banner;
import com.startapp.sdk.ads.banner.BannerListener;
import com.startapp.sdk.ads.banner.Mrec;
import com.startapp.sdk.adsbase.StartAppAd;
import com.startapp.sdk.adsbase.StartAppSDK;

import java.util.ArrayList;
import java.util.List;

public class Activity3 extends Activity implements PurchasesUpdatedListener {
    ImageView img1, img2;
    Button btn, btn1, btn3, btn4;
    ImageView imgback;
    /**
     * Store page that the rate button in rateus opens.
     */
    String applink = "https://play.google.com/store/apps/details?id=renal.gall.bladder.stone.diet";
    /**
     * Rating state from "My Pref" under "key", defaulting to 0; onBackPressed opens the dialog
     * only for 3, and the dialog stores 4 or 0.
     */
    int rate;
    SharedPreferences pref;
    FrameLayout frameLayout;
    private AdView mAdView1,mAdView2;
    MemoryCache memoryCache = new MemoryCache();
    BillingClient mBillingClient;
    ImageView imageView1, imageView2,promo;
    AlertDialog dialog, dialog1,dialog2;
    int con =0;
    /**
     * Records which purchase flow was last launched: 2 for ad removal from AdsCross, 1 for the pro
     * unlock from btn4, and 0 before either; onPurchasesUpdated and handlePurchase read it to
     * choose which flag to clear.
     */
    int k = 0;
    String appname;
    int flag;
    /**
     * check mirrors "stop_add" in "payment" and check1 mirrors "pro" in "unlock"; both read true
     * by default, and a purchase writes false.
     */
    Boolean check, check1;
    SharedPreferences sharedPreferencesStopAd, sp1, pref1, pref2, sharedPreferences;
    InterstitialAd mInterstitialAd;
    Banner banner1;
    Mrec banner2;
    LinearLayout linearads,AdsCross,linearads1, linearads2, linearads3, AdsCross1, AdsCross2, AdsCross3;
boolean sub;
    ImageView subscribe;



    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The ad SDK is set up before the layout is inflated, because the layout holds the Banner
        // and Mrec views; splash, return and automatic interstitial ads are switched off.
        StartAppSDK.init(this, "YOUR_STARTAPP_APP_ID", false);
        StartAppSDK.enableReturnAds(false);
        StartAppAd.disableSplash();
        StartAppAd.disableAutoInterstitial();
        setContentView(R.layout.activity_3);
        // Starts the billing connection; the purchase listeners are attached only after
        // loadAllSKUs gets product details back.
        setupBillingClient();
        promo = findViewById(R.id.promo);
        promo.setVisibility(View.GONE);

        appname = getResources().getString(R.string.app_name);
        imgback = (ImageView) findViewById(R.id.imgback);
        imgback.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        pref = getSharedPreferences("My Pref", 0);
        rate = pref.getInt("key", 0);
        sharedPreferences = getSharedPreferences("delay", MODE_PRIVATE);
        flag = sharedPreferences.getInt("ads", 1);
        pref1 = getSharedPreferences("payment", 0);
        // Defaults to true, so with no ad removal recorded the banners below get their listeners.
        check = pref1.getBoolean("stop_add", true);
        sp1 = getSharedPreferences("unlock", 0);
        // Defaults to true, so pro counts as locked until a purchase writes false.
        check1 = sp1.getBoolean("pro", true);


        promo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(Activity3.this, GiftActivity.class);
                startActivity(intent);
            }
        });

        System.gc();
        Runtime.getRuntime().gc();
        clearCache();

        img1 = (ImageView) findViewById(R.id.img1);
        img2 = (ImageView) findViewById(R.id.img2);
        img1.setImageResource(R.drawable.imgt1);
        img2.setImageResource(R.drawable.imgt2);
        btn = (Button) findViewById(R.id.btn);
        btn1 = (Button) findViewById(R.id.btn1);
        btn1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getApplicationContext(), Order.class);
                startActivity(intent);
            }
        });

        btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getApplicationContext(), Consult.class);
                startActivity(intent);

            }
        });
        btn3 = (Button) findViewById(R.id.btn3);
        btn4 = (Button) findViewById(R.id.btn4);


        btn3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getApplicationContext(), Consult.class);
                startActivity(intent);
            }
        });


        // Until product details load, this listener only opens ProFeatures once pro is unlocked;
        // loadAllSKUs replaces it with one that also starts the purchase.
        btn4.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {

                if (!check1 )

                {

                    if (!check1) {
                        //pro features already unlocked
                        Intent intent = new Intent(Activity3.this, ProFeatures.class);
                        startActivity(intent);

                    }
                }
            }
        });

        AdsCross1 = (LinearLayout) findViewById(R.id.AdsCross1);
        AdsCross2 = (LinearLayout) findViewById(R.id.AdsCross2);
        AdsCross3 = (LinearLayout) findViewById(R.id.AdsCross3);
        linearads1 =  findViewById(R.id.linearads1);
        linearads1.setVisibility(View.GONE);
        linearads2 =  findViewById(R.id.linearads2);
        linearads2.setVisibility(View.GONE);
        linearads3 =  findViewById(R.id.linearads3);
        linearads3.setVisibility(View.GONE);

        //start app
        banner1 = (Banner) findViewById(R.id.banner1);
        banner2 = (Mrec) findViewById(R.id.banner2);
        linearads =  findViewById(R.id.linearads);
        AdsCross =  findViewById(R.id.AdsCross);
        // The banner container stays hidden until banner1 reports a received ad.
        linearads.setVisibility(View.GONE);
        // Listeners are attached only while ad removal is not bought; otherwise linearads stays
        // hidden.
        if (check) {

            banner1.setBannerListener(new BannerListener() {
                @Override
                public void onReceiveAd(View view) {
                    // On a received ad the banner and its container become visible together.
                    banner1.loadAd();
                    banner1.setVisibility(View.VISIBLE);
                    linearads.setVisibility(View.VISIBLE);
                }

                @Override
                public void onFailedToReceiveAd(View view) {
                    // On failure both the banner and its container are hidden, so no empty ad
                    // space stays on screen.
                    banner1.setVisibility(View.GONE);
                    linearads.setVisibility(View.GONE);
                }

                @Override
                public void onImpression(View view) {

                }

                @Override
                public void onClick(View view) {

                }
            });
            banner2.setBannerListener(new BannerListener() {
                @Override
                public void onReceiveAd(View view) {
                    // The Mrec has no container of its own here, so only its own visibility
                    // changes.
                    banner2.loadAd();
                    banner2.setVisibility(View.VISIBLE);
                }

                @Override
                public void onFailedToReceiveAd(View view) {
                    banner2.setVisibility(View.GONE);
                }

                @Override
                public void onImpression(View view) {

                }

                @Override
                public void onClick(View view) {

                }
            });


        }


    }


    /**
     * Shows a custom rating dialog with three choices; each choice saves a new rating state to "My
     * Pref", which is not 3 and so keeps back presses from reopening the dialog.
     */
    public void rateus(){
        try{
            final AlertDialog dialog = new AlertDialog.Builder(this).create();
            dialog.show();
            // The custom layout is set after show(), because AlertDialog installs its own content
            // when it is first shown and would replace a layout set earlier.
            dialog.setContentView(R.layout.rateus);
            // The dialog can only be closed by one of the three buttons.
            dialog.setCancelable(false);
            LinearLayout btnrate = (LinearLayout) dialog.findViewById(R.id.awesome);
            LinearLayout btnnotgreat = (LinearLayout) dialog.findViewById(R.id.notgreat);
            LinearLayout btnlarer = (LinearLayout) dialog.findViewById(R.id.later);

            btnrate.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    dialog.dismiss();
                    finish();
                    // Saves 4, so the next back press goes straight to finish() in onBackPressed.
                    rate = 4;
                    pref = getSharedPreferences("My Pref", 0);
                    SharedPreferences.Editor edit = pref.edit();
                    edit.putInt("key", rate);
                    edit.apply();
                    // Opens the store page through ACTION_VIEW after the activity is told to
                    // finish.
                    Uri uri = Uri.parse(applink);
                    Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                    startActivity(intent);
                }
            });
            btnnotgreat.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    dialog.dismiss();
                    finish();
                    // Also saves 4, the same as a positive rating, so the dialog does not come
                    // back.
                    rate = 4;
                    pref = getSharedPreferences("My Pref", 0);
                    SharedPreferences.Editor edit = pref.edit();
                    edit.putInt("key", rate);
                    edit.apply();
                    // A mailto: SENDTO intent limits the chooser to email apps and fills in the
                    // recipient, subject and body with the app name.
                    Intent emailIntent = new Intent(Intent.ACTION_SENDTO);
                    emailIntent.setData(Uri.parse("mailto:"));
                    emailIntent.putExtra(Intent.EXTRA_EMAIL, new String[]{"support@stoneapp.example"});
                    emailIntent.putExtra(Intent.EXTRA_SUBJECT, "I did not like your app: " + appname);
                    emailIntent.putExtra(Intent.EXTRA_TEXT, "Hey There! " + "\n" +"I downloaded your App "+ appname+" and it doesn’t merit a 5 star rating from me due to following reasons. Please help:");
                    try {
                        startActivity(Intent.createChooser(emailIntent, "Send mail..."));
                    } catch (ActivityNotFoundException ex) {
                        Toast.makeText(Activity3.this, "There are no email clients installed.", Toast.LENGTH_SHORT).show();
                    }
                }
            });
            btnlarer.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    finish();
                    // "Later" saves 0, which also skips the dialog on the next back press.
                    rate = 0;
                    pref = getSharedPreferences("My Pref", 0);
                    SharedPreferences.Editor edit = pref.edit();
                    edit.putInt("key", rate);
                    edit.apply();
                    dialog.dismiss();
                }
            });

        }catch(final Exception e){
            e.printStackTrace();
        }
    }
    @Override
    public void onBackPressed() {
        // For example, a saved rating of 3 shows the dialog, while 0 or 4 simply closes the
        // screen.
        if (rate == 3) {
            rateus();
        } else {
            finish();
        }    }
    public void clearCache() {
        // Calls clear on memoryCache; onCreate calls this after asking the runtime for garbage
        // collection.
        memoryCache.clear();
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Runs on each start, so after an unlock the pro button shows its unlocked background.
        if (!check1) {
            btn4.setBackgroundResource(R.drawable.go_to_pro_feature);
        }

    }
    private void setupBillingClient() {
        // Enables pending purchases and registers this activity, so every purchase result arrives
        // in onPurchasesUpdated.
        mBillingClient = BillingClient.newBuilder(this).enablePendingPurchases().setListener(this).build();
        mBillingClient.startConnection(new BillingClientStateListener() {
            @Override
            public void onBillingSetupFinished(BillingResult billingResult) {
                // Products are queried only after a successful setup; any other result leaves the
                // fallback btn4 listener in place.
                if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK) {
                    loadAllSKUs();
                }
            }

            @Override
            public void onBillingServiceDisconnected() {

            }

            // queries the in-app products and wires the purchase buttons to them
            public void loadAllSKUs() {
                // Both products are one-time in-app items; the code uses list index 0 for ad
                // removal and index 1 for the pro unlock.
                List<String> skuList = new ArrayList<>();
                skuList.add("stop.ads");
                skuList.add("unlock.pro");
                SkuDetailsParams.Builder params = SkuDetailsParams.newBuilder();
                params.setSkusList(skuList).setType(BillingClient.SkuType.INAPP);
                mBillingClient.querySkuDetailsAsync(params.build(), new SkuDetailsResponseListener() {
                    @Override
                    public void onSkuDetailsResponse(BillingResult billingResult, final List<SkuDetails> skuDetailsList) {
                        // The listeners are replaced only when the query succeeds with a non-null
                        // list.
                        if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK && skuDetailsList != null) {

                            AdsCross.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View view) {
                                    try {
                                        // k is set before launching, because onPurchasesUpdated
                                        // reads it to know which product the result belongs to.
                                        k = 2;
                                        BillingFlowParams purchaseParams = BillingFlowParams.newBuilder().setSkuDetails(skuDetailsList.get(0)).build();
                                        // The response code is read but not used; results are
                                        // handled in onPurchasesUpdated.
                                        mBillingClient.launchBillingFlow(Activity3.this, purchaseParams).getResponseCode();
                                    } catch (IllegalStateException eee) {

                                    }
                                }
                            });
                            btn4.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View view) {

                                    // While pro is locked, a tap starts the purchase of the index
                                    // 1 product.
                                    if (check1) {
                                        //pro not unlocked yet: start the purchase
                                        try {
                                            k = 1;
                                            BillingFlowParams purchaseParams = BillingFlowParams.newBuilder().setSkuDetails(skuDetailsList.get(1)).build();
                                            mBillingClient.launchBillingFlow(Activity3.this, purchaseParams).getResponseCode();
                                        } catch (IllegalStateException e) {

                                            e.printStackTrace();
                                            Toast.makeText(Activity3.this, "Please add your google account", Toast.LENGTH_SHORT).show();
                                        }

                                    }
                                    // check1 changes only in purchase callbacks, so after a
                                    // purchase launch this branch runs only if pro was already
                                    // unlocked.
                                    if (!check1) {
                                        //pro features already unlocked
                                        Intent intent = new Intent(Activity3.this, ProFeatures.class);
                                        startActivity(intent);

                                    }

                                }
                            });
                        }
                    }
                });
            }

        });
    }

    @Override
    public void onPurchasesUpdated(BillingResult billingResult, List<Purchase> purchases) {


        // On success k chooses the flag: 2 clears "stop_add", 1 clears "pro", each only if it is
        // still set, and the matching field goes false too.
        if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK) {
            if (k == 2)
            {
                if (check)
                {

                    SharedPreferences.Editor editor = pref1.edit();
                    editor.putBoolean("stop_add", false);
                    editor.apply();
                    check = false;
                }

            } else if (k == 1)
            {
                if (check1)
                {
                    SharedPreferences.Editor editor1 = sp1.edit();
                    editor1.putBoolean("pro", false);
                    // commit writes to disk before returning, while the ad flag above uses apply,
                    // which writes in the background; both update the in-memory preferences at
                    // once.
                    editor1.commit();
                    check1 = false;
                }
            }

            // The screen closes and MainActivity restarts, so it reads the updated flags.
            finish();

            Intent i = new Intent(getApplicationContext(), MainActivity.class);
            startActivity(i);

            // Each returned purchase is passed to handlePurchase, which consumes the ones already
            // in the purchased state.
            for (Purchase purchase : purchases) {
                handlePurchase(purchase);

            }

        } else if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.ITEM_ALREADY_OWNED) {
            if (k == 2)
            {
                if (check)
                {

                    SharedPreferences.Editor editor = pref1.edit();
                    editor.putBoolean("stop_add", false);
                    editor.apply();
                    check = false;
                }

            } else if (k == 1)
            {
                if (check1)
                {
                    SharedPreferences.Editor editor1 = sp1.edit();
                    editor1.putBoolean("pro", false);
                    editor1.commit();
                    check1 = false;
                }
            }

        }
    }

    /**
     * Consumes a completed purchase so the one-time product can be bought again, and on success
     * writes the k-selected flag again.
     */
    void handlePurchase(Purchase purchase) {
        // Pending or other states are skipped, so only completed purchases are consumed.
        if (purchase.getPurchaseState() == Purchase.PurchaseState.PURCHASED) {
            ConsumeParams consumeParams = ConsumeParams.newBuilder().setPurchaseToken(purchase.getPurchaseToken()).build();

            ConsumeResponseListener listener = new ConsumeResponseListener() {
                @Override
                public void onConsumeResponse(BillingResult billingResult, String outToken) {
                    // Logs the consume result's debug message under the TAG from ContentValues.
                    Log.i(TAG, billingResult.getDebugMessage());
                    if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK) {
                        if (k == 2) {
                            // The field is tested but not changed here; onPurchasesUpdated has
                            // already set it before this callback runs.
                            if (check)
                            {

                                SharedPreferences.Editor editor = pref1.edit();
                                editor.putBoolean("stop_add", false);
                                editor.apply();

                            }
                        }  else if (k == 1)
                        {
                            if (check1)
                            {
                                SharedPreferences.Editor editor1 = sp1.edit();
                                editor1.putBoolean("pro", false);
                                editor1.commit();

                            }
                        }


                    }

                }
            };
            // The result arrives asynchronously in the listener above.
            mBillingClient.consumeAsync(consumeParams, listener);
        }
    }

}
