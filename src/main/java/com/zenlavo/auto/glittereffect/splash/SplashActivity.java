/*
 * Shows the splash screen while it sets up crash reporting and remote configuration, then hands
 * off to the start screen. The remote-config part parses key/value pairs from an XML resource into
 * the defaults cache. It then starts a fetch of remote values and reports the result to
 * SplashSyncListener. At the same time a worker thread steps the progress bar from 0 to 100. It
 * then shows an ad on the UI thread and, once the ad reports it has finished, opens StartActivity
 * and finishes this activity. The fetch and the progress animation run independently, and
 * navigation does not wait for the fetch to complete.
 */
package com.zenlavo.auto.glittereffect.splash;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.content.res.XmlResourceParser;
import android.os.Bundle;
import android.util.Log;
import android.widget.ProgressBar;

import app.splash.sync.SplashSyncListener;
import app.ads.util.AdManager;

import com.crashlytics.android.Crashlytics;
import com.google.firebase.remoteconfig.FetchCompletion;
import com.google.firebase.remoteconfig.FirebaseRemoteConfig;
import com.google.firebase.remoteconfig.FirebaseRemoteConfigSettings;
import com.google.firebase.remoteconfig.internal.ConfigCacheClient;
import com.google.firebase.remoteconfig.internal.ConfigContainer;
import com.google.firebase.remoteconfig.internal.ConfigFetchHandler;

import com.zenlavo.auto.glitter.R;
import com.zenlavo.auto.glittereffect.start.StartActivity;

import app.kit.startup.Core;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;
import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

public class SplashActivity extends Activity {

    public ProgressBar progressBar;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Core.with(this, new Crashlytics());
        setContentView(R.layout.activity_splash);

        FirebaseRemoteConfig mFirebaseRemoteConfig = FirebaseRemoteConfig.getInstance();

        FirebaseRemoteConfigSettings.Builder settingsBuilder = new FirebaseRemoteConfigSettings.Builder();
        // Developer mode is stored as off, and the cache-expiration check below reads this flag
        // back from the metadata client, so the one-hour interval normally applies.
        settingsBuilder.developerModeEnabled = false;
        FirebaseRemoteConfigSettings configSettings = new FirebaseRemoteConfigSettings(settingsBuilder);
        mFirebaseRemoteConfig.metadataClient.setConfigSettings(configSettings);

        // Read the key/value entries of the defaults XML
        Context appContext = mFirebaseRemoteConfig.context;
        // Collects the parsed entry pairs. If the resources are missing or parsing fails, whatever
        // was collected so far, possibly nothing, is still written to the defaults cache below. A
        // key that appears twice keeps the later value.
        Map<String, String> defaults = new HashMap<>();
        try {
            Resources resources = appContext.getResources();
            if (resources == null) {
                Log.e("FirebaseRemoteConfig",
                        "Could not find the resources of the current context while trying to set defaults from an XML.");
            } else {
                XmlResourceParser xml = resources.getXml(R.xml.remote_config_defaults);
                int eventType = xml.getEventType();
                String tag = null;
                String key = null;
                String value = null;
                // The parser walks events as a small state machine. `tag` remembers the most
                // recently opened element, text under `key` or `value` is stored, and the closing
                // `entry` element commits the pair. For example, an entry with key `a` and value
                // `b` yields the map entry a→b.
                for (; eventType != XmlPullParser.END_DOCUMENT; eventType = xml.next()) {
                    if (eventType == XmlPullParser.START_TAG) {
                        tag = xml.getName();
                    } else if (eventType == XmlPullParser.END_TAG) {
                        if (xml.getName().equals("entry")) {
                            // An entry missing either its key or its value is skipped with a
                            // warning rather than stored with a null.
                            if (key != null && value != null) {
                                defaults.put(key, value);
                            } else {
                                Log.w("FirebaseRemoteConfig",
                                        "An entry in the defaults XML has an invalid key and/or value tag.");
                            }
                            // The pair is reset after every entry, so a later malformed entry
                            // cannot reuse the key or value of the previous one.
                            key = null;
                            value = null;
                        }
                        // Clearing `tag` on every end tag stops text that follows a closed element
                        // from being attributed to it.
                        tag = null;
                    } else if (eventType == XmlPullParser.TEXT && tag != null) {
                        switch (tag) {
                            case "key":
                                key = xml.getText();
                                break;
                            case "value":
                                value = xml.getText();
                                break;
                            // Text found under any tag other than key or value is logged and
                            // ignored.
                            default:
                                Log.w("FirebaseRemoteConfig",
                                        "Encountered an unexpected tag while parsing the defaults XML.");
                                break;
                        }
                    }
                }
                xml.close();
            }
        } catch (XmlPullParserException | IOException e) {
            Log.e("FirebaseRemoteConfig", "Encountered an error while parsing the defaults XML file.", e);
        }
        try {
            ConfigContainer.Builder containerBuilder = ConfigContainer.newBuilder();
            // The JSON object holds each default as a string value under its key.
            containerBuilder.configsJson = new JSONObject(defaults);
            ConfigContainer defaultsContainer = containerBuilder.build();
            ConfigCacheClient defaultsCache = mFirebaseRemoteConfig.defaultConfigsCache;
            // The container is placed in memory first so reads can see the defaults, and is then
            // passed to the cache's put.
            defaultsCache.updateInMemoryConfigContainer(defaultsContainer);
            defaultsCache.put(defaultsContainer, false);
        } catch (JSONException e) {
            Log.e("FirebaseRemoteConfig", "The provided defaults map could not be processed.", e);
        }

