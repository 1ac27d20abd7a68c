// Stand-in for the interstitial ad manager (ads are not served here): it shows no ad and lets every
// caller go on at once.
package app.ads.util;

import android.app.Activity;

public class AdManager {
    private static final AdManager INSTANCE = new AdManager();

    public static AdManager getInstance() {
        return INSTANCE;
    }

    public void showAd(Activity activity, AdCallback callback) {
        finish(callback);
    }

    public void show(Activity activity, AdCallback callback) {
        finish(callback);
    }

    private static void finish(AdCallback callback) {
        callback.onAdFinished();
        callback.onAdClosed();
        callback.onAdDismissed();
    }

    /** Told when the ad is over; each caller overrides the moment it waits for. */
    public interface AdCallback {
        default void onAdFinished() {
        }

        default void onAdClosed() {
        }

        default void onAdDismissed() {
        }
    }
}
