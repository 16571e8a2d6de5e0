/*
 * Plain holder of one battery reading, with public fields that BatteryInfoProvider fills and hands
 * to listeners.
 */
package gallalix;

/**
 * One battery reading, built by BatteryInfoProvider from a battery broadcast.
 */
public class BatteryInfo {
    /** Charge in percent, 0..100; percent holds the same value. */
    public int level;
    public int percent;
    /** A BatteryManager.BATTERY_STATUS_* value. */
    public int status;
    /** A BatteryManager.BATTERY_PLUGGED_* value, 0 on battery; plugged holds the same value. */
    public int plugType;
    public int plugged;
    /** Millivolts. */
    public int voltage;
    /** Whole degrees Celsius. */
    public int temperature;
    /**
     * True when any plug type is reported or when the status says charging.
     */
    public boolean charging;
    /** Estimated seconds until empty, -1 when unknown. */
    public int remainingTime = -1;
}
