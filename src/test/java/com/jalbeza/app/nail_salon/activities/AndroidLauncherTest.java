/*
 * Tests the methods AndroidLauncher offers the game: analytics events, toasts, media scanning,
 * share and mail intents, screenshots, public-gallery upload, purchases, rewarded ads and the app
 * rater. Each test builds the activity with a type extra through open, then calls the launcher
 * from a separate thread through fromGame, which joins that thread and idles the main looper so
 * anything posted to the UI thread has run before the test asserts. Callbacks meant for the game
 * are queued in the launcher's runnables list and run only when frame drains it, which lets tests
 * show they do not fire early. TestStore is reset after each test.
 */
package com.jalbeza.app.nail_salon.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.os.Environment;
import android.os.Looper;

import com.android.billingclient.api.TestStore;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.graphics.Pixmap;
import com.jalbeza.app.nail_salon.MyGame;
import com.jalbeza.app.nail_salon.helpers.Analytics;
import com.jalbeza.app.nail_salon.helpers.Preferences;
import com.jalbeza.app.nail_salon.interfaces.AdRewardsInterface;
import com.tellato.gallery_server.GalleryServerTestBase;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowMediaScannerConnection;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.io.FileOutputStream;
import java.lang.reflect.Proxy;
import java.nio.ByteBuffer;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

