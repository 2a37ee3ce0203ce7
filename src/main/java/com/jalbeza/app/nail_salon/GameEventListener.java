package com.jalbeza.app.nail_salon;

import com.badlogic.gdx.files.FileHandle;
import com.jalbeza.app.nail_salon.interfaces.AdRewardsInterface;
import com.jalbeza.app.nail_salon.interfaces.AdsInterface;
import com.jalbeza.app.nail_salon.screen.MainScreen;

/**
 * What the game asks of the platform that hosts it: analytics, sharing, saving pictures,
 * purchases, rewarded ads and the app rater.
 */
public interface GameEventListener
{
    void logNailToolbarEvent(String eventName);

    void logMainToolbarEvent(String eventName);

    void logSettingsEvent(String eventName);

    void logAppRaterShowDialog();

    void logAppRaterClickYes();

    void logAppRaterClickNo();

    void logAppRaterClickDontShow();

    void shareApp();

    void saveScreenshot(FileHandle fh);

    void sharePhotoForFB(String path);

    /**
     * The game passes the picture, its thumbnail and the project JSON paths.
     */
    void shareToPublicGallery(String name, String description, String filename, MainScreen mainScreen);

    void contactSupport();

    String getDeviceLocale();

    void unlockByAdReward(AdRewardsInterface adRewardsInterface);

    /**
     * nail_id is the purchase key, e.g. "buy_rings".
     */
    void unlockPacket(AdsInterface adsInterface, String nail_id);

    void unlockAllPackets(AdsInterface adsInterface);

    void buyNoAds(AdsInterface adsInterface);

    boolean isPremium();

    boolean canShowAppRater();

    void showToast(String msg);

    void addPhotoToPhoneGalley(String path);

    void logUnlockEvent(String event);
}
