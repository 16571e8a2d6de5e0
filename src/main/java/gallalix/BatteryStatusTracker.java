/*
 * Lazy singleton that creates the app's charger and subscribes it to BatteryInfoProvider, so the
 * charger hears every battery reading from then on. Callers use getChargeEstimator for the time
 * until full, handleUnplugged to clear the charger's record and shouldNotify to read the
 * ongoing-notification switch.
 */
package gallalix;

import android.content.Context;

import batterysaver.cleaner.speedbooster.phonecooler.charging.HealthCharger;

/**
 * Owns the charger that estimates the time until full. The charger is fed by the battery
 * provider and forgets its record each time the battery is unplugged.
 */
public class BatteryStatusTracker {
    /**
     * Volatile because the double-checked creation below reads it outside the lock.
     */
    private static volatile BatteryStatusTracker instance;
    private final Context context;
    private ChargerBase charger;

    private BatteryStatusTracker(Context context) {
        this.context = context;
    }

    public static BatteryStatusTracker getInstance(Context context) {
        if (instance == null) {
            synchronized (BatteryStatusTracker.class) {
                if (instance == null) {
                    instance = new BatteryStatusTracker(context.getApplicationContext());
                    // The charger's constructor asks for this tracker, so it is created only once
                    // the instance is assigned.
                    instance.charger = HealthCharger.getInstance(instance.context);
                    // The charger is registered only on first creation. The provider also ignores
                    // a listener it already holds.
                    BatteryInfoProvider.getInstance(instance.context).registerListener(instance.charger);
                }
            }
        }
        return instance;
    }

    public ChargerBase getChargeEstimator() {
        return charger;
    }

    public void handleUnplugged(BatteryInfo batteryInfo) {
        charger.reset();
    }

    /**
     * The charge-state broadcast only matters while the ongoing notification is shown.
     */
    public boolean shouldNotify() {
        return PrefsConfig.isOgSwitchOn();
    }
}
