/*
 * Checks that Preferences writes purchase flags and prices under the key names and into the shared
 * preferences file that the game side reads. A fresh Robolectric application has no stored flag,
 * so the default false comes back first.
 */
package com.jalbeza.app.nail_salon.helpers;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class PreferencesTest {

    @Test
    public void purchaseFlagsLandInTheStoreTheGameReads() {
        Context context = RuntimeEnvironment.getApplication();
        assertEquals(false, Preferences.getBoolean(context, Preferences.Keys.SKU_rings_have, false));

        Preferences.putBoolean(context, Preferences.Keys.SKU_rings_have, true);
        Preferences.putString(context, Preferences.Keys.SKU_rings_price, "1,99 zl");

        // the libGDX side opens the same file by name ("nail-salon-prefs")
        assertTrue(context.getSharedPreferences("nail-salon-prefs", Context.MODE_PRIVATE)
                .getBoolean("buy_rings_have", false));
        // Reading by the raw name "buy_rings_price" shows that the Keys constant is stored under
        // that name.
        assertEquals("1,99 zl", Preferences.getString(context, "buy_rings_price", null));
    }
}
