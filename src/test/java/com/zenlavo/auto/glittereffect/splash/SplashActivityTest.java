package com.zenlavo.auto.glittereffect.splash;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.ProgressBar;

import b.f.c.m.c_2;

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
        LaunchApp.startProviders();
        ActivityController<SplashActivity> splash = Robolectric.buildActivity(SplashActivity.class).setup();
        c_2 config = c_2.a();
        assertEquals("false", config.f.container.a.getString("ads_enabled"));
        assertFalse(config.i.b().a.a);

        Intent next = LaunchApp.runSplash(splash);

        assertEquals(StartActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(100, ((ProgressBar) splash.get().findViewById(R.id.progress)).getProgress());
        assertTrue(splash.get().isFinishing());
    }
}
