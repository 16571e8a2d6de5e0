/*
 * Ripple stage callbacks that RippleThread fires on start, fill and end.
 */
package gallalix;

public interface RippleListener {

    void onEnd();

    void onFilled();

    void onStart();
}
