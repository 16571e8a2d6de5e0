/*
 * Second listener type for battery readings, implemented by ChargerBase and CpuGuardManager.
 */
package gallalix;

/**
 * Told of each battery reading by BatteryInfoProvider, on the main thread.
 */
public interface BatteryListener {
    void onBatteryChanged(BatteryInfo info);
}