        // Minimum age, in seconds (one hour), that the cached fetch must reach before a new
        // network fetch is made.
        long cacheExpiration = 3600;
        if (mFirebaseRemoteConfig.metadataClient.getInfo().configSettings.developerModeEnabled) {
            cacheExpiration = 0;
        }

        ConfigFetchHandler fetchHandler = mFirebaseRemoteConfig.fetchHandler;
        // The interval drops to 0 if either the stored preference flag or the developer-mode
        // setting checked above is on.
        long minimumFetchInterval = fetchHandler.metadataClient.preferences.getBoolean("is_developer_mode_enabled", false) ? 0L : cacheExpiration;
        // The chain first reads the cached fetched configs, then fetches only if that cache is
        // older than the interval and fetching is not throttled, and applies FetchCompletion on
        // success. The listener receives completion whether the chain succeeded or failed, and is
        // scoped to this activity's lifecycle.
        fetchHandler.fetchedConfigsCache.get().continueWithTask(fetchHandler.executor, task -> ConfigFetchHandler.fetchIfCacheExpiredAndNotThrottled(fetchHandler, minimumFetchInterval, task))
                .onSuccessTask(FetchCompletion.INSTANCE)
                .addOnCompleteListener(this, new SplashSyncListener(this, mFirebaseRemoteConfig));

        progressBar = findViewById(R.id.progress);

        // The animation sleeps between steps, so it runs on its own thread. Only the ad and the
        // navigation are posted back to the UI thread.
        new Thread(new Runnable() {
            @Override
            public void run() {

                runProgressAnimation(SplashActivity.this);

                //at the end open start screen
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        final AdManager adManager = AdManager.getInstance();

                        // Navigation happens only inside onAdFinished, so the splash stays up
                        // until the ad manager calls back.
                        adManager.showAd(SplashActivity.this, new AdManager.AdCallback() {
                            @Override
                            public void onAdFinished() {
                                openStartScreen(SplashActivity.this);
                                // Finishing removes the splash from the back stack, so pressing
                                // back on the start screen does not return here.
                                finish();
                            }
                        });
                    }
                });
            }
        }).start();
    }

    /**
     * Runs 11 steps (0, 10, …, 100) of 400 ms each, about 4.4 s in total. An interrupt skips only
     * that step's progress update, and the loop then continues.
     */
    public final void animateProgress() {
        for (int i = 0; i <= 100; i+=10) {
            try {
                Thread.sleep(400);
                progressBar.setProgress(i);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Static helper that delegates to the instance method on the given activity.
     */
    public static void openStartScreen(SplashActivity context) {
        context.openStartActivity();
    }

    public static void runProgressAnimation(SplashActivity context){
        context.animateProgress();
    }

    public final void openStartActivity() {
        Intent intent = new Intent(this, StartActivity.class);
        startActivity(intent);
    }
}
