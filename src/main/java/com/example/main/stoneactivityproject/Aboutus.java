/*
 * Shows an about screen with contact links and an in-app purchase that turns off ads. onCreate
 * sets up the StartApp SDK, inflates the layout, starts a Play Billing connection and wires the
 * email, web, support and video click handlers. Once billing connects and the "stop.ads" product
 * details arrive, the three AdsCross layouts each launch the same purchase flow. Results come back
 * through onPurchasesUpdated, which passes purchases to handlePurchase for consumption and writes
 * false under "stop_add" in the "payment" preferences. That flag is read into check in onCreate
 * and onStart, and it decides whether the Mrec banner gets a listener.
 */
package com.example.main.stoneactivityproject;

import android.app.Activity;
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
import com.google.android.gms.ads.AdView;
import com.startapp.sdk.ads.banner.BannerListener;
import com.startapp.sdk.ads.banner.Mrec;
import com.startapp.sdk.adsbase.StartAppAd;
import com.startapp.sdk.adsbase.StartAppSDK;

import java.util.ArrayList;
import java.util.List;

public class Aboutus extends Activity implements PurchasesUpdatedListener {
ImageView sendmail,youtube;
SharedPreferences sharedPreferences;
SharedPreferences sharedPreferencesStopAd;
Button techsupport;
/**
 * Built in setupBillingClient and shared by the product query, every purchase launch and the
 * consume call in handlePurchase.
 */
BillingClient mBillingClient;
private AdView mAdView1;
private AdView mAdView2;
/**
 * The "payment" preferences file, which holds the "stop_add" flag that the purchase callbacks
 * write.
 */
SharedPreferences pref1;
LinearLayout AdsCross1,AdsCross2,AdsCross3,linearads1,linearads2,linearads3;

FrameLayout frameLayout;
Mrec banner1;
/**
 * check caches "stop_add": true means ads are shown, false means the ad-removal purchase went
 * through.
 */
boolean sub,check;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Runs before setContentView, so the SDK is set up before the layout's Mrec view is
        // inflated; return ads, the splash ad and automatic interstitials are all switched off.
        StartAppSDK.init(this, "YOUR_STARTAPP_APP_ID", false);
        StartAppSDK.enableReturnAds(false);
        StartAppAd.disableSplash();
        StartAppAd.disableAutoInterstitial();
        setContentView(R.layout.about_us);
        // The connection completes asynchronously, so the AdsCross layouts get purchase handlers
        // only after it succeeds.
        setupBillingClient();
        pref1 = getSharedPreferences("payment",Context.MODE_PRIVATE);

