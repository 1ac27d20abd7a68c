// Stand-in for Firebase Remote Config's config container (not served here).
package com.google.firebase.remoteconfig.internal;

import org.json.JSONException;
import org.json.JSONObject;

/** A set of config values. */
public class ConfigContainer {
    public final JSONObject configsJson;

    private ConfigContainer(JSONObject configs) throws JSONException {
        this.configsJson = new JSONObject(configs.toString());
    }

    public static Builder newBuilder() {
        return new Builder();
    }

    /** Builds a container from its values. */
    public static class Builder {
        public JSONObject configsJson = new JSONObject();

        public ConfigContainer build() throws JSONException {
            return new ConfigContainer(this.configsJson);
        }
    }
}
