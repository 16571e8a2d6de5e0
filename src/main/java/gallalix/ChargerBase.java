/*
 * Abstract base for chargers. As a BatteryListener it can be registered directly with
 * BatteryInfoProvider, and it exposes the current stage, the time until full and a reset.
 */
package gallalix;

/**
 * A charger turns battery events into a charging stage and an estimate of the time until full.
 */
public abstract class ChargerBase implements BatteryListener {
    /** The stage the battery is in now; written by the charger and by its receiver. */
    public ChargingStage currentStage;

    @Override
    public abstract void onBatteryChanged(BatteryInfo batteryInfo);

    /** Seconds until the battery is full, 0 when it is. */
    public abstract int getRemainTime();

    public abstract void setRemainTime(int remainTime);

    /** Forgets the recorded charge, called when the charger is unplugged. */
    public abstract void reset();
}
