// Stand-in for the banner ad manager (ads are not served here): it shows no banner.
package app.ads.util;

import android.app.Activity;

import b.f.b.a.a.g;

public class AdBannerManager {
    private static final AdBannerManager INSTANCE = new AdBannerManager();
    /** The loaded banner; none is ever loaded here. */
    public g adView;

    public static AdBannerManager getInstance() {
        return INSTANCE;
    }

    public void loadBanner(Activity activity) {
    }
}
