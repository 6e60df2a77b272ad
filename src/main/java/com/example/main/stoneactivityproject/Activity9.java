/*
 * Shows a screen of two images and buttons that open the consulting, ordering and pro-feature
 * screens, runs StartApp banner ads, and sells two one-time items through the Play Billing
 * library. onCreate reads the flags stored in shared preferences, wires the views and starts the
 * billing connection. Once the product details arrive, the ad-close area and the pro button are
 * rewired to launch purchase flows. The field k records which item was launched last, and
 * onPurchasesUpdated and the consume callback use it to decide which stored flag to clear. The
 * back button either finishes or shows a rating dialog, depending on a stored rating value.
 */
package com.example.main.stoneactivityproject;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.ContentValues;
import android.content.Context;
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
import com.startapp.sdk.ads.banner.Banner;
import com.startapp.sdk.ads.banner.BannerListener;
import com.startapp.sdk.ads.banner.Mrec;
import com.startapp.sdk.adsbase.StartAppAd;
import com.startapp.sdk.adsbase.StartAppSDK;

import java.util.ArrayList;
import java.util.List;

/**
 * The billing client is built with this activity as its listener, so the results of purchase flows
 * started here arrive in onPurchasesUpdated.
 */
public class Activity9 extends Activity implements PurchasesUpdatedListener {
    ImageView img1, img2, imgback, subscribe, promo;
    Button btn, btn1, btn3, btn4;
    FrameLayout frameLayout;
    Banner banner1;
    Mrec banner2;
    /**
     * pref backs rate under "My Pref", pref1 backs check under "payment", and sp1 backs check1
     * under "unlock".
     */
    SharedPreferences pref, pref1, pref2, sp1;
    /**
     * This rating state is loaded in onCreate. onBackPressed shows the rating dialog only when it
     * equals 3, and each dialog choice writes 4 or 0 back.
     */
    int rate;
    AlertDialog dialog;
    LinearLayout linearads, linearads1, linearads2, linearads3;
    LinearLayout AdsCross1, AdsCross2, AdsCross3, AdsCross;
    ImageView imageView1;
    AlertDialog dialog1;
    private AdView mAdView1;
    private AdView mAdView2;
    String applink = "https://play.google.com/store/apps/details?id=renal.gall.bladder.stone.diet";
    AlertDialog dialog2;
    BillingClient mBillingClient;
    SharedPreferences sharedPreferences;
    int flag;
    MemoryCache memoryCache = new MemoryCache();
    SharedPreferences sharedPreferencesStopAd;
    boolean sub;
    /**
     * True while no ad-removal purchase is recorded. A completed or already-owned ad-removal
     * purchase sets it false.
     */
    Boolean check;
    String appname;
    /**
     * True while pro is locked. It becomes false once a pro purchase is recorded, and the pro
     * button then opens ProFeatures instead of starting a purchase.
     */
    Boolean check1;
    /**
     * k is set just before a billing flow launches: 2 for ad removal and 1 for the pro unlock.
     * While it is still 0, purchase results clear no flag.
     */
    int con = 0, k = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Initialises the StartApp SDK with splash, return and automatic interstitial ads turned
        // off before the layout that holds the Banner and Mrec views is inflated.
        StartAppSDK.init(this, "209699829", false);
        StartAppSDK.enableReturnAds(false);
        StartAppAd.disableSplash();
        StartAppAd.disableAutoInterstitial();
        setContentView(R.layout.activity_9);
        promo = findViewById(R.id.promo);
        promo.setVisibility(View.GONE);
        appname = getResources().getString(R.string.app_name);
        // The billing connection is asynchronous. Until product details load, btn4 keeps the
        // provisional listener set below and AdsCross has no click listener.
        setupBillingClient();

