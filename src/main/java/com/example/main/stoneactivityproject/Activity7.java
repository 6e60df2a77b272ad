/*
 * Shows a screen with an image and buttons leading to ordering, consultation and pro-feature
 * screens, while running ad banners and Google Play in-app billing for two one-time products.
 * Purchase state lives in two preference flags, "stop_add" in "payment" and "pro" in "unlock",
 * which read true until something is bought and are cached in check and check1. These flags decide
 * whether the banners get listeners and what btn4 does. Billing connects in onCreate and queries
 * both products; only then are the ad-removal area and btn4 wired to launch a purchase, with k
 * recording which product was requested. onPurchasesUpdated and the consume callback use k to
 * choose which flag to clear, and a back press may first show a rating dialog depending on a
 * stored counter.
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

public class Activity7 extends Activity implements PurchasesUpdatedListener
{
    /**
     * Copy of the int stored under "key" in "My Pref". Only the value 3 makes a back press show
     * the rating dialog; the dialog itself stores 4 or 0.
     */
    int rate;
    SharedPreferences pref,sharedPreferencesStopAd;
    SharedPreferences sharedPreferences,pref1;
    int flag;
    String applink="https://play.google.com/store/apps/details?id=renal.gall.bladder.stone.diet";
    Button btn,btn1;
    String appname;
    /**
     * Cached purchase flags: true means the product has not been bought yet. check is for ad
     * removal ("stop_add") and check1 is for the pro unlock ("pro").
     */
    Boolean check,check1;
    Button btn3,btn4;
    BillingClient mBillingClient;
    LinearLayout AdsCross,AdsCross1,AdsCross2,AdsCross3;
    Banner banner1;
    Mrec banner2;
    SharedPreferences sp1;
    MemoryCache memoryCache=new MemoryCache();
    LinearLayout linearads,linearads1,linearads2,linearads3;
    /**
     * Which purchase flow was last launched: 2 for ad removal from AdsCross, 1 for pro from btn4,
     * 0 before either. The purchase callbacks read it to pick which flag to clear, so it must be
     * set before launchBillingFlow.
     */
    int k=0;
    ImageView promo;
    ImageView img1;
    ImageView imgback;
    ImageView imageView1,imageView2;
    ImageView subscribe;
    AlertDialog dialog,dialog1;
    FrameLayout frameLayout;
    private AdView mAdView1,mAdView2;
    boolean sub;
    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);

        // Runs before setContentView, which inflates the Banner and Mrec views. Return ads, the
        // splash ad and automatic interstitials are all switched off here.
        StartAppSDK.init(this, "YOUR_STARTAPP_APP_ID", false);
        StartAppSDK.enableReturnAds(false);
        StartAppAd.disableSplash();
        StartAppAd.disableAutoInterstitial();
        setContentView(R.layout.activity_7);

        promo=findViewById(R.id.promo);
        // The promo image starts hidden, although its click listener below is still registered.
        promo.setVisibility(View.GONE);
        appname=getResources().getString(R.string.app_name);
        // Connection and product query finish asynchronously. When they succeed, the btn4 listener
        // set later in this method is replaced, and AdsCross gets its first listener.
        setupBillingClient();

        imgback= (ImageView) findViewById(R.id.imgback);
        imgback.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                Activity7.this.onBackPressed();
            }
        });


        pref = getSharedPreferences("My Pref",MODE_PRIVATE);
        // Defaults to 0 when nothing has been stored, so a fresh install never sees the rating
        // dialog on its first back press.
        rate = pref.getInt("key",0);

        sharedPreferences = getSharedPreferences("delay",MODE_PRIVATE);
        flag= sharedPreferences.getInt("ads",1);
        pref1 = this.getSharedPreferences("payment", MODE_PRIVATE);
        // Default true means a fresh install counts as not having bought ad removal, so banners
        // are set up.
        check = pref1.getBoolean("stop_add",true);

        sp1 = this.getSharedPreferences("unlock", MODE_PRIVATE);
        // Default true likewise treats the pro unlock as not yet bought.
        check1 = sp1.getBoolean("pro", true);
		promo.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View view) {
				Intent intent = new Intent(Activity7.this, GiftActivity.class);
				startActivity(intent);
			}
		});


        // Requests garbage collection and empties the activity's MemoryCache before the main image
        // is set.
        System.gc();
        Runtime.getRuntime().gc();
        clearCache();

        img1= (ImageView) findViewById(R.id.img1);
        img1.setImageResource(R.drawable.imga1);

        btn=(Button) findViewById(R.id.btn);
        btn1=(Button) findViewById(R.id.btn1);
        btn1.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                Intent i = new Intent(getApplicationContext(),Order.class);
                startActivity(i);
            }
        });
        btn.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                Intent i = new Intent(getApplicationContext(),Consult.class);
                startActivity(i);
            }
        });

        btn3=(Button) findViewById(R.id.btn3);
        btn4=(Button) findViewById(R.id.btn4);
        btn3.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                Intent i = new Intent(getApplicationContext(),Consult.class);
                startActivity(i);
            }
        });

        // Temporary handler until the product query returns. While pro is not bought (check1
        // true), a tap does nothing; once it is unlocked, the tap opens ProFeatures.
        btn4.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View view)
            {
                if (check1 == true)
                {
                }

                else if (check1 == false)
                {
                    Intent i = new Intent(Activity7.this,ProFeatures.class);
                    startActivity(i);
                }
            }
        });



        AdsCross1=(LinearLayout) findViewById(R.id.AdsCross1);
        AdsCross2=(LinearLayout) findViewById(R.id.AdsCross2);
        AdsCross3=(LinearLayout) findViewById(R.id.AdsCross3);

        linearads1=(LinearLayout)findViewById(R.id.linearads1);
        // All ad containers start hidden. Of them, only linearads is ever made visible again, and
        // only when banner1 receives an ad.
        linearads1.setVisibility(View.GONE);
        linearads2=(LinearLayout)findViewById(R.id.linearads2);
        linearads2.setVisibility(View.GONE);
        linearads3=(LinearLayout)findViewById(R.id.linearads3);
        linearads3.setVisibility(View.GONE);

        banner1 = (Banner) findViewById(R.id.banner1);
        banner2 = (Mrec) findViewById(R.id.banner2);
        linearads=(LinearLayout)findViewById(R.id.linearads);
        AdsCross=(LinearLayout)findViewById(R.id.AdsCross);
        linearads.setVisibility(View.GONE);

        // Banner listeners are attached only while ad removal is unbought. After a purchase, both
        // banners get no listener and their containers stay hidden.
        if (check == true)
        {
            banner1.setBannerListener(new BannerListener()
            {
                @Override
                public void onReceiveAd(View view)
                {
                    // A received ad makes both the banner and its container visible; a failed one
                    // hides both again.
                    banner1.loadAd();
                    banner1.setVisibility(View.VISIBLE);
                    linearads.setVisibility(View.VISIBLE);
                }

                @Override
                public void onFailedToReceiveAd(View view)
                {
                    banner1.setVisibility(View.GONE);
                    linearads.setVisibility(View.GONE);
                }

                @Override
                public void onImpression(View view)
                {

                }

                @Override
                public void onClick(View view)
                {

                }
            });

            banner2.setBannerListener(new BannerListener()
            {
                @Override
                public void onReceiveAd(View view)
                {
                    banner2.loadAd();
                    banner2.setVisibility(View.VISIBLE);

                }

                @Override
                public void onFailedToReceiveAd(View view)
                {
                    banner2.setVisibility(View.GONE);
                }

                @Override
                public void onImpression(View view)
                {

                }

                @Override
                public void onClick(View view)
                {

                }
            });
        }

    }

    /**
     * Shows a non-cancelable dialog with three choices, and each one finishes the activity.
     * "Awesome" and "not great" store 4, "later" stores 0. onBackPressed only calls this when the
     * value is 3, so after any choice the next back press simply finishes.
     */
    public void rateus(){
        try{
            final AlertDialog dialog = new AlertDialog.Builder(Activity7.this).create();
            dialog.show();
            dialog.setContentView(R.layout.rateus);
            dialog.setCancelable(false);
            LinearLayout awesome = dialog.findViewById(R.id.awesome);
            LinearLayout notgreat = dialog.findViewById(R.id.notgreat);
            LinearLayout later = dialog.findViewById(R.id.later);

            awesome.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    dialog.dismiss();
                    Activity7.this.finish();
                    rate = 4;
                    pref = getSharedPreferences("My Pref",MODE_PRIVATE);
                    SharedPreferences.Editor editor = pref.edit();
                    editor.putInt("key",rate);
                    editor.apply();
                    // The store page is opened after finish(); the intent is still started from
                    // the finishing activity.
                    Uri uri = Uri.parse(applink);
                    Intent rateApplink = new Intent(Intent.ACTION_VIEW,uri);
                    startActivity(rateApplink);
                }
            });

            notgreat.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    dialog.dismiss();
                    Activity7.this.finish();
                    rate = 4;
                    pref = getSharedPreferences("My Pref",MODE_PRIVATE);
                    SharedPreferences.Editor editor = pref.edit();
                    editor.putInt("key",rate);
                    editor.apply();
                    // ACTION_SENDTO with a bare mailto: URI limits the chooser to email apps. If
                    // none is installed, startActivity throws ActivityNotFoundException and a
                    // toast is shown instead.
                    Intent email = new Intent(Intent.ACTION_SENDTO);
                    email.setData(Uri.parse("mailto:"));
                    email.putExtra(Intent.EXTRA_EMAIL, new String[] {"support@app.example"});
                    email.putExtra(Intent.EXTRA_SUBJECT,  "I did not like your app: "+appname);
                    email.putExtra(Intent.EXTRA_TEXT,  "Hey There! \nI downloaded your App "+appname+" and it doesn\u2019t merit a 5 star rating from me due to following reasons. Please help:");
                    try {
                        startActivity(Intent.createChooser(email, "Send mail..."));
                    } catch (ActivityNotFoundException ex) {
                        Toast.makeText(Activity7.this, "There are no email clients installed.", Toast.LENGTH_SHORT).show();
                    }
                }
            });

            later.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Activity7.this.finish();
                    rate=0;
                    pref = getSharedPreferences("My Pref",MODE_PRIVATE);
                    SharedPreferences.Editor editor = pref.edit();
                    editor.putInt("key",rate);
                    editor.apply();
                    dialog.dismiss();
                }
            });

        }catch (Exception e){
            // Any exception while building or wiring the dialog is only printed. In that case the
            // activity is not finished, so that back press has no further effect.
            e.printStackTrace();
        }
    }

    @Override
    public void onBackPressed()
    {
        // Example: a stored rate of 3 shows the dialog; 0 or 4 finishes at once.
        if(rate==3){
            rateus();
        }
        else{
            finish();
        }
    }


    public void clearCache()
    {
        memoryCache.clear();
    }

    @Override
    protected void onStart() {
        super.onStart();

        // The pro-feature background is applied only once the unlock is recorded (check1 false).
        // It runs on every start, so it picks up a purchase made elsewhere.
        if (check1 == true)
        {

        }

        else
        {
            btn4.setBackgroundResource(R.drawable.go_to_pro_feature);
        }
    }

    private void setupBillingClient() {
        // Pending purchases are enabled, and this activity is registered as the listener that
        // receives every purchase update through onPurchasesUpdated.
        mBillingClient = BillingClient.newBuilder(Activity7.this)
                .enablePendingPurchases()
                .setListener(Activity7.this)
                .build();

        mBillingClient.startConnection(new BillingClientStateListener() {
            @Override
            public void onBillingSetupFinished(BillingResult billingResult) {
                // Products are queried only on a successful setup. On any other code, or on
                // disconnect, nothing is retried, and the buttons keep the listeners set in
                // onCreate.
                if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK) {
                    // The BillingClient is ready. You can query purchases here.
                    loadAllSKUs();
                }
            }

            @Override
            public void onBillingServiceDisconnected() {
            }

            public void loadAllSKUs() {

                // Both product ids are queried together as one-time in-app products.
                List<String> skuList = new ArrayList<>();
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

                                if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK && skuDetailsList != null) {

                                    AdsCross.setOnClickListener(new View.OnClickListener() {
                                        @Override
                                        public void onClick(View view) {

                                            try {
                                                // k is set before the flow starts so that
                                                // onPurchasesUpdated clears the ad flag rather than
                                                // the pro flag.
                                                k = 2;
                                                BillingFlowParams flowParams = BillingFlowParams.newBuilder()
                                                        .setSkuDetails(skuDetailsList.get(0))
                                                        .build();
                                                int responseCode = mBillingClient.launchBillingFlow(Activity7.this, flowParams).getResponseCode();
                                            } catch (IllegalStateException e) {

                                            }
                                        }
                                    });

                                    btn4.setOnClickListener(new View.OnClickListener() {
                                        @Override
                                        public void onClick(View view) {
                                            // While pro is unbought this now starts the purchase;
                                            // once unlocked it still opens ProFeatures, as the
                                            // earlier handler did.
                                            if (check1 == true) {

                                                try {
                                                    k = 1;

                                                    BillingFlowParams flowParams = BillingFlowParams.newBuilder()
                                                            .setSkuDetails(skuDetailsList.get(1))
                                                            .build();
                                                    int responseCode = mBillingClient.launchBillingFlow(Activity7.this, flowParams).getResponseCode();
                                                } catch (IllegalStateException e) {
                                                    e.printStackTrace();
                                                    // A launch that throws IllegalStateException is
                                                    // reported to the user with a toast; k is already 1.
                                                    Toast.makeText(Activity7.this, "Please add your google account", Toast.LENGTH_SHORT).show();
                                                }

                                            } else if (check1 == false) {
                                                Intent i = new Intent(Activity7.this, ProFeatures.class);
                                                startActivity(i);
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
        // On OK, a flag is cleared only if at least one returned purchase is in the PURCHASED
        // state. Pending purchases or a null list grant nothing.
        if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK)
        {
            if (!hasCompletedPurchase(purchases)) {
                // Pending or missing purchases grant nothing yet.
            } else if (k == 2) {
                if (check == true) {
                    // The ad flag is written asynchronously with apply(), while the pro flag below
                    // uses commit(), which writes synchronously. The cached field is updated as
                    // well, so later checks in this instance agree.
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
            // This runs for every OK result, including one where nothing was granted. The activity
            // closes and MainActivity is started, presumably so its screens reread the flags.
            finish();
            Intent i=new Intent(getApplicationContext(), MainActivity.class);
            startActivity(i);

            if (purchases != null) {
                // Each purchase goes to handlePurchase, which consumes only those in the PURCHASED
                // state.
                for (Purchase purchase : purchases) {
                    handlePurchase(purchase);
                }
            }

        } else if (billingResult.getResponseCode() ==BillingClient.BillingResponseCode.USER_CANCELED) {
            // Nothing to do when the user cancels the purchase flow.
        } else if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.ITEM_ALREADY_OWNED) {
            // An already-owned result clears the matching flag as if the purchase had just
            // completed. Unlike the OK branch, the activity stays open.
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
     * Returns true as soon as any purchase is PURCHASED. Example: one pending and one purchased
     * purchase gives true; an empty or null list gives false.
     */
    private boolean hasCompletedPurchase(List<Purchase> purchases) {
        if (purchases == null) {
            return false;
        }
        for (Purchase purchase : purchases) {
            if (purchase.getPurchaseState() == Purchase.PurchaseState.PURCHASED) {
                return true;
            }
        }
        return false;
    }

    void handlePurchase(Purchase purchase) {
        // Only completed purchases are consumed; pending ones are skipped.
        if (purchase.getPurchaseState() == Purchase.PurchaseState.PURCHASED )
        {
            ConsumeParams consumeParams =
                    ConsumeParams.newBuilder()
                            .setPurchaseToken(purchase.getPurchaseToken())
                            .build();

            ConsumeResponseListener listener = new ConsumeResponseListener() {
                @Override
                public void onConsumeResponse(BillingResult billingResult, String s) {
                    // Logs the library's debug message for every consume result, whether it
                    // succeeded or failed.
                    Log.i(ContentValues.TAG, billingResult.getDebugMessage());
                    if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK) {
                        // Handle the success of the consume operation.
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
            // Consumption is asynchronous, so the listener may run after the activity has
            // finished. It reads k, check and check1 as they stand at that time.
            mBillingClient.consumeAsync(consumeParams, listener);
        }
    }
}
