// Stand-in for the banner ad manager (ads are not served here): it shows no banner.
package app.ads.util;

import android.app.Activity;

import com.google.android.gms.ads.AdView;

public class AdBannerManager {
    private static final AdBannerManager INSTANCE = new AdBannerManager();
    /** The loaded banner; none is ever loaded here. */
    public AdView adView;

    public static AdBannerManager getInstance() {
        return INSTANCE;
    }

    public void loadBanner(Activity activity) {
    }
}
