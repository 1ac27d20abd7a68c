// Stand-in for Firebase Remote Config's settings store (not served here).
package com.google.firebase.remoteconfig.internal;

import android.content.SharedPreferences;

import com.google.firebase.remoteconfig.FirebaseRemoteConfigSettings;

/** Keeps the config settings in SharedPreferences. */
public class ConfigMetadataClient {
    public static final String DEVELOPER_MODE = "is_developer_mode_enabled";
    public final SharedPreferences preferences;

    public ConfigMetadataClient(SharedPreferences preferences) {
        this.preferences = preferences;
    }

    public void setConfigSettings(FirebaseRemoteConfigSettings settings) {
        this.preferences.edit().putBoolean(DEVELOPER_MODE, settings.developerModeEnabled).commit();
    }

    /**
     * Info here carries just the developer-mode flag; the library's also gives last fetch time and
     * status.
     */
    public FirebaseRemoteConfigInfoImpl getInfo() {
        FirebaseRemoteConfigSettings.Builder builder = new FirebaseRemoteConfigSettings.Builder();
        builder.developerModeEnabled = this.preferences.getBoolean(DEVELOPER_MODE, false);
        return new FirebaseRemoteConfigInfoImpl(new FirebaseRemoteConfigSettings(builder));
    }
}
