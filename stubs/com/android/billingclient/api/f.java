/*
 * Stand-in for the Play Billing Library 1.x Purchase, under the name its callers use (f).
 * d() is getSku(). See BillingClient: the store stand-in answers unpaid.
 */
package com.android.billingclient.api;

public class f {

    private static int lastToken;

    private final String sku;
    private final String purchaseToken;

    f(String sku) {
        this.sku = sku;
        this.purchaseToken = "token-" + (++lastToken);
    }

    public String d() {
        return sku;
    }

    public String getPurchaseToken() {
        return purchaseToken;
    }

    @Override
    public String toString() {
        return "Purchase: " + sku + " (" + purchaseToken + ")";
    }
}
