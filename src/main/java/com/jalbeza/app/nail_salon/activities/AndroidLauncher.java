/*
 * Runs the libGDX game inside an Android activity and carries out on Android what the game asks
 * through GameEventListener. Calls come from the game thread. View, ad and billing work is moved
 * to the UI thread with runOnUiThread, and answers go back to the game with postRunnable. A
 * purchase stores its product string and the game's action in two fields; BillingManager later
 * reports through the listener methods at the end, where grant writes the flags that isPremium and
 * the pack checks read. Every game path is resolved through externalFile under the external
 * storage root set up in createFiles.
 */
package com.jalbeza.app.nail_salon.activities;

import android.content.ContextWrapper;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.util.Log;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.android.billingclient.api.f;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.backends.android.AndroidApplication;
import com.badlogic.gdx.backends.android.AndroidApplicationConfiguration;
import com.badlogic.gdx.backends.android.AndroidFiles;
import com.badlogic.gdx.backends.android.DefaultAndroidFiles;
import com.badlogic.gdx.files.FileHandle;
import com.facebook.CallbackManager;
import com.facebook.share.model.SharePhoto;
import com.facebook.share.model.SharePhotoContent;
import com.facebook.share.widget.ShareButton;
import com.google.android.gms.ads.AdListener;
import com.google.firebase.remoteconfig.FirebaseRemoteConfig;
import com.jalbeza.app.nail_salon.Const;
import com.jalbeza.app.nail_salon.GameEventListener;
import com.jalbeza.app.nail_salon.MyGame;
import com.jalbeza.app.nail_salon.R;
import com.jalbeza.app.nail_salon.Tools;
import com.jalbeza.app.nail_salon.helpers.Analytics;
import com.jalbeza.app.nail_salon.helpers.Preferences;
import com.jalbeza.app.nail_salon.iab.BillingManager;
import com.jalbeza.app.nail_salon.interfaces.AdRewardsInterface;
import com.jalbeza.app.nail_salon.interfaces.AdsInterface;
import com.jalbeza.app.nail_salon.listeners.OnPurchaseCompleted;
import com.jalbeza.app.nail_salon.screen.MainScreen;
import com.tellato.android.ads.ActionAdListener;
import com.tellato.android.ads.AdsManager;
import com.tellato.gallery_library.PublicGallery;
import com.tellato.gallery_library.data.FirebasePaintingData;
import com.tellato.gallery_library.data.FirebaseUserData;
import com.tellato.gallery_library.helpers.PublicGalleryTools;
import com.tellato.gallery_library.listeners.PublicGalleryCallback;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import butterknife.BindView;
import butterknife.ButterKnife;

/**
 * The game inside the app: a new design (intent extra "type" 1) or the local gallery (2). It does
 * on Android what the game asks for: toasts, pictures, sharing, purchases and rewarded ads.
 */
public class AndroidLauncher extends AndroidApplication implements GameEventListener, Const, BillingManager.BillingUpdatesListener {

    @BindView(R.id.layoutGdxHelper)
    RelativeLayout layoutGdxHelper;

    @BindView(R.id.bannerContainer)
    RelativeLayout bannerContainer;

    private AdsManager adsManager;
    private BillingManager billingManager;
    private CallbackManager callbackManager;

