/*
 * Stand-in for the maker's common tools (com.tellato.android.common.tools.CMTools): network state
 * from ConnectivityManager; a test device only when the setting "test_device" in the preferences
 * file "cm_tools" says so.
 */
package com.tellato.android.common.tools;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

public class CMTools {

    /** Nothing to set up: every answer is read from the context when asked. */
    public static void init(Context context) {
        CMLog.d("CMTools", "init " + context.getPackageName());
    }

    public static boolean isCMTestDevice(Context context) {
        return context.getSharedPreferences("cm_tools", Context.MODE_PRIVATE).getBoolean("test_device", false);
    }

    public static boolean isNetAvailable(Context context) {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo network = manager.getActiveNetworkInfo();
        return network != null && network.isConnected();
    }
}
