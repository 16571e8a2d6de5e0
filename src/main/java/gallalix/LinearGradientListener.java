/*
 * Callbacks around a gradient colour transition: start first, then end.
 */
package gallalix;

/**
 * Told when a gradient colour transition starts and ends.
 */
public interface LinearGradientListener {
    void onTransitionStart();

    void onTransitionEnd();
}
