/*
 * Stand-in for Firebase Analytics (com.google.firebase.analytics.FirebaseAnalytics): each event
 * is logged; nothing is sent.
 */
package com.google.firebase.analytics;

import android.content.Context;
import android.os.Bundle;
import android.util.Log;

public class FirebaseAnalytics {

    public static final class Param {
        public static final String CONTENT_TYPE = "content_type";
    }

    public static final class Event {
        public static final String ADD_PAYMENT_INFO = "add_payment_info";
        public static final String SELECT_CONTENT = "select_content";
        public static final String SHARE = "share";
    }

    private static FirebaseAnalytics instance;

    public static synchronized FirebaseAnalytics getInstance(Context context) {
        if (instance == null) {
            instance = new FirebaseAnalytics();
        }
        return instance;
    }

    /**
     * Names and params go unchecked here; Firebase drops events whose names break its naming
     * rules.
     */
    public void logEvent(String name, Bundle params) {
        Log.d("FirebaseAnalytics", name + " " + params);
    }
}