    // The purchase under way and what the game does once it is bought
    private String purchasedSku;
    private OnPurchaseCompleted onPurchaseCompleted;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_android_launcher);
        // Binding has to follow setContentView, because ButterKnife looks the two containers up in
        // the inflated layout, and both are used further down in this method.
        ButterKnife.bind(this);

        callbackManager = CallbackManager.Factory.create();
        adsManager = new AdsManager(this);
        // The billing manager reports setup, consumption, purchases and inventory back to this
        // activity through its BillingUpdatesListener methods.
        billingManager = new BillingManager(this, "YOUR_BASE64_ENCODED_PUBLIC_KEY", this);

        AndroidApplicationConfiguration config = new AndroidApplicationConfiguration();
        config.a = 8;
        config.g = 8;
        config.b = 8;
        config.r = 8;
        // The wake lock keeps the screen on while the game runs.
        config.useWakelock = true;

        // Only an extra equal to 2 opens the gallery; a missing extra (read as 1) or any other
        // value, such as 3, starts a new design, so PUBLIC_GALLERY_PREVIEW is never chosen here.
        MyGame.Type type = getIntent().getIntExtra("type", 1) == 2 ? MyGame.Type.GALLERY : MyGame.Type.MAIN;
        // The game's view goes into its own container, so the banner container beside it can
        // appear without covering it.
        layoutGdxHelper.addView(initializeForView(new MyGame(this, type), config));

        // The banner container is made visible only in onAdLoaded; a failed load is logged and
        // leaves the container as it is.
        adsManager.loadAdmobBanner(this, bannerContainer, new AdListener() {
            @Override
            public void onAdFailedToLoad(int errorCode) {
                super.onAdFailedToLoad(errorCode);
                Log.d("AdsManager", "Admob banner failed to load: " + errorCode);
                Analytics.logBannerErrorCode(errorCode);
            }

            @Override
            public void onAdLoaded() {
                super.onAdLoaded();
                bannerContainer.setVisibility(View.VISIBLE);
                Analytics.logBannerLoaded();
            }
        });
    }

    /**
     * The game's external files (photos, projects, the public gallery's downloads) live under the
     * external storage root, where the rest of the app and the phone's gallery find them; libGDX
     * 1.11 would keep them in the app's own folder.
     */
    @Override
    protected AndroidFiles createFiles() {
        return externalStorageFiles(this);
    }

    /**
     * The trailing slash matters because game paths are appended to this root, so
     * external("photos/a.png") ends up under the storage root's photos folder.
     */
    static AndroidFiles externalStorageFiles(AndroidApplication application) {
        return new DefaultAndroidFiles(application.getAssets(), application, true) {
            @Override
            protected String initExternalFilesPath(ContextWrapper contextWrapper) {
                return Environment.getExternalStorageDirectory().getAbsolutePath() + "/";
            }
        };
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Every result is also passed to the Facebook CallbackManager, which needs it to finish
        // flows such as the share that sharePhotoForFB starts.
        callbackManager.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    protected void onResume() {
        super.onResume();
        adsManager.onResume(this);
    }

    @Override
    protected void onPause() {
        // The ads are paused before the libGDX application pauses and resumed after it resumes, so
        // the two orders mirror each other.
        adsManager.onPause(this);
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        adsManager.onDestroy(this);
        super.onDestroy();
    }

    /**
     * Gdx.files exists only after initializeForView in onCreate, so this is usable only from the
     * game's calls, not earlier.
     */
    private File externalFile(String path) {
        return Gdx.files.external(path).file();
    }

    @Override
    public void logNailToolbarEvent(String eventName) {
        Analytics.logNailToolbarClick(this, eventName);
    }

    @Override
    public void logMainToolbarEvent(String eventName) {
        Analytics.logMainToolbarClick(this, eventName);
    }

    @Override
    public void logSettingsEvent(String eventName) {
        Analytics.logSettingsClick(this, eventName);
    }

    @Override
    public void logUnlockEvent(String event) {
        Analytics.logUnlockEvent(this, event);
    }

    @Override
    public void logAppRaterShowDialog() {
        Analytics.logEvent(this, "app_rater_show");
    }

    /**
     * "Rate" opens the app's store page; after it, as after "Don't ask again", the rater is not
     * shown again.
     */
    @Override
    public void logAppRaterClickYes() {
        Analytics.logEvent(this, "app_rater_yes");
        // This flag is set by "Rate" and by "Don't ask again"; "No" leaves it unset, so
        // canShowAppRater keeps returning true after a "No".
        Preferences.putBoolean(this, "prefs-app-rater-done", true);
        startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=" + getPackageName())));
    }

    @Override
    public void logAppRaterClickNo() {
        Analytics.logEvent(this, "app_rater_no");
    }

    @Override
    public void logAppRaterClickDontShow() {
        Analytics.logEvent(this, "app_rater_dont_show");
        Preferences.putBoolean(this, "prefs-app-rater-done", true);
    }

    @Override
    public boolean canShowAppRater() {
        return !Preferences.getBoolean(this, "prefs-app-rater-done", false);
    }

    @Override
    public void shareApp() {
        Analytics.logShareEvent(this, Analytics.AppShare);
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("text/plain");
        // The link is appended directly to the text, so any space between them has to be part of
        // the Analytics constants.
        intent.putExtra(Intent.EXTRA_TEXT, Analytics.ShareText + Analytics.ShareLink);
        startActivity(Intent.createChooser(intent, getString(R.string.app_name)));
    }

    /**
     * Called on the game thread after a frame is drawn.
     */
    @Override
    public void saveScreenshot(FileHandle fh) {
        Tools.writeFrame(fh);
    }

    @Override
    public void addPhotoToPhoneGalley(String path) {
        // Scanning adds the PNG to the media store so the phone's gallery lists it; the null
        // callback means no completion is reported.
        MediaScannerConnection.scanFile(this, new String[]{externalFile(path).getAbsolutePath()}, new String[]{"image/png"}, null);
    }

    @Override
    public void sharePhotoForFB(final String path) {
        // A ShareButton is a View, so it is created and clicked on the UI thread; performClick
        // starts the Facebook share of the bitmap decoded from the file.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                Analytics.logShareFacebookEvent(AndroidLauncher.this, Analytics.ShareFacebookAppShareFromAppSettings);
                ShareButton shareButton = new ShareButton(AndroidLauncher.this);
                shareButton.setShareContent(new SharePhotoContent.Builder()
                        .addPhoto(new SharePhoto.Builder().setBitmap(BitmapFactory.decodeFile(externalFile(path).getAbsolutePath())).build())
                        .build());
                shareButton.performClick();
            }
        });
    }

    /**
     * The game hands the photo, its thumbnail and the project JSON; they are uploaded under the
     * user name chosen in the public gallery.
     */
    @Override
    public void shareToPublicGallery(String name, String description, String filename, MainScreen mainScreen) {
        // A null user name means none has been chosen in the public gallery, so the upload is not
        // attempted and the user is told where to set one.
        if (PublicGalleryTools.getUserName(this, Preferences.Keys.Prefs) == null) {
            showToast("Open Public Gallery from the menu to choose your user name first");
            return;
        }
        // All ".png" is removed from the file's own name, so "photos/nail_3.png" gives the project
        // name "nail_3".
        String projectName = externalFile(name).getName().replace(".png", "");
        PublicGallery.getInstance().uploadPainting(projectName, externalFile(name).getAbsolutePath(),
                externalFile(description).getAbsolutePath(), externalFile(filename).getAbsolutePath(), new PublicGalleryCallback() {
                    @Override
                    public void onUserDataChanged(FirebaseUserData fud) {
                    }

                    @Override
                    public void onPaintingsDataChanged(FirebasePaintingData fpd) {
                        // Only this callback reports to the user: a null painting means the upload
                        // failed.
                        showToast(fpd != null ? "Shared to Public Gallery!" : "Error! Try again!");
                    }

                    @Override
                    public void onPaintingsDataRetrieved(ArrayList<FirebasePaintingData> arrayList) {
                    }
                });
    }

    @Override
    public void contactSupport() {
        // The bare "mailto:" leaves the recipient for the user to fill in; only the subject is
        // preset.
        Intent intent = new Intent(Intent.ACTION_SENDTO, Uri.parse("mailto:"));
        intent.putExtra(Intent.EXTRA_SUBJECT, getString(R.string.app_name));
        startActivity(Intent.createChooser(intent, getString(R.string.app_name)));
    }

    @Override
    public String getDeviceLocale() {
        // Only the language code is returned, such as "en" for both US and UK English, without the
        // region.
        return Locale.getDefault().getLanguage();
    }

    @Override
    public void showToast(final String msg) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Posting to the UI thread lets the game thread and the gallery upload callback
                // both call showToast.
                Toast.makeText(AndroidLauncher.this, msg, Toast.LENGTH_SHORT).show();
            }
        });
    }

    @Override
    public boolean isPremium() {
        // This reads the flag that grant sets when a no-ads product is bought or restored.
        return Preferences.getBoolean(this, Preferences.Keys.Premium, false);
    }

    /**
     * The game's callbacks run on the game thread, where the game's state lives.
     */
    @Override
    public void unlockByAdReward(final AdRewardsInterface adRewardsInterface) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // The first listener reports a watched ad and unlocks; the second reports a
                // failure, and both answers are handed back to the game thread.
                adsManager.showRewardedVideo(AndroidLauncher.this, new ActionAdListener() {
                    @Override
                    public void startAction() {
                        postRunnable(adRewardsInterface::startActionSuccess);
                    }
                }, new ActionAdListener() {
                    @Override
                    public void startAction() {
                        postRunnable(adRewardsInterface::startActionFailed);
                    }
                });
            }
        });
    }

    @Override
    public void unlockPacket(AdsInterface adsInterface, String nail_id) {
        purchase(nail_id, adsInterface);
    }

    @Override
    public void unlockAllPackets(AdsInterface adsInterface) {
        purchase("buy_no_ads_packets", adsInterface);
    }

    @Override
    public void buyNoAds(AdsInterface adsInterface) {
        // The product bought is whatever string Remote Config holds for this key; grant removes
        // the ads only when that string starts with "no_ads_" or equals "buy_no_ads_packets".
        purchase(FirebaseRemoteConfig.getInstance().getString(BaseActivity.RC_INAPP_KEY), adsInterface);
    }

    private void purchase(final String sku, final AdsInterface adsInterface) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                Analytics.logIABClick(AndroidLauncher.this, sku);
                // Both fields are set before the flow starts; starting a second purchase before
                // the first one reports replaces them, so only the latest game action can run.
                purchasedSku = sku;
                onPurchaseCompleted = new OnPurchaseCompleted() {
                    @Override
                    public void postPurchaseAction() {
                        postRunnable(adsInterface::startAction);
                    }
                };
                // "inapp" asks for a one-time product rather than a subscription.
                billingManager.initiatePurchaseFlow(sku, "inapp");
            }
        });
    }

    /**
     * What a purchase buys, as in the menu: the no-ads products remove the ads, each buy_* product
     * unlocks its pack.
     */
    private void grant(f purchase) {
        // The product string is matched against two tests that can both apply: "no_ads_5" only
        // removes ads, "buy_rings" only sets "buy_rings_have", and "buy_no_ads_packets" does both,
        // also setting "buy_no_ads_packets_have".
        String sku = purchase.d();
        if (sku.startsWith("no_ads_") || sku.equals("buy_no_ads_packets")) {
            // The premium flag is written both to the app's preferences and to the ads manager,
            // which keeps its own copy.
            Preferences.putBoolean(this, Preferences.Keys.Premium, true);
            adsManager.savePremium(this, true);
        }
        if (sku.startsWith("buy_")) {
            Preferences.putBoolean(this, sku + "_have", true);
        }
    }

    @Override
    public void onBillingClientSetupFinished() {
        // Setup, like consumption below, is only logged; purchases and inventory are the only
        // billing events that change anything.
        Log.d("Billing", "Billing setup finish");
    }

    @Override
    public void onConsumeFinished(f purchase, int result) {
        Log.d("Billing", "onConsumeFinished. Purchase: " + purchase + "; result: " + result);
    }

    @Override
    public void onPurchasesUpdated(List<f> purchases, int resultCode) {
        // Each purchase in the list is granted, but the game's action runs only for the one
        // matching purchasedSku, and once, because the callback is cleared; an older "no_ads_7"
        // arriving with a new "buy_rings" is granted without running an action.
        for (f purchase : purchases) {
            grant(purchase);
            if (purchase.d().equals(purchasedSku) && onPurchaseCompleted != null) {
                onPurchaseCompleted.postPurchaseAction();
                onPurchaseCompleted = null;
            }
        }
    }

    @Override
    public void onQueryInventoryCompleted(int resultCode, List<f> purchases) {
        // Inventory restores what is already owned by granting each item again with no game
        // action; a repeated grant only writes true once more.
        for (f purchase : purchases) {
            grant(purchase);
        }
    }
}
