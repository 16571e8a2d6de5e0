/*
 * Callback fired when a ripple ends, before the view's click runs.
 */
package gallalix;

/**
 * Told when a ripple view has finished its ripple, just before its click is performed.
 */
public interface GuideRippleListener {
    void onRippleEnd();
}
