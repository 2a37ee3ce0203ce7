/*
 * Stand-in for the Play Billing Library 1.x SkuDetails, under the name its callers use (h).
 * b() is getSku() and a() is getPrice(). See BillingClient: the store stand-in offers nothing.
 */
package com.android.billingclient.api;

public class h {

    private final String sku;
    private final String price;

    h(String sku, String price) {
        this.sku = sku;
        this.price = price;
    }

    public String a() {
        return price;
    }

    public String b() {
        return sku;
    }
}
