/*
 * Shows eleven stone-diet topics, each with an icon, and decides on each tap whether to open the
 * topic or start the purchase of the "unlock.pro" item. The static check1 flag mirrors the "pro"
 * key in the "unlock" preferences: false means unlocked, and the default true means locked.
 * onCreate loads the flag, starts the billing connection and installs a listener that opens topics
 * only for unlocked users. Once the connection is up and the product details arrive, that listener
 * is replaced by one that launches the purchase flow for locked users. Purchase results reach
 * onPurchasesUpdated and handlePurchase, which write false to the preference and the flag and then
 * restart the screen.
 */
package com.example.main.stoneactivityproject;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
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

import java.util.ArrayList;
import java.util.List;

public class ProFeatures extends Activity implements PurchasesUpdatedListener {
    ListView listView;
    ImageView imgback,imgabout;

    BillingClient mBillingClient;
    /**
     * The only product id queried, so the single result at index 0 of the details list is the one
     * every row's purchase flow uses.
     */
    static final String ITEM_SKU2 = "unlock.pro";

    TextView tv;

    LinearLayout linearpro;

    /**
     * Boxed and static, and read by every click listener at tap time, so a change made by the
     * purchase callbacks takes effect on the next tap without rebuilding listeners.
     * Unlock_pro_features declares its own separate check1 that is loaded from the same preference
     * key.
     */
    public static Boolean check1;

    /**
     * Preferences file "unlock"; only its boolean "pro" key is read and written here.
     */
    SharedPreferences sp1;

    /**
     * Filled from R.array.stonecategory in onCreate; MyAdapter reads it by row position rather
     * than through the adapter's items.
     */
    String[] category ;
    /**
     * Eleven icons matched to rows by position, so the category string array must not have more
     * entries than this array or getView will index past its end.
     */
    Integer[] icons={R.drawable.icon1,
            R.drawable.icon2,
            R.drawable.icon3,
            R.drawable.icon4,
            R.drawable.icon5,
            R.drawable.icon6,
            R.drawable.icon7,
            R.drawable.icon8,
            R.drawable.icon9,
            R.drawable.icon10,
            R.drawable.icon11};

