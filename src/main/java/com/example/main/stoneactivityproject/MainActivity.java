/*
 * Runs the app's home screen: it binds a grid of content tiles to the activities they open, shows
 * StartApp and AdMob ads, schedules a daily notification alarm and sells two in-app items through
 * Play Billing. Two preference flags drive most behaviour: "stop_add" in "payment" (cached in
 * check) gates the ads, and "pro" in "unlock" (cached in check1) gates the eleven pro tiles. Both
 * default to true, and a purchase sets them to false. onCreate installs first click handlers, and
 * setupBillingClient later replaces the purchase-related ones once product details arrive. The
 * field k records which product a flow was started for, so onPurchasesUpdated and handlePurchase
 * know which flag to clear, while exitno steps back presses from an interstitial to an exit
 * confirmation.
 */
package com.example.main.stoneactivityproject;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.AlertDialog;
import android.app.Application;
import android.app.Dialog;
import android.app.PendingIntent;
import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.net.ConnectivityManager;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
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
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.startapp.sdk.ads.banner.Banner;
import com.startapp.sdk.ads.banner.BannerListener;
import com.startapp.sdk.adsbase.Ad;
import com.startapp.sdk.adsbase.StartAppAd;
import com.startapp.sdk.adsbase.StartAppSDK;
import com.startapp.sdk.adsbase.adlisteners.AdDisplayListener;
import com.startapp.sdk.adsbase.adlisteners.AdEventListener;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

/**
 * Implements PurchasesUpdatedListener because setupBillingClient registers this activity as the
 * billing client's listener, so every purchase flow result arrives in onPurchasesUpdated here.
 */
public class MainActivity extends Activity implements PurchasesUpdatedListener {

    /**
     * Tile and container views. tvcase1 to tvcase10 open the free content screens, llpro1 to
     * llpro11 the pro content, and tvcase and linearads become purchase buttons once billing
     * details load. linearads1 to linearads3 wrap the AdMob and native ad slots and start hidden.
     */
    LinearLayout order,tvcase,tvcase1,tvcase2,tvcase3,tvcase4,tvcase5,tvcase6,tvcase7,tvcase8,tvcase9,tvcase10,share,linearads
            ,tv1,tvpro,tv2,tv3,bmi,linearads1,linearads2,AdsCross,AdsCross1,AdsCross2,linearads3,AdsCross3,llpro1,llpro2,llpro3
            ,llpro4,llpro5,llpro6,llpro7,llpro8,llpro9,llpro10,llpro11;
    ImageView im2,imgabout,img1,imgpro1,imgpro2,imgpro3,imgpro4,imgpro5,imgpro6,imgpro7,imgpro8,imgpro9,imgpro10,imgpro11,
            icon1,icon2,icon3,icon4,icon5,icon6,icon7,icon8,icon9,icon10,icon11;
    TextView pro1,pro2,pro3,pro4,pro5,pro6,pro7,pro8,pro9,pro10,pro11;
    Button btn,btn1;
    AlertDialog dialog;
    InterstitialAd mInterstitialAd;
    FrameLayout frameLayout;
    /**
     * Cached copies of the "stop_add" and "pro" preferences. true means ads are still shown and
     * the pro content is still locked, and false follows a purchase. Because they are static,
     * every instance shares one value, and any class that reads them through MainActivity sees it
     * too.
     */
    public static Boolean check,check1;
    Dialog mDialog;
    /**
     * Screen width in pixels, taken from the default display in onCreate; static, so the last
     * value stays on the class after the activity instance is gone.
     */
    public  static int width;
    private static Context mContext;
    SharedPreferences pref,pref1,sp1;
    SharedPreferences sharedPreferences,sharedPreferencesStopAd;
    /**
     * rate mirrors the "key" counter in "My Pref", which rate_sharedpref advances. flag mirrors
     * "ads" in "delay", which ads_pref sets to 1 on the first free tile tap and which makes
     * onStart call showAds. k is 2 while the ad removal flow runs, 1 while the pro unlock flow
     * runs, and 0 before any flow has started.
     */
    int k = 0 ;int rate,flag;
    Application applicationContext;
    /**
     * Cache emptied by clearCache; within this class it is only ever cleared, never filled.
     */
    MemoryCache memoryCache = new MemoryCache();
    String link,appname;
    Banner banner1;
    StartAppAd startAppAd;
    BillingClient mBillingClient;
    /**
     * Product ids queried together in loadAllSKUs. The click handlers then pick the returned
     * details by list position: element 0 is launched with k = 2 and element 1 with k = 1.
     */
    static final String ITEM_SKU = "stop.ads";
    static final String ITEM_SKU2 = "unlock.pro";
    AdView mAdView1,mAdView2;
    int key;
    PendingIntent pendingIntent;
    /**
     * Back-press state. 0 means the next back press tries the interstitial, and 2 means it goes
     * straight to the exit dialog. onCreate and onStart recompute it, and confirming exit sets it
     * back to 0.
     */
    int exitno = 0;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Initialises StartApp before any Banner or StartAppAd below is created. Return ads, the
        // splash and automatic interstitials are switched off, so StartApp ads appear only where
        // this class asks for them.
        StartAppSDK.init(this, "YOUR_STARTAPP_APP_ID", false);
        StartAppSDK.enableReturnAds(false);
        StartAppAd.disableSplash();
        StartAppAd.disableAutoInterstitial();
        setContentView(R.layout.activity_main);

        // Requests a garbage collection and empties memoryCache; the same three calls are repeated
        // between the view-binding blocks that follow.
        System.gc();
        Runtime.getRuntime().gc();
        clearCache();
        try {
            // A launch intent carrying "key1" with 1, 2 or 3 immediately opens Activity4,
            // Activity5 or Activity7 on top of this one. A missing key reads as 0 and opens
            // nothing. If the intent has no extras, getExtras() returns null, the call throws, and
            // the empty catch lets startup continue.
            key = getIntent().getExtras().getInt("key1");
            if (key==1){
                startActivity(new Intent(MainActivity.this,Activity4.class));
            }
            if (key==2){
                startActivity(new Intent(MainActivity.this,Activity5.class));
            }
            if (key==3){
                startActivity(new Intent(MainActivity.this,Activity7.class));
            }
        }
        catch (Exception e){}

            // Captures the display width into the static width field before any view work.
            DisplayMetrics displaymetrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(displaymetrics);
        width = displaymetrics.widthPixels;
   
      System.gc();
      Runtime.getRuntime().gc();
      clearCache();

