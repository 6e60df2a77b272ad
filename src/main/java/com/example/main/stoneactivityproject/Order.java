/*
 * Runs a screen that shows a stored order id and info text, sends the user to support email, the
 * website or other screens, and sells one in-app product through Google Play Billing. onCreate
 * reads the "appdata" preferences, wires the buttons and starts the billing connection. Once the
 * connection is ready, the product details are fetched and the order button is bound to launch the
 * purchase flow. Results come back through onPurchasesUpdated, which queries owned purchases,
 * consumes each bought one through handlePurchase, and clears the "diet.chart" and "info1" keys.
 * onActivityResult clears the same keys when the order email screen returns, so all these paths
 * share sp, orderId and Info.
 */
package com.example.main.stoneactivityproject;

import android.app.Activity;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingClientStateListener;
import com.android.billingclient.api.BillingFlowParams;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.ConsumeParams;
import com.android.billingclient.api.ConsumeResponseListener;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.PurchasesResponseListener;
import com.android.billingclient.api.PurchasesUpdatedListener;
import com.android.billingclient.api.QueryPurchasesParams;
import com.android.billingclient.api.SkuDetails;
import com.android.billingclient.api.SkuDetailsParams;
import com.android.billingclient.api.SkuDetailsResponseListener;

import java.util.ArrayList;
import java.util.List;

/**
 * Acts as its own PurchasesUpdatedListener, so every purchase result for the billing client built
 * here arrives in onPurchasesUpdated.
 */
