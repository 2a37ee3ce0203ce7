/*
 * Abstract base activity that holds the state its subclasses share: a premium flag, an AdsManager,
 * Firebase Analytics and Remote Config, a Facebook CallbackManager and a BillingManager. onCreate
 * builds these in a fixed order and ends by creating the BillingManager with this activity as its
 * listener. From then on, the billing callbacks here write prices and ownership flags into
 * Preferences. A no-ads purchase sets Preferences.Keys.Premium and pushes the new value to the
 * AdsManager. onResume reads the premium flag from Preferences again, so a change saved by another
 * activity reaches the ads. Subclasses can call fetchRemoteConfig to refresh Current_SKU.
 */
package com.jalbeza.app.nail_salon.activities;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.util.Log;
import android.widget.Toast;

import com.android.billingclient.api.f;
import com.android.billingclient.api.h;
import com.android.billingclient.api.j;
import com.tellato.android.ads.AdsManager;
import com.tellato.gallery_library.PublicGallery;
import com.jalbeza.app.nail_salon.Const;
import com.jalbeza.app.nail_salon.helpers.Analytics;
import com.jalbeza.app.nail_salon.helpers.Preferences;
import com.jalbeza.app.nail_salon.iab.BillingManager;
import com.jalbeza.app.nail_salon.listeners.OnRemoteConfigFetch;
import com.facebook.CallbackManager;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.google.firebase.remoteconfig.FirebaseRemoteConfig;

import java.util.Arrays;
import java.util.List;

public abstract class BaseActivity extends Activity implements Const, BillingManager.BillingUpdatesListener{

    /**
     * The Remote Config key whose string value is copied into Current_SKU.
     */
    protected static final String RC_INAPP_KEY = "nail_salon_inapp_key";
    /**
     * Passed to fetch as the cache expiration in seconds; zero means a previously fetched value is
     * never reused and each call goes to the network.
     */
    protected static final long CacheExpire = 0L;

    /**
     * Holds this default only until setupRemoteConfig runs in onCreate; it is overwritten again
     * after every fetchRemoteConfig completion.
     */
    protected String Current_SKU = "no_ads_10";

    protected BillingManager billingManager;
    /**
     * Mirrors Preferences.Keys.Premium and is read again in onCreate, in onResume and after each
     * premium write; it gates fetchRemoteConfig and the premium branch of
     * onQueryInventoryCompleted.
     */
    protected boolean isPremium;
    /**
     * Both this field and mContext are set to this in onCreate and are used inside the anonymous
     * billing callbacks.
     */
    protected Activity mActivity;
    protected Context mContext;
    protected AdsManager adsManager;
    protected FirebaseAnalytics mFirebaseAnalytics;
    protected FirebaseRemoteConfig mFirebaseRemoteConfig;

    public CallbackManager callbackManager;

    /**
     * Reads only the locally activated value, with no network call, so Current_SKU is usable right
     * after onCreate.
     */
    private void setupRemoteConfig() {
        mFirebaseRemoteConfig = FirebaseRemoteConfig.getInstance();
        Current_SKU = mFirebaseRemoteConfig.getString(RC_INAPP_KEY);
    }

