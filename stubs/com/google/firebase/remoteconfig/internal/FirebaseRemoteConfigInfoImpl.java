// Stand-in for Firebase Remote Config's config info (not served here).
package com.google.firebase.remoteconfig.internal;

import com.google.firebase.remoteconfig.FirebaseRemoteConfigSettings;

/** What the config knows of itself: its settings. */
public class FirebaseRemoteConfigInfoImpl {
    public final FirebaseRemoteConfigSettings configSettings;

    public FirebaseRemoteConfigInfoImpl(FirebaseRemoteConfigSettings configSettings) {
        this.configSettings = configSettings;
    }
}
