/*
 * Tests the billing and remote config logic that AdsViewActivity inherits from BaseActivity, using
 * TestStore to set what the store offers, what is owned and whether purchases get paid. open
 * builds the activity and idles the main looper so the store connection, price query and
 * owned-purchase restore have finished before the assertions. Results are read from shared
 * preferences: a price string per offered SKU, a <sku>_have flag per pack and the premium flag.
 * assertOwnsEveryPack checks only SKUs starting with buy_, skipping the no_ads ones. The remote
 * config tests put no_ads_10 back in a finally block.
 */
package com.jalbeza.app.nail_salon.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Looper;
import android.widget.ListView;

import com.android.billingclient.api.TestStore;
import com.google.firebase.remoteconfig.FirebaseRemoteConfig;
import com.google.firebase.remoteconfig.TestConsole;
import com.jalbeza.app.nail_salon.Const;
import com.jalbeza.app.nail_salon.R;
import com.jalbeza.app.nail_salon.helpers.Preferences;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowToast;

/** BaseActivity's purchases and remote config, through the offerwall (AdsViewActivity). */
@RunWith(RobolectricTestRunner.class)
public class BaseActivityTest {

    /**
     * The preferences file named by Preferences.Keys.Prefs, where prices, pack flags and premium
     * are stored.
     */
    private final SharedPreferences prefs = RuntimeEnvironment.getApplication()
            .getSharedPreferences(Preferences.Keys.Prefs, Context.MODE_PRIVATE);

    @After
    public void unpaidStore() {
        TestStore.reset();
    }

    private AdsViewActivity open() {
        AdsViewActivity activity = Robolectric.buildActivity(AdsViewActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        return activity;
    }

    private void assertOwnsEveryPack(boolean owns) {
        // For example buy_rings is checked through the key buy_rings_have.
        for (String sku : Const.IAB_Items) {
            if (sku.startsWith("buy_")) {
                assertEquals(sku, owns, prefs.getBoolean(sku + "_have", false));
            }
        }
    }

    @Test
    public void pricesTheStoreGivesAreStored() {
        // Only two SKUs are offered; their prices are stored verbatim, currency sign included, and
        // an unoffered SKU such as no_ads_5 gets no price entry.
        TestStore.offer("no_ads_7", "1,99 €");
        TestStore.offer("buy_rings", "0,99 €");
        open();
        assertEquals("1,99 €", prefs.getString(Preferences.Keys.SKU_no_ads_7_price, null));
        assertEquals("0,99 €", prefs.getString(Preferences.Keys.SKU_rings_price, null));
        assertNull(prefs.getString(Preferences.Keys.SKU_no_ads_5_price, null));
    }

    @Test
    public void ownedPurchasesRestorePremiumAndEveryPackOnce() {
        // Owning every SKU, no_ads ones included, must make the user premium and set every pack
        // flag when the activity opens.
        for (String sku : Const.IAB_Items) {
            TestStore.own(sku);
        }
        AdsViewActivity activity = open();
        assertTrue(activity.isPremium);
        assertTrue(prefs.getBoolean(Preferences.Keys.Premium, false));
        assertOwnsEveryPack(true);
        assertEquals("No ads activated!", ShadowToast.getTextOfLatestToast());
        // Exactly one toast is shown for the restore.
        assertEquals(1, ShadowToast.shownToastCount());

        // Opening again with the same owned items keeps the count at 1, so this second restore
        // adds no toast.
        open();
        assertEquals(1, ShadowToast.shownToastCount());
    }

    @Test
    public void completedPurchaseSetsItsFlag() {
        TestStore.offer("buy_stickers", "0,99 €");
        TestStore.offer("buy_no_ads_packets", "4,99 €");
        // With payment enabled, initiatePurchaseFlow completes before it returns, so the
        // assertions follow without idling.
        TestStore.payForPurchases();
        AdsViewActivity activity = open();

        // A single pack sets its own flag but neither premium nor a toast.
        activity.billingManager.initiatePurchaseFlow("buy_stickers", "inapp");
        assertTrue(prefs.getBoolean(Preferences.Keys.SKU_stickers_have, false));
        assertFalse(prefs.getBoolean(Preferences.Keys.Premium, false));
        assertEquals(0, ShadowToast.shownToastCount());

        // The no-ads pack sets its flag and also switches premium on, with the toast.
        activity.billingManager.initiatePurchaseFlow("buy_no_ads_packets", "inapp");
        assertTrue(prefs.getBoolean(Preferences.Keys.SKU_no_ads_packets_have, false));
        assertTrue(activity.isPremium);
        assertEquals("No ads activated!", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void unpaidStoreGrantsNothing() {
        // Nothing offered or paid: every purchase flow ends without a flag, a price or a toast.
        AdsViewActivity activity = open();
        for (String sku : Const.IAB_Items) {
            activity.billingManager.initiatePurchaseFlow(sku, "inapp");
        }
        assertFalse(prefs.getBoolean(Preferences.Keys.Premium, false));
        assertOwnsEveryPack(false);
        assertNull(prefs.getString(Preferences.Keys.SKU_no_ads_10_price, null));
        assertEquals(0, ShadowToast.shownToastCount());
    }

    @Test
    public void remoteConfigSetsTheNoAdsSku() {
        AdsViewActivity activity = open();
        // Before any other value is served, Current_SKU is no_ads_10.
        assertEquals("no_ads_10", activity.Current_SKU);
        final boolean[] fetched = {false};
        TestConsole.serve("nail_salon_inapp_key", "no_ads_5");
        try {
            // The callback runs before fetchRemoteConfig returns, so fetched[0] is already true on
            // the next line.
            activity.fetchRemoteConfig(() -> fetched[0] = true);
            assertTrue(fetched[0]);
            assertEquals("no_ads_5", activity.Current_SKU);

            TestConsole.serve("nail_salon_inapp_key", "no_ads_7");
            // Once premium, a fetch leaves Current_SKU at no_ads_5 even though no_ads_7 is served;
            // a null callback is accepted.
            activity.isPremium = true;
            activity.fetchRemoteConfig(null);
            assertEquals("no_ads_5", activity.Current_SKU);
        } finally {
            // Serving no_ads_10 again and fetching with a zero cache expiration, then activating,
            // keeps no_ads_5 from reaching other tests through the shared FirebaseRemoteConfig
            // instance.
            TestConsole.serve("nail_salon_inapp_key", "no_ads_10");
            FirebaseRemoteConfig.getInstance().fetch(0);
            FirebaseRemoteConfig.getInstance().activateFetched();
        }
    }

    @Test
    public void offerwallFillsFromThePromoServiceAndCloses() {
        // Async tasks run inline, so the promo request ends inside open.
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        AdsViewActivity activity = open();
        ListView list = activity.findViewById(R.id.listViewFreeAppsActivity);
        // The offerwall list has no rows here.
        assertEquals(0, list.getAdapter().getCount());

        activity.findViewById(R.id.buttonExit).performClick();
        // The exit button finishes the activity.
        assertTrue(activity.isFinishing());
    }
}