    /**
     * For premium users nothing is fetched and onRemoteConfigFetch is never called, so callers
     * must not wait on it in that case.
     */
    protected void fetchRemoteConfig (final OnRemoteConfigFetch onRemoteConfigFetch) {
        if (!isPremium) {
            // Because the listener is scoped to this activity, the Tasks API removes it when the
            // activity stops, and a fetch that completes later runs no callback.
            mFirebaseRemoteConfig.fetch(CacheExpire).addOnCompleteListener(this, new OnCompleteListener<Void>() {
                @Override
                public void onComplete(Task<Void> task) {
                    if (task.isSuccessful()) {
                        if (mFirebaseRemoteConfig.getInfo().getConfigSettings().isDeveloperModeEnabled()) {
                            Toast.makeText(BaseActivity.this, "Fetch Succeeded", Toast.LENGTH_SHORT).show();
                        }
                        mFirebaseRemoteConfig.activateFetched();
                    } else {
                        if (mFirebaseRemoteConfig.getInfo().getConfigSettings().isDeveloperModeEnabled()) {
                            Toast.makeText(BaseActivity.this, "Fetch Failed", Toast.LENGTH_SHORT).show();
                        }
                    }
                    // This runs on both success and failure, so after a failed fetch Current_SKU
                    // keeps the last activated value and the callback still fires.
                    Current_SKU = mFirebaseRemoteConfig.getString(RC_INAPP_KEY);
                    if (onRemoteConfigFetch != null)
                        onRemoteConfigFetch.remoteConfigFetched();
                }
            });
        }
    }

    @Override
    public void onBillingClientSetupFinished() {
        Log.d("Billing", "Billing setup finish");

        // Queries details for every id in IAB_Items from Const, as product type "inapp"; the
        // results arrive asynchronously in the callback below.
        billingManager.querySkuDetailsAsync("inapp", Arrays.asList(IAB_Items), new j() {
            @Override
            public void onSkuDetailsResponse(int responseCode, List<h> skuDetailsList) {
                Log.d("Billing", "Response code: " + responseCode);
                // With a null list, no Preferences entry is written and previously stored prices
                // stay as they are.
                if (skuDetailsList == null) return;
                for (h skuDetails : skuDetailsList) {
                    Log.d("Billing", "skuDetails: sku: " + skuDetails.b() + "price: " + skuDetails.a());
                    // Each known b() string stores a() under its own price key, for example
                    // "no_ads_7" writes to SKU_no_ads_7_price; strings with no matching case are
                    // ignored.
                    switch (skuDetails.b()) {
                        case "no_ads_10" :
                            Preferences.putString(mActivity, Preferences.Keys.SKU_no_ads_10_price, skuDetails.a());
                            break;
                        case "no_ads_7" :
                            Preferences.putString(mActivity, Preferences.Keys.SKU_no_ads_7_price, skuDetails.a());
                            break;
                        case "no_ads_5" :
                            Preferences.putString(mActivity, Preferences.Keys.SKU_no_ads_5_price, skuDetails.a());
                            break;
                        case "buy_no_ads_packets" :
                            Preferences.putString(mActivity, Preferences.Keys.SKU_no_ads_packets_price, skuDetails.a());
                            break;
                        case "buy_bracelets" :
                            Preferences.putString(mActivity, Preferences.Keys.SKU_bracelets_price, skuDetails.a());
                            break;
                        case "buy_diamonds" :
                            Preferences.putString(mActivity, Preferences.Keys.SKU_diamonds_price, skuDetails.a());
                            break;
                        case "buy_textures" :
                            Preferences.putString(mActivity, Preferences.Keys.SKU_textures_price, skuDetails.a());
                            break;
                        case "buy_stickers" :
                            Preferences.putString(mActivity, Preferences.Keys.SKU_stickers_price, skuDetails.a());
                            break;
                        case "buy_rings" :
                            Preferences.putString(mActivity, Preferences.Keys.SKU_rings_price, skuDetails.a());
                            break;
                        case "buy_nail_looks" :
                            Preferences.putString(mActivity, Preferences.Keys.SKU_nail_looks_price, skuDetails.a());
                            break;
                        case "buy_tattoos" :
                            Preferences.putString(mActivity, Preferences.Keys.SKU_tattoos_price, skuDetails.a());
                            break;
                        case "buy_backgrounds" :
                            Preferences.putString(mActivity, Preferences.Keys.SKU_backgrounds_price, skuDetails.a());
                            break;
                        case "buy_patterns" :
                            Preferences.putString(mActivity, Preferences.Keys.SKU_patterns_price, skuDetails.a());
                            break;
                    }
                }
            }
        });
    }

