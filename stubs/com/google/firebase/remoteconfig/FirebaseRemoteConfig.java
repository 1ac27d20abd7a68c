// Stand-in for Firebase Remote Config (a server's client, not served here). It keeps its values on
// this device; with no server, a fetch brings no new values.
package com.google.firebase.remoteconfig;

import android.content.Context;

import com.google.firebase.remoteconfig.internal.ConfigCacheClient;
import com.google.firebase.remoteconfig.internal.ConfigFetchHandler;
import com.google.firebase.remoteconfig.internal.ConfigMetadataClient;

import java.util.concurrent.Executors;

/** The remote config: defaults, fetched and activated values, settings and fetching. */
public class FirebaseRemoteConfig {
    private static FirebaseRemoteConfig instance;

    public final Context context;
    public final ConfigMetadataClient metadataClient;
    public final ConfigCacheClient defaultConfigsCache = new ConfigCacheClient();
    public final ConfigCacheClient fetchedConfigsCache = new ConfigCacheClient();
    public final ConfigCacheClient activatedConfigsCache = new ConfigCacheClient();
    public final ConfigFetchHandler fetchHandler;

    private FirebaseRemoteConfig(Context context) {
        this.context = context.getApplicationContext();
        this.metadataClient = new ConfigMetadataClient(this.context.getSharedPreferences("remote_config_settings", Context.MODE_PRIVATE));
        this.fetchHandler = new ConfigFetchHandler(Executors.newSingleThreadExecutor(), this.fetchedConfigsCache, this.metadataClient);
    }

    /** Called once at app start, with the application context. */
    public static synchronized void init(Context context) {
        instance = new FirebaseRemoteConfig(context);
    }

    public static synchronized FirebaseRemoteConfig getInstance() {
        if (instance == null) {
            throw new IllegalStateException("Remote config is not initialized in this process");
        }
        return instance;
    }

    /** Makes the fetched values the active ones; false when there is nothing fetched. */
    public boolean activate() {
        if (this.fetchedConfigsCache.container == null) {
            return false;
        }
        this.activatedConfigsCache.updateInMemoryConfigContainer(this.fetchedConfigsCache.container);
        return true;
    }
}
