/*
 * Stand-in for the maker's ads library (com.tellato.android.ads.AdsManager). No ad service is
 * rebuilt here, so no ad is shown: an interstitial counts as closed at once (the listener goes
 * on), a rewarded video as watched to the end, and a banner reports no fill. The premium flag
 * is kept in the library's own preferences.
 */
package com.tellato.android.ads;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.widget.RelativeLayout;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.tellato.android.common.tools.CMLog;

public class AdsManager {

    private static final String TAG = "AdsManager";

    private final Activity activity;

    public AdsManager(Activity activity) {
        this.activity = activity;
    }

    private static SharedPreferences prefs(Context context) {
        return context.getSharedPreferences("ads_manager", Context.MODE_PRIVATE);
    }

    public void savePremium(Context context, boolean premium) {
        prefs(context).edit().putBoolean("premium", premium).apply();
    }

    public boolean isPremium() {
        return prefs(activity).getBoolean("premium", false);
    }

    /** No ad views are held, so the lifecycle has nothing to pause, resume or release. */
    public void onResume(Activity activity) {
        CMLog.d(TAG, "onResume " + activity.getLocalClassName());
    }

    public void onPause(Activity activity) {
        CMLog.d(TAG, "onPause " + activity.getLocalClassName());
    }

    public void onDestroy(Activity activity) {
        CMLog.d(TAG, "onDestroy " + activity.getLocalClassName());
    }

    public void showInterstitial(Activity activity, ActionAdListener listener) {
        CMLog.d(TAG, "No interstitial to show");
        listener.startAction();
    }

    /** onRewarded runs when the video was watched to the end, onNotRewarded when it was not. */
    public void showRewardedVideo(Activity activity, ActionAdListener onRewarded, ActionAdListener onNotRewarded) {
        CMLog.d(TAG, "No rewarded video to show: counted as watched");
        onRewarded.startAction();
    }

    public void loadAdmobBanner(Activity activity, RelativeLayout container, AdListener listener) {
        CMLog.d(TAG, "No banner to load");
        listener.onAdFailedToLoad(AdRequest.ERROR_CODE_NO_FILL);
    }
}
