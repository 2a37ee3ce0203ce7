package com.android.billingclient.api;

/**
 * Test side of the billing stand-in: what the store offers, what the user owns, and whether a
 * purchase goes through. Only tests set it; reset() gives back the unpaid store.
 */
public final class TestStore {

    public static void offer(String sku, String price) {
        BillingClient.offered.put(sku, price);
    }

    public static void own(String sku) {
        BillingClient.owned.add(new f(sku));
    }

    public static void payForPurchases() {
        BillingClient.purchasesGoThrough = true;
    }

    public static void reset() {
        BillingClient.offered.clear();
        BillingClient.owned.clear();
        BillingClient.purchasesGoThrough = false;
    }
}
