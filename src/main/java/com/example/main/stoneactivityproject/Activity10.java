/*
 * Runs a screen with three images, buttons that open consult, order and pro-feature screens,
 * StartApp banner ads, and Google Play in-app purchases for an ad purchase and a pro unlock.
 * onCreate reads its state from SharedPreferences: the stop_add and pro flags default to true, and
 * a stored false marks an item as bought. Billing connects first, and only after SKU details
 * arrive are the AdsCross and btn4 purchase handlers installed; each sets k so onPurchasesUpdated
 * knows which flag to clear. The back arrow and back key both go through onBackPressed, which may
 * show a rating dialog whose choices store a new rate value.
 */
package com.example.main.stoneactivityproject;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.ContentValues;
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
 * Implements PurchasesUpdatedListener because setupBillingClient registers this activity as the
 * listener, so every purchase result lands in onPurchasesUpdated.
 */
public class Activity10 extends Activity implements PurchasesUpdatedListener {
    LinearLayout linearads, AdsCross, linearads1, AdsCross1, linearads2, AdsCross2, linearads3, AdsCross3;
    SharedPreferences pref, pref1, sp1, sharedPreferences;
    AlertDialog dialog;
    AlertDialog dialog1;
    SharedPreferences sharedPreferencesStopAd;
    /**
     * Rating state from "My Pref" under "key", default 0; onBackPressed shows the dialog only when
     * it equals 3.
     */
    int rate;
    ImageView imgback, subscribe, img1, img2, img3, promo;
    FrameLayout frameLayout;
    private AdView mAdView1, mAdView2;
    Button btn, btn1, btn3, btn4;
    ImageView imageView1, imageView2;
    int flag;
    Banner banner1;
    Mrec banner2;
    String appname;
    String applink = "https://play.google.com/store/apps/details?id=renal.gall.bladder.stone.diet";
    MemoryCache memoryCache = new MemoryCache();
    /**
     * Records which purchase flow was launched last: 0 before any, 1 for the pro unlock from btn4,
     * 2 for the AdsCross purchase. onPurchasesUpdated and the consume listener branch on it.
     */
    int k = 0;
    boolean sub;
    /**
     * In-memory copy of payment/stop_add; true, the default, means the ad purchase is not
     * recorded, and the banner listeners are attached only while it is true.
     */
    Boolean check;
    /**
     * In-memory copy of unlock/pro; true, the default, means pro is not unlocked, and btn4 then
     * launches the purchase instead of opening ProFeatures.
     */
    Boolean check1;
    BillingClient mBillingClient;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);


        // The SDK is initialised and its return ads, splash ad and automatic interstitials are
        // turned off before the layout with the Banner and Mrec views is inflated.
        StartAppSDK.init(this, "YOUR_STARTAPP_APP_ID", false );
        StartAppSDK.enableReturnAds(false);
        StartAppAd.disableSplash();
        StartAppAd.disableAutoInterstitial();
        setContentView(R.layout.activity_10);

        promo = findViewById(R.id.promo);
        // The promo view starts hidden, so its GiftActivity click handler below cannot be reached
        // until something makes it visible.
        promo.setVisibility(View.GONE);
        appname = this.getResources().getString(R.string.app_name);
        // Starts the asynchronous billing connection early. Until it connects and SKU details
        // return, AdsCross has no click handler and btn4 keeps the handler set below.
        setupBillingClient();
        imgback = findViewById(R.id.imgback);

        imgback.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        pref = getSharedPreferences("My Pref", MODE_PRIVATE);
        rate = pref.getInt("key", 0);
        sharedPreferences = getSharedPreferences("delay", MODE_PRIVATE);
        flag = sharedPreferences.getInt("ads", 1);
        pref1 = getSharedPreferences("payment", MODE_PRIVATE);
        // A missing key reads as true, so a fresh install counts as "not bought" for both items.
        check = pref1.getBoolean("stop_add", true);
        sp1 = getSharedPreferences("unlock", MODE_PRIVATE);
        check1 = sp1.getBoolean("pro", true);

        promo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(Activity10.this, GiftActivity.class);
                startActivity(intent);
            }
        });

        System.gc();
        Runtime.getRuntime().gc();
        clearCache();
        img1 = (ImageView) findViewById(R.id.img1);
        img2 = (ImageView) findViewById(R.id.img2);
        img3 = (ImageView) findViewById(R.id.img3);

        img1.setImageResource(R.drawable.imgn1);
        img2.setImageResource(R.drawable.imgn2);
        img3.setImageResource(R.drawable.imgn3);
        btn = (Button) findViewById(R.id.btn);
        btn1 = findViewById(R.id.btn1);

        btn1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent i = new Intent(getApplicationContext(), Order.class);
                startActivity(i);
            }
        });

        btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent i = new Intent(getApplicationContext(), Consult.class);
                startActivity(i);
            }
        });

        btn3 = findViewById(R.id.btn3);
        btn4 = findViewById(R.id.btn4);

        btn3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent i = new Intent(getApplicationContext(), Consult.class);
                startActivity(i);
            }
        });

        // Until SKU details load, btn4 only opens ProFeatures for users who already unlocked pro
        // (check1 false). With check1 true a tap does nothing. loadAllSKUs replaces this listener.
        btn4.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (!check1) {
                    if (!check1) {
                        Intent intent = new Intent(Activity10.this,ProFeatures.class);
                        startActivity(intent);
                    }
                }
            }
        });

        AdsCross1 = (LinearLayout) findViewById(R.id.AdsCross1);
        AdsCross2 = (LinearLayout) findViewById(R.id.AdsCross2);
        AdsCross3 = (LinearLayout) findViewById(R.id.AdsCross3);
        linearads1 = (LinearLayout) findViewById(R.id.linearads1);
        // Every ad row starts hidden; only linearads is made visible again, and only when banner1
        // receives an ad.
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

        // Listeners are attached only while the ad purchase is not recorded. Otherwise the banners
        // get no listener and linearads stays hidden.
        if (check) {

            banner1.setBannerListener(new BannerListener() {
                @Override
                public void onReceiveAd(View view) {
                    // On a received ad the banner is loaded and shown, and its wrapping row
                    // linearads is revealed along with it.
                    banner1.loadAd();
                    banner1.setVisibility(View.VISIBLE);
                    linearads.setVisibility(View.VISIBLE);

                }

                @Override
                public void onFailedToReceiveAd(View view) {
                    // On failure both the banner and its row are hidden, so no empty space is
                    // left.
                    banner1.setVisibility(View.GONE);
                    linearads.setVisibility(View.GONE);
                }

                @Override
                public void onClick(View view) {

                }

                @Override
                public void onImpression(View view) {

                }
            });

            banner2.setBannerListener(new BannerListener() {
                @Override
                public void onReceiveAd(View view) {
                    banner2.loadAd();
                    // banner2 has no wrapping row here, so only its own visibility changes.
                    banner2.setVisibility(View.VISIBLE);

                }

                @Override
                public void onFailedToReceiveAd(View view) {
                    banner2.setVisibility(View.GONE);
                }

                @Override
                public void onClick(View view) {

                }

                @Override
                public void onImpression(View view) {

                }
            });

        }
    }


    public void rateus() {
        try {


            final AlertDialog d = new AlertDialog.Builder(this).create();
            // show is called before setContentView so the custom rateus layout replaces the
            // content the AlertDialog installs when it is shown. The views are looked up on the
            // dialog after that.
            d.show();
            d.setContentView(R.layout.rateus);
            // Not cancelable, so the back key cannot dismiss it; the user has to pick one of the
            // three rows.
            d.setCancelable(false);

            LinearLayout awesome = d.findViewById(R.id.awesome);
            LinearLayout notgreat = d.findViewById(R.id.notgreat);
            LinearLayout later = d.findViewById(R.id.later);

            awesome.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    d.dismiss();
                    // finish only schedules destruction, so the startActivity call below still
                    // runs from this handler.
                    Activity10.this.finish();
                    // Storing 4 moves rate off 3, so later back presses here finish without the
                    // dialog.
                    rate = 4;
                    pref = getSharedPreferences("My Pref", MODE_PRIVATE);
                    SharedPreferences.Editor editor = pref.edit();
                    editor.putInt("key", rate);
                    editor.apply();
                    // Opens the store page through ACTION_VIEW on applink.
                    Uri uri = Uri.parse(applink);
                    Intent myAppLinkToMarket = new Intent(Intent.ACTION_VIEW, uri);
                    startActivity(myAppLinkToMarket);
                }
            });
            notgreat.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    d.dismiss();
                    Activity10.this.finish();
                    // The negative choice also stores 4, so this dialog does not return either
                    // way.
                    rate = 4;
                    pref = getSharedPreferences("My Pref", MODE_PRIVATE);
                    SharedPreferences.Editor editor = pref.edit();
                    editor.putInt("key", rate);
                    editor.apply();
                    // ACTION_SENDTO with a bare "mailto:" URI limits the candidates to email apps.
                    // Recipient, subject and body are prefilled, and the subject and body include
                    // the app name.
                    Intent emailIntent = new Intent(Intent.ACTION_SENDTO);
                    emailIntent.setData(Uri.parse("mailto:"));
                    emailIntent.putExtra(Intent.EXTRA_EMAIL, new String[]{"support@app.example"});
                    emailIntent.putExtra(Intent.EXTRA_SUBJECT, "I did not like your app: " + appname);
                    emailIntent.putExtra(Intent.EXTRA_TEXT, "Hey There! \n" + "I downloaded your App " + appname + " and it doesn’t merit a 5 star rating from me due to following reasons. Please help:");
                    try {
                        startActivity(Intent.createChooser(emailIntent, "Send mail..."));
                    } catch (ActivityNotFoundException ex) {
                        // If no activity can take the intent, the ActivityNotFoundException is
                        // caught and a toast is shown instead.
                        Toast.makeText(Activity10.this, "There are no email clients installed.", Toast.LENGTH_SHORT).show();
                    }
                }
            });
            later.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Activity10.this.finish();
                    // "Later" stores 0, which is not 3, so this screen's next back press finishes
                    // directly.
                    rate = 0;
                    pref = getSharedPreferences("My Pref", MODE_PRIVATE);
                    SharedPreferences.Editor editor = pref.edit();
                    editor.putInt("key", rate);
                    editor.apply();
                    d.dismiss();
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    @Override
    public void onBackPressed() {

        // For example, a stored rate of 3 shows the dialog instead of leaving. After "awesome"
        // stores 4, the next back press just calls finish.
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
        // With pro unlocked, btn4 gets the go_to_pro_feature background each time the activity
        // becomes visible.
        if (!check1) {
            btn4.setBackgroundResource(R.drawable.go_to_pro_feature);
        }
    }


    private void setupBillingClient() {
        // enablePendingPurchases is chained before build, and setListener(this) routes purchase
        // results to onPurchasesUpdated.
        mBillingClient = BillingClient.newBuilder(this)
                .enablePendingPurchases()
                .setListener(this)
                .build();
        mBillingClient.startConnection(new BillingClientStateListener() {
            @Override
            public void onBillingSetupFinished(BillingResult billingResult) {
                // SKUs are queried only on a successful setup. Any other response, or a later
                // disconnect, leaves the purchase handlers uninstalled.
                if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK) {
                    // The billing client is ready. You can query purchases here.
                    loadAllSKUs();
                }
            }

            public void loadAllSKUs() {
                List<String> skuList = new ArrayList<>();
                // Both product IDs are queried as one-time INAPP products in a single request.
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

                                    AdsCross.setOnClickListener(new View.OnClickListener() {
                                        @Override
                                        public void onClick(View view) {
                                            try {
                                                // k is set before launching so the asynchronous
                                                // result in onPurchasesUpdated records the ad
                                                // purchase rather than the pro unlock.
                                                k = 2;
                                                BillingFlowParams billingFlowParams = BillingFlowParams.newBuilder()
                                                        .setSkuDetails(skuDetailsList.get(0))
                                                        .build();
                                                int responseCode = mBillingClient.launchBillingFlow(Activity10.this, billingFlowParams).getResponseCode();
                                            } catch (IllegalStateException ile) {

                                            }
                                        }
                                    });

                                    btn4.setOnClickListener(new View.OnClickListener() {
                                        @Override
                                        public void onClick(View view) {

                                            // Replaces the onCreate listener. A user without pro
                                            // starts the purchase, and a user with pro opens
                                            // ProFeatures.
                                            if (check1) {
                                                try {
                                                    k = 1;
                                                    BillingFlowParams billingFlowParams = BillingFlowParams.newBuilder()
                                                            .setSkuDetails(skuDetailsList.get(1))
                                                            .build();
                                                    int responseCode = mBillingClient.launchBillingFlow(Activity10.this, billingFlowParams).getResponseCode();
                                                } catch (IllegalStateException ile) {
                                                    ile.printStackTrace();
                                                    // launchBillingFlow's IllegalStateException is
                                                    // caught here and a toast asks for a Google account.
                                                    Toast.makeText(Activity10.this, "Please add your google account", Toast.LENGTH_SHORT).show();
                                                }
                                            } else if (!check1) {
                                                Intent intent = new Intent(Activity10.this,ProFeatures.class);
                                                startActivity(intent);
                                            }
                                        }
                                    });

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

        // On success the flag matching k is cleared in memory and in preferences. Then the
        // activity closes, MainActivity opens, and each purchase is handed to handlePurchase.
        if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK) {
            // k equal to 2 means AdsCross launched the flow. The write is skipped if check is
            // already false, so a repeated purchase does not rewrite the flag.
            if (k == 2) {
                if (check) {
                    check = false;
                    SharedPreferences.Editor editor = pref1.edit();
                    editor.putBoolean("stop_add", false);
                    editor.apply();
                }
            } else if (k == 1) {
                if (check1) {
                    check1 = false;
                    SharedPreferences.Editor editor = sp1.edit();
                    editor.putBoolean("pro", false);
                    // The pro flag uses commit, a synchronous write, whereas the ad flag uses
                    // apply, which writes in the background.
                    editor.commit();
                }
            }
            finish();
            // MainActivity is started after the flag is stored.
            startActivity(new Intent(getApplicationContext(), MainActivity.class));
            for (Purchase purchase : purchases) {
                handlePurchase(purchase);
            }
        } else if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.USER_CANCELED) {
            // The user cancelled the purchase flow; nothing to do.
        } else if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.ITEM_ALREADY_OWNED) {
            // An already-owned item gets the same flag update as a success, but the screen stays
            // open and no consume happens.
            if (k == 2) {
                if (check) {
                    check = false;
                    SharedPreferences.Editor editor = pref1.edit();
                    editor.putBoolean("stop_add", false);
                    editor.apply();
                }
            } else if (k == 1) {
                if (check1) {
                    check1 = false;
                    SharedPreferences.Editor editor = sp1.edit();
                    editor.putBoolean("pro", false);
                    editor.commit();
                }
            }
        }
    }

    void handlePurchase(Purchase purchase) {
        // Only purchases in the PURCHASED state are consumed; pending ones are left untouched.
        if (purchase.getPurchaseState() == Purchase.PurchaseState.PURCHASED) {
            ConsumeParams consumeParams = ConsumeParams.newBuilder()
                    .setPurchaseToken(purchase.getPurchaseToken())
                    .build();

            ConsumeResponseListener listener = new ConsumeResponseListener() {
                @Override
                public void onConsumeResponse(BillingResult billingResult, String purchaseToken) {
                    // Logs the consume result's debug message under ContentValues.TAG.
                    Log.i(ContentValues.TAG, billingResult.getDebugMessage());

                    // After a successful consume the flag matching k is written again, but only
                    // while the in-memory flag is still true. The in-memory value itself is not
                    // changed here.
                    if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK) {
                        if (k == 2) {
                            if (check) {
                                SharedPreferences.Editor editor = pref1.edit();
                                editor.putBoolean("stop_add", false);
                                editor.apply();
                            }
                        } else if (k == 1) {
                            if (check1) {
                                SharedPreferences.Editor editor = sp1.edit();
                                editor.putBoolean("pro", false);
                                editor.commit();
                            }
                        }
                    }
                }
            };

            // Consumes the purchase asynchronously using its token. Consuming lets Play sell the
            // same INAPP product again, and the result goes to the listener above.
            mBillingClient.consumeAsync(consumeParams, listener);
        }

    }
}
