// Stand-in for Firebase Remote Config's cache of one set of config values (not served here). It
// keeps the container in memory.
package com.google.firebase.remoteconfig.internal;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

/** Holds one config container: the defaults, the fetched or the activated values. */
public class ConfigCacheClient {
    public ConfigContainer container;

    /** Keeps the container at once. */
    public synchronized void updateInMemoryConfigContainer(ConfigContainer container) {
        this.container = container;
    }

    /** Keeps the container and gives it back as a completed task. */
    public synchronized Task<ConfigContainer> put(ConfigContainer container, boolean unused) {
        this.container = container;
        return Tasks.forResult(container);
    }

    /** The kept container as a completed task. */
    public synchronized Task<ConfigContainer> get() {
        return Tasks.forResult(this.container);
    }
}
