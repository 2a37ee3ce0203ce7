/*
 * Stand-in for the maker's common tools (com.tellato.android.common.tools.CMLog): the logging
 * switch of the maker's libraries, which their stand-ins here log through.
 */
package com.tellato.android.common.tools;

import android.util.Log;

public class CMLog {

    private static boolean enabled = true;

    public static void setLoggerEnabled(boolean loggerEnabled) {
        enabled = loggerEnabled;
    }

    public static void d(String tag, String message) {
        if (enabled) {
            Log.d(tag, message);
        }
    }
}
