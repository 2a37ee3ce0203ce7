/*
 * Stand-in for the Play Billing Library 1.x client (com.android.billingclient.api.BillingClient).
 * Billing is a store service that is not rebuilt here: the store answers unpaid. It offers no
 * product details, holds no owned purchases, and every purchase flow ends unbought
 * (USER_CANCELED). Only code in this package may fill the store (the tests do, from their own
 * helper in src/test); nothing in the app can.
 */
package com.android.billingclient.api;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class BillingClient {

    public static final class BillingResponse {
        public static final int OK = 0;
        public static final int USER_CANCELED = 1;
        public static final int ITEM_NOT_OWNED = 8;
    }

    public static final class SkuType {
        public static final String INAPP = "inapp";
    }

    /** The store: SKU to price of what it offers, what this user owns, and whether a purchase goes through. */
    static final Map<String, String> offered = new LinkedHashMap<>();
    static final List<f> owned = new ArrayList<>();
    static boolean purchasesGoThrough;

    private final PurchasesUpdatedListener listener;

    private BillingClient(PurchasesUpdatedListener listener) {
        this.listener = listener;
    }

    public static Builder newBuilder(Context context) {
        return new Builder();
    }

    public static final class Builder {
        private PurchasesUpdatedListener listener;

        public Builder setListener(PurchasesUpdatedListener listener) {
            this.listener = listener;
            return this;
        }

        public BillingClient build() {
            return new BillingClient(listener);
        }
    }

    /** Like the real service binding, the connection is reported later, on the main thread. */
    public void startConnection(final BillingClientStateListener stateListener) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                stateListener.onBillingSetupFinished(BillingResponse.OK);
            }
        });
    }

    /** The owned purchases of the given type; never null. */
    public List<f> queryPurchases(String skuType) {
        return new ArrayList<>(owned);
    }

    public void querySkuDetailsAsync(String skuType, List<String> skus, j responseListener) {
        List<h> details = new ArrayList<>();
        for (String sku : skus) {
            if (offered.containsKey(sku)) {
                details.add(new h(sku, offered.get(sku)));
            }
        }
        responseListener.onSkuDetailsResponse(BillingResponse.OK, details);
    }

    /** Runs the purchase screen for the SKU; its outcome goes to the PurchasesUpdatedListener. */
    public int launchBillingFlow(Activity activity, String sku, String skuType) {
        if (purchasesGoThrough && offered.containsKey(sku)) {
            f purchase = new f(sku);
            owned.add(purchase);
            List<f> bought = new ArrayList<>();
            bought.add(purchase);
            listener.onPurchasesUpdated(BillingResponse.OK, bought);
        } else {
            Log.d("BillingClient", "Purchase of " + sku + " ended unbought");
            listener.onPurchasesUpdated(BillingResponse.USER_CANCELED, null);
        }
        return BillingResponse.OK;
    }

    public void consumeAsync(String purchaseToken, ConsumeResponseListener consumeListener) {
        for (f purchase : owned) {
            if (purchase.getPurchaseToken().equals(purchaseToken)) {
                owned.remove(purchase);
                consumeListener.onConsumeResponse(BillingResponse.OK, purchaseToken);
                return;
            }
        }
        consumeListener.onConsumeResponse(BillingResponse.ITEM_NOT_OWNED, purchaseToken);
    }
}