        // Reads the purchase flags before the views are built. Their default of true means a fresh
        // install shows ads and keeps the pro tiles locked until a purchase writes false.
        pref1=getSharedPreferences("payment", 0);
        check=pref1.getBoolean("stop_add",true);
        sharedPreferences=getSharedPreferences("delay", 0);
        flag=sharedPreferences.getInt("ads",0);
        // Starts the billing connection now. Its callbacks arrive later and overwrite the
        // purchase-related click handlers set further down, so the handlers below only apply until
        // product details load, or permanently if the query does not succeed.
        setupBillingClient();
        sp1=getSharedPreferences("unlock", 0);
        check1=sp1.getBoolean("pro",true);

        // Binds views from activity_main. findViewById returns null for an id missing from this
        // layout, which would make the first call on that field fail, such as the setImageResource
        // calls below.
        tvcase=(LinearLayout)findViewById(R.id.tvcase);
        tvcase1=(LinearLayout)findViewById(R.id.tvcase1);
        tvcase2=(LinearLayout)findViewById(R.id.tvcase2);
        tvcase3=(LinearLayout)findViewById(R.id.tvcase3);
        tvcase4=(LinearLayout)findViewById(R.id.tvcase4);
        tvcase5=(LinearLayout)findViewById(R.id.tvcase5);
        tvcase6=(LinearLayout)findViewById(R.id.tvcase6);
        tvcase7=(LinearLayout)findViewById(R.id.tvcase7);
        tvcase8=(LinearLayout)findViewById(R.id.tvcase8);
        tvcase9=(LinearLayout)findViewById(R.id.tvcase9);
        tvcase10=(LinearLayout)findViewById(R.id.tvcase10);
        llpro1=(LinearLayout)findViewById(R.id.llpro1);
        llpro2=(LinearLayout)findViewById(R.id.llpro2);
        llpro3=(LinearLayout)findViewById(R.id.llpro3);
        llpro4=(LinearLayout)findViewById(R.id.llpro4);
        llpro5=(LinearLayout)findViewById(R.id.llpro5);
        llpro6=(LinearLayout)findViewById(R.id.llpro6);
        llpro7=(LinearLayout)findViewById(R.id.llpro7);
        llpro8=(LinearLayout)findViewById(R.id.llpro8);
        llpro9=(LinearLayout)findViewById(R.id.llpro9);
        llpro10=(LinearLayout)findViewById(R.id.llpro10);
        llpro11=(LinearLayout)findViewById(R.id.llpro11);

        System.gc();
        Runtime.getRuntime().gc();
        clearCache();
        tv1=(LinearLayout)findViewById(R.id.gift);
        tv2=(LinearLayout)findViewById(R.id.test);
        tv3=(LinearLayout)findViewById(R.id.info);
        im2 = (ImageView)findViewById(R.id.order);
        imgabout=(ImageView)findViewById(R.id.imgabout);
        img1=(ImageView)findViewById(R.id.stopadds);

        pro1=(TextView)findViewById(R.id.pro1);
        pro2=(TextView)findViewById(R.id.pro2);
        pro3=(TextView)findViewById(R.id.pro3);
        pro4=(TextView)findViewById(R.id.pro4);
        pro5=(TextView)findViewById(R.id.pro5);
        pro6=(TextView)findViewById(R.id.pro6);
        pro7=(TextView)findViewById(R.id.pro7);
        pro8=(TextView)findViewById(R.id.pro8);
        pro9=(TextView)findViewById(R.id.pro9);
        pro10=(TextView)findViewById(R.id.pro10);
        pro11=(TextView)findViewById(R.id.pro11);
        System.gc();
        Runtime.getRuntime().gc();
        clearCache();

        imgpro1=(ImageView)findViewById(R.id.imgpro1);
        imgpro2=(ImageView)findViewById(R.id.imgpro2);
        imgpro3=(ImageView)findViewById(R.id.imgpro3);
        imgpro4=(ImageView)findViewById(R.id.imgpro4);
        imgpro5=(ImageView)findViewById(R.id.imgpro5);
        imgpro6=(ImageView)findViewById(R.id.imgpro6);
        imgpro7=(ImageView)findViewById(R.id.imgpro7);
        imgpro8=(ImageView)findViewById(R.id.imgpro8);
        imgpro9=(ImageView)findViewById(R.id.imgpro9);
        imgpro10=(ImageView)findViewById(R.id.imgpro10);
        imgpro11=(ImageView)findViewById(R.id.imgpro11);
        System.gc();
        Runtime.getRuntime().gc();
        clearCache();


        icon1=(ImageView)findViewById(R.id.icon1);
        icon2=(ImageView)findViewById(R.id.icon2);
        icon3=(ImageView)findViewById(R.id.icon3);
        icon4=(ImageView)findViewById(R.id.icon4);
        icon5=(ImageView)findViewById(R.id.icon5);
        icon6=(ImageView)findViewById(R.id.icon6);
        icon7=(ImageView)findViewById(R.id.icon7);
        icon8=(ImageView)findViewById(R.id.icon8);
        icon9=(ImageView)findViewById(R.id.icon9);
        icon10=(ImageView)findViewById(R.id.icon10);
        icon11=(ImageView)findViewById(R.id.icon11);
        System.gc();
        Runtime.getRuntime().gc();
        clearCache();

        icon1.setImageResource(R.drawable.icon1);
        icon2.setImageResource(R.drawable.icon2);
        icon3.setImageResource(R.drawable.icon3);
        icon4.setImageResource(R.drawable.icon4);
        icon5.setImageResource(R.drawable.icon5);
        icon6.setImageResource(R.drawable.icon6);
        icon7.setImageResource(R.drawable.icon7);
        icon8.setImageResource(R.drawable.icon8);
        icon9.setImageResource(R.drawable.icon9);
        icon10.setImageResource(R.drawable.icon10);
        icon11.setImageResource(R.drawable.icon11);

        System.gc();
        Runtime.getRuntime().gc();
        clearCache();

        // Every pro tile starts with the pro badge, and onStart clears the badges once check1 is
        // false.
        imgpro1.setImageResource(R.drawable.pro);
        imgpro2.setImageResource(R.drawable.pro);
        imgpro3.setImageResource(R.drawable.pro);
        imgpro4.setImageResource(R.drawable.pro);
        imgpro5.setImageResource(R.drawable.pro);
        imgpro6.setImageResource(R.drawable.pro);
        imgpro7.setImageResource(R.drawable.pro);
        imgpro8.setImageResource(R.drawable.pro);
        imgpro9.setImageResource(R.drawable.pro);
        imgpro10.setImageResource(R.drawable.pro);
        imgpro11.setImageResource(R.drawable.pro);

