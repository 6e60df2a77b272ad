// Stand-in for Google Play Billing: one paid purchase of one product.
package com.android.billingclient.api;

import java.util.ArrayList;
import java.util.List;

public class Purchase {

    public static final class PurchaseState {
        public static final int PURCHASED = 1;

        private PurchaseState() {
        }
    }

    private final String product;
    private final String purchaseToken;

    Purchase(String product, String purchaseToken) {
        this.product = product;
        this.purchaseToken = purchaseToken;
    }

    /**
     * Always PURCHASED here, while the Play class can also report pending or unspecified.
     */
    public int getPurchaseState() {
        return PurchaseState.PURCHASED;
    }

    public String getPurchaseToken() {
        return purchaseToken;
    }

    public List<String> getProducts() {
        List<String> products = new ArrayList<>();
        products.add(product);
        return products;
    }
}
