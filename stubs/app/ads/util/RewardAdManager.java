// Stand-in for the rewarded ad manager (ads are not served here): it loads nothing.
package app.ads.util;

import android.app.Activity;

public class RewardAdManager {
    private static final RewardAdManager INSTANCE = new RewardAdManager();

    public static RewardAdManager getInstance() {
        return INSTANCE;
    }

    public void loadAd(Activity activity) {
    }
}
