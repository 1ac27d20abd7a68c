/*
 * An animation listener that hides its view when the animation it listens to ends; the start and
 * repeat events do nothing.
 */
package app.ads.util;

import android.view.View;
import android.view.animation.Animation;

/** Hides the view once its animation ends. */
public class HideOnAnimationEnd implements Animation.AnimationListener {
    public final View view;

    public HideOnAnimationEnd(View view) {
        this.view = view;
    }

    @Override
    public void onAnimationStart(Animation animation) {
    }

    @Override
    public void onAnimationEnd(Animation animation) {
        // GONE rather than INVISIBLE, so the view also stops taking layout space.
        this.view.setVisibility(View.GONE);
    }

    @Override
    public void onAnimationRepeat(Animation animation) {
    }
}
