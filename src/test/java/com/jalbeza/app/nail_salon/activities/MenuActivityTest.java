/*
 * Tests MenuActivity's buttons and their checks: starting the game and the gallery, the public
 * gallery's storage permission, network and user-name dialog, the offerwall, the no-ads purchase
 * and the reset button for test devices. open builds the menu through setup and keeps the
 * controller so a test can later pause and resume the same menu. click idles the main looper after
 * a tap so posted work is done, and clickAndNext first clears earlier started intents so it
 * returns only what this tap started, or null when the tap starts nothing. TestStore is reset
 * after every test.
 */
package com.jalbeza.app.nail_salon.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;

import androidx.appcompat.app.AlertDialog;

import com.android.billingclient.api.TestStore;
import com.google.firebase.remoteconfig.FirebaseRemoteConfig;
import com.google.firebase.remoteconfig.TestConsole;
import com.jalbeza.app.nail_salon.Const;
import com.jalbeza.app.nail_salon.R;
import com.jalbeza.app.nail_salon.helpers.Preferences;
import com.tellato.gallery_server.GalleryServerTestBase;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import java.net.HttpURLConnection;
import java.net.URL;

@RunWith(RobolectricTestRunner.class)
public class MenuActivityTest extends GalleryServerTestBase {

    /**
     * The application context, used for preferences, system services and the package manager's
     * permission state.
     */
    private final Context app = RuntimeEnvironment.getApplication();
    private final SharedPreferences prefs = app.getSharedPreferences(Preferences.Keys.Prefs, Context.MODE_PRIVATE);
    /**
     * Kept so a test can run lifecycle steps such as pause and resume on the same menu.
     */
    private ActivityController<MenuActivity> controller;
    private MenuActivity menu;

    @After
    public void unpaidStore() {
        TestStore.reset();
    }

    private void open() {
        controller = Robolectric.buildActivity(MenuActivity.class).setup();
        menu = controller.get();
        shadowOf(Looper.getMainLooper()).idle();
    }