    @SuppressLint("ResourceType")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pro_features);



        listView=(ListView)findViewById(R.id.listview);
        tv= (TextView) findViewById(R.id.text_weightmeasure);
        linearpro= (LinearLayout) findViewById(R.id.linearpro);

        // A missing "pro" value falls back to true, so a fresh install starts locked.
        sp1 = getSharedPreferences("unlock", Context.MODE_PRIVATE);
        check1=sp1.getBoolean("pro", true);
        // The connection is asynchronous, so the first item listener set below stays in force
        // until product details arrive, and it stays for good if setup fails.
        setupBillingClient();



        // The pro banner opens the Unlock_pro_features screen whatever the unlock state.
        linearpro.setOnClickListener(new AdapterView.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent=new Intent(ProFeatures.this,Unlock_pro_features.class);
                startActivity(intent);
            }
        });

        tv.setText("PRO Features");

        imgabout=(ImageView) findViewById(R.id.imgabout);

        imgback=(ImageView) findViewById(R.id.imgback);
        imgback.setOnClickListener(new AdapterView.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Routes to the override below, which also calls finish.
                onBackPressed();
            }

        });
        imgabout.setOnClickListener(new AdapterView.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getApplicationContext(),Aboutus.class);
                startActivity(intent);

            }
        });

        // Must run before the adapter draws rows, because getView reads this field directly.
        category = getResources().getStringArray(R.array.stonecategory);
        // The layout id is handed to ArrayAdapter, but getView inflates the same layout itself.
        MyAdapter adapter = new MyAdapter(this, R.layout.vitaminlist,category);
        listView.setAdapter(adapter);

        // Until the billing details are loaded, only unlocked users can open the items
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                // Positions 0 to 6 open DietPlan with key "stoneN", where N is position plus one
                // (position 2 gives "stone3"). Positions 7 to 10 each open their own food screen
                // with no extra. While locked, every case does nothing.
                switch(position){
                    case 0:
                        // Unboxes check1, which onCreate always sets before the list can be
                        // tapped.
                        if(check1==false){
                            Intent intent = new Intent(ProFeatures.this, DietPlan.class);
                            intent.putExtra("key", "stone1");
                            startActivity(intent);
                        }
                        break;

                    case 1:
                        if(check1==false){
                            Intent intent = new Intent(ProFeatures.this, DietPlan.class);
                            intent.putExtra("key", "stone2");
                            startActivity(intent);
                        }
                        break;

                    case 2:
                        if(check1==false){
                            Intent intent = new Intent(ProFeatures.this, DietPlan.class);
                            intent.putExtra("key", "stone3");
                            startActivity(intent);
                        }
                        break;

                    case 3:
                        if(check1==false){
                            Intent intent = new Intent(ProFeatures.this, DietPlan.class);
                            intent.putExtra("key", "stone4");
                            startActivity(intent);
                        }
                        break;

                    case 4:
                        if(check1==false){
                            Intent intent = new Intent(ProFeatures.this, DietPlan.class);
                            intent.putExtra("key", "stone5");
                            startActivity(intent);
                        }
                        break;

                    case 5:
                        if(check1==false){
                            Intent intent = new Intent(ProFeatures.this, DietPlan.class);
                            intent.putExtra("key", "stone6");
                            startActivity(intent);
                        }
                        break;

                    case 6:
                        if(check1==false){
                            Intent intent = new Intent(ProFeatures.this, DietPlan.class);
                            intent.putExtra("key", "stone7");
                            startActivity(intent);
                        }
                        break;

                    // From here on, each unlocked tap starts a dedicated activity instead of
                    // DietPlan.
                    case 7:
                        if(check1==false){
                            Intent intent = new Intent(ProFeatures.this, Food_avoid_during_gallblader_stones.class);
                            startActivity(intent);
                        }
                        break;
                    case 8:
                        if(check1==false){
                            Intent intent = new Intent(ProFeatures.this, Food_avoid_during_kidney_stones.class);
                            startActivity(intent);
                        }
                        break;
                    case 9:
                        if(check1==false){
                            Intent intent = new Intent(ProFeatures.this, Food_eat_in_gallblader_stones.class);
                            startActivity(intent);
                        }
                        break;
                    case 10:
                        if(check1==false){
                            Intent intent = new Intent(ProFeatures.this, Food_eat_in_kidney_stones.class);
                            startActivity(intent);
                        }
                        break;

                }
            }
        });}




    @Override
    public void onStart() {
        // Rereads the flag every time the screen becomes visible, so a value written while another
        // screen was in front is picked up on return.
        super.onStart();
        sp1 = getSharedPreferences("unlock", Context.MODE_PRIVATE);
        check1=sp1.getBoolean("pro", true);
    }

    private void setupBillingClient() {

        // setListener(this) routes every purchase result to onPurchasesUpdated. The library
        // requires enablePendingPurchases before build.
        mBillingClient = BillingClient.newBuilder(this).enablePendingPurchases().setListener(this).build();

        mBillingClient.startConnection(new BillingClientStateListener() {
            @Override
            public void onBillingSetupFinished(BillingResult billingResult) {
                // Product details are requested only on a successful setup. On any other code,
                // locked taps get no response.
                if (billingResult.getResponseCode() ==  BillingClient.BillingResponseCode.OK) {
                    loadAllSKUs();
                }
            }

            @Override
            public void onBillingServiceDisconnected() {

            }

            // Requests details for just the one in-app product, so a successful reply holds at
            // most that single entry.
            public void loadAllSKUs() {
                List<String> skuList = new ArrayList<>();
                skuList.add(ITEM_SKU2);
                SkuDetailsParams.Builder params = SkuDetailsParams.newBuilder();
                // INAPP marks a one-time product rather than a subscription.
                params.setSkusList(skuList).setType(BillingClient.SkuType.INAPP);



                mBillingClient.querySkuDetailsAsync(params.build(),
                        new SkuDetailsResponseListener() {
                            @Override
                            public void onSkuDetailsResponse(BillingResult billingResult,
                                                             final List<SkuDetails> skuDetailsList) {


                                // On a failed query or a null list, the listener is not replaced
                                // and locked users still cannot buy.
                                if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK && skuDetailsList != null) {


                                    // Locked users are sent to the purchase flow, unlocked ones open the item
                                    listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                                        @Override
                                        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                                            // Each case runs two independent checks. A locked user
                                            // gets the billing flow, and an unlocked user gets the
                                            // same destination as in onCreate. For example,
                                            // position 3 with check1 true opens the purchase
                                            // sheet, and with check1 false it opens DietPlan with
                                            // "stone4".
                                            switch (position) {
                                                case 0:
                                                    if(check1==true){
                                                        try {
                                                            // Index 0 is the "unlock.pro" details, the only
                                                            // product requested.
                                                            BillingFlowParams billingFlowParams = BillingFlowParams.newBuilder()
                                                                    .setSkuDetails(skuDetailsList.get(0))
                                                                    .build();
                                                            // Shows the store purchase sheet. The outcome
                                                            // arrives later through onPurchasesUpdated, not
                                                            // through this return value.
                                                            int responseCode = mBillingClient.launchBillingFlow(ProFeatures.this, billingFlowParams).getResponseCode();

                                                        }catch (IllegalStateException e) {

                                                            // An IllegalStateException from building or
                                                            // launching the flow is reported to the user as a
                                                            // missing Google account.
                                                            e.printStackTrace();
                                                            Toast.makeText(ProFeatures.this, "Please add your google account", Toast.LENGTH_SHORT).show();
                                                        }  }
                                                    // Kept as a separate if, not an else. It cannot fire
                                                    // right after a purchase launch, because check1 only
                                                    // changes later, in the purchase callbacks.
                                                    if(check1==false){
                                                        Intent intent = new Intent(ProFeatures.this, DietPlan.class);
                                                        intent.putExtra("key", "stone1");
                                                        startActivity(intent);
                                                    }
                                                    break;

                                                case 1:
                                                    if(check1==true){
                                                        try {
                                                            BillingFlowParams billingFlowParams = BillingFlowParams.newBuilder()
                                                                    .setSkuDetails(skuDetailsList.get(0))
                                                                    .build();
                                                            int responseCode = mBillingClient.launchBillingFlow(ProFeatures.this, billingFlowParams).getResponseCode();

                                                        }catch (IllegalStateException e) {

                                                            e.printStackTrace();
                                                            Toast.makeText(ProFeatures.this, "Please add your google account", Toast.LENGTH_SHORT).show();
                                                        }  }
                                                    if(check1==false){
                                                        Intent intent = new Intent(ProFeatures.this, DietPlan.class);
                                                        intent.putExtra("key", "stone2");
                                                        startActivity(intent);
                                                    }
                                                    break;

                                                case 2:
                                                    if(check1==true){
                                                        try {
                                                            BillingFlowParams billingFlowParams = BillingFlowParams.newBuilder()
                                                                    .setSkuDetails(skuDetailsList.get(0))
                                                                    .build();
                                                            int responseCode = mBillingClient.launchBillingFlow(ProFeatures.this, billingFlowParams).getResponseCode();

                                                        }catch (IllegalStateException e) {

                                                            e.printStackTrace();
                                                            Toast.makeText(ProFeatures.this, "Please add your google account", Toast.LENGTH_SHORT).show();
                                                        }  }
                                                    if(check1==false){
                                                        Intent intent = new Intent(ProFeatures.this, DietPlan.class);
                                                        intent.putExtra("key", "stone3");
                                                        startActivity(intent);
                                                    }
                                                    break;

                                                case 3:
                                                    if(check1==true){
                                                        try {
                                                            BillingFlowParams billingFlowParams = BillingFlowParams.newBuilder()
                                                                    .setSkuDetails(skuDetailsList.get(0))
                                                                    .build();
                                                            int responseCode = mBillingClient.launchBillingFlow(ProFeatures.this, billingFlowParams).getResponseCode();

                                                        }catch (IllegalStateException e) {

                                                            e.printStackTrace();
                                                            Toast.makeText(ProFeatures.this, "Please add your google account", Toast.LENGTH_SHORT).show();
                                                        }  }
                                                    if(check1==false){
                                                        Intent intent = new Intent(ProFeatures.this, DietPlan.class);
                                                        intent.putExtra("key", "stone4");
                                                        startActivity(intent);
                                                    }
                                                    break;

                                                case 4:
                                                    if(check1==true){
                                                        try {
                                                            BillingFlowParams billingFlowParams = BillingFlowParams.newBuilder()
                                                                    .setSkuDetails(skuDetailsList.get(0))
                                                                    .build();
                                                            int responseCode = mBillingClient.launchBillingFlow(ProFeatures.this, billingFlowParams).getResponseCode();

                                                        }catch (IllegalStateException e) {

                                                            e.printStackTrace();
                                                            Toast.makeText(ProFeatures.this, "Please add your google account", Toast.LENGTH_SHORT).show();
                                                        }  }
                                                    if(check1==false){
                                                        Intent intent = new Intent(ProFeatures.this, DietPlan.class);
                                                        intent.putExtra("key", "stone5");
                                                        startActivity(intent);
                                                    }
                                                    break;

                                                case 5:
                                                    if(check1==true){
                                                        try {
                                                            BillingFlowParams billingFlowParams = BillingFlowParams.newBuilder()
                                                                    .setSkuDetails(skuDetailsList.get(0))
                                                                    .build();
                                                            int responseCode = mBillingClient.launchBillingFlow(ProFeatures.this, billingFlowParams).getResponseCode();

                                                        }catch (IllegalStateException e) {

                                                            e.printStackTrace();
                                                            Toast.makeText(ProFeatures.this, "Please add your google account", Toast.LENGTH_SHORT).show();
                                                        }  }
                                                    if(check1==false){
                                                        Intent intent = new Intent(ProFeatures.this, DietPlan.class);
                                                        intent.putExtra("key", "stone6");
                                                        startActivity(intent);
                                                    }
                                                    break;
                                                case 6:
                                                    if(check1==true){
                                                        try {
                                                            BillingFlowParams billingFlowParams = BillingFlowParams.newBuilder()
                                                                    .setSkuDetails(skuDetailsList.get(0))
                                                                    .build();
                                                            int responseCode = mBillingClient.launchBillingFlow(ProFeatures.this, billingFlowParams).getResponseCode();

                                                        }catch (IllegalStateException e) {

                                                            e.printStackTrace();
                                                            Toast.makeText(ProFeatures.this, "Please add your google account", Toast.LENGTH_SHORT).show();
                                                        }  }
                                                    if(check1==false){
                                                        Intent intent = new Intent(ProFeatures.this, DietPlan.class);
                                                        intent.putExtra("key", "stone7");
                                                        startActivity(intent);
                                                    }
                                                    break;

                                                // Positions 7 to 10 start the same purchase when
                                                // locked, but open dedicated food screens, with no
                                                // extra, when unlocked.
                                                case 7:
                                                    if(check1==true){
                                                        try {
                                                            BillingFlowParams billingFlowParams = BillingFlowParams.newBuilder()
                                                                    .setSkuDetails(skuDetailsList.get(0))
                                                                    .build();
                                                            int responseCode = mBillingClient.launchBillingFlow(ProFeatures.this, billingFlowParams).getResponseCode();

                                                        }catch (IllegalStateException e) {

                                                            e.printStackTrace();
                                                            Toast.makeText(ProFeatures.this, "Please add your google account", Toast.LENGTH_SHORT).show();
                                                        }  }
                                                    if(check1==false){
                                                        Intent intent = new Intent(ProFeatures.this, Food_avoid_during_gallblader_stones.class);
                                                        startActivity(intent);
                                                    }
                                                    break;
                                                case 8:
                                                    if(check1==true){
                                                        try {
                                                            BillingFlowParams billingFlowParams = BillingFlowParams.newBuilder()
                                                                    .setSkuDetails(skuDetailsList.get(0))
                                                                    .build();
                                                            int responseCode = mBillingClient.launchBillingFlow(ProFeatures.this, billingFlowParams).getResponseCode();

                                                        }catch (IllegalStateException e) {

                                                            e.printStackTrace();
                                                            Toast.makeText(ProFeatures.this, "Please add your google account", Toast.LENGTH_SHORT).show();
                                                        }  }
                                                    if(check1==false){
                                                        Intent intent = new Intent(ProFeatures.this, Food_avoid_during_kidney_stones.class);
                                                        startActivity(intent);
                                                    }
                                                    break;
                                                case 9:
                                                    if(check1==true){
                                                        try {
                                                            BillingFlowParams billingFlowParams = BillingFlowParams.newBuilder()
                                                                    .setSkuDetails(skuDetailsList.get(0))
                                                                    .build();
                                                            int responseCode = mBillingClient.launchBillingFlow(ProFeatures.this, billingFlowParams).getResponseCode();

                                                        }catch (IllegalStateException e) {

                                                            e.printStackTrace();
                                                            Toast.makeText(ProFeatures.this, "Please add your google account", Toast.LENGTH_SHORT).show();
                                                        }  }
                                                    if(check1==false){
                                                        Intent intent = new Intent(ProFeatures.this, Food_eat_in_gallblader_stones.class);
                                                        startActivity(intent);
                                                    }
                                                    break;

                                                case 10:
                                                    if(check1==true){
                                                        try {
                                                            BillingFlowParams billingFlowParams = BillingFlowParams.newBuilder()
                                                                    .setSkuDetails(skuDetailsList.get(0))
                                                                    .build();
                                                            int responseCode = mBillingClient.launchBillingFlow(ProFeatures.this, billingFlowParams).getResponseCode();

                                                        }catch (IllegalStateException e) {

                                                            e.printStackTrace();
                                                            Toast.makeText(ProFeatures.this, "Please add your google account", Toast.LENGTH_SHORT).show();
                                                        }  }
                                                    if(check1==false){
                                                        Intent intent = new Intent(ProFeatures.this, Food_eat_in_kidney_stones.class);
                                                        startActivity(intent);
                                                    }

                                                    break;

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
        // A successful result with a non-null list. Each purchase goes through handlePurchase,
        // which clears check1 only for completed purchases.
        if (billingResult.getResponseCode() ==  BillingClient.BillingResponseCode.OK && purchases != null) {

            for (Purchase purchase : purchases){
                handlePurchase(purchase);
            }

            // Finishing and restarting with the same intent rebuilds the screen, which rereads the
            // preference. A pending purchase leaves check1 true, so no restart happens.
            if (check1 == false) {
                finish();
                startActivity(getIntent());
            }
        }

        else if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.USER_CANCELED) {
            // Do nothing, the user has just chosen not to make the purchase.

        }

        else if(billingResult.getResponseCode() ==  BillingClient.BillingResponseCode.ITEM_ALREADY_OWNED){

            SharedPreferences.Editor mEditor = sp1.edit();
            mEditor.putBoolean("pro", false);
            // commit writes synchronously, so the value is on disk before the next tap or screen
            // reads it.
            mEditor.commit();
            check1 = false;
        }
    }

    /**
     * Acts only on the PURCHASED state; pending or other states leave the flag and preference
     * untouched.
     */
    void handlePurchase(Purchase purchase) {
        if (purchase.getPurchaseState() == Purchase.PurchaseState.PURCHASED) {
            // The unlock is written before consuming, so it holds even if the consume call below
            // fails.
            SharedPreferences.Editor unlockEditor = sp1.edit();
            unlockEditor.putBoolean("pro", false);
            unlockEditor.commit();
            check1 = false;

            // Consuming the token clears ownership in the store, so from here on the unlock rests
            // on the "pro" preference written above.
            ConsumeParams consumeParams =
                    ConsumeParams.newBuilder()
                            .setPurchaseToken(purchase.getPurchaseToken())
                            .build();

            ConsumeResponseListener listener = new ConsumeResponseListener() {
                @Override
                public void onConsumeResponse(BillingResult billingResult, String outToken) {
                    // Logs the library's debug text under the tag constant from ContentValues.
                    Log.i(ContentValues.TAG, billingResult.getDebugMessage());
                    // Writes the same false value again only when the consume succeeded.
                    if (billingResult.getResponseCode() ==  BillingClient.BillingResponseCode.OK){
                        SharedPreferences.Editor mEditor = sp1.edit();
                        mEditor.putBoolean("pro", false);
                        mEditor.commit();
                    }

                }
            };
            // Asynchronous; its result arrives in the listener above.
            mBillingClient.consumeAsync(consumeParams, listener);

        }

    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        finish();
    }


    /**
     * Each row pairs category[position] with icons[position] from the enclosing activity.
     */
    private class MyAdapter extends ArrayAdapter<String> {

        public MyAdapter(Context context, int textViewResourceId, String[] objects) {
            super(context, textViewResourceId, objects);
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // A fresh row is inflated on every call, and convertView is not reused.
            View view = getLayoutInflater().inflate(R.layout.vitaminlist, null);
            TextView name = (TextView) view.findViewById(R.id.vitaminname);
            ImageView icon = (ImageView) view.findViewById(R.id.appimg);
            // The position indexes both outer arrays, so both must hold at least as many entries
            // as there are rows.
            icon.setImageResource(icons[position]);
            name.setText(category[position]);
            return view;
        }

    }

}
