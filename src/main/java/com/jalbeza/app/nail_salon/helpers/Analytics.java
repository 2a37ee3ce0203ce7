/*
 * Sends each app event to two analytics back ends at once: Crashlytics Answers and Firebase
 * Analytics. Each log method builds an Answers event and a Firebase Bundle, mostly carrying the
 * argument under CONTENT_TYPE, and the Context is needed only to get the Firebase instance. The
 * banner methods report to Answers alone. Purchase logging is skipped entirely on devices CMTools
 * reports as test devices. The string fields are event and click values meant to be passed into
 * these methods.
 */
package com.jalbeza.app.nail_salon.helpers;

import android.content.Context;
import android.os.Bundle;

import com.tellato.android.common.tools.CMTools;
import com.crashlytics.android.answers.Answers;
import com.crashlytics.android.answers.ContentViewEvent;
import com.crashlytics.android.answers.CustomEvent;
import com.crashlytics.android.answers.ShareEvent;
import com.google.android.gms.ads.AdRequest;
import com.google.firebase.analytics.FirebaseAnalytics;

public class Analytics {

    public static final String LauncherShare = "Launcher share";
    public static final String WallpaperShare = "Wallpaper share";
    public static final String AppShare = "App share";
    public static final String DOWNLOAD_ACTION_TEMPLATE = "download_action_template";
    public static final String ShareText = "Great app, I highly recommend you. ";
    public static final String ShareLink = "https://app-share.example/link";
    /**
     * Unlike the final constants around them, these fields are not final and can be reassigned at
     * run time.
     */
    public static String Purchase_Click_Game = "Purchase_click_game";
    public static String Purchase_Click_Launcher = "Purchase_click_launcher";
    public static String Purchase_Completed = "Purchase_completed";
    public static String ShareFacebookAppSharePublicGallery = "AppShared from public gallery";
    public static String ShareFacebookAppShareFromAppSettings = "AppShared from app settings";
    public static String LauncherClickStart = "launcher_start";
    public static String LauncherClickGallery = "launcher_gallery";
    public static String LauncherClickPublicGallery = "launcher_pub_gallery";
    public static String LauncherClickFunnyApps = "launcher_funny_apps";
    public static String LauncherClickNoAds = "launcher_noads";
    public static String LauncherClickRecommendedApps = "launcher_rec_apps";
    public static final String Push_NotificationReceived = "push_notification_received";
    public static final String Push_NotificationShown = "push_notification_shown";
    public static final String Push_ButtonDownload = "button_download_content";
    public static final String Push_ButtonGoToApp = "button_download_gotoapp";
    public static final String Push_DownloadActivityLaunched = "download_activity_launched";

    /**
     * Turns AdMob's AdRequest error codes into labels that include the code; any other value falls
     * to the default, so 7 gives "not_recognized: 7".
     */
    public static String getErrorName(int reason) {
        String errorName;
        switch (reason) {
            case AdRequest.ERROR_CODE_INTERNAL_ERROR:
                errorName = "0: ERROR_CODE_INTERNAL_ERROR";
                break;
            case AdRequest.ERROR_CODE_INVALID_REQUEST:
                errorName = "1: ERROR_CODE_INVALID_REQUEST";
                break;
            case AdRequest.ERROR_CODE_NETWORK_ERROR:
                errorName = "2: ERROR_CODE_NETWORK_ERROR";
                break;
            case AdRequest.ERROR_CODE_NO_FILL:
                errorName = "3: ERROR_CODE_NO_FILL";
                break;
            default:
                errorName = "not_recognized: " + reason;
                break;
        }
        return errorName;
    }

    /**
     * Both banner methods write the same "Banner_activity" event and "code" attribute, so loads
     * and failures share one Answers event and differ only by the value: "LOADED" or the label
     * from getErrorName.
     */
    public static void logBannerErrorCode(int code) {
        Answers.getInstance().logCustom(new CustomEvent("Banner_activity").putCustomAttribute("code", getErrorName(code)));
    }

    public static void logBannerLoaded() {
        Answers.getInstance().logCustom(new CustomEvent("Banner_activity").putCustomAttribute("code", "LOADED"));
    }

    /**
     * Puts the event under a fixed content name with the event as the type, whereas
     * logDownloadContentEvent uses the event as the name with no type.
     */
    public static void logContentSelectEvent(Context context, String event) {

        Answers.getInstance().logContentView(new ContentViewEvent()
                .putContentName("Download content category")
                .putContentType(event));

        Bundle bundle = new Bundle();
        bundle.putString(FirebaseAnalytics.Param.CONTENT_TYPE, event);
        // The Firebase payload (SELECT_CONTENT with CONTENT_TYPE set to the argument) is identical
        // across this, logDownloadContentEvent, logEvent and the three toolbar or settings click
        // methods, so Firebase sees no difference in origin between them.
        FirebaseAnalytics.getInstance(context).logEvent(FirebaseAnalytics.Event.SELECT_CONTENT, bundle);
    }

    public static void logDownloadContentEvent(Context context, String event) {

        Answers.getInstance().logContentView(new ContentViewEvent()
                .putContentName(event));

        Bundle bundle = new Bundle();
        bundle.putString(FirebaseAnalytics.Param.CONTENT_TYPE, event);
        FirebaseAnalytics.getInstance(context).logEvent(FirebaseAnalytics.Event.SELECT_CONTENT, bundle);
    }