public class Order extends Activity implements PurchasesUpdatedListener {
    /**
     * Built in setupBillingClient, so it stays null until onCreate has reached that call; the
     * click and billing callbacks all use this one instance.
     */
    BillingClient mBillingClient;
    /**
     * The order view starts with a click listener that does nothing and only launches a purchase
     * after the product details have loaded.
     */
    ImageView order,about,back ,sendmail,button2,visitwebsite,unlock;
    Button consult;
    SharedPreferences sp;
    String Info,appname;
    /**
     * Read from the "diet.chart" key at start and later overwritten with the first product id of
     * each purchase that a query returns.
     */
    String orderId;
    TextView orderid,info;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_order);
        visitwebsite = findViewById(R.id.visitwebsite);
        sendmail = findViewById(R.id.sendmail);
        unlock =findViewById(R.id.unlock);
        consult = findViewById(R.id.consult);
        order = findViewById(R.id.contact3);
        button2 = findViewById(R.id.order);
        appname = getResources().getString(R.string.app_name);
        about = findViewById(R.id.imgabout);
        back = findViewById(R.id.imgback);
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        about.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getApplicationContext(), Aboutus.class);
                startActivity(intent);
            }
        });

        // The two keys read here are the same ones that onActivityResult and the purchase
        // callbacks reset to empty strings.
        sp=getSharedPreferences("appdata", Context.MODE_PRIVATE);
        //Get the payment info from the local device
        orderId=sp.getString("diet.chart","");
        Info =sp.getString("info1","");
        orderid = findViewById(R.id.orderid);
        info = findViewById(R.id.info);
        orderid.setText(orderId);
        info.setText(Info);

        // if item is empty string then visibility is gone else visible on layout
        if(orderId.equals("")){
            orderid.setVisibility(View.GONE);
            info.setVisibility(View.GONE);
        }
        else{
            orderid.setVisibility(View.VISIBLE);
            info.setVisibility(View.VISIBLE);

        }
        button2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // ACTION_SENDTO with a bare mailto URI limits the handlers to email apps, and
                // request code 1 routes the return to onActivityResult.
                Intent intent = new Intent(Intent.ACTION_SENDTO);
                intent.setData(Uri.parse("mailto:")); // only email apps should handle this
                intent.putExtra(Intent.EXTRA_EMAIL, new String[]{"support@wellnessco.example"});
                intent.putExtra(Intent.EXTRA_SUBJECT, "Diet Chart Token Details from " + getResources().getString(R.string.app_name));
                // Embeds the current orderId in the body, so an empty id still yields the template
                // with a blank order number.
                intent.putExtra(Intent.EXTRA_TEXT, "Dear WellnessCo.example Support Team\nI Paid" + " for"+ " Diet Chart " +"from "+ getResources().getString(R.string.app_name)+ " with"+ " following order " + "Details:\n"+"\"" + "Order number: " + "\n" +orderId+"\""+"\nDate of Purchase:\n" + " \n" + " \n" +"My Details are as follows:\n" +" \n" + "Age:\n"+"Height:\n"+"Weight:\n"+"Gender (Male/Female/Other):\n"+" \n" +"I have following Query:\n"+" \n"+"\n ");
                try {
                    // Throws ActivityNotFoundException when no email app is installed, which the
                    // catch turns into a short toast.
                    startActivityForResult(intent,1);
                } catch (android.content.ActivityNotFoundException ex) {
                    Toast.makeText(Order.this, "There are no email clients installed.", Toast.LENGTH_SHORT).show();
                }
            }
        });
        // startConnection returns at once and its callbacks come later, so the empty order
        // listener set next stays in place until the product details arrive.
        setupBillingClient();
        order.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

            }
        });
        unlock.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent=new Intent(Order.this,ProFeatures.class);
                startActivity(intent);
            }
        });
        sendmail.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(android.content.Intent.ACTION_SENDTO);
                intent.setData(Uri.parse("mailto:")); // only email apps should handle this
                intent.putExtra(Intent.EXTRA_EMAIL, new String[]{"support@wellnessco.example"});
                intent.putExtra(Intent.EXTRA_SUBJECT, "User Enquiry From App: " + getResources().getString(R.string.app_name));
                intent.putExtra(Intent.EXTRA_TEXT, "Dear WellnessCo.example Technical Support\nI downloaded your App " + getResources().getString(R.string.app_name) + " . My Details are as\nfollows:\n\n" + "Age:\nHeight:\nWeight:\nGender (Male/Female/Other):\n\nI have following Query:\n\n");
                try {
                    // The chooser lets the user pick among email apps; a failure to start it is
                    // caught and ignored without a message.
                    startActivity(Intent.createChooser(intent, "Send mail..."));
                } catch (android.content.ActivityNotFoundException ex) {
                }
            }
        });
        visitwebsite.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                Uri uri = Uri.parse("https://www.wellnessco.example");
                Intent intent=new Intent(Intent.ACTION_VIEW,uri);
                startActivity(intent);
            }
        });
        consult.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent=new Intent(Order.this,Consult.class);
                startActivity(intent);
            }
        });
    }
    private void setupBillingClient() {
        // The library rejects build() unless pending purchases are enabled, and setListener sends
        // purchase results to onPurchasesUpdated in this activity.
        mBillingClient= BillingClient.newBuilder(Order.this).enablePendingPurchases().setListener(Order.this).build();
        mBillingClient.startConnection(new BillingClientStateListener() {
            @Override
            public void onBillingSetupFinished(BillingResult billingResult) {
                // Only a successful setup goes on to fetch product details; any other response
                // leaves the order button inert.
                if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK) {
                    loadAllSKUs();
                }
            }
            public void loadAllSKUs() {
                List<String> skuList = new ArrayList<>();
                // Asks for a single product whose id matches the preference key used for the
                // stored order id.
                skuList.add("diet.chart");
                SkuDetailsParams.Builder params = SkuDetailsParams.newBuilder();
                params.setSkusList(skuList).setType(BillingClient.SkuType.INAPP);
                mBillingClient.querySkuDetailsAsync(params.build(), new SkuDetailsResponseListener() {
                    @Override
                    public void onSkuDetailsResponse(BillingResult billingResult, final List<SkuDetails> skuDetailsList) {
                        // When the response is not OK or the list is null, the order button keeps
                        // its empty listener.
                        if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK && skuDetailsList != null) {
                            order.setOnClickListener(new View.OnClickListener() {
                                public void onClick(View view) {
                                    try {
                                        // Always buys the first returned product; the launch
                                        // result code is discarded because the outcome arrives
                                        // through onPurchasesUpdated.
                                        BillingFlowParams billingFlowParams = BillingFlowParams.newBuilder().setSkuDetails(skuDetailsList.get(0)).build();
                                        mBillingClient.launchBillingFlow(Order.this, billingFlowParams).getResponseCode();
                                    } catch (IllegalStateException e) {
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
    public  void onActivityResult (int requestCode, int resultCode, Intent data)    {
        // Only request code 1 from the order email button is handled, and resultCode is not
        // checked, so any return from the mail app clears the data.
        if (requestCode == 1) {
            //Initialize the empty string
            SharedPreferences.Editor editor = sp.edit();
            // commit writes synchronously, so the reads that follow return the empty strings just
            // stored. The text views are not updated here.
            editor.putString("diet.chart", "");
            editor.putString("info1", "");
            editor.commit();
            //Get the payment info from the local device
            orderId = sp.getString("diet.chart", "");
            Info = sp.getString("info1", "");

        }
    }

    @Override
    public void   onPurchasesUpdated(BillingResult billingResult, List<Purchase>     purchases) {
        // Only an OK result does any work; ITEM_ALREADY_OWNED and USER_CANCELED fall into empty
        // branches.
        int responseCode = billingResult.getResponseCode();
        if (responseCode == BillingClient.BillingResponseCode.OK) {
            // The query runs asynchronously, so its callback usually fires after the preference
            // reset below, and the orderId it sets replaces the empty value.
            mBillingClient.queryPurchasesAsync(QueryPurchasesParams.newBuilder().setProductType(BillingClient.SkuType.INAPP).build(), new PurchasesResponseListener() {
                @Override
                public void onQueryPurchasesResponse(BillingResult purchasesResult, List<Purchase> purchasesList) {
                    if (purchasesResult.getResponseCode() == BillingClient.BillingResponseCode.OK && purchasesList != null) {
                        for (Purchase purchase : purchasesList) {
                            handlePurchase(purchase);

                            List<String> mproducts = purchase.getProducts();
                            // With several purchases, the last one in the list decides orderId,
                            // taking its first product id.
                            orderId = mproducts.get(0);
                        }
                    }
                }
            });
            //Initialize the empty string
            SharedPreferences.Editor editor = sp.edit();
            editor.putString("diet.chart", "");
            editor.putString("info1", "");
            editor.commit();


            orderId = sp.getString("diet.chart", "");
            Info = sp.getString("info1", "");
            // Makes the views visible but leaves their text unchanged, since setText is not called
            // again here.
            orderid.setVisibility(View.VISIBLE);
            info.setVisibility(View.VISIBLE);

            // Handles the purchases delivered with this update directly, alongside those found by
            // the async query above.
            for (Purchase purchase : purchases) {
                handlePurchase(purchase);
            }
        } else if (responseCode == BillingClient.BillingResponseCode.ITEM_ALREADY_OWNED) {
        } else if (responseCode == BillingClient.BillingResponseCode.USER_CANCELED) {

        }
    }

    /**
     * Only purchases in the PURCHASED state are consumed; pending or other states are ignored, so
     * the product can be bought again once consumption succeeds.
     */
    void handlePurchase(Purchase purchase) {
        if (purchase.getPurchaseState() == Purchase.PurchaseState.PURCHASED) {
            ConsumeParams mConsumeParams = ConsumeParams.newBuilder()
                    .setPurchaseToken(purchase.getPurchaseToken())
                    .build();

            ConsumeResponseListener listener = new ConsumeResponseListener() {
                @Override
                public void onConsumeResponse(BillingResult billingResult, String purchaseToken) {
                    // Logs the billing debug message under the ContentValues TAG constant whatever
                    // the response code.
                    Log.i(ContentValues.TAG, billingResult.getDebugMessage());
                    if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK) {
                        // After a successful consume, owned purchases are queried again and each
                        // is passed back into handlePurchase, so any other purchase still in the
                        // PURCHASED state is consumed too.
                        mBillingClient.queryPurchasesAsync(QueryPurchasesParams.newBuilder().setProductType(BillingClient.SkuType.INAPP).build(), new PurchasesResponseListener() {
                            @Override
                            public void onQueryPurchasesResponse ( final BillingResult purchasesResult, final List<Purchase> purchases){
                                if (purchasesResult.getResponseCode() == BillingClient.BillingResponseCode.OK && purchases != null) {
                                    for (Purchase purchase : purchases) {
                                        handlePurchase(purchase);

                                        List<String> mproducts = purchase.getProducts();
                                        orderId = mproducts.get(0);
                                    }
                                }
                            }
                        });
                        //Initialize the empty string
                        SharedPreferences.Editor editor = sp.edit();
                        // Same reset as in onPurchasesUpdated, run once for each successful
                        // consume.
                        editor.putString("diet.chart", "");
                        editor.putString("info1", "");
                        editor.commit();

                        //Get the payment info from the local device
                        orderId = sp.getString("diet.chart", "");
                        Info = sp.getString("info1", "");
                        orderid.setVisibility(View.VISIBLE);
                        info.setVisibility(View.VISIBLE);
                    }
                }
            };

            // consumeAsync returns at once, and the listener above runs when Play answers.
            mBillingClient.consumeAsync(mConsumeParams, listener);
        }
    }

}