    @Override
    public void onConsumeFinished(final f purchase, final int result) {
        Log.d("Billing", "onConsumeFinished. Purchase: " + purchase.toString() + "; result: " + result);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        mFirebaseAnalytics = FirebaseAnalytics.getInstance(this);

        mContext = this;
        mActivity = this;
        adsManager = new AdsManager(this);

        isPremium = Preferences.getBoolean(this, Preferences.Keys.Premium, false);
        // Pushes the stored premium flag to the ads manager before any billing result can change
        // it.
        adsManager.savePremium(mContext, isPremium);

        callbackManager = CallbackManager.Factory.create();

        setupRemoteConfig();
        // Runs last, so every field the billing callbacks touch already exists when they start
        // arriving.
        setupInAppPaymentNew();
    }

    @Override
    public void onDestroy() {
        adsManager.onDestroy(this);
        super.onDestroy();
    }

    @Override
    protected void onPause() {
        adsManager.onPause(this);
        super.onPause();
    }

    @Override
    public void onPurchasesUpdated(List<f> list, int i) {
        for (f purchase : list) {
            Log.d("Billing", "onPurchasesUpdated: " + purchase.d());

            if (purchase.d().contains("no_ads_5")
                    || purchase.d().contains("no_ads_7")
                    || purchase.d().contains("no_ads_10")
                    || purchase.d().contains("buy_no_ads_packets")) {
                // Checking the stored preference rather than the field means the toast appears
                // only on the first activation, even if the same update arrives twice.
                if (!Preferences.getBoolean(this, Preferences.Keys.Premium, false)) {
                    Preferences.putBoolean(this, Preferences.Keys.Premium, true);
                    // Re-reading from Preferences keeps the field equal to what was actually
                    // stored.
                    isPremium = Preferences.getBoolean(this, Preferences.Keys.Premium, false);
                    adsManager.savePremium(mContext, isPremium);
                    Toast.makeText(BaseActivity.this, "No ads activated!", Toast.LENGTH_LONG).show();
                }
            }

            // Ownership flags are only ever set to true here, never cleared.
            if (purchase.d().contains("buy_no_ads_packets")) {
                Preferences.putBoolean(mContext, Preferences.Keys.SKU_no_ads_packets_have, true);
            }
            if (purchase.d().contains("buy_bracelets")) {
                Preferences.putBoolean(mContext, Preferences.Keys.SKU_bracelets_have, true);
            }
            if (purchase.d().contains("buy_diamonds")) {
                Preferences.putBoolean(mContext, Preferences.Keys.SKU_diamonds_have, true);
            }
            if (purchase.d().contains("buy_textures")) {
                Preferences.putBoolean(mContext, Preferences.Keys.SKU_textures_have, true);
            }
            if (purchase.d().contains("buy_stickers")) {
                Preferences.putBoolean(mContext, Preferences.Keys.SKU_stickers_have, true);
            }
            if (purchase.d().contains("buy_rings")) {
                Preferences.putBoolean(mContext, Preferences.Keys.SKU_rings_have, true);
            }
            if (purchase.d().contains("buy_no_ads_packets")) {
                Preferences.putBoolean(mContext, Preferences.Keys.SKU_no_ads_packets_have, true);
            }
            if (purchase.d().contains("buy_nail_looks")) {
                Preferences.putBoolean(mContext, Preferences.Keys.SKU_nail_looks_have, true);
            }
            if (purchase.d().contains("buy_tattoos")) {
                Preferences.putBoolean(mContext, Preferences.Keys.SKU_tattoos_have, true);
            }
            if (purchase.d().contains("buy_backgrounds")) {
                Preferences.putBoolean(mContext, Preferences.Keys.SKU_backgrounds_have, true);
            }
            if (purchase.d().contains("buy_patterns")) {
                Preferences.putBoolean(mContext, Preferences.Keys.SKU_patterns_have, true);
            }
        }
    }

