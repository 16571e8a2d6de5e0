/*
 * Holds a static helper that cross-fades two views with alpha animations.
 */
package gallalix;

import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;

/**
 * View animation helpers.
 */
public class AnimUtils {

    /**
     * Fades from out and to in over ms milliseconds; to becomes visible and the listener follows
     * its fade.
     */
    public static void transition(View from, View to, int ms, Animation.AnimationListener listener) {
        Animation fadeOut = new AlphaAnimation(1f, 0f);
        fadeOut.setDuration(ms);
        // fillAfter keeps from at alpha 0 after its fade ends, though its visibility stays
        // unchanged.
        fadeOut.setFillAfter(true);
        from.startAnimation(fadeOut);

        Animation fadeIn = new AlphaAnimation(0f, 1f);
        fadeIn.setDuration(ms);
        fadeIn.setAnimationListener(listener);
        // to is made visible before its fade starts, so the fade-in is actually drawn.
        to.setVisibility(View.VISIBLE);
        to.startAnimation(fadeIn);
    }
}
