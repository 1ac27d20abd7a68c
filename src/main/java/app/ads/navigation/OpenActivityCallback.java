/*
 * An ad callback that holds an activity and an intent and, once the ad finishes, starts that
 * intent from that activity.
 */
package app.ads.navigation;

import android.app.Activity;
import android.content.Intent;

import app.ads.util.AdManager;

/** Starts the given screen once the ad has finished. */
public class OpenActivityCallback implements AdManager.AdCallback {
    public final Activity activity;
    public final Intent intent;

    public OpenActivityCallback(Activity activity, Intent intent) {
        this.activity = activity;
        this.intent = intent;
    }

    @Override
    public void onAdFinished() {
        // The same stored intent is started again on every call.
        this.activity.startActivity(this.intent);
    }
}