/** The game's requests to the app, made from another thread as the game makes them. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = GpuStandIn.class, instrumentedPackages = "com.badlogic.gdx.backends.android")
public class AndroidLauncherTest extends GalleryServerTestBase {

    /**
     * The preferences file named by Preferences.Keys.Prefs, so tests can seed and read purchase
     * flags and the user name directly.
     */
    private final SharedPreferences prefs = RuntimeEnvironment.getApplication()
            .getSharedPreferences(Preferences.Keys.Prefs, Context.MODE_PRIVATE);
    /**
     * Records which game callbacks ran and in what order; tests compare it with List.of to check
     * both timing and order.
     */
    private final List<String> calls = new ArrayList<>();
    private AndroidLauncher launcher;

    @After
    public void unpaidStore() {
        // Runs after every test so the offers and payment one test sets on TestStore are not seen
        // by the next.
        TestStore.reset();
    }

    private AndroidLauncher open(int type) {
        // The type extra selects the game mode: 1 gives MyGame.Type.MAIN and 2 gives GALLERY, as
        // the first test checks. The launcher is kept in a field so frame and later calls reach
        // the latest one.
        launcher = Robolectric.buildActivity(AndroidLauncher.class, new Intent().putExtra("type", type)).setup().get();
        // Idling runs what setup posted, such as the ad request whose no-fill result the first
        // test finds in the log.
        shadowOf(Looper.getMainLooper()).idle();
        return launcher;
    }

    private void fromGame(Runnable request) throws InterruptedException {
        // The game calls the launcher off the UI thread; running the request on its own thread and
        // joining it reproduces that, so any hop to the UI thread is exercised.
        Thread game = new Thread(request);
        game.start();
        game.join();
        // After join, work the request posted to the main looper is still pending; idling runs it
        // before the caller asserts.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Runs what was posted to the game thread, as its next frame does. */
    private void frame() {
        for (Runnable runnable : launcher.getRunnables()) {
            runnable.run();
        }
        // Cleared afterwards so a later frame does not run the same callbacks a second time.
        launcher.getRunnables().clear();
    }

    private static boolean logged(String tag, String text) {
        // True if any message logged under the tag contains the text; used where an effect shows
        // only as a log line.
        return ShadowLog.getLogsForTag(tag).stream().anyMatch(log -> log.msg.contains(text));
    }

    private static File external(String path) {
        File file = new File(Environment.getExternalStorageDirectory(), path);
        // Creates missing parent folders so a test can write the file at once.
        file.getParentFile().mkdirs();
        return file;
    }

    @Test
    public void theGameOfTheIntentsTypeFillsItsLayout() {
        // getApplicationListener is the game; its private type field shows which mode the extra
        // chose.
        assertEquals(MyGame.Type.MAIN, ReflectionHelpers.getField(open(1).getApplicationListener(), "type"));
        assertEquals(MyGame.Type.GALLERY, ReflectionHelpers.getField(open(2).getApplicationListener(), "type"));
        // launcher now refers to the gallery instance from open(2); its layoutGdxHelper must hold
        // exactly one child.
        assertEquals(1, launcher.layoutGdxHelper.getChildCount());
        // The ad request made during setup ended with no fill and was logged under the Answers
        // tag.
        assertTrue(logged("Answers", "3: ERROR_CODE_NO_FILL"));
    }

    @Test
    public void eventsGoToAnalytics() throws Exception {
        open(1);
        fromGame(() -> {
            launcher.logMainToolbarEvent("Main toolbar click: rings");
            launcher.logNailToolbarEvent("Nail toolbar click: spray");
            launcher.logSettingsEvent("Settings click: clear");
            launcher.logUnlockEvent("Unlock item click");
        });
        // The first three events are found by the word after the colon, the last by its whole
        // text.
        for (String event : new String[]{"rings", "spray", "clear", "Unlock item click"}) {
            assertTrue(event, logged("FirebaseAnalytics", event));
        }
    }

    @Test
    public void toastsPhotosAndSharing() throws Exception {
        open(1);
        fromGame(() -> launcher.showToast("Saved"));
        assertEquals("Saved", ShadowToast.getTextOfLatestToast());

        fromGame(() -> launcher.addPhotoToPhoneGalley("NailSalon/NailSalon/1.png"));
        // The launcher resolves the relative path under external storage and hands the absolute
        // path to the media scanner.
        assertTrue(ShadowMediaScannerConnection.getSavedPaths().contains(external("NailSalon/NailSalon/1.png").getAbsolutePath()));

        fromGame(launcher::shareApp);
        // The started intent is a chooser that wraps the real share intent as EXTRA_INTENT; the
        // inner intent carries the text.
        Intent share = shadowOf(launcher).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Analytics.ShareText + Analytics.ShareLink, share.getStringExtra(Intent.EXTRA_TEXT));

        fromGame(launcher::contactSupport);
        Intent mail = shadowOf(launcher).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        // The support mail intent carries a bare mailto: data URI.
        assertEquals("mailto:", mail.getDataString());

        try (FileOutputStream out = new FileOutputStream(external("NailSalon/.temp/fb.png"))) {
            // A real 4x4 PNG is written so the launcher has a decodable image to share.
            Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        fromGame(() -> launcher.sharePhotoForFB("NailSalon/.temp/fb.png"));
        assertTrue(logged("ShareButton", "Facebook share of 1 photo(s)"));
    }

    /** The frame is read from a stand-in for the GPU: 2x2 pixels of one colour. */
    @Test
    public void theDrawnFrameIsSavedAsPng() throws Exception {
        open(1);
        // Width and height are forced to 2, so the frame read back is 2x2 pixels, 16 bytes of
        // RGBA.
        ReflectionHelpers.setField(launcher.getGraphics(), "width", 2);
        ReflectionHelpers.setField(launcher.getGraphics(), "height", 2);
        // Every GL call returns null; only glReadPixels acts, filling its destination buffer,
        // argument 6, with the bytes 11 22 33 44 repeated until the buffer is full.
        Gdx.gl = (GL20) Proxy.newProxyInstance(GL20.class.getClassLoader(), new Class<?>[]{GL20.class}, (gl, method, args) -> {
            if (method.getName().equals("glReadPixels")) {
                ByteBuffer pixels = (ByteBuffer) args[6];
                while (pixels.hasRemaining()) {
                    pixels.put(new byte[]{0x11, 0x22, 0x33, 0x44});
                }
            }
            return null;
        });
        try {
            fromGame(() -> launcher.saveScreenshot(Gdx.files.external("NailSalon/NailSalon/shot.png")));
        } finally {
            // Reset even when the save fails so the proxy does not reach later tests.
            Gdx.gl = null;
        }
        Pixmap shot = new Pixmap(Gdx.files.absolute(external("NailSalon/NailSalon/shot.png").getPath()));
        // The pixel check below reads RGBA8888: red 11, green 22 and blue 33 as written, with FF
        // in place of the 44 alpha the buffer held.
        assertEquals(2, shot.getWidth());
        // opaque, as the frame is seen
        assertEquals(0x112233FF, shot.getPixel(1, 1));
    }

    @Test
    public void aDesignIsSharedToThePublicGalleryUnderTheUserName() throws Exception {
        // The server starts empty; the upload below adds the only painting.
        startGallery();
        open(1);
        for (String file : new String[]{"d.png", "d_thumb.png", "d.json"}) {
            // Each file's content is simply its own name.
            Files.write(external("NailSalon/.temp/" + file).toPath(), file.getBytes());
        }
        fromGame(() -> launcher.shareToPublicGallery("NailSalon/.temp/d.png", "NailSalon/.temp/d_thumb.png", "NailSalon/.temp/d.json", null));
        // The upload is asynchronous, so the test waits for the success toast rather than
        // asserting at once.
        await(() -> "Shared to Public Gallery!".equals(ShadowToast.getTextOfLatestToast()));
        // Querying by author order for uid me-uid shows the painting under project name d, the
        // file name without .png, and author me, the stored user name.
        String mine = fetch(baseUrl + PAINTINGS + "?order=author&uid=me-uid");
        assertTrue(mine, mine.contains("\"projectName\":\"d\"") && mine.contains("\"projectAuthor\":\"me\""));

        // With the user name removed, the same upload is refused and the toast asks for a name.
        prefs.edit().remove("prefs-user-name").commit();
        fromGame(() -> launcher.shareToPublicGallery("NailSalon/.temp/d.png", "NailSalon/.temp/d_thumb.png", "NailSalon/.temp/d.json", null));
        assertEquals("Open Public Gallery from the menu to choose your user name first", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void purchasesUnlockAndTellTheGameOnItsThread() throws Exception {
        open(1);
        // With nothing offered or paid the unlock fails: no callback is queued, even after a
        // frame, and no flag is stored.
        fromGame(() -> launcher.unlockPacket(() -> calls.add("rings"), "buy_rings"));
        frame();
        assertEquals(List.of(), calls);
        assertFalse(prefs.getBoolean("buy_rings_have", false));

        // Offering these SKUs and enabling payment lets the later purchases succeed.
        TestStore.offer("buy_rings", "0,99");
        TestStore.offer("buy_no_ads_packets", "4,99");
        TestStore.offer("no_ads_10", "2,99");
        TestStore.payForPurchases();
        fromGame(() -> launcher.unlockPacket(() -> calls.add("rings"), "buy_rings"));
        // The flag is stored during fromGame while the game callback waits for frame; a single
        // pack does not make the user premium.
        assertTrue(prefs.getBoolean("buy_rings_have", false));
        assertFalse(launcher.isPremium());
        assertEquals(List.of(), calls);
        frame();
        assertEquals(List.of("rings"), calls);

        fromGame(() -> launcher.buyNoAds(() -> calls.add("no ads")));
        // Premium is set as soon as buyNoAds returns; its callback and the unlock-all one both run
        // on the next frame, in call order, giving the three entries below.
        assertTrue(launcher.isPremium());
        fromGame(() -> launcher.unlockAllPackets(() -> calls.add("all")));
        frame();
        assertEquals(List.of("rings", "no ads", "all"), calls);
        assertTrue(prefs.getBoolean(Preferences.Keys.SKU_no_ads_packets_have, false));
    }

    @Test
    public void aWatchedRewardedAdUnlocksOnTheGameThread() throws Exception {
        open(1);
        // The ad completes here, so only the success callback is queued for the game thread.
        fromGame(() -> launcher.unlockByAdReward(new AdRewardsInterface() {
            @Override
            public void startActionSuccess() {
                calls.add("success");
            }

            @Override
            public void startActionFailed() {
                calls.add("failed");
            }
        }));
        // Nothing runs until the game's next frame.
        assertEquals(List.of(), calls);
        frame();
        assertEquals(List.of("success"), calls);
    }

    @Test
    public void theRaterIsOfferedUntilRatedOrRefused() {
        open(1);
        // Robolectric's default locale yields en.
        assertEquals("en", launcher.getDeviceLocale());
        assertTrue(launcher.canShowAppRater());
        // Showing the dialog and answering No leave the rater offerable; only the don't-show
        // answer stops it.
        launcher.logAppRaterShowDialog();
        launcher.logAppRaterClickNo();
        assertTrue(launcher.canShowAppRater());
        launcher.logAppRaterClickDontShow();
        assertFalse(launcher.canShowAppRater());

        // Clearing preferences re-enables the rater so Yes starts from a fresh state; Yes stops
        // the rater and opens a store page ending in the app's package id.
        prefs.edit().clear().commit();
        launcher.logAppRaterClickYes();
        assertFalse(launcher.canShowAppRater());
        assertTrue(shadowOf(launcher).getNextStartedActivity().getDataString().endsWith("id=com.jalbeza.app.nail_salon"));
    }
}
