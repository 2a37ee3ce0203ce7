/*
 * Shows one public gallery painting whose data arrives as JSON in the "PublicData" intent extra.
 * onCreate parses that JSON with Gson and stores its JSON file path in preferences before a libGDX
 * MyGame view in PUBLIC_GALLERY_PREVIEW mode is built and nested in layoutGdxHelper. It then fills
 * the title, author, likes, views and date fields and sets the star from PublicGallery's like
 * state. It also wires the author panel, the star and a Facebook share button fed by a thumbnail
 * download. Banner ads follow the activity lifecycle through AdsManager, and activity results go
 * to the Facebook CallbackManager.
 */
package com.jalbeza.app.nail_salon.activities;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Paint;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.badlogic.gdx.backends.android.AndroidApplication;
import com.badlogic.gdx.backends.android.AndroidApplicationConfiguration;
import com.badlogic.gdx.backends.android.AndroidFiles;
import com.badlogic.gdx.files.FileHandle;
import com.tellato.android.ads.AdsManager;
import com.tellato.gallery_library.PublicGallery;
import com.tellato.gallery_library.data.PublicGalleryData;
import com.tellato.gallery_library.helpers.PublicGalleryTools;
import com.jalbeza.app.nail_salon.Const;
import com.jalbeza.app.nail_salon.GameEventListener;
import com.jalbeza.app.nail_salon.MyGame;
import com.jalbeza.app.nail_salon.R;
import com.jalbeza.app.nail_salon.helpers.Analytics;
import com.jalbeza.app.nail_salon.helpers.Preferences;
import com.jalbeza.app.nail_salon.interfaces.AdRewardsInterface;
import com.jalbeza.app.nail_salon.interfaces.AdsInterface;
import com.jalbeza.app.nail_salon.screen.MainScreen;
import com.jalbeza.app.nail_salon.views.PublicGalleryListAdapter;
import com.facebook.CallbackManager;
import com.facebook.share.widget.ShareButton;
import com.google.android.gms.ads.AdListener;
import com.google.gson.Gson;

import java.text.SimpleDateFormat;
import java.util.Date;

public class PublicGalleryPreviewActivity extends AndroidApplication implements GameEventListener, Const {

    private RelativeLayout layoutGdxHelper;

    /**
     * Created first in onCreate and given to the thumbnail downloader together with the share
     * button; onActivityResult needs it to be set.
     */
    private CallbackManager callbackManager;

    private TextView title, author, likes, views, date;

    private ImageView preview, like;

    private LinearLayout leftPanel;

    private AdsManager adsManager;

