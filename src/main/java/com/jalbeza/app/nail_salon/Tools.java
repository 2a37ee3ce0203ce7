package com.jalbeza.app.nail_salon;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.files.FileHandle;
import com.badlogic.gdx.graphics.Pixmap;
import com.badlogic.gdx.graphics.PixmapIO;
import com.badlogic.gdx.utils.BufferUtils;
import com.badlogic.gdx.utils.ScreenUtils;

/**
 * The game's preference helpers over ConstGdx.prefs. A put writes to storage at once, because the
 * game may exit right after it; a value equal to the stored one is not written again (some are
 * put every frame). Also the frame writer that the hosts' saveScreenshot share.
 */
public class Tools implements ConstGdx
{
    public static String getStringFromPreferences(String key, String defaultValue)
    {
        return prefs.getString(key, defaultValue);
    }

    /**
     * A null value (PREFS_DEFAULT_NULL) removes the key, so a later get returns its default.
     */
    public static void putStringToPreferences(String key, String value)
    {
        if (prefs.contains(key) ? prefs.getString(key).equals(value) : value == null)
        {
            return;
        }
        if (value == null)
        {
            prefs.remove(key);
        }
        else
        {
            prefs.putString(key, value);
        }
        prefs.flush();
    }

    public static boolean getBooleanFromPreferences(String key, boolean defaultValue)
    {
        return prefs.getBoolean(key, defaultValue);
    }

    public static void putBooleanToPreferences(String key, boolean value)
    {
        if (!prefs.contains(key) || prefs.getBoolean(key) != value)
        {
            prefs.putBoolean(key, value);
            prefs.flush();
        }
    }

    public static float getFloatFromPreferences(String key, float defaultValue)
    {
        return prefs.getFloat(key, defaultValue);
    }

    public static void putFloatToPreferences(String key, float value)
    {
        if (!prefs.contains(key) || prefs.getFloat(key) != value)
        {
            prefs.putFloat(key, value);
            prefs.flush();
        }
    }

    public static int getIntegerFromPreferences(String key, int defaultValue)
    {
        return prefs.getInteger(key, defaultValue);
    }

    public static void putIntegerToPreferences(String key, int value)
    {
        if (!prefs.contains(key) || prefs.getInteger(key) != value)
        {
            prefs.putInteger(key, value);
            prefs.flush();
        }
    }

    /**
     * Writes the frame drawn so far as a PNG, top row first, as the game reads the file at once.
     */
    public static void writeFrame(FileHandle fh)
    {
        int width = Gdx.graphics.getBackBufferWidth();
        int height = Gdx.graphics.getBackBufferHeight();
        byte[] pixels = ScreenUtils.getFrameBufferPixels(0, 0, width, height, true);
        // The picture is the frame as seen: the alpha the game leaves in the back buffer is not part of it
        for (int i = 3; i < pixels.length; i += 4)
            pixels[i] = (byte) 255;
        Pixmap pixmap = new Pixmap(width, height, Pixmap.Format.RGBA8888);
        BufferUtils.copy(pixels, 0, pixmap.getPixels(), pixels.length);
        PixmapIO.writePNG(fh, pixmap);
        pixmap.dispose();
    }
}
