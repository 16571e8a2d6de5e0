/*
 * Callback for screen on and off changes, delivered by ScreenStateMonitor.
 */
package gallalix;

public interface ScreenStateListener {
    /**
     * @param isScreenOn true when the screen turned on, false when it turned off
     */
    void onScreenStateChanged(boolean isScreenOn);
}
