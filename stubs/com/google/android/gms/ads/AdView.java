// Stand-in for the ad library's banner view (ads are not served here). No banner is ever made.
package com.google.android.gms.ads;

/** A banner view. */
public class AdView {
    /**
     * Not a view here, unlike the ad library's AdView, which is a ViewGroup.
     */
    public void destroy() {
    }

    public void pause() {
    }

    public void resume() {
    }
}
