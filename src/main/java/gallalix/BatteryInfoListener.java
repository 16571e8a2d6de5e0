/*
 * Callback for battery readings, one of the two listener types the provider accepts.
 */
package gallalix;

/**
 * Told of each battery reading by BatteryInfoProvider, on the main thread.
 */
public interface BatteryInfoListener {
    void onBatteryStatus(BatteryInfo info);
}