        pro1.setText("Daily Diet Plan for GallBladder Stones");
        pro2.setText("Daily Diet Plan for Renal Kidney Stones");
        pro3.setText("Home Remedies for GallBladder Stones");
        pro4.setText("Home Remedies for Renal Kidney Stones");
        pro5.setText("Health Tips for GallBladder Stones and Renal Kidney Stones");
        pro6.setText("Yoga for GallBladder Stones");
        pro7.setText("Yoga for Renal Kidney Stones");
        pro8.setText("Foods to Avoid during GallBladder Stones");
        pro9.setText("Foods To Avoid during Renal Kidney Stones");
        pro10.setText("Foods to Eat in GallBladder Stones");
        pro11.setText("Foods to Eat in Kidney Stones");
        System.gc();
        Runtime.getRuntime().gc();
        clearCache();


        // The order, share, pro-features, BMI, info, test, about and contact entries open their
        // screens directly. Unlike the numbered tiles, they do not touch the rate counter or the
        // ad flag.
        order=(LinearLayout)findViewById(R.id.order_dietchart);
        order.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v)
            {
                Intent intent = new Intent(getApplicationContext(),Order.class);
                startActivity(intent);
            }
        });

        share=(LinearLayout)findViewById(R.id.share);
        share.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v)
            {
                // Builds a plain-text send intent and wraps it in a chooser so the user picks the
                // receiving app. FLAG_ACTIVITY_NEW_DOCUMENT asks the system to open the target in
                // its own task in recents.
                Intent sendIntent = new Intent();
                sendIntent.setAction(Intent.ACTION_SEND);
                sendIntent.setType("text/plain");
                sendIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_DOCUMENT);
                sendIntent.putExtra(Intent.EXTRA_SUBJECT, "Renal & Gall Bladder Stone Diet");
                sendIntent.putExtra(Intent.EXTRA_TEXT, "Hey! I recommend this App for Best Tips and Remedies for Kidney Stone.Click this link to download now!  \n\n https://play.google.com/store/apps/details?id=renal.gall.bladder.stone.diet");
                startActivity(Intent.createChooser(sendIntent, "Share link!"));


            }
        });

        bmi=(LinearLayout)findViewById(R.id.bmi);
        tvpro=(LinearLayout)findViewById(R.id.tvpro);
        tvpro.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getApplicationContext(), ProFeatures.class);
                startActivity(intent);
            }
        });

        AdsCross1=(LinearLayout)findViewById(R.id.AdsCross1);
        AdsCross2=(LinearLayout)findViewById(R.id.AdsCross2);
        AdsCross3=(LinearLayout)findViewById(R.id.AdsCross3);

        // Every ad container starts as GONE and only an ad-loaded callback makes it visible, so a
        // failed or skipped load takes no space in the layout.
        linearads1=(LinearLayout)findViewById(R.id.linearads1);
        linearads1.setVisibility(View.GONE);
        linearads2=(LinearLayout)findViewById(R.id.linearads2);
        linearads2.setVisibility(View.GONE);
        linearads3=(LinearLayout)findViewById(R.id.linearads3);
        linearads3.setVisibility(View.GONE);


        // The first if/else sets exitno from check, and the second then sets it from connectivity
        // alone. After onCreate, exitno is therefore 0 whenever a network is available. onStart,
        // which runs next, recomputes it from both conditions.
        if (!check){
            exitno=2;
        }
        else {
            exitno=0;
        }
        if (isNetworkConnected()) {
            exitno = 0;
        }
        else {
            exitno=2;
        }

        banner1 = (Banner) findViewById(R.id.banner1);
        linearads = (LinearLayout) findViewById(R.id.linearads);
        AdsCross=(LinearLayout)findViewById(R.id.AdsCross);

        // linearads starts hidden with an empty click handler. loadAllSKUs later replaces that
        // handler with one that starts the ad removal purchase.
        linearads.setVisibility(View.GONE);
        linearads.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

            }
        });

        // The StartApp banner listener is attached only while ads are on. When an ad arrives the
        // banner and its container are shown, and on failure both are hidden again.
        if (check) {
            banner1.setBannerListener(new BannerListener() {
                @Override
                public void onReceiveAd(View view) {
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
                public void onClick(View view) {

                }

                @Override
                public void onImpression(View view) {
                }
            });
        }

        // Preloads the StartApp interstitial so showInterstitial, called from onBackPressed, has
        // an ad ready. The load callbacks are empty, and an ad that never loaded is handled by
        // adNotDisplayed, which still opens the exit dialog.
        startAppAd = new StartAppAd(MainActivity.this);
        startAppAd.loadAd(new AdEventListener() {
            @Override
            public void onReceiveAd(Ad ad) {
            }

            @Override
            public void onFailedToReceiveAd(Ad ad) {

            }
        });

        System.gc();
        Runtime.getRuntime().gc();
        clearCache();

        //Schedule the daily alarm

        Calendar cal_now = Calendar.getInstance();
        // Targets 14:45:00 today; if that moment has passed, the first alarm moves to tomorrow. At
        // 09:00, on is later than currenttime, so the alarm first fires today at 14:45. At 16:00,
        // on is earlier, so a day is added and it first fires tomorrow at 14:45, then every
        // INTERVAL_DAY. RTC does not wake the device, so an alarm due while the device sleeps is
        // delivered when it next wakes.
        Calendar cal_alarm = Calendar.getInstance();
        cal_alarm.set(Calendar.HOUR_OF_DAY, 14);//Set Alarm hr
        cal_alarm.set(Calendar.MINUTE, 45);    //Set Alarm min
        cal_alarm.set(Calendar.SECOND, 00);    //Set Alarm sec
        long on = cal_alarm.getTimeInMillis();
        long currenttime = cal_now.getTimeInMillis();
        Intent intent_alarm = new Intent(MainActivity.this, AlarmNotificationReceiver.class);
        // Request code 0 with FLAG_UPDATE_CURRENT yields the same PendingIntent on every onCreate,
        // so setRepeating replaces the earlier schedule instead of adding a second alarm for
        // AlarmNotificationReceiver.
        pendingIntent = PendingIntent.getBroadcast(this,0,intent_alarm, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
        AlarmManager alarm = (AlarmManager) getSystemService(Context.ALARM_SERVICE);
        if (on >= currenttime) {
            alarm.setRepeating(AlarmManager.RTC, on, AlarmManager.INTERVAL_DAY,pendingIntent);
        } else {
            cal_alarm.add(Calendar.DATE, 1);                      //Add 1 Day
            alarm.setRepeating(AlarmManager.RTC,cal_alarm.getTimeInMillis(),AlarmManager.INTERVAL_DAY,pendingIntent);
        }

         // rate is loaded here and again in onStart so that rate_sharedpref continues from the
         // stored count rather than from 0.
         pref=getSharedPreferences("My Pref", 0);
        rate=pref.getInt("key",0);

        Resources res = getResources();
        appname = res.getString(R.string.app_name);

        bmi.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                Intent intent=new Intent(MainActivity.this,BMI.class);
                startActivity(intent);

            }
        });


        tv3.setOnClickListener(new View.OnClickListener() {
            public void onClick(View arg0) {
                Intent intent = new Intent(MainActivity.this,Unlock_pro_features.class);
                startActivity(intent);

            }
        });

        // The gift entry is hidden here, and nothing in this class shows it again.
        tv1.setVisibility(View.GONE);
        tv1.setOnClickListener(new View.OnClickListener() {
            public void onClick(View arg0) {
                Intent intent = new Intent(MainActivity.this,GiftActivity.class);
                startActivity(intent);

            }
        });

        tv2.setOnClickListener(new View.OnClickListener() {
            public void onClick(View arg0) {
                Intent intent = new Intent(getApplicationContext(),Consult.class);
                startActivity(intent);

            }
        });

        imgabout.setOnClickListener(new View.OnClickListener() {
            public void onClick(View arg0) {
                Intent intent = new Intent(MainActivity.this,Aboutus.class);
                startActivity(intent);

            }
        });

        // Each numbered free tile first advances the rate counter and records the first content
        // visit through ads_pref, then opens its activity. The recorded visit is what later
        // enables the AdMob ads when this screen starts again.
        tvcase1.setOnClickListener(new View.OnClickListener() {
            public void onClick(View arg0) {
               rate_sharedpref();
                ads_pref();
                Intent intent = new Intent(MainActivity.this,Activity1.class);
                startActivity(intent);

            }
        });

        tvcase2.setOnClickListener(new View.OnClickListener() {
            public void onClick(View arg0) {
                rate_sharedpref();
                ads_pref();
                Intent intent = new Intent(MainActivity.this,Activity2.class);
                startActivity(intent);

            }
        });

        tvcase2.setOnClickListener(new View.OnClickListener() {
            public void onClick(View arg0) {
                rate_sharedpref();
                ads_pref();
                Intent intent = new Intent(MainActivity.this,Activity2.class);
                startActivity(intent);

            }
        });

        tvcase3.setOnClickListener(new View.OnClickListener() {
            public void onClick(View arg0) {
                rate_sharedpref();
                ads_pref();
                Intent intent = new Intent(MainActivity.this,Activity3.class);
                startActivity(intent);

            }
        });

        tvcase4.setOnClickListener(new View.OnClickListener() {
            public void onClick(View arg0) {
                rate_sharedpref();
                ads_pref();
                Intent intent = new Intent(MainActivity.this,Activity4.class);
                startActivity(intent);

            }
        });

        tvcase5.setOnClickListener(new View.OnClickListener() {
            public void onClick(View arg0) {
                rate_sharedpref();
                ads_pref();
                Intent intent = new Intent(MainActivity.this,Activity5.class);
                startActivity(intent);

            }
        });

        tvcase5.setOnClickListener(new View.OnClickListener() {
            public void onClick(View arg0) {
                rate_sharedpref();
                ads_pref();
                Intent intent = new Intent(MainActivity.this,Activity5.class);
                startActivity(intent);

            }
        });

        tvcase6.setOnClickListener(new View.OnClickListener() {
            public void onClick(View arg0) {
                rate_sharedpref();
                ads_pref();
                Intent intent = new Intent(MainActivity.this,Activity6.class);
                startActivity(intent);

            }
        });

        tvcase7.setOnClickListener(new View.OnClickListener() {
            public void onClick(View arg0) {
                rate_sharedpref();
                ads_pref();
                Intent intent = new Intent(MainActivity.this,Activity7.class);
                startActivity(intent);

            }
        });

        tvcase8.setOnClickListener(new View.OnClickListener() {
            public void onClick(View arg0) {
                rate_sharedpref();
                ads_pref();
                Intent intent = new Intent(MainActivity.this,Activity8.class);
                startActivity(intent);

            }
        });

        tvcase9.setOnClickListener(new View.OnClickListener() {
            public void onClick(View arg0) {
                rate_sharedpref();
                ads_pref();
                Intent intent = new Intent(MainActivity.this,Activity9.class);
                startActivity(intent);

            }
        });

        tvcase10.setOnClickListener(new View.OnClickListener() {
            public void onClick(View arg0) {
                rate_sharedpref();
                ads_pref();
                Intent intent = new Intent(MainActivity.this,Activity10.class);
                startActivity(intent);

            }
        });

        im2.setOnClickListener(new View.OnClickListener() {
            public void onClick(View arg0) {
                Intent intent = new Intent(getApplicationContext(),Contact.class);
                startActivity(intent);

            }
        });

        // tvcase and img1 do nothing until billing details arrive. loadAllSKUs then gives both the
        // ad removal purchase flow.
        tvcase.setOnClickListener(new View.OnClickListener() {
            public void onClick(View arg0) {

            }
        });

        img1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view)
            {

            }
        });

        // Before billing is ready, a pro tile opens its content only when check1 is false and
        // otherwise ignores the tap; the replacement handlers from loadAllSKUs add the purchase
        // flow for the locked case. Tiles 1 to 7 all open DietPlan and differ only in the "key"
        // extra, from "stone1" to "stone7".
        llpro1.setOnClickListener(new View.OnClickListener() {
            public void onClick(View arg0) {
                if (!check1){
                    Intent intent = new Intent(MainActivity.this,DietPlan.class);
                    intent.putExtra("key", "stone1");
                    startActivity(intent);
                }
            }
        });

        llpro2.setOnClickListener(new View.OnClickListener() {
            public void onClick(View arg0) {
                if (!check1){
                    Intent intent = new Intent(MainActivity.this,DietPlan.class);
                    intent.putExtra("key", "stone2");
                    startActivity(intent);
                }
            }
        });

        llpro3.setOnClickListener(new View.OnClickListener() {
            public void onClick(View arg0) {
                if (!check1){
                    Intent intent = new Intent(MainActivity.this,DietPlan.class);
                    intent.putExtra("key", "stone3");
                    startActivity(intent);
                }
            }
        });

        llpro4.setOnClickListener(new View.OnClickListener() {
            public void onClick(View arg0) {
                if (!check1){
                    Intent intent = new Intent(MainActivity.this,DietPlan.class);
                    intent.putExtra("key", "stone4");
                    startActivity(intent);
                }
            }
        });

        llpro5.setOnClickListener(new View.OnClickListener() {
            public void onClick(View arg0) {
                if (!check1){
                    Intent intent = new Intent(MainActivity.this,DietPlan.class);
                    intent.putExtra("key", "stone5");
                    startActivity(intent);
                }
            }
        });

        llpro6.setOnClickListener(new View.OnClickListener() {
            public void onClick(View arg0) {
                if (!check1){
                    Intent intent = new Intent(MainActivity.this,DietPlan.class);
                    intent.putExtra("key", "stone6");
                    startActivity(intent);
                }
            }
        });

        llpro7.setOnClickListener(new View.OnClickListener() {
            public void onClick(View arg0) {
                if (!check1){
                    Intent intent = new Intent(MainActivity.this,DietPlan.class);
                    intent.putExtra("key", "stone7");
                    startActivity(intent);
                }
            }
        });

        // Tiles 8 to 11 open their own activities and pass no extras.
        llpro8.setOnClickListener(new View.OnClickListener() {
            public void onClick(View arg0) {
                if (!check1){
                    Intent intent = new Intent(MainActivity.this,Food_avoid_during_gallblader_stones.class);
                    startActivity(intent);
                }
            }
        });

        llpro9.setOnClickListener(new View.OnClickListener() {
            public void onClick(View arg0) {
                if (!check1){
                    Intent intent = new Intent(MainActivity.this,Food_avoid_during_kidney_stones.class);
                    startActivity(intent);
                }
            }
        });

        llpro10.setOnClickListener(new View.OnClickListener() {
            public void onClick(View arg0) {
                if (!check1){
                    Intent intent = new Intent(MainActivity.this,Food_eat_in_gallblader_stones.class);
                    startActivity(intent);
                }
            }
        });

        llpro11.setOnClickListener(new View.OnClickListener() {
            public void onClick(View arg0) {
                if (!check1){
                    Intent intent = new Intent(MainActivity.this,Food_eat_in_kidney_stones.class);
                    startActivity(intent);
                }
            }
        });

    }

    /**
     * Re-reads all three preferences on every start, so the cached fields follow any value written
     * since the last start, including writes made by the purchase callbacks.
     */
    @Override
    public void onStart() {
        super.onStart();
        pref1=getSharedPreferences("payment", 0);
        check=pref1.getBoolean("stop_add",true);

        sp1=getSharedPreferences("unlock", 0);
        check1=sp1.getBoolean("pro",true);

        sharedPreferences=getSharedPreferences("delay", 0);
        flag=sharedPreferences.getInt("ads",0);

        // Once the pro unlock is owned, resource id 0 clears each pro badge image. No code in this
        // class sets check1 back to true, so the badges stay cleared.
        if (!check1){

            imgpro1.setImageResource(0);
            imgpro2.setImageResource(0);
            imgpro3.setImageResource(0);
            imgpro4.setImageResource(0);
            imgpro5.setImageResource(0);
            imgpro6.setImageResource(0);
            imgpro7.setImageResource(0);
            imgpro8.setImageResource(0);
            imgpro9.setImageResource(0);
            imgpro10.setImageResource(0);
            imgpro11.setImageResource(0);
        }
        pref=getSharedPreferences("My Pref", 0);
        rate=pref.getInt("key",0);
        // exitno becomes 0 only when ads are on and a network is available. In every other case
        // the back button skips the interstitial and goes straight to the exit dialog.
        if (check){
            if (isNetworkConnected()) {
                exitno = 0;
            }
            else {
                exitno=2;
            }
        }
        else {
            exitno=2;
        }

            // The AdMob containers are hidden on every start. When flag is 1, showAds reloads both
            // banners, and their onAdLoaded callbacks reveal the containers again, so a banner
            // that does not load stays hidden.
            linearads1.setVisibility(View.GONE);
            linearads2.setVisibility(View.GONE);

        // flag is 0 until the user first opens a free tile, so a fresh launch shows no AdMob
        // banners. After ads_pref stores 1, every later onStart calls showAds, including the
        // return from that first tile.
        if (flag==1){
        showAds();
        }

    }

    /**
     * Returns true when the system reports any active network. getActiveNetworkInfo returns null
     * when there is no default network.
     */
    private boolean isNetworkConnected() {
        ConnectivityManager cm = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        return cm.getActiveNetworkInfo() != null;

    }

    /**
     * With exitno 0 and check true, the interstitial is shown and exitno becomes 2, and the ad's
     * hidden or not-displayed callback then opens ExitDialog. With exitno 0 and check false, the
     * press only sets exitno to 2, and the next press opens the dialog. The activity is not
     * finished here; leaving goes through the dialog's Yes button.
     */
    @Override
    public void onBackPressed() {

       if (exitno==0){
           if (check){
               showInterstitial();
               exitno=2;
           }
           exitno=2;
       }
       else {
           // Any exception while building or showing the dialog is caught and ignored, so the back
           // press simply does nothing in that case.
           try {
               ExitDialog();
           }
           catch (Exception e){}
       }
    }

    /**
     * Shows the interstitial preloaded in onCreate. Whether the user closes it or it cannot be
     * shown, the listener ends in ExitDialog, so the ad comes before the exit confirmation and
     * does not replace it.
     */
    public void showInterstitial() {
        startAppAd.showAd(new AdDisplayListener() {
            @Override
            public void adHidden(Ad ad) {
                try {
                    ExitDialog();
                }
                catch (Exception e){}
            }

            @Override
            public void adDisplayed(Ad ad) {

            }

            @Override
            public void adClicked(Ad ad) {

            }

            @Override
            public void adNotDisplayed(Ad ad) {
                try {
                    ExitDialog();
                }
                catch (Exception e){}
            }
        });
    }

    /**
     * Yes resets exitno to 0 and calls finishAffinity, which finishes this activity and the
     * activities below it in the same task. No only dismisses the dialog and leaves exitno at 2,
     * so the next back press reopens the dialog without an ad.
     */
    public void ExitDialog(){
        AlertDialog.Builder adb = new AlertDialog.Builder(this);
        adb.setMessage("You really want to Exit?");
        adb.setPositiveButton("Yes", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface arg0, int arg1) {
                exitno=0;
                finishAffinity();
            }
        });
        adb.setNegativeButton("No", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {

            }
        }).create().show();

    }

    /**
     * Empties the activity's MemoryCache instance; onCreate calls it between view-binding steps.
     */
    public void clearCache()
    {
        memoryCache.clear();
    }

    /**
     * Advances the stored counter one step per call, stopping at 3, and writes it to "key" in "My
     * Pref". Trace: 0 becomes 1, 1 becomes 2, 2 becomes 3, and 3 stays 3. The write after the
     * chain runs for every value, so 0 and 1 are committed twice and 2 and 3 once. commit writes
     * synchronously on the calling thread, which here is the click handler.
     */
    public void rate_sharedpref(){

        if (rate==0) {
            rate = 1;
            pref = getSharedPreferences("My Pref", 0);
            SharedPreferences.Editor editor = pref.edit();
            editor.putInt("key", rate);
            editor.commit();
        } else if (rate==1){

                rate = 2;
                pref = getSharedPreferences("My Pref", 0);
                SharedPreferences.Editor editor = pref.edit();
                editor.putInt("key", rate);
                editor.commit();

        }else if (rate==2){
                rate = 3;

        }
            pref = getSharedPreferences("My Pref", 0);
            SharedPreferences.Editor editor = pref.edit();
            editor.putInt("key", rate);
            editor.commit();

    }

    /**
     * Sets flag to 1 and stores it under "ads" in "delay" on the first call only; later calls see
     * flag 1 and write nothing. The stored 1 is what onStart checks before calling showAds.
     */
    public  void ads_pref(){

        if (flag==0){
            flag=1;
            sharedPreferences=getSharedPreferences("delay", 0);
            SharedPreferences.Editor editor = sharedPreferences.edit();
            editor.putInt("ads", flag);
            editor.commit();
        }
    }

    /**
     * Loads both AdMob banners and the native slot, but only while ads are on. Each AdView is
     * hidden before its request. Its onAdLoaded shows both the AdView and its container, and no
     * failure callback is overridden, so a banner that fails keeps its container hidden.
     */
    public void showAds(){

        if (check) {

            new AdRequest.Builder().addTestDevice(String.valueOf(R.string.appid)).build();

            mAdView1 = (AdView) findViewById(R.id.adView1);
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


            mAdView2 = (AdView) findViewById(R.id.adView2);
            mAdView2.setVisibility(View.GONE);
            AdRequest adRequest2 = new AdRequest.Builder().build();
            mAdView2.loadAd(adRequest2);

            mAdView2.setAdListener(new AdListener() {
                @Override
                public void onAdLoaded() {
                    super.onAdLoaded();
                    mAdView2.setVisibility(View.VISIBLE);
                    linearads2.setVisibility(View.VISIBLE);
                }
            });

            frameLayout = (FrameLayout) findViewById(R.id.fl_adplaceholder);
            AdMethod.ShowAds(this, frameLayout, linearads3);
        }
    }

    /**
     * Builds the billing client with pending purchases enabled and this activity as purchase
     * listener, then connects asynchronously. Product details are queried only when setup reports
     * OK. With any other code, or after a disconnect, the click handlers set in onCreate stay in
     * place.
     */
    private void setupBillingClient() {

        mBillingClient = BillingClient.newBuilder(this).enablePendingPurchases().setListener(this).build();
        mBillingClient.startConnection(new BillingClientStateListener() {
            @Override
            public void onBillingSetupFinished(BillingResult billingResult) {
                if (billingResult.getResponseCode() ==  BillingClient.BillingResponseCode.OK) {
                    loadAllSKUs();
                }
            }
            @Override
            public void onBillingServiceDisconnected() {

            }

            // Queries both in-app product ids in one request. On an OK response with a list, it
            // replaces the click handlers. tvcase, img1 and linearads start a purchase of element
            // 0 with k = 2. The eleven pro tiles start a purchase of element 1 with k = 1 while
            // check1 is true, and open their content otherwise. Each handler captures the list, so
            // every tap uses the details from this one query.
            public void loadAllSKUs() {

                List<String> skuList = new ArrayList<> ();

                skuList.add(ITEM_SKU);
                skuList.add(ITEM_SKU2);

                SkuDetailsParams.Builder params = SkuDetailsParams.newBuilder();
                params.setSkusList(skuList).setType(BillingClient.SkuType.INAPP);
                mBillingClient.querySkuDetailsAsync(params.build(), new SkuDetailsResponseListener() {
                    @Override
                    public void onSkuDetailsResponse(BillingResult billingResult, final List<SkuDetails> skuDetailsList) {

                        // A non-OK result or a null list installs nothing, so every button keeps
                        // the behaviour it was given in onCreate.
                        if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK && skuDetailsList != null){

                            tvcase.setOnClickListener(new View.OnClickListener() {
                                public void onClick(View v) {

                                    try {
                                        // k is set before launching because onPurchasesUpdated has
                                        // no other way to tell which button started the flow. The
                                        // purchase result itself arrives later through
                                        // onPurchasesUpdated, not through the code returned here.
                                        k = 2;
                                        BillingFlowParams billingFlowParams = BillingFlowParams.newBuilder()
                                                .setSkuDetails(skuDetailsList.get(0)).build();
                                        mBillingClient.launchBillingFlow(MainActivity.this, billingFlowParams).getResponseCode();
                                    }
                                    catch ( IllegalStateException e ){
                                    }
                                }
                            });

                            img1.setOnClickListener(new View.OnClickListener() {
                                public void onClick(View v) {

                                    try {
                                        k = 2;
                                        BillingFlowParams billingFlowParams = BillingFlowParams.newBuilder()
                                                .setSkuDetails(skuDetailsList.get(0)).build();
                                        mBillingClient.launchBillingFlow(MainActivity.this, billingFlowParams).getResponseCode();
                                    }
                                    catch ( IllegalStateException e ){
                                    }
                                }
                            });

                            linearads.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    try {
                                        k = 2;
                                        BillingFlowParams billingFlowParams = BillingFlowParams.newBuilder()
                                                .setSkuDetails(skuDetailsList.get(0)).build();
                                        mBillingClient.launchBillingFlow(MainActivity.this, billingFlowParams).getResponseCode();
                                    }
                                    catch ( IllegalStateException e ){
                                    }

                                }
                            });

                            llpro1.setOnClickListener(new View.OnClickListener() {

                                public void onClick(View v) {

                                    // check1 is read at tap time, so after a pro purchase clears
                                    // it, the same handler opens the content instead of starting
                                    // another purchase. An IllegalStateException from building or
                                    // launching the flow is caught, printed and reported with a
                                    // toast instead of reaching the caller.
                                    if (check1){
                                        try {
                                            k = 1;
                                            BillingFlowParams billingFlowParams = BillingFlowParams.newBuilder()
                                                    .setSkuDetails(skuDetailsList.get(1)).build();
                                            mBillingClient.launchBillingFlow(MainActivity.this, billingFlowParams).getResponseCode();
                                        }
                                        catch ( IllegalStateException e ){
                                            e.printStackTrace();
                                            Toast.makeText(MainActivity.this, "Please add your google account", Toast.LENGTH_SHORT).show();
                                        }
                                    }
                                    else {
                                        Intent intent = new Intent(MainActivity.this,DietPlan.class);
                                        intent.putExtra("key", "stone1");
                                        startActivity(intent);
                                    }
                                }
                            });

                            llpro2.setOnClickListener(new View.OnClickListener() {
                                public void onClick(View v) {

                                    if (check1){
                                        try {
                                            k = 1;
                                            BillingFlowParams billingFlowParams = BillingFlowParams.newBuilder()
                                                    .setSkuDetails(skuDetailsList.get(1)).build();
                                            mBillingClient.launchBillingFlow(MainActivity.this, billingFlowParams).getResponseCode();
                                        }
                                        catch ( IllegalStateException e ){
                                            e.printStackTrace();
                                            Toast.makeText(MainActivity.this, "Please add your google account", Toast.LENGTH_SHORT).show();
                                        }
                                    }
                                    else {
                                        Intent intent = new Intent(MainActivity.this,DietPlan.class);
                                        intent.putExtra("key", "stone2");
                                        startActivity(intent);
                                    }
                                }
                            });

                            llpro3.setOnClickListener(new View.OnClickListener() {
                                public void onClick(View v) {

                                    if (check1){
                                        try {
                                            k = 1;
                                            BillingFlowParams billingFlowParams = BillingFlowParams.newBuilder()
                                                    .setSkuDetails(skuDetailsList.get(1)).build();
                                            mBillingClient.launchBillingFlow(MainActivity.this, billingFlowParams).getResponseCode();
                                        }
                                        catch ( IllegalStateException e ){
                                            e.printStackTrace();
                                            Toast.makeText(MainActivity.this, "Please add your google account", Toast.LENGTH_SHORT).show();
                                        }
                                    }
                                    else {
                                        Intent intent = new Intent(MainActivity.this,DietPlan.class);
                                        intent.putExtra("key", "stone3");
                                        startActivity(intent);
                                    }
                                }
                            });

                            llpro4.setOnClickListener(new View.OnClickListener() {
                                public void onClick(View v) {

                                    if (check1){
                                        try {
                                            k = 1;
                                            BillingFlowParams billingFlowParams = BillingFlowParams.newBuilder()
                                                    .setSkuDetails(skuDetailsList.get(1)).build();
                                            mBillingClient.launchBillingFlow(MainActivity.this, billingFlowParams).getResponseCode();
                                        }
                                        catch ( IllegalStateException e ){
                                            e.printStackTrace();
                                            Toast.makeText(MainActivity.this, "Please add your google account", Toast.LENGTH_SHORT).show();
                                        }
                                    }
                                    else {
                                        Intent intent = new Intent(MainActivity.this,DietPlan.class);
                                        intent.putExtra("key", "stone4");
                                        startActivity(intent);
                                    }
                                }
                            });

                            llpro5.setOnClickListener(new View.OnClickListener() {
                                public void onClick(View v) {

                                    if (check1){
                                        try {
                                            k = 1;
                                            BillingFlowParams billingFlowParams = BillingFlowParams.newBuilder()
                                                    .setSkuDetails(skuDetailsList.get(1)).build();
                                            mBillingClient.launchBillingFlow(MainActivity.this, billingFlowParams).getResponseCode();
                                        }
                                        catch ( IllegalStateException e ){
                                            e.printStackTrace();
                                            Toast.makeText(MainActivity.this, "Please add your google account", Toast.LENGTH_SHORT).show();
                                        }
                                    }
                                    else {
                                        Intent intent = new Intent(MainActivity.this,DietPlan.class);
                                        intent.putExtra("key", "stone5");
                                        startActivity(intent);
                                    }
                                }
                            });

                            llpro6.setOnClickListener(new View.OnClickListener() {
                                public void onClick(View v) {

                                    if (check1){
                                        try {
                                            k = 1;
                                            BillingFlowParams billingFlowParams = BillingFlowParams.newBuilder()
                                                    .setSkuDetails(skuDetailsList.get(1)).build();
                                            mBillingClient.launchBillingFlow(MainActivity.this, billingFlowParams).getResponseCode();
                                        }
                                        catch ( IllegalStateException e ){
                                            e.printStackTrace();
                                            Toast.makeText(MainActivity.this, "Please add your google account", Toast.LENGTH_SHORT).show();
                                        }
                                    }
                                    else {
                                        Intent intent = new Intent(MainActivity.this,DietPlan.class);
                                        intent.putExtra("key", "stone6");
                                        startActivity(intent);
                                    }
                                }
                            });

                            llpro7.setOnClickListener(new View.OnClickListener() {
                                public void onClick(View v) {

                                    if (check1){
                                        try {
                                            k = 1;
                                            BillingFlowParams billingFlowParams = BillingFlowParams.newBuilder()
                                                    .setSkuDetails(skuDetailsList.get(1)).build();
                                            mBillingClient.launchBillingFlow(MainActivity.this, billingFlowParams).getResponseCode();
                                        }
                                        catch ( IllegalStateException e ){
                                            e.printStackTrace();
                                            Toast.makeText(MainActivity.this, "Please add your google account", Toast.LENGTH_SHORT).show();
                                        }
                                    }
                                    else {
                                        Intent intent = new Intent(MainActivity.this,DietPlan.class);
                                        intent.putExtra("key", "stone7");
                                        startActivity(intent);
                                    }
                                }
                            });

                            llpro8.setOnClickListener(new View.OnClickListener() {
                                public void onClick(View v) {

                                    if (check1){
                                        try {
                                            k = 1;
                                            BillingFlowParams billingFlowParams = BillingFlowParams.newBuilder()
                                                    .setSkuDetails(skuDetailsList.get(1)).build();
                                            mBillingClient.launchBillingFlow(MainActivity.this, billingFlowParams).getResponseCode();
                                        }
                                        catch ( IllegalStateException e ){
                                            e.printStackTrace();
                                            Toast.makeText(MainActivity.this, "Please add your google account", Toast.LENGTH_SHORT).show();
                                        }
                                    }
                                    else {
                                        Intent intent = new Intent(MainActivity.this,Food_avoid_during_gallblader_stones.class);
                                        startActivity(intent);
                                    }
                                }
                            });

                            llpro9.setOnClickListener(new View.OnClickListener() {
                                public void onClick(View v) {

                                    if (check1){
                                        try {
                                            k = 1;
                                            BillingFlowParams billingFlowParams = BillingFlowParams.newBuilder()
                                                    .setSkuDetails(skuDetailsList.get(1)).build();
                                            mBillingClient.launchBillingFlow(MainActivity.this, billingFlowParams).getResponseCode();
                                        }
                                        catch ( IllegalStateException e ){
                                            e.printStackTrace();
                                            Toast.makeText(MainActivity.this, "Please add your google account", Toast.LENGTH_SHORT).show();
                                        }
                                    }
                                    else {
                                        Intent intent = new Intent(MainActivity.this,Food_avoid_during_kidney_stones.class);
                                        startActivity(intent);
                                    }
                                }
                            });

                            llpro10.setOnClickListener(new View.OnClickListener() {
                                public void onClick(View v) {

                                    if (check1){
                                        try {
                                            k = 1;
                                            BillingFlowParams billingFlowParams = BillingFlowParams.newBuilder()
                                                    .setSkuDetails(skuDetailsList.get(1)).build();
                                            mBillingClient.launchBillingFlow(MainActivity.this, billingFlowParams).getResponseCode();
                                        }
                                        catch ( IllegalStateException e ){
                                            e.printStackTrace();
                                            Toast.makeText(MainActivity.this, "Please add your google account", Toast.LENGTH_SHORT).show();
                                        }
                                    }
                                    else {
                                        Intent intent = new Intent(MainActivity.this,Food_eat_in_gallblader_stones.class);
                                        startActivity(intent);
                                    }
                                }
                            });

                            llpro11.setOnClickListener(new View.OnClickListener() {
                                public void onClick(View v) {

                                    if (check1){
                                        try {
                                            k = 1;
                                            BillingFlowParams billingFlowParams = BillingFlowParams.newBuilder()
                                                    .setSkuDetails(skuDetailsList.get(1)).build();
                                            mBillingClient.launchBillingFlow(MainActivity.this, billingFlowParams).getResponseCode();
                                        }
                                        catch ( IllegalStateException e ){
                                            e.printStackTrace();
                                            Toast.makeText(MainActivity.this, "Please add your google account", Toast.LENGTH_SHORT).show();
                                        }
                                    }
                                    else {
                                        Intent intent = new Intent(MainActivity.this,Food_eat_in_kidney_stones.class);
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
     * On OK with at least one PURCHASED item, clears the flag that matches k in both the
     * preferences and the static field. It then finishes and relaunches this activity with its
     * original intent, so a new instance rebuilds views and listeners from the new flags, and
     * every returned purchase goes to handlePurchase. USER_CANCELED changes nothing.
     * ITEM_ALREADY_OWNED clears the same flag without relaunching, so the screen keeps its current
     * state until the next onStart.
     */
    @Override
    public void onPurchasesUpdated(BillingResult billingResult,List<Purchase> purchases) {
        if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK ) {
            if (hasCompletedPurchase(purchases)) {
                // After a tap on img1, k is 2, so "stop_add" becomes false and ads stop from the
                // next start. After a tap on a locked pro tile, k is 1, so "pro" becomes false. If
                // k is still 0, neither flag changes.
                if (k == 2) {
                    if (check) {
                        SharedPreferences.Editor editor = pref1.edit();
                        editor.putBoolean("stop_add", false);
                        // apply stores "stop_add" asynchronously, and commit stores "pro"
                        // synchronously. In both cases the static field is updated at once, so
                        // code reading check or check1 sees the new value immediately.
                        editor.apply();
                        check = false;
                    }
                } else if (k == 1) {
                    if (check1) {
                        SharedPreferences.Editor editor = sp1.edit();
                        editor.putBoolean("pro", false);
                        editor.commit();
                        check1 = false;
                    }
                }
            }
            // finish() runs before startActivity(getIntent()), so the reloaded instance takes this
            // one's place. Because the same intent is reused, a "key1" extra it carried makes the
            // new instance jump to Activity4, Activity5 or Activity7 again.
            finish();
            Intent reloadIntent = getIntent();
            startActivity(reloadIntent);

            // Each purchase returned with the OK result is handed to handlePurchase whatever its
            // state; handlePurchase consumes only the PURCHASED ones.
            for (Purchase purchase : purchases) {
                handlePurchase(purchase);
            }
        } else if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.USER_CANCELED) {
            } else if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.ITEM_ALREADY_OWNED) {
                if (k == 2) {
                    if (check) {
                        SharedPreferences.Editor editor = pref1.edit();
                        editor.putBoolean("stop_add", false);
                        editor.apply();
                        check = false;
                    }
                } else if (k == 1) {
                    if (check1) {
                        SharedPreferences.Editor editor = sp1.edit();
                        editor.putBoolean("pro", false);
                        editor.commit();
                        check1 = false;
                    }
                }
            }
        }

    /**
     * A null list gives false. Otherwise it returns true as soon as one purchase is in the
     * PURCHASED state, so a list holding only PENDING purchases leaves both flags unchanged.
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

    /**
     * Consumes each purchased item by its token, which in Play Billing makes the same product
     * purchasable again; purchases in other states are skipped. After a successful consume, the
     * listener repeats the flag clearing for the current k. The inner check guard skips the write
     * when onPurchasesUpdated has already cleared that flag.
     */
    void handlePurchase(Purchase purchase) {
        if (purchase.getPurchaseState() == Purchase.PurchaseState.PURCHASED) {
            //consume the purchase by its token

            ConsumeParams consumeParams = ConsumeParams.newBuilder()
                    .setPurchaseToken(purchase.getPurchaseToken())
                    .build();
            final ConsumeResponseListener listener = new ConsumeResponseListener() {
                @Override
                public void onConsumeResponse(BillingResult billingResult, String purchaseToken) {
                    // Logs the billing debug message under ContentValues.TAG for every consume
                    // result, whether it succeeded or not.
                    Log.i(ContentValues.TAG, billingResult.getDebugMessage());
                    if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK) {
                        if (k == 2) {
                            if (check) {
                                SharedPreferences.Editor editor = pref1.edit();
                                editor.putBoolean("stop_add", false);
                                editor.apply();
                                check = false;
                            }
                        } else if (k == 1) {
                            if (check1) {
                                SharedPreferences.Editor editor = sp1.edit();
                                editor.putBoolean("pro", false);
                                editor.commit();
                                check1 = false;
                            }

                        }
                    }
                }
            };
            mBillingClient.consumeAsync(consumeParams, listener);
        }
    }

}