    /**
     * Released with recycle() in onDestroy when it is non-null.
     */
    private Bitmap fbShareBitmap;

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Passes every result to the Facebook SDK so share callbacks registered on this manager
        // can complete.
        callbackManager.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_public_gallery_preview);

        callbackManager = CallbackManager.Factory.create();

        layoutGdxHelper = (RelativeLayout) findViewById(R.id.layoutGdxHelper);
        preview = (ImageView) findViewById(R.id.picturePreview);

        adsManager = new AdsManager(this);

        title = (TextView) findViewById(R.id.titlePreview);
        author = (TextView) findViewById(R.id.authorPreview);
        likes = (TextView) findViewById(R.id.likesPreview);
        views = (TextView) findViewById(R.id.viewsPreview);
        date = (TextView) findViewById(R.id.datePreview);

        like = (ImageView) findViewById(R.id.previewStar);

        leftPanel = (LinearLayout) findViewById(R.id.leftPanelPart);

        ShareButton shareButton = (ShareButton) findViewById(R.id.fb_share_button);

        // The underline marks the author name; taps on the surrounding left panel, not this view
        // alone, open the author's gallery.
        author.setPaintFlags(author.getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG);

        // The banner loads whether or not the intent carries painting data.
        initBanner();

        // Without extras or a "PublicData" string, the layout keeps its empty fields, gets no game
        // view, and no click listeners are attached.
        if (getIntent().getExtras() != null) {
            String publicGalleryDataJson = getIntent().getExtras().getString("PublicData", null);

            if (publicGalleryDataJson != null) {
                PublicGalleryData data = new Gson().fromJson(publicGalleryDataJson, PublicGalleryData.class);

                Log.d("nail_salon", data.toString());

                // Stores the painting's JSON file path under this key before MyGame is
                // constructed.
                Preferences.putString(PublicGalleryPreviewActivity.this,
                        "prefsLoadedProjectJson", data.getJsonFilePath());

                AndroidApplicationConfiguration config = new AndroidApplicationConfiguration();
                // Asks libGDX for 8 bits in each of the alpha, green, blue and red channels, a
                // 32-bit color buffer with alpha.
                config.a = 8;
                config.g = 8;
                config.b = 8;
                config.r = 8;
                // Keeps the screen awake while the libGDX view is active.
                config.useWakelock = true;

                MyGame myGame = new MyGame(this, MyGame.Type.PUBLIC_GALLERY_PREVIEW);
                // initializeForView returns the game's view without making it the content view, so
                // it can sit inside the XML layout.
                View view = initializeForView(myGame, config);

                layoutGdxHelper.addView(view);

                // The star's starting icon comes from PublicGallery's stored like state for this
                // painting, not from the like count.
                boolean isLiked = PublicGallery.getInstance().isStarSelected(data.getFirebasePaintingData(),
                        PublicGalleryPreviewActivity.this);

                if (isLiked) {
                    this.like.setImageResource(R.drawable.rating_star_full);
                } else {
                    this.like.setImageResource(R.drawable.rating_star_empty);
                }

                // Concatenating with "" turns numbers into text and shows a null name as the text
                // "null" instead of throwing.
                this.author.setText("" + data.getAuthorName());
                this.title.setText("" + data.getProjectName());
                this.likes.setText("" + data.getFirebasePaintingData().getLikesCount());
                this.views.setText("" + data.getFirebasePaintingData().getDownloadsCount());

                // getDate() is treated as epoch milliseconds and formatted in the device time zone
                // as four-digit year, then two-digit month and day, separated by dots.
                SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy.MM.dd");
                String strDate = dateFormat.format(new Date(data.getFirebasePaintingData().getDate()));
                this.date.setText("" + strDate);

                leftPanel.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // Uses the parsed data captured from onCreate; a null author UID makes
                        // launchAuthorsGallery do nothing.
                        launchAuthorsGallery(data.getFirebasePaintingData().getProjectAuthorUID());
                    }
                });

                this.like.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // Passes the painting, the star view, the likes text view and the current
                        // Firebase user UID read from preferences under Preferences.Keys.Prefs to
                        // PublicGallery.
                        PublicGallery.getInstance().launchLikeAction(data.getFirebasePaintingData(),
                                like, PublicGalleryTools.getFirebaseUserUID(PublicGalleryPreviewActivity.this,
                                        Preferences.Keys.Prefs),
                                likes, PublicGalleryPreviewActivity.this);
                    }
                });

                // Download the thumbnail for the Facebook share button
                new PublicGalleryListAdapter.BitmapDownloader(data.getFirebasePaintingData().getThumbnailUrl(),
                        PublicGalleryPreviewActivity.this, shareButton, callbackManager).execute();
            }
        }
    }

    /**
     * The downloaded project lies under the external storage root, where the game reads it.
     */
    @Override
    protected AndroidFiles createFiles() {
        return AndroidLauncher.externalStorageFiles(this);
    }

    /**
     * The banner container becomes visible only in onAdLoaded; a failed load just logs the error
     * code to logcat and Analytics.
     */
    private void initBanner() {
        final RelativeLayout bannerContainer = (RelativeLayout) findViewById(R.id.bannerContainerPreview);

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
     * Opens PublicGalleryActivity with the "AuthorUID" extra and finishes this preview, so Back
     * from that gallery does not return here.
     */
    private void launchAuthorsGallery(String authorUID) {
        if (authorUID != null) {
            Intent intent = new Intent(this, PublicGalleryActivity.class);
            intent.putExtra("AuthorUID", authorUID);
            Log.d("nail_salon", authorUID);

            startActivity(intent);

            finish();
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    @Override
    public void onDestroy() {
        // Ad resources are released before the activity's own teardown; the share bitmap is
        // recycled afterward.
        adsManager.onDestroy(this);
        super.onDestroy();

        if (fbShareBitmap != null) {
            fbShareBitmap.recycle();
        }
    }

    @Override
    protected void onPause() {
        // Ads pause before super.onPause and resume after super.onResume, mirroring each other.
        adsManager.onPause(this);
        super.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
        adsManager.onResume(this);

        PublicGallery.getInstance().onResume(this, false);
    }

    /**
     * These GameEventListener callbacks are no-ops here, so events the game reports from the
     * preview are dropped.
     */
    @Override
    public void logNailToolbarEvent(String eventName) {

    }

    @Override
    public void logMainToolbarEvent(String eventName) {

    }

    @Override
    public void logSettingsEvent(String eventName) {

    }

    @Override
    public void logAppRaterShowDialog() {

    }

    @Override
    public void logAppRaterClickYes() {

    }

    @Override
    public void logAppRaterClickNo() {

    }

    @Override
    public void logAppRaterClickDontShow() {

    }

    @Override
    public void shareApp() {

    }

    @Override
    public void saveScreenshot(FileHandle fh) {

    }

    @Override
    public void sharePhotoForFB(String path) {

    }

    @Override
    public void shareToPublicGallery(String name, String description, String filename, MainScreen mainScreen) {

    }

    @Override
    public void contactSupport() {

    }

    @Override
    public String getDeviceLocale() {
        // Reports no locale; callers get null.
        return null;
    }

    @Override
    public void unlockByAdReward(AdRewardsInterface adRewardsInterface) {

    }

    @Override
    public void unlockPacket(AdsInterface adsInterface, String nail_id) {

    }

    @Override
    public void unlockAllPackets(AdsInterface adsInterface) {

    }

    @Override
    public void buyNoAds(AdsInterface adsInterface) {

    }

    @Override
    public boolean isPremium() {
        // The preview always reports a non-premium user, and canShowAppRater always returns false.
        return false;
    }

    @Override
    public boolean canShowAppRater() {
        return false;
    }

    @Override
    public void showToast(String msg) {

    }

    @Override
    public void addPhotoToPhoneGalley(String path) {

    }

    @Override
    public void logUnlockEvent(String event) {

    }
}
