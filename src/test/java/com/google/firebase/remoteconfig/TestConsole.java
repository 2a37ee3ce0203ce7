package com.google.firebase.remoteconfig;

/** Test side of the Remote Config stand-in: what the console serves. */
public final class TestConsole {

    public static void serve(String key, String value) {
        FirebaseRemoteConfig.served.put(key, value);
    }
}
