/*
 * Stand-in for the Play Billing Library 1.x PurchasesUpdatedListener. purchases is null when the
 * flow ends without a purchase.
 */
package com.android.billingclient.api;

import java.util.List;

public interface PurchasesUpdatedListener {
    void onPurchasesUpdated(int responseCode, List<f> purchases);
}
