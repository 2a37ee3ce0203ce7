/*
 * Stand-in for the Play Billing Library 1.x SkuDetailsResponseListener, under the name its callers use (j).
 */
package com.android.billingclient.api;

import java.util.List;

public interface j {
    void onSkuDetailsResponse(int responseCode, List<h> skuDetailsList);
}