        imgback = (ImageView) findViewById(R.id.imgback);
        imgback.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                onBackPressed();
            }
        });


        pref = getSharedPreferences("My Pref", Context.MODE_PRIVATE);
        rate = pref.getInt("key", 0);
        sharedPreferences = getSharedPreferences("delay", MODE_PRIVATE);
        flag = sharedPreferences.getInt("ads", 1);


        pref1 = getSharedPreferences("payment", Context.MODE_PRIVATE);
        // A missing key reads as true, so a fresh install shows ads until an ad-removal purchase
        // stores false.
        check = pref1.getBoolean("stop_add", true);

        sp1 = getSharedPreferences("unlock", Context.MODE_PRIVATE);
        // A missing key reads as true, meaning pro is locked until a pro purchase stores false.
        check1 = sp1.getBoolean("pro", true);

        promo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(Activity9.this, GiftActivity.class);
                startActivity(intent);
            }
        });

        // Requests garbage collection and empties the in-memory cache before the two drawables are
        // loaded into the image views.
        System.gc();
        Runtime.getRuntime().gc();

        clearCache();


        img1 = (ImageView) findViewById(R.id.img1);
        img2 = (ImageView) findViewById(R.id.img2);
        img1.setImageResource(R.drawable.imgk1);
        img2.setImageResource(R.drawable.imgk2);
        btn = (Button) findViewById(R.id.btn);
        btn1 = (Button) findViewById(R.id.btn1);
        btn1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                Intent in = new Intent(getApplicationContext(), Order.class);
                startActivity(in);
            }


        });
        btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                Intent in = new Intent(getApplicationContext(), Consult.class);
                startActivity(in);

            }

        });
        btn3 = (Button) findViewById(R.id.btn3);
        btn4 = (Button) findViewById(R.id.btn4);
        btn3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent in = new Intent(getApplicationContext(), Consult.class);
                startActivity(in);
            }

        });
        // Provisional listener used until product details load. It opens ProFeatures only when
        // check1 is false (pro already unlocked); otherwise a tap does nothing.
        btn4.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if(!check1 == true && !check1 == true) {
                    Intent intent = new Intent(Activity9.this, ProFeatures.class);
                    startActivity(intent);
                }

            }
        });


        AdsCross1 = (LinearLayout) findViewById(R.id.AdsCross1);
        AdsCross2 = (LinearLayout) findViewById(R.id.AdsCross2);
        AdsCross3 = (LinearLayout) findViewById(R.id.AdsCross3);
        linearads1 = (LinearLayout) findViewById(R.id.linearads1);
        // All ad containers start hidden. Only linearads is made visible later, and only when
        // banner1 receives an ad.
        linearads1.setVisibility(View.GONE);
        linearads2 = (LinearLayout) findViewById(R.id.linearads2);
        linearads2.setVisibility(View.GONE);
        linearads3 = (LinearLayout) findViewById(R.id.linearads3);
        linearads3.setVisibility(View.GONE);

        banner1 = (Banner) findViewById(R.id.banner1);
        banner2 = (Mrec) findViewById(R.id.banner2);

        linearads = (LinearLayout) findViewById(R.id.linearads);
        AdsCross = (LinearLayout) findViewById(R.id.AdsCross);
        linearads.setVisibility(View.GONE);
        // Ad listeners are attached only while no ad-removal purchase is recorded. Otherwise the
        // banners get no listener and linearads stays hidden.
        if (check == true) {
            banner1.setBannerListener(new BannerListener() {
                @Override
                public void onReceiveAd(View view) {
                    // When an ad is received, the banner and its container become visible. On
                    // failure, both are set to GONE so no empty block is left in the layout.
                    banner1.loadAd();
                    banner1.setVisibility(View.VISIBLE);
                    linearads.setVisibility(View.VISIBLE);


                }

                @Override
                public void onFailedToReceiveAd(View view) {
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
                    // The Mrec has no separate container, so only the view's own visibility is
                    // toggled here and in the failure callback.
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
     * Shows a non-cancelable rating dialog with three choices. Each choice stores a new value
     * under "key" in "My Pref" and finishes the activity. An exception while building the dialog
     * is printed and ignored, which leaves the activity open.
     */
    public void rateus() {
        try {
            final AlertDialog dialog = new AlertDialog.Builder(Activity9.this).create();
            dialog.show();
            dialog.setContentView(R.layout.rateus);
            dialog.setCancelable(false);
            LinearLayout awesomeLayout = dialog.findViewById(R.id.awesome);
            LinearLayout notGreatLayout = dialog.findViewById(R.id.notgreat);
            LinearLayout laterLayout = dialog.findViewById(R.id.later);
            awesomeLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    dialog.dismiss();
                    finish();
                    // Storing 4 means a later onBackPressed skips the dialog, because only 3
                    // triggers it. The store page is then opened in a new activity.
                    rate = 4;
                    pref = getSharedPreferences("My Pref", Context.MODE_PRIVATE);
                    SharedPreferences.Editor editor = pref.edit();
                    editor.putInt("key", rate);
                    editor.apply();

                    Uri uri = Uri.parse(applink);
                    Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                    startActivity(intent);
                }
            });
            notGreatLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    dialog.dismiss();
                    finish();
                    rate = 4;
                    pref = getSharedPreferences("My Pref", Context.MODE_PRIVATE);
                    SharedPreferences.Editor editor = pref.edit();
                    editor.putInt("key", rate);
                    editor.apply();

                    // An ACTION_SENDTO intent with a mailto: URI restricts the chooser to email
                    // apps. If none is installed, the catch block shows a toast instead.
                    Intent intent = new Intent(Intent.ACTION_SENDTO);
                    intent.setData(Uri.parse("mailto:")); // only email apps should handle this
                    intent.putExtra(Intent.EXTRA_EMAIL, new String[]{"support@mail.example"});
                    intent.putExtra(Intent.EXTRA_SUBJECT, "I did not like your app: " +appname);
                    intent.putExtra(Intent.EXTRA_TEXT, "Hey There! \n" +
                            "I downloaded your App " +appname+" and it doesn’t merit a 5 star rating from me due to following reasons. Please help:");
                    try {
                        startActivity(Intent.createChooser(intent, "Send mail..."));
                    } catch (ActivityNotFoundException ex) {
                        Toast.makeText(Activity9.this, "There are no email clients installed.", Toast.LENGTH_SHORT).show();
                    }
                }
            });
            laterLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    finish();
                    // "Later" resets the rating to 0. This also keeps the dialog from showing on
                    // the next back press.
                    rate = 0;
                    pref = getSharedPreferences("My Pref", Context.MODE_PRIVATE);
                    SharedPreferences.Editor editor = pref.edit();
                    editor.putInt("key", rate);
                    editor.apply();
                    dialog.dismiss();
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    @Override
    public void onBackPressed() {
        // Only a stored rating of exactly 3 brings up the dialog. Any other value, including the
        // default 0, simply finishes.
        if (rate == 3) {
            rateus();
        } else {
            finish();
        }
    }


    public void clearCache() {
        memoryCache.clear();
    }


    @Override
    protected void onStart() {
        super.onStart();
        // After pro is unlocked, btn4 gets its alternate background every time the activity
        // becomes visible.
        if (check1 == false) {
            btn4.setBackgroundResource(R.drawable.go_to_pro_feature);
        }
    }


    /**
     * Builds the billing client with pending purchases enabled and this activity as the purchase
     * listener, then connects asynchronously. Only a setup result of OK leads to the product
     * query. A failed setup or a disconnect leaves both purchase buttons without billing handlers.
     */
    private void setupBillingClient() {
        mBillingClient = BillingClient.newBuilder(this)
                .enablePendingPurchases()
                .setListener(this)
                .build();
        mBillingClient.startConnection(new BillingClientStateListener() {
            @Override
            public void onBillingSetupFinished(BillingResult billingResult) {
                if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK) {
                    // The BillingClient is ready. You can query purchases here.
                    loadAllSKUs();
                }
            }

            @Override
            public void onBillingServiceDisconnected() {
            }

            // Queries the two in-app product ids. The click handlers are installed only when the
            // callback reports OK with a non-null list, and they read skuDetailsList by position:
            // 0 for ad removal, 1 for pro.
            public void loadAllSKUs() {
                final List<String> skuList = new ArrayList<>();
                skuList.add("stop.ads");
                skuList.add("unlock.pro");
                SkuDetailsParams.Builder params = SkuDetailsParams.newBuilder();
                params.setSkusList(skuList).setType(BillingClient.SkuType.INAPP);
                mBillingClient.querySkuDetailsAsync(params.build(),
                        new SkuDetailsResponseListener() {
                            @Override
                            public void onSkuDetailsResponse(BillingResult billingResult,
                                                             final List<SkuDetails> skuDetailsList) {

                                // Process the result.
                                if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK
                                        && skuDetailsList != null) {

                                    // Index 0 is the ad removal item, index 1 the pro unlock.
                                    AdsCross.setOnClickListener(new View.OnClickListener() {
                                        @Override
                                        public void onClick(View v) {
                                            try {
                                                // k is set before launching, so onPurchasesUpdated
                                                // can tell that this flow was for ad removal. An
                                                // IllegalStateException from the launch is swallowed
                                                // without feedback.
                                                k = 2;
                                                BillingFlowParams flowParams = BillingFlowParams.newBuilder()
                                                        .setSkuDetails(skuDetailsList.get(0))
                                                        .build();
                                                mBillingClient.launchBillingFlow(Activity9.this, flowParams)
                                                        .getResponseCode();
                                            } catch (IllegalStateException ex) {

                                            }
                                        }
                                    });


                                    // Replaces the provisional btn4 listener. While pro is locked,
                                    // a tap launches the pro purchase with k=1; after unlock, it
                                    // opens ProFeatures.
                                    btn4.setOnClickListener(new View.OnClickListener() {
                                        @Override
                                        public void onClick(View view) {
                                            if (check1 == true) {
                                                try {
                                                    k = 1;
                                                    BillingFlowParams flowParams = BillingFlowParams.newBuilder()
                                                            .setSkuDetails(skuDetailsList.get(1))
                                                            .build();
                                                    mBillingClient.launchBillingFlow(Activity9.this, flowParams)
                                                            .getResponseCode();
                                                } catch (IllegalStateException e) {
                                                    e.printStackTrace();
                                                    // An IllegalStateException from the launch is
                                                    // reported to the user as a toast asking them to add
                                                    // an account.
                                                    Toast.makeText(Activity9.this, "Please add your google account", Toast.LENGTH_SHORT).show();
                                                }
                                            } else if (check1 == false) {
                                                Intent intent = new Intent(Activity9.this, ProFeatures.class);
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


    /**
     * On OK, if any returned purchase is PURCHASED, the flag for the item named by k is cleared
     * both in preferences and in memory. Whatever the purchase states, the activity is then
     * replaced by MainActivity, and every returned purchase goes to handlePurchase. Example: a tap
     * on AdsCross sets k=2, and a completed purchase writes stop_add=false and sets check=false.
     */
    @Override
    public void onPurchasesUpdated(BillingResult billingResult, List<Purchase> purchases) {
        if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK) {

            boolean purchased = false;
            if (purchases != null) {
                for (Purchase purchase : purchases) {
                    if (purchase.getPurchaseState() == Purchase.PurchaseState.PURCHASED) {
                        purchased = true;
                    }
                }
            }
            if (purchased) {
                if (k == 2) {
                    if (check == true) {
                        SharedPreferences.Editor editor = pref1.edit();
                        editor.putBoolean("stop_add", false);
                        editor.apply();
                        check = false;
                    }
                } else if (k == 1) {
                    if (check1 == true) {
                        SharedPreferences.Editor editor = sp1.edit();
                        editor.putBoolean("pro", false);
                        // commit writes synchronously, so the pro flag is on disk before finish
                        // runs. The ad flag above uses the asynchronous apply.
                        editor.commit();
                        check1 = false;
                    }
                }
            }
            // The activity finishes and opens MainActivity even when the OK result carries no
            // completed purchase. Consumption starts after this and completes asynchronously.
            finish();
            startActivity(new Intent(getApplicationContext(), MainActivity.class));

            if (purchases != null) {
                for (Purchase purchase : purchases) {
                    handlePurchase(purchase);
                }
            }

            // A user cancelling the purchase flow needs no handling.
        } else if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.USER_CANCELED) {

        } else if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.ITEM_ALREADY_OWNED) {
            // An already-owned item is treated as bought: the same flag is cleared, but the
            // activity stays open and nothing is consumed.
            if (k == 2) {
                if (check == true) {
                    SharedPreferences.Editor editor = pref1.edit();
                    editor.putBoolean("stop_add", false);
                    editor.apply();
                    check = false;
                }
            } else if (k == 1) {
                if (check1 == true) {
                    SharedPreferences.Editor editor = sp1.edit();
                    editor.putBoolean("pro", false);
                    editor.commit();
                    check1 = false;
                }
            }
        }
    }

    /**
     * Consumes a completed purchase by its token; purchases in any other state are skipped. When
     * the consume succeeds, the callback writes the flag for item k only if the in-memory flag is
     * still true. After onPurchasesUpdated has cleared it, this writes nothing.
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


                    // The billing debug message is logged for every consume result, whether or not
                    // it succeeded.
                    Log.i(ContentValues.TAG, billingResult.getDebugMessage());
                    if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK) {

                        if (k == 2) {
                            if (check == true) {
                                SharedPreferences.Editor editor = pref1.edit();
                                editor.putBoolean("stop_add", false);
                                editor.apply();
                            }
                        } else if (k == 1) {
                            if (check1 == true) {
                                SharedPreferences.Editor editor = sp1.edit();
                                editor.putBoolean("pro", false);
                                editor.commit();
                            }
                        }
                    }
                }
            };

            mBillingClient.consumeAsync(consumeParams, listener);
        }
    }

}
