// Stand-in for Firebase Remote Config's settings (not served here).
package com.google.firebase.remoteconfig;

/** Config settings: whether developer mode is on. */
public class FirebaseRemoteConfigSettings {
    public final boolean developerModeEnabled;

    public FirebaseRemoteConfigSettings(Builder builder) {
        this.developerModeEnabled = builder.developerModeEnabled;
    }

    public static class Builder {
        public boolean developerModeEnabled;
    }
}