    @Override
    public void onQueryInventoryCompleted(int resultCode, List<f> purchases) {
        Log.d("Billing", "onQueryInventoryCompleted. resultCode: " + resultCode);

        for (f purchase : purchases) {
            Log.d("Billing", "purchase owned: " + purchase.d());

            if (purchase.d().contains("no_ads_5")
                    || purchase.d().contains("no_ads_7")
                    || purchase.d().contains("no_ads_10")
                    || purchase.d().contains("buy_no_ads_packets")) {
                if (!isPremium) {
                    Preferences.putBoolean(this, Preferences.Keys.Premium, true);
                    isPremium = Preferences.getBoolean(this, Preferences.Keys.Premium, false);
                    adsManager.savePremium(mContext, isPremium);
                    Toast.makeText(BaseActivity.this, "No ads activated!", Toast.LENGTH_LONG).show();
                    Analytics.logIABPurchase(mContext, purchase.d());
                }
            }

            if (purchase.d().contains("buy_no_ads_packets")) {
                Preferences.putBoolean(mContext, Preferences.Keys.SKU_no_ads_packets_have, true);
            }
            if (purchase.d().contains("buy_bracelets")) {
                Preferences.putBoolean(mContext, Preferences.Keys.SKU_bracelets_have, true);
            }
            if (purchase.d().contains("buy_diamonds")) {
                Preferences.putBoolean(mContext, Preferences.Keys.SKU_diamonds_have, true);
            }
            if (purchase.d().contains("buy_textures")) {
                Preferences.putBoolean(mContext, Preferences.Keys.SKU_textures_have, true);
            }
            if (purchase.d().contains("buy_stickers")) {
                Preferences.putBoolean(mContext, Preferences.Keys.SKU_stickers_have, true);
            }
            if (purchase.d().contains("buy_rings")) {
                Preferences.putBoolean(mContext, Preferences.Keys.SKU_rings_have, true);
            }
            if (purchase.d().contains("buy_no_ads_packets")) {
                Preferences.putBoolean(mContext, Preferences.Keys.SKU_no_ads_packets_have, true);
            }
            if (purchase.d().contains("buy_nail_looks")) {
                Preferences.putBoolean(mContext, Preferences.Keys.SKU_nail_looks_have, true);
            }
            if (purchase.d().contains("buy_tattoos")) {
                Preferences.putBoolean(mContext, Preferences.Keys.SKU_tattoos_have, true);
            }
            if (purchase.d().contains("buy_backgrounds")) {
                Preferences.putBoolean(mContext, Preferences.Keys.SKU_backgrounds_have, true);
            }
            if (purchase.d().contains("buy_patterns")) {
                Preferences.putBoolean(mContext, Preferences.Keys.SKU_patterns_have, true);
            }
        }
    }

    /**
     * Premium is read again on every resume, so a purchase saved while another activity was in
     * front reaches this activity's ads manager.
     */
    @Override
    protected void onResume() {
        super.onResume();
        adsManager.onResume(this);
        PublicGallery.getInstance().onResume(this, false);

        isPremium = Preferences.getBoolean(this, Preferences.Keys.Premium, false);
        adsManager.savePremium(mContext, isPremium);
    }

    @Override
    protected void onStart() {
        super.onStart();
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    /**
     * This activity is passed as the BillingUpdatesListener, so the callbacks above receive this
     * manager's results.
     */
    protected void setupInAppPaymentNew() {
        // Base64-encoded license public key of the app
        billingManager = new BillingManager(this, "YOUR_BASE64_ENCODED_PUBLIC_KEY", this);
    }

    /**
     * Only shows a short toast and changes no state.
     */
    public void showToastYouHaveThis() {
        Toast.makeText(this, "You already have this!", Toast.LENGTH_SHORT).show();
    }
}
