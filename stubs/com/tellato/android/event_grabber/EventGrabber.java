/*
 * Stand-in for the maker's event library (com.tellato.android.event_grabber.EventGrabber): each
 * event is logged; nothing is sent.
 */
package com.tellato.android.event_grabber;

import android.app.Activity;
import android.content.Context;
import android.util.Log;

public class EventGrabber {

    private static final String TAG = "EventGrabber";
    private static EventGrabber instance;

    private String version;
    private boolean testDevice;
    private boolean premiumUser;

    public static synchronized EventGrabber getInstance() {
        if (instance == null) {
            instance = new EventGrabber();
        }
        return instance;
    }

    public void init(Context context, String version, boolean testDevice) {
        this.version = version;
        this.testDevice = testDevice;
        Log.i(TAG, "init " + version + (testDevice ? " (test device)" : ""));
    }

    public void setPremiumUser(boolean premiumUser) {
        this.premiumUser = premiumUser;
    }

    public void resume(Activity activity) {
        log("resume", activity.getLocalClassName());
    }

    public void sendAppEvent(String event, String value) {
        log(event, value);
    }

    public void sendAppEvent(String event, long value) {
        log(event, String.valueOf(value));
    }

    private void log(String event, String value) {
        Log.i(TAG, event + ": " + value + " [version " + version + ", premium " + premiumUser
                + (testDevice ? ", test device]" : "]"));
    }
}