    private void click(View view) {
        view.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    private Intent clickAndNext(int button) {
        shadowOf(menu).clearNextStartedActivities();
        click(menu.findViewById(button));
        // Null when the tap started nothing, as tests expect for refused or dialog-gated taps.
        return shadowOf(menu).getNextStartedActivity();
    }

    private static String name(Intent intent) {
        // Null-safe so assertNull and assertEquals work on a tap that started nothing.
        return intent == null ? null : intent.getComponent().getClassName();
    }

    @Test
    public void startAndGalleryOpenTheGameWithTheirType() {
        open();
        Intent start = clickAndNext(R.id.buttonStart);
        assertEquals(AndroidLauncher.class.getName(), name(start));
        // 0 is the default when the extra is missing, so a missing type fails this check.
        assertEquals(1, start.getIntExtra("type", 0));
        Intent gallery = clickAndNext(R.id.buttonGallery);
        assertEquals(AndroidLauncher.class.getName(), name(gallery));
        assertEquals(2, gallery.getIntExtra("type", 0));
    }

    @Test
    public void publicGalleryNeedsStoragePermissionAndNetwork() {
        // A stored user name skips the name dialog, leaving only permission and network to decide.
        prefs.edit().putString("prefs-user-name", "me").commit();
        open();
        clickAndNext(R.id.buttonPublicGallery);
        // Without the permission the tap starts nothing and requests it with code 1212.
        assertEquals(1212, shadowOf(menu).getLastRequestedPermission().requestCode);
        // A denial reported for that request shows the toast.
        menu.onRequestPermissionsResult(1212, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, new int[]{PackageManager.PERMISSION_DENIED});
        assertEquals("Cannot access Public Gallery without write permission.", ShadowToast.getTextOfLatestToast());

        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        assertEquals(PublicGalleryActivity.class.getName(), name(clickAndNext(R.id.buttonPublicGallery)));

        // With no active network the tap starts nothing, even with permission and a name.
        shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        assertNull(clickAndNext(R.id.buttonPublicGallery));
        assertEquals("No internet connection", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void aDeniedStoragePermissionIsAskedAgainUntilNeverAskAgain() {
        open();
        // Opening the menu alone requests storage permission, with code 1773, apart from the
        // public gallery's 1212.
        ShadowActivity.PermissionsRequest asked = shadowOf(menu).getLastRequestedPermission();
        assertEquals(1773, asked.requestCode);
        shadowOf(app.getPackageManager()).setShouldShowRequestPermissionRationale(Manifest.permission.WRITE_EXTERNAL_STORAGE, true);
        // While a rationale may be shown, a denial makes the menu ask again, producing a new
        // request object.
        menu.onRequestPermissionsResult(1773, asked.requestedPermissions, new int[]{PackageManager.PERMISSION_DENIED});
        ShadowActivity.PermissionsRequest again = shadowOf(menu).getLastRequestedPermission();
        assertNotSame(asked, again);

        shadowOf(app.getPackageManager()).setShouldShowRequestPermissionRationale(Manifest.permission.WRITE_EXTERNAL_STORAGE, false);
        // Once no rationale is shown, as after never ask again, a denial leaves the last request
        // unchanged.
        menu.onRequestPermissionsResult(1773, again.requestedPermissions, new int[]{PackageManager.PERMISSION_DENIED});
        assertSame(again, shadowOf(menu).getLastRequestedPermission());
    }

    @Test
    public void theUserNameDialogChecksRulesNameAndAvailability() throws Exception {
        startGallery();
        // A PUT on the server records the user name anna for another uid, so anna is taken before
        // the menu opens.
        HttpURLConnection taken = (HttpURLConnection) new URL(baseUrl + "nail_salon_public/users/anna").openConnection();
        taken.setRequestMethod("PUT");
        taken.setDoOutput(true);
        taken.getOutputStream().write("{\"value\":\"other-uid\"}".getBytes());
        taken.getInputStream().close();
        // With no stored name, the public gallery tap opens the name dialog instead of starting
        // the gallery.
        prefs.edit().remove("prefs-user-name").commit();
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        open();

        assertNull(clickAndNext(R.id.buttonPublicGallery));
        Dialog dialog = ShadowDialog.getLatestDialog();
        EditText userName = dialog.findViewById(R.id.userName);
        // Create with the rules box unchecked is refused first.
        click(dialog.findViewById(R.id.userNameCreate));
        assertEquals("You need to accept Terms and Conditions", ShadowToast.getTextOfLatestToast());

        // Tapping the rules text opens a second dialog, and its yes button closes it.
        click(dialog.findViewById(R.id.publicGalleryDialogRulesLayoutText));
        Dialog rules = ShadowDialog.getLatestDialog();
        click(rules.findViewById(R.id.userRulesYes));
        assertFalse(rules.isShowing());

        ((CheckBox) dialog.findViewById(R.id.publicGalleryRulesCheckbox)).setChecked(true);
        // Each is refused locally: ab is 2 characters, annabella11 is 11, and the others hold a
        // space or a dot.
        for (String wrong : new String[]{"ab", "annabella11", "an na", "an.na"}) {
            userName.setText(wrong);
            click(dialog.findViewById(R.id.userNameCreate));
            assertEquals(wrong, "User name between 3 and 10 characters. Letters and digits only, no spaces", ShadowToast.getTextOfLatestToast());
        }
        // The rules acceptance is already saved in preferences by this point.
        assertTrue(prefs.getBoolean("prefs-rules", false));

        userName.setText("anna");
        click(dialog.findViewById(R.id.userNameCreate));
        // anna passes the local rules but the server reports it taken; the check is asynchronous,
        // hence await.
        await(() -> "User name is not available, try different name".equals(ShadowToast.getTextOfLatestToast()));
        userName.setText("bella");
        click(dialog.findViewById(R.id.userNameCreate));
        // bella is free: once the server answers, the app saves the name, closes the dialog and
        // starts the public gallery.
        await(() -> shadowOf(menu).peekNextStartedActivity() != null);
        assertEquals(PublicGalleryActivity.class.getName(), name(shadowOf(menu).getNextStartedActivity()));
        assertEquals("bella", prefs.getString("prefs-user-name", null));
        assertFalse(dialog.isShowing());
    }

    @Test
    public void funnyAppsOpensTheOfferwall() {
        open();
        assertEquals(AdsViewActivity.class.getName(), name(clickAndNext(R.id.buttonFunnyApps)));
    }

    @Test
    public void noAdsIsBoughtThroughTheStoreUnlessAlreadyPremium() {
        open();
        click(menu.findViewById(R.id.buttonNoAds));
        // Nothing is offered or paid, so the store flow ends unbought, logged under BillingClient,
        // with no premium and no toast.
        assertTrue(ShadowLog.getLogsForTag("BillingClient").stream().anyMatch(log -> log.msg.equals("Purchase of no_ads_10 ended unbought")));
        assertFalse(prefs.getBoolean(Preferences.Keys.Premium, false));
        assertNull(ShadowToast.getTextOfLatestToast());

        // Owning no_ads_10, the SKU in use when no other is served, makes the reopened menu
        // premium, so the button only reports ownership.
        TestStore.own("no_ads_10");
        open();
        click(menu.findViewById(R.id.buttonNoAds));
        assertEquals("You already have this!", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void theNoAdsArtFollowsTheSku() {
        TestConsole.serve("nail_salon_inapp_key", "no_ads_5");
        try {
            open();
            // no_ads_5 selects the 50 art for the button.
            assertEquals(R.drawable.menu_02_no_ads_50, shadowOf(menu.findViewById(R.id.buttonNoAds).getBackground()).getCreatedFromResId());
            TestConsole.serve("nail_salon_inapp_key", "no_ads_7");
            // Pausing and resuming picks up the newly served no_ads_7, and the button switches to
            // the 30 art.
            controller.pause().resume();
            assertEquals(R.drawable.menu_02_no_ads_30, shadowOf(menu.findViewById(R.id.buttonNoAds).getBackground()).getCreatedFromResId());
        } finally {
            // Restores no_ads_10 on the shared remote config instance so later tests see the usual
            // SKU.
            TestConsole.serve("nail_salon_inapp_key", "no_ads_10");
            FirebaseRemoteConfig.getInstance().fetch(0);
            FirebaseRemoteConfig.getInstance().activateFetched();
        }
    }

    @Test
    public void theResetButtonIsForTestDevicesAndClearsEveryPurchase() {
        open();
        // The reset button is hidden on a device without the test flag.
        assertEquals(View.GONE, menu.findViewById(R.id.buttonSaveRestart).getVisibility());

        // The test_device flag in the cm_tools preferences makes the reopened menu show the
        // button; owning every SKU gives it something to clear.
        app.getSharedPreferences("cm_tools", Context.MODE_PRIVATE).edit().putBoolean("test_device", true).commit();
        for (String sku : Const.IAB_Items) {
            TestStore.own(sku);
        }
        open();
        assertTrue(prefs.getBoolean(Preferences.Keys.Premium, false));
        assertEquals(View.VISIBLE, menu.findViewById(R.id.buttonSaveRestart).getVisibility());
        click(menu.findViewById(R.id.buttonSaveRestart));
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        // Confirming the dialog clears premium and every _have flag, no_ads SKUs included.
        click(dialog.getButton(DialogInterface.BUTTON_POSITIVE));

        assertFalse(prefs.getBoolean(Preferences.Keys.Premium, false));
        for (String sku : Const.IAB_Items) {
            assertFalse(sku, prefs.getBoolean(sku + "_have", false));
        }
    }
}
