// Stand-in for Google Play Billing: BillingClient, written from the app's own calls.
// A local "store" that answers every call asynchronously on the main looper.
package com.android.billingclient.api;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;

public class BillingClient {

    public static final class BillingResponseCode {
        public static final int OK = 0;
        public static final int USER_CANCELED = 1;
        public static final int ITEM_ALREADY_OWNED = 7;

        private BillingResponseCode() {
        }
    }

    public static final class SkuType {
        public static final String INAPP = "inapp";

        private SkuType() {
        }
    }

    // The account's paid purchases not yet consumed, shared by all clients.
    private static final List<Purchase> unconsumed = new ArrayList<>();
    private static boolean paid = false;
    private static int lastToken = 0;

    private final PurchasesUpdatedListener purchasesUpdatedListener;
    private final Handler handler = new Handler(Looper.getMainLooper());

    private BillingClient(PurchasesUpdatedListener listener) {
        this.purchasesUpdatedListener = listener;
    }

    /** Test switch: when true, the next billing flows end in a purchase. Default false. */
    public static synchronized void setPaid(boolean isPaid) {
        paid = isPaid;
    }

    private static synchronized boolean isPaid() {
        return paid;
    }

    private static synchronized String newToken() {
        lastToken++;
        return "stand-in-token-" + lastToken;
    }

    public static Builder newBuilder(Context context) {
        return new Builder();
    }

    public static final class Builder {
        private PurchasesUpdatedListener listener;

        private Builder() {
        }

        public Builder enablePendingPurchases() {
            return this;
        }

        public Builder setListener(PurchasesUpdatedListener listener) {
            this.listener = listener;
            return this;
        }

        public BillingClient build() {
            return new BillingClient(listener);
        }
    }

    /**
     * Unlike the Play library, which binds to the store service and can fail, this stub always
     * reports OK later on the main looper and never calls onBillingServiceDisconnected.
     */
    public void startConnection(final BillingClientStateListener listener) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                listener.onBillingSetupFinished(
                        new BillingResult(BillingResponseCode.OK, "Setup OK"));
            }
        });
    }

    /**
     * Every requested id yields a SkuDetails holding only that id, whereas the Play library
     * returns only products the store knows, with price and title.
     */
    public void querySkuDetailsAsync(SkuDetailsParams params,
                                     final SkuDetailsResponseListener listener) {
        final List<SkuDetails> details = new ArrayList<>();
        for (String sku : params.getSkusList()) {
            details.add(new SkuDetails(sku));
        }
        handler.post(new Runnable() {
            @Override
            public void run() {
                listener.onSkuDetailsResponse(
                        new BillingResult(BillingResponseCode.OK, "SKU details OK"), details);
            }
        });
    }

    /**
     * No purchase screen is shown and the activity is ignored; setPaid, read at call time, decides
     * the outcome instead of the user.
     */
    public BillingResult launchBillingFlow(Activity activity, BillingFlowParams params) {
        final String sku = params.getSkuDetails().getSku();
        final boolean willPay = isPaid();
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (purchasesUpdatedListener == null) {
                    return;
                }
                if (willPay) {
                    Purchase purchase = new Purchase(sku, newToken());
                    synchronized (unconsumed) {
                        unconsumed.add(purchase);
                    }
                    List<Purchase> purchases = new ArrayList<>();
                    purchases.add(purchase);
                    purchasesUpdatedListener.onPurchasesUpdated(
                            new BillingResult(BillingResponseCode.OK, "Purchase OK"), purchases);
                } else {
                    purchasesUpdatedListener.onPurchasesUpdated(
                            new BillingResult(BillingResponseCode.USER_CANCELED,
                                    "User canceled"), null);
                }
            }
        });
        return new BillingResult(BillingResponseCode.OK, "Billing flow opened");
    }

    public void queryPurchasesAsync(QueryPurchasesParams params,
                                    final PurchasesResponseListener listener) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                List<Purchase> purchases;
                synchronized (unconsumed) {
                    purchases = new ArrayList<>(unconsumed);
                }
                listener.onQueryPurchasesResponse(
                        new BillingResult(BillingResponseCode.OK, "Purchases OK"), purchases);
            }
        });
    }

    public void consumeAsync(ConsumeParams params, final ConsumeResponseListener listener) {
        final String token = params.getPurchaseToken();
        handler.post(new Runnable() {
            @Override
            public void run() {
                synchronized (unconsumed) {
                    for (int i = 0; i < unconsumed.size(); i++) {
                        if (unconsumed.get(i).getPurchaseToken().equals(token)) {
                            unconsumed.remove(i);
                            break;
                        }
                    }
                }
                listener.onConsumeResponse(
                        new BillingResult(BillingResponseCode.OK, "Consume OK"), token);
            }
        });
    }
}
