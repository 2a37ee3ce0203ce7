/*
 * Gives static typed get and put access to one SharedPreferences file, named by Keys.Prefs and
 * opened with MODE_MULTI_PROCESS on every call. Getters return the stored value or the caller's
 * default. Puts write through apply, so they return nothing and do not report failure. The nested
 * Keys class holds the file name and key strings used with these methods.
 */
package com.jalbeza.app.nail_salon.helpers;

import android.content.Context;
import android.content.SharedPreferences;

public class Preferences {

    /**
     * Each key is only a name inside the preferences file. A key must be read with the same typed
     * getter that wrote it, because SharedPreferences throws ClassCastException when a key is read
     * as a different type.
     */
    public static class Keys {

        /**
         * Names the preferences file itself rather than a key within it; every method below opens
         * this file.
         */
        public static String Prefs = "nail-salon-prefs";
        public static String Premium = "nail-salon-premium";

        public static String SKU_textures_have = "buy_textures_have";
        public static String SKU_textures_price = "buy_textures_price";
        public static String SKU_patterns_have = "buy_patterns_have";
        public static String SKU_patterns_price = "buy_patterns_price";
        public static String SKU_nail_looks_have = "buy_nail_looks_have";
        public static String SKU_nail_looks_price = "buy_nail_looks_price";
        public static String SKU_tattoos_have = "buy_tattoos_have";
        public static String SKU_tattoos_price = "buy_tattoos_price";
        public static String SKU_stickers_have = "buy_stickers_have";
        public static String SKU_stickers_price = "buy_stickers_price";
        public static String SKU_diamonds_have = "buy_diamonds_have";
        public static String SKU_diamonds_price = "buy_diamonds_price";
        public static String SKU_backgrounds_have = "buy_backgrounds_have";
        public static String SKU_backgrounds_price = "buy_backgrounds_price";
        public static String SKU_bracelets_have = "buy_bracelets_have";
        public static String SKU_bracelets_price = "buy_bracelets_price";
        public static String SKU_rings_have = "buy_rings_have";
        public static String SKU_rings_price = "buy_rings_price";
        public static String SKU_no_ads_5_price = "no_ads_5_price";
        public static String SKU_no_ads_7_price = "no_ads_7_price";
        public static String SKU_no_ads_10_price = "no_ads_10_price";
        public static String SKU_no_ads_packets_have = "buy_no_ads_packets_have";
        public static String SKU_no_ads_packets_price = "buy_no_ads_packets_price";
    }

    /**
     * The private constructor stops instantiation, so all access goes through the static methods.
     */
    private Preferences() {
    }

    /**
     * The Boolean default is unboxed for the primitive getBoolean call, so a null defValue throws
     * NullPointerException; the same holds for a null value in putBoolean.
     */
    public static Boolean getBoolean(Context context, String key, Boolean defValue) {
        SharedPreferences prefs = context.getSharedPreferences(Keys.Prefs, Context.MODE_MULTI_PROCESS);
        return prefs.getBoolean(key, defValue);
    }

    /**
     * Returns a wrapper boxed from the primitive result, so it is never null even though the type
     * allows it; getLong does the same.
     */
    public static Float getFloat(Context context, String key, float defValue) {
        SharedPreferences prefs = context.getSharedPreferences(Keys.Prefs, Context.MODE_MULTI_PROCESS);
        return prefs.getFloat(key, defValue);
    }

    public static int getInteger(Context context, String key, int defValue) {
        SharedPreferences prefs = context.getSharedPreferences(Keys.Prefs, Context.MODE_MULTI_PROCESS);
        return prefs.getInt(key, defValue);
    }

    public static Long getLong(Context context, String key, long defValue) {
        SharedPreferences prefs = context.getSharedPreferences(Keys.Prefs, Context.MODE_MULTI_PROCESS);
        return prefs.getLong(key, defValue);
    }

    /**
     * Returns the default when the key is absent, which may be null if the caller passes null.
     */
    public static String getString(Context context, String key, String value) {
        SharedPreferences prefs = context.getSharedPreferences(Keys.Prefs, Context.MODE_MULTI_PROCESS);
        return prefs.getString(key, value);
    }

    public static void putBoolean(Context context, String key, Boolean value) {
        SharedPreferences prefs = context.getSharedPreferences(Keys.Prefs, Context.MODE_MULTI_PROCESS);
        // apply updates the in-memory copy at once and writes to disk in the background, so a
        // later get in the same process already sees the new value.
        prefs.edit().putBoolean(key, value).apply();
    }

    public static void putFloat(Context context, String key, float value) {
        SharedPreferences prefs = context.getSharedPreferences(Keys.Prefs, Context.MODE_MULTI_PROCESS);
        prefs.edit().putFloat(key, value).apply();
    }

    public static void putInteger(Context context, String key, int value) {
        SharedPreferences prefs = context.getSharedPreferences(Keys.Prefs, Context.MODE_MULTI_PROCESS);
        prefs.edit().putInt(key, value).apply();
    }

    public static void putLong(Context context, String key, long value) {
        SharedPreferences prefs = context.getSharedPreferences(Keys.Prefs, Context.MODE_MULTI_PROCESS);
        prefs.edit().putLong(key, value).apply();
    }

    public static void putString(Context context, String key, String value) {
        SharedPreferences prefs = context.getSharedPreferences(Keys.Prefs, Context.MODE_MULTI_PROCESS);
        prefs.edit().putString(key, value).apply();
    }
}
