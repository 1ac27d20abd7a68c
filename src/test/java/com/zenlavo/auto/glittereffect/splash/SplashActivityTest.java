/*
 * Starts the splash screen under Robolectric and checks the remote config defaults and settings it
 * leaves behind. It then runs the splash to the end and checks that it opens StartActivity, shows
 * its bar at 100 and finishes.
 */
package com.zenlavo.auto.glittereffect.splash;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.ProgressBar;

import com.google.firebase.remoteconfig.FirebaseRemoteConfig;
import com.zenlavo.auto.glitter.R;
import com.zenlavo.auto.glittereffect.LaunchApp;
import com.zenlavo.auto.glittereffect.start.StartActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class SplashActivityTest {
    @Test
    public void splashReadsDefaultsFillsItsBarAndOpensTheStartScreen() throws Exception {
        // Comes ahead of getInstance, which throws IllegalStateException until
        // FirebaseRemoteConfig.init has run; FirebaseInitProvider.onCreate makes that call.
        LaunchApp.startProviders();
        ActivityController<SplashActivity> splash = Robolectric.buildActivity(SplashActivity.class).setup();
        FirebaseRemoteConfig config = FirebaseRemoteConfig.getInstance();
        assertEquals("false", config.defaultConfigsCache.container.configsJson.getString("ads_enabled"));
        // Developer mode reads false, which getInfo also gives when the flag was never stored.
        assertFalse(config.metadataClient.getInfo().configSettings.developerModeEnabled);

        Intent next = LaunchApp.runSplash(splash);

        assertEquals(StartActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(100, ((ProgressBar) splash.get().findViewById(R.id.progress)).getProgress());
        assertTrue(splash.get().isFinishing());
    }
}
