package com.jalbeza.app.nail_salon.iab;

import android.app.Activity;
import android.util.Log;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingClientStateListener;
import com.android.billingclient.api.ConsumeResponseListener;
import com.android.billingclient.api.PurchasesUpdatedListener;
import com.android.billingclient.api.f;
import com.android.billingclient.api.j;

import java.util.List;

/**
 * Joins an activity to the Play Billing client. Once connected it reports the setup, then the
 * purchases the user owns; new purchases are reported as they complete. Lists handed on are never
 * null.
 */
public class BillingManager implements PurchasesUpdatedListener {

    public interface BillingUpdatesListener {
        void onBillingClientSetupFinished();

        void onConsumeFinished(f purchase, int result);

        void onPurchasesUpdated(List<f> purchases, int resultCode);

        void onQueryInventoryCompleted(int resultCode, List<f> purchases);
    }

    private final Activity activity;
    private final BillingUpdatesListener listener;
    private final BillingClient billingClient;

    /**
     * base64PublicKey is the app's licence key for checking purchase signatures; the billing client
     * here hands over no signed purchases, so nothing is checked against it.
     */
    public BillingManager(Activity activity, String base64PublicKey, BillingUpdatesListener listener) {
        this.activity = activity;
        this.listener = listener;
        billingClient = BillingClient.newBuilder(activity).setListener(this).build();
        billingClient.startConnection(new BillingClientStateListener() {
            @Override
            public void onBillingSetupFinished(int responseCode) {
                if (responseCode == BillingClient.BillingResponse.OK) {
                    BillingManager.this.listener.onBillingClientSetupFinished();
                    BillingManager.this.listener.onQueryInventoryCompleted(responseCode,
                            billingClient.queryPurchases(BillingClient.SkuType.INAPP));
                } else {
                    Log.w("Billing", "Billing setup failed: " + responseCode);
                }
            }
        });
    }

    public void querySkuDetailsAsync(String itemType, List<String> skuList, j listener) {
        billingClient.querySkuDetailsAsync(itemType, skuList, listener);
    }

    public void initiatePurchaseFlow(String skuId, String billingType) {
        billingClient.launchBillingFlow(activity, skuId, billingType);
    }

    /** Test devices only: gives back every owned product, so it can be bought again. */
    public void consumeAllPurchasesDebug() {
        for (final f purchase : billingClient.queryPurchases(BillingClient.SkuType.INAPP)) {
            billingClient.consumeAsync(purchase.getPurchaseToken(), new ConsumeResponseListener() {
                @Override
                public void onConsumeResponse(int responseCode, String purchaseToken) {
                    listener.onConsumeFinished(purchase, responseCode);
                }
            });
        }
    }

    @Override
    public void onPurchasesUpdated(int responseCode, List<f> purchases) {
        if (responseCode == BillingClient.BillingResponse.OK && purchases != null) {
            listener.onPurchasesUpdated(purchases, responseCode);
        } else {
            Log.d("Billing", "Purchase ended without a purchase: " + responseCode);
        }
    }
}
