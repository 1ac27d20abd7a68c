// Stand-in for Firebase Remote Config's fetch handler (not served here). There is no server to ask,
// so a fetch brings no new values.
package com.google.firebase.remoteconfig.internal;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

import java.util.concurrent.Executor;

/** Fetches config values at most once per minimum interval. */
public class ConfigFetchHandler {
    public static final String LAST_FETCH = "last_fetch_time_in_millis";
    public final Executor executor;
    public final ConfigCacheClient fetchedConfigsCache;
    public final ConfigMetadataClient metadataClient;

    public ConfigFetchHandler(Executor executor, ConfigCacheClient fetchedConfigsCache, ConfigMetadataClient metadataClient) {
        this.executor = executor;
        this.fetchedConfigsCache = fetchedConfigsCache;
        this.metadataClient = metadataClient;
    }

    /**
     * Gives the cached fetch while it is younger than the interval (in seconds); else fetches,
     * which here completes with the cached values and no new ones.
     */
    public static Task<ConfigContainer> fetchIfCacheExpiredAndNotThrottled(ConfigFetchHandler handler, long minimumFetchInterval, Task<ConfigContainer> cachedFetch) {
        long now = System.currentTimeMillis();
        long last = handler.metadataClient.preferences.getLong(LAST_FETCH, -1L);
        if (cachedFetch.isSuccessful() && last >= 0 && now - last < minimumFetchInterval * 1000L) {
            return cachedFetch;
        }
        handler.metadataClient.preferences.edit().putLong(LAST_FETCH, now).commit();
        return Tasks.forResult(cachedFetch.getResult());
    }
}
