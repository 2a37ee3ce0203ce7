/*
 * Checks preference round trips through Tools on the headless libGDX backend, which is started
 * once before the tests. Writing PREFS_DEFAULT_NULL removes the key instead of storing a value,
 * later writes replace earlier ones, and unwritten keys give back the caller's default.
 */
package com.jalbeza.app.nail_salon;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;

import org.junit.BeforeClass;
import org.junit.Test;

/**
 * Implementing the interface puts prefs and PREFS_DEFAULT_NULL in scope without qualification.
 */
public class ToolsTest implements ConstGdx
{
    @BeforeClass
    public static void startGdx()
    {
        HeadlessGdx.start();
    }

    @Test
    public void emptySlotIsStoredAsNoKeyAndReadAsTheDefault()
    {
        Tools.putStringToPreferences("prefsCurrentRing01", "rings/r_01.png");
        assertEquals("rings/r_01.png", Tools.getStringFromPreferences("prefsCurrentRing01", PREFS_DEFAULT_NULL));

        Tools.putStringToPreferences("prefsCurrentRing01", PREFS_DEFAULT_NULL);
        // Reads the raw prefs, because a read through Tools alone cannot tell a removed key from a
        // stored default.
        assertFalse(prefs.contains("prefsCurrentRing01"));
        assertNull(Tools.getStringFromPreferences("prefsCurrentRing01", PREFS_DEFAULT_NULL));
        assertEquals("backgrounds/tlo_01.jpg", Tools.getStringFromPreferences("prefsCurrentRing01", "backgrounds/tlo_01.jpg"));
    }

    @Test
    public void flagsAndNumbersKeepTheLastValue()
    {
        Tools.putBooleanToPreferences("prefsIsCenterFingerLocked", true);
        Tools.putBooleanToPreferences("prefsIsCenterFingerLocked", false);
        assertFalse(Tools.getBooleanFromPreferences("prefsIsCenterFingerLocked", true));
        Tools.putIntegerToPreferences("prefsSaveProjectNumber", 7);
        assertEquals(7, Tools.getIntegerFromPreferences("prefsSaveProjectNumber", 0));
        assertEquals(0.5f, Tools.getFloatFromPreferences("prefsNotWritten", 0.5f), 0f);
    }
}
