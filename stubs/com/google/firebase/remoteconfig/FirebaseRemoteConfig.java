/*
 * Stand-in for Firebase Remote Config before v20 (com.google.firebase.remoteconfig). The values
 * the console holds for this app are the defaults below, which this stand-in ships; they are
 * also the active values at start. A fetch completes at once with them; activateFetched makes
 * the fetched values active. Developer mode is off.
 */
package com.google.firebase.remoteconfig;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

import java.util.HashMap;
import java.util.Map;

public class FirebaseRemoteConfig {

    /** What the console serves. Tests may change it from their own code in this package. */
    static final Map<String, String> served = new HashMap<>();

    static {
        served.put("nail_salon_inapp_key", "no_ads_10");
    }

    private static FirebaseRemoteConfig instance;

    private final Map<String, String> active = new HashMap<>(served);
    private Map<String, String> fetched;

    public static synchronized FirebaseRemoteConfig getInstance() {
        if (instance == null) {
            instance = new FirebaseRemoteConfig();
        }
        return instance;
    }

    /** The active value, or "" for a key that has none. */
    public String getString(String key) {
        String value = active.get(key);
        return value != null ? value : "";
    }

    public Task<Void> fetch(long cacheExpirationSeconds) {
        fetched = new HashMap<>(served);
        return Tasks.forResult(null);
    }

    public boolean activateFetched() {
        if (fetched == null) {
            return false;
        }
        active.clear();
        active.putAll(fetched);
        fetched = null;
        return true;
    }

    public FirebaseRemoteConfigInfo getInfo() {
        return new FirebaseRemoteConfigInfo();
    }

    public static class FirebaseRemoteConfigInfo {
        public FirebaseRemoteConfigSettings getConfigSettings() {
            return new FirebaseRemoteConfigSettings();
        }
    }

    public static class FirebaseRemoteConfigSettings {
        public boolean isDeveloperModeEnabled() {
            return false;
        }
    }
}
