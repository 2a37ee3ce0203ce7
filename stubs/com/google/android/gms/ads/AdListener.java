/*
 * Stand-in for the AdMob (play-services-ads before 20) AdListener. No ad service is rebuilt here:
 * the AdsManager stand-in reports every banner as not filled.
 */
package com.google.android.gms.ads;

public abstract class AdListener {

    public void onAdLoaded() {
    }

    public void onAdFailedToLoad(int errorCode) {
    }
}
