/*
 * Supplies a fixed start delay of 10000 ms that does not depend on the device or on any state.
 */
package gallalix;

/**
 * Delays of the start sequence.
 */
public class DelayPolicy {

    /**
     * Wait after the app starts before the organic state goes to the SDKs, so that an install
     * referrer can arrive first.
     */
    public static long getStartupDelay() {
        return 10000L;
    }
}