    public static void logEvent(Context context, String event) {

        Answers.getInstance().logContentView(new ContentViewEvent()
                .putContentName("Application content category")
                .putContentType(event));

        Bundle bundle = new Bundle();
        bundle.putString(FirebaseAnalytics.Param.CONTENT_TYPE, event);
        FirebaseAnalytics.getInstance(context).logEvent(FirebaseAnalytics.Event.SELECT_CONTENT, bundle);
    }

    /**
     * Records clicks under Firebase's predefined ADD_PAYMENT_INFO event rather than a custom name.
     */
    public static void logIABClick(Context context, String click) {
        Answers.getInstance().logCustom(new CustomEvent("IAB clicks")
                .putCustomAttribute("click", click));

        Bundle bundle = new Bundle();
        bundle.putString(FirebaseAnalytics.Param.CONTENT_TYPE, click);
        FirebaseAnalytics.getInstance(context).logEvent(FirebaseAnalytics.Event.ADD_PAYMENT_INFO, bundle);
    }

    public static void logIABPurchase(Context context, String buy) {
        // The check wraps both sends, so a test device records nothing in either back end; other
        // devices log a custom "purchase_event" in Firebase.
        if (!CMTools.isCMTestDevice(context)) {
            Answers.getInstance().logCustom(new CustomEvent("IAB buys")
                    .putCustomAttribute("buy", buy));

            Bundle bundle = new Bundle();
            bundle.putString(FirebaseAnalytics.Param.CONTENT_TYPE, buy);
            FirebaseAnalytics.getInstance(context).logEvent("purchase_event", bundle);
        }
    }

    /**
     * Reverses the usual pattern: the click string becomes the Firebase event name itself, with
     * the constant content type "launcher_click". Click values therefore double as event names,
     * like the lowercase underscore LauncherClick constants.
     */
    public static void logLauncherClick(Context context, String click) {
        Answers.getInstance().logCustom(new CustomEvent("Launcher buttons")
                .putCustomAttribute("click", click));

        Bundle bundle = new Bundle();
        bundle.putString(FirebaseAnalytics.Param.CONTENT_TYPE, "launcher_click");
        FirebaseAnalytics.getInstance(context).logEvent(click, bundle);
    }

    public static void logMainToolbarClick(Context context, String click) {
        Answers.getInstance().logCustom(new CustomEvent("Main Toolbar buttons")
                .putCustomAttribute("click", click));

        Bundle bundle = new Bundle();
        bundle.putString(FirebaseAnalytics.Param.CONTENT_TYPE, click);
        FirebaseAnalytics.getInstance(context).logEvent(FirebaseAnalytics.Event.SELECT_CONTENT, bundle);
    }

    public static void logNailToolbarClick(Context context, String click) {
        Answers.getInstance().logCustom(new CustomEvent("Nail Toolbar buttons")
                .putCustomAttribute("click", click));

        Bundle bundle = new Bundle();
        bundle.putString(FirebaseAnalytics.Param.CONTENT_TYPE, click);
        FirebaseAnalytics.getInstance(context).logEvent(FirebaseAnalytics.Event.SELECT_CONTENT, bundle);
    }

    public static void logSettingsClick(Context context, String click) {
        Answers.getInstance().logCustom(new CustomEvent("Settings buttons")
                .putCustomAttribute("click", click));

        Bundle bundle = new Bundle();
        bundle.putString(FirebaseAnalytics.Param.CONTENT_TYPE, click);
        FirebaseAnalytics.getInstance(context).logEvent(FirebaseAnalytics.Event.SELECT_CONTENT, bundle);
    }

    /**
     * Uses Answers' built-in share event with the argument as the share method, while the Facebook
     * variant below uses a custom event; both send Firebase's SHARE event.
     */
    public static void logShareEvent(Context context, String event) {
        Answers.getInstance().logShare(new ShareEvent().putMethod(event));

        Bundle bundle = new Bundle();
        bundle.putString(FirebaseAnalytics.Param.CONTENT_TYPE, event);
        FirebaseAnalytics.getInstance(context).logEvent(FirebaseAnalytics.Event.SHARE, bundle);
    }

    public static void logShareFacebookEvent(Context context, String event) {
        Answers.getInstance().logCustom(new CustomEvent("Share facebook")
                .putCustomAttribute("share", event));

        Bundle bundle = new Bundle();
        bundle.putString(FirebaseAnalytics.Param.CONTENT_TYPE, event);
        FirebaseAnalytics.getInstance(context).logEvent(FirebaseAnalytics.Event.SHARE, bundle);
    }

    /**
     * The only method that uses its own Firebase parameter key ("Unlock_event") and its own event
     * name ("Unlock") instead of CONTENT_TYPE.
     */
    public static void logUnlockEvent(Context context, String event) {
        Answers.getInstance().logCustom(new CustomEvent("Unlock")
                .putCustomAttribute("event", event));

        Bundle bundle = new Bundle();
        bundle.putString("Unlock_event", event);
        FirebaseAnalytics.getInstance(context).logEvent("Unlock", bundle);
    }
}