        // The default of true means a user with no stored value still sees ads.
        check = pref1.getBoolean("stop_add",true);
        sendmail=findViewById(R.id.sendmail);
        youtube=findViewById(R.id.youtube);
        // The video link is hidden here and again below, so its click handler runs only if
        // something makes the view visible.
        youtube.setVisibility(View.GONE);
        TextView tv = (TextView) findViewById(R.id.mail);
        TextView tv1 = (TextView) findViewById(R.id.website);
        youtube.setVisibility(View.GONE);
        youtube.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SharedPreferences.Editor editor = sharedPreferences.edit();
                editor.putBoolean("channel",false);
                editor.apply();
                // ACTION_VIEW lets the system choose a browser or app that can open the channel
                // URL.
                Intent i=new Intent(Intent.ACTION_VIEW);
                i.setData(Uri.parse("https://www.youtube.com/channel/YOUR_CHANNEL_ID?sub_confirmation=1"));
                startActivity(i);

            }
        });
        techsupport=findViewById(R.id.techsupport);
        techsupport.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens the support screen and finishes this one, so pressing back from there does
                // not return here.
                Intent i=new Intent(getApplicationContext(),TechnicianActivity.class);
                startActivity(i);
                finish();

            }
        });
        AdsCross1 = (LinearLayout) findViewById(R.id.AdsCross1);
        AdsCross2 = (LinearLayout) findViewById(R.id.AdsCross2);
        AdsCross3 = (LinearLayout) findViewById(R.id.AdsCross3);
        // All three ad containers start hidden; this file never makes them visible.
        linearads1=findViewById(R.id.linearads1);
        linearads1.setVisibility(View.GONE);
        linearads2=findViewById(R.id.linearads2);
        linearads2.setVisibility(View.GONE);
        linearads3=findViewById(R.id.linearads3);
        linearads3.setVisibility(View.GONE);
        banner1 = (Mrec) findViewById(R.id.banner1);
        // The banner listener is attached only while ads are enabled. When check is false, the
        // banner keeps whatever visibility the layout gives it.
        if (check) {
            banner1.setBannerListener(new BannerListener() {
                @Override
                public void onReceiveAd(View view) {
                    banner1.loadAd();
                    // A received ad makes the banner visible; a failed load hides it with GONE so
                    // it takes no space.
                    banner1.setVisibility(View.VISIBLE);
                }

                @Override
                public void onFailedToReceiveAd(View view) {
                    banner1.setVisibility(View.GONE);
                }

                @Override
                public void onImpression(View view) {

                }

                @Override
                public void onClick(View view) {

                }
            });
        }
        tv1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Uri webpage = Uri.parse("https://www.supportsite.example");

                Intent intent = new Intent(Intent.ACTION_VIEW, webpage);
                startActivity(intent);
            }
        });
        tv.setOnClickListener(new View.OnClickListener() {
            public void onClick(View arg0) {
                // ACTION_SENDTO with a bare "mailto:" URI limits the chooser to apps that handle
                // mail links; the recipient, subject and body go in as extras.
                Intent Email = new Intent(Intent.ACTION_SENDTO);
                Email.setData(Uri.parse("mailto:"));
                Email.putExtra(Intent.EXTRA_EMAIL, new String[]{"support@supportsite.example"});
                Email.putExtra(Intent.EXTRA_SUBJECT, "User Enquiry From App:Renal & Gall Bladder Stone Diet");
                Email.putExtra(Intent.EXTRA_TEXT, "Dear support@supportsite.example Technical Support, I downloaded your App Renal & Gall Bladder Stone Diet and I have following query:");
                try {
                    startActivity(Intent.createChooser(Email, "Send mail..."));
                } catch (android.content.ActivityNotFoundException ex) {
                    // Shown when no app can take the mail intent, instead of letting the exception
                    // end the activity.
                    Toast.makeText(Aboutus.this, "There are no email clients installed.", Toast.LENGTH_SHORT).show();
                }

            }
        });
        sendmail.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent Email = new Intent(Intent.ACTION_SENDTO);
                Email.setData(Uri.parse("mailto:"));
                Email.putExtra(Intent.EXTRA_EMAIL, new String[] {
                        "support@supportsite.example"
                });
                // The subject and body include the app_name string resource, and the body gives
                // the user a template to fill in with age, height, weight and gender before the
                // query.
                Email.putExtra(Intent.EXTRA_SUBJECT, "User Enquiry From App: "+getResources().getString(R.string.app_name));
                Email.putExtra(Intent.EXTRA_TEXT, "Dear supportsite.example Technical Support"+"\nI downloaded your App " + getResources().getString(R.string.app_name) +" . My Details are as\nfollows:"+
                        "\n" + "\n" + "Age:"+"\n" + "Height:"+"\n" + "Weight:"+"\n"+"Gender (Male/Female/Other):"+ "\n" + "\n" + "I have following Query:"+"\n\n");

                try {
                    startActivity(Intent.createChooser(Email, "Send mail..."));
                } catch (ActivityNotFoundException ex) {

                }
            }
        });

    }

    private void setupBillingClient() {
        // Registering this activity as the listener sends every purchase result to
        // onPurchasesUpdated; pending purchases must be enabled before build().
        mBillingClient = BillingClient.newBuilder(this).enablePendingPurchases().setListener(this).build();
        mBillingClient.startConnection(new BillingClientStateListener() {
            @Override
            public void onBillingSetupFinished(BillingResult billingResult) {
                // Only an OK setup goes on to query the product. Any other code, or a later
                // disconnect, leaves the ad-removal buttons without handlers, and no reconnect is
                // attempted.
                if(billingResult.getResponseCode()== BillingClient.BillingResponseCode.OK){
                    loadAllSKUs();
                }
            }
            @Override
            public void onBillingServiceDisconnected() {
            }

            // Each ad-removal button starts the purchase flow for the "stop.ads" item
            public void loadAllSKUs() {
                List<String> skuList = new ArrayList<>();
                skuList.add("stop.ads");
                SkuDetailsParams.Builder params = SkuDetailsParams.newBuilder();
                // Queries one in-app (not subscription) product, so the returned list holds at
                // most that product's details.
                params.setSkusList(skuList).setType(BillingClient.SkuType.INAPP);
                mBillingClient.querySkuDetailsAsync(params.build(),
                        new SkuDetailsResponseListener() {
                            @Override
                            public void onSkuDetailsResponse(BillingResult billingResult,
                                                             final List<SkuDetails> skuDetailsList) {
                                if(billingResult.getResponseCode()== BillingClient.BillingResponseCode.OK ){
                                    // Each handler captures skuDetailsList and passes its first
                                    // entry, the one product requested above, to the purchase
                                    // flow.
                                    if(skuDetailsList != null) {
                                        AdsCross1.setOnClickListener(new View.OnClickListener() {
                                            @Override
                                            public void onClick(View view) {

                                                // launchBillingFlow opens the Play purchase screen
                                                // and the outcome comes back through
                                                // onPurchasesUpdated; an IllegalStateException is
                                                // caught, so the tap then does nothing.
                                                try {
                                                    BillingFlowParams billingFlowParams = BillingFlowParams.newBuilder().setSkuDetails(skuDetailsList.get(0)).build();
                                                    int responseCode = mBillingClient.launchBillingFlow(Aboutus.this, billingFlowParams).getResponseCode();
                                                }catch (IllegalStateException e){}
                                            }
                                        });
                                        // Same purchase flow as AdsCross1.
                                        AdsCross2.setOnClickListener(new View.OnClickListener() {
                                            @Override
                                            public void onClick(View view) {
                                                try {
                                                    BillingFlowParams billingFlowParams = BillingFlowParams.newBuilder().setSkuDetails(skuDetailsList.get(0)).build();
                                                    int responseCode = mBillingClient.launchBillingFlow(Aboutus.this, billingFlowParams).getResponseCode();
                                                }catch (IllegalStateException e){}

                                            }
                                        });
                                        // Same purchase flow as AdsCross1.
                                        AdsCross3.setOnClickListener(new View.OnClickListener() {
                                            @Override
                                            public void onClick(View view) {

                                                try {
                                                    BillingFlowParams billingFlowParams = BillingFlowParams.newBuilder().setSkuDetails(skuDetailsList.get(0)).build();
                                                    int responseCode = mBillingClient.launchBillingFlow(Aboutus.this, billingFlowParams).getResponseCode();
                                                }catch (IllegalStateException e){}

                                            }
                                        });
                                    }
                                }
                            }
                        });
            }
        });
    }
    @Override
    public void onPurchasesUpdated(BillingResult billingResult, List<Purchase> purchases) {
        // With an OK code, a null list carries no purchases and changes nothing.
        if(billingResult.getResponseCode()==BillingClient.BillingResponseCode.OK){
            if (purchases == null) {
                return;
            }
            // Any purchase in PURCHASED state sets the flag, but every purchase goes to
            // handlePurchase, which consumes only completed ones. For example, with one pending
            // and one completed purchase, purchased becomes true and only the completed one is
            // consumed.
            boolean purchased = false;
            for (Purchase purchase:purchases){
                if (purchase.getPurchaseState() == Purchase.PurchaseState.PURCHASED) {
                    purchased = true;
                }
                handlePurchase(purchase);
            }
            if (purchased) {
                // Stores false under "stop_add" and updates check, then closes this screen and
                // opens MainActivity.
                SharedPreferences.Editor editor=pref1.edit();
                editor.putBoolean("stop_add",false);
                editor.apply();
                check=false;
                finish();
                Intent intent1 = new Intent(getApplicationContext(), MainActivity.class);
                startActivity(intent1);
            }
        }
        else if(billingResult.getResponseCode()==BillingClient.BillingResponseCode.USER_CANCELED){

        }
        else if(billingResult.getResponseCode()==BillingClient.BillingResponseCode.ITEM_ALREADY_OWNED){
            // The product is already owned, so the flag is written without consuming anything or
            // leaving the screen.
            SharedPreferences.Editor editor=pref1.edit();
            editor.putBoolean("stop_add",false);
            editor.apply();
            check=false;
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Re-read on every start, so check picks up any change to "stop_add" made while this
        // activity was stopped.
        pref1 = getSharedPreferences("payment",Context.MODE_PRIVATE);
        check = pref1.getBoolean("stop_add",true);
    }

    /**
     * Consumes a completed purchase with its token, which lets the same "stop.ads" product be
     * bought again. A successful consume writes "stop_add" false a second time, so the flag is
     * still stored even if the caller's own write did not run. Non-completed purchases, such as
     * pending ones, are left alone.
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
                    // The result's debug message is logged whatever the response code.
                    Log.i(ContentValues.TAG,billingResult.getDebugMessage());
                    if(billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK){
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
