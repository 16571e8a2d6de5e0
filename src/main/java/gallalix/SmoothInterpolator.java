/*
 * Cosine ease-in-out curve for animations: inputs 0, 0.5 and 1 give 0, 0.5 and 1.
 */
package gallalix;

import android.view.animation.Interpolator;

/**
 * Starts and ends slowly, fastest in the middle.
 */
public class SmoothInterpolator implements Interpolator {
    @Override
    public float getInterpolation(float input) {
        return (float) (Math.cos((input + 1) * Math.PI) / 2.0) + 0.5f;
    }
}
