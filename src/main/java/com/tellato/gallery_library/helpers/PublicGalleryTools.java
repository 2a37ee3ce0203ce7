package com.tellato.gallery_library.helpers;

import android.content.Context;
import android.content.res.Resources;

public class PublicGalleryTools
{
    public static final String KEY_USER_NAME = "prefs-user-name";
    public static final String KEY_USER_UID = "prefs-firebase-user-uid";

    private PublicGalleryTools()
    {
    }

    /**
     * The name the user registered in the gallery, or null before any.
     */
    public static String getUserName(Context context, String prefsFileName)
    {
        return context.getSharedPreferences(prefsFileName, Context.MODE_MULTI_PROCESS).getString(KEY_USER_NAME, null);
    }

    /**
     * The user's UID, written by PublicGallery.init; null before it ran.
     */
    public static String getFirebaseUserUID(Context context, String prefsFileName)
    {
        return context.getSharedPreferences(prefsFileName, Context.MODE_MULTI_PROCESS).getString(KEY_USER_UID, null);
    }

    public static int dpToPx(int dp)
    {
        return Math.round(dp * Resources.getSystem().getDisplayMetrics().density);
    }
}
