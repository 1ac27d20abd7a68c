package com.zenlavo.auto.glittereffect;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;

import com.google.firebase.provider.FirebaseInitProvider;
import com.zenlavo.auto.glittereffect.splash.SplashActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

/**
 * Starts the app in Robolectric at its launcher, SplashActivity, lets the splash run to its end and
 * prints the screen it reached. Run it with the README's start command.
 */
@RunWith(RobolectricTestRunner.class)
public class LaunchApp {
    /** Runs the splash until it opens the next screen; null when it opened none within the time. */
    public static Intent runSplash(ActivityController<SplashActivity> splash) throws InterruptedException {
        // Fifteen seconds in all, checked every 100ms.
        long deadline = System.currentTimeMillis() + 15000;
        Intent next = null;
        while (next == null && System.currentTimeMillis() < deadline) {
            Thread.sleep(100);
            // Runs whatever has been posted to the main looper since the last check.
            shadowOf(Looper.getMainLooper()).idle();
            // getNextStartedActivity removes the intent it returns, so it is read once and kept.
            next = shadowOf(splash.get()).getNextStartedActivity();
        }
        return next;
    }

    /** Android creates the manifest's providers when the app starts; Robolectric leaves that to the test. */
    public static void startProviders() {
        // Called before the splash is built, so Firebase is set up before the splash uses it.
        Robolectric.setupContentProvider(FirebaseInitProvider.class);
    }

    @Test
    public void launch() throws Exception {
        startProviders();
        ActivityController<SplashActivity> splash = Robolectric.buildActivity(SplashActivity.class).setup();
        System.out.println("Started " + splash.get().getClass().getSimpleName());
        Intent next = runSplash(splash);
        System.out.println("Reached " + (next == null ? "no other screen" : next.getComponent().getClassName()));
        if (next != null) {
            // Starts the reached screen with the splash's own intent, so it gets the same extras.
            Activity reached = Robolectric.buildActivity(Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class), next).setup().get();
            System.out.println("It shows " + reached.getClass().getSimpleName());
        }
    }
}
