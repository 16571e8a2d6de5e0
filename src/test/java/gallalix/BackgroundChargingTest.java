/*
 * Follows the charge-time estimate through the ongoing notification 104 and then through the
 * charger's stages. Battery broadcasts from the fixture move the level and plug state, and looper
 * idling moves the clock that the charging rate and the trickle countdown depend on. The charger
 * is read back through BatteryStatusTracker.getInstance to check its stage index and remaining
 * seconds directly.
 */
package gallalix;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.content.Intent;
import android.os.BatteryManager;

import com.doctor.energysaver.batterysaver.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;

/**
 * While plugged in, notification 104 shows the time until full; the charger's stages.
 * One method: the charger is a singleton fed by the provider of the Application it met first.
 */
@RunWith(RobolectricTestRunner.class)
public class BackgroundChargingTest {
    private final BackgroundFixture f = new BackgroundFixture();

    @Test
    public void pluggedInShowsTimeUntilFullThenTricklesWhenFull() {
        // The service must be running before the first battery broadcast, or notification 104
        // would not be updated.
        f.startService();
        f.battery(50, BatteryManager.BATTERY_STATUS_CHARGING, BatteryManager.BATTERY_PLUGGED_AC, 300);
        Notification n = f.notification(104);
        assertEquals("Time until full", f.text(n, R.id.title));
        // no rate seen yet: AC default 90 s a percent, 50 * 90 s + 10 min trickle = 1 h 25 min
        assertEquals("01", f.text(n, R.id.tv_hour));
        assertEquals("25", f.text(n, R.id.tv_min));

        // one percent in two minutes: 49 * 120 s + 10 min = 1 h 48 min
        BackgroundFixture.idle(Duration.ofMinutes(2));
        // The level is read two minutes after the last one, so the rate becomes 120 s per percent.
        f.battery(51, BatteryManager.BATTERY_STATUS_CHARGING, BatteryManager.BATTERY_PLUGGED_AC, 300);
        n = f.notification(104);
        assertEquals("01", f.text(n, R.id.tv_hour));
        assertEquals("48", f.text(n, R.id.tv_min));

        // unplugged: back to the time left on battery
        f.battery(51, BatteryManager.BATTERY_STATUS_DISCHARGING, 0, 300);
        assertEquals("Battery time left", f.text(f.notification(104), R.id.title));

        // stages: above 80 % continuous, then ten minutes of trickle once full, then done
        ChargerBase charger = BatteryStatusTracker.getInstance(f.app).getChargeEstimator();
        f.battery(90, BatteryManager.BATTERY_STATUS_CHARGING, BatteryManager.BATTERY_PLUGGED_USB, 300);
        // At 90 % the stage index is 1; full charge moves it to 2.
        assertEquals(1, charger.currentStage.index);

        f.battery(100, BatteryManager.BATTERY_STATUS_FULL, BatteryManager.BATTERY_PLUGGED_USB, 300);
        assertEquals(2, charger.currentStage.index);
        // 600 s is the ten minutes of trickle.
        assertEquals(600, charger.getRemainTime());
        // a repeated full event keeps one receiver for the trickle updates
        f.battery(100, BatteryManager.BATTERY_STATUS_FULL, BatteryManager.BATTERY_PLUGGED_USB, 300);
        // The size is counted so that a second full event cannot have registered the trickle
        // receiver twice.
        assertEquals(1, shadowOf(f.app).getReceiversForIntent(
                new Intent(BroadcastActions.ACTION_CHARGE_UPDATE)).size());
        BackgroundFixture.idle(Duration.ofMinutes(4));
        // After four of the ten minutes, 600 − 240 = 360 s remain; after six more the count
        // reaches 0.
        assertEquals(360, charger.getRemainTime());
        BackgroundFixture.idle(Duration.ofMinutes(6));
        assertEquals(0, charger.getRemainTime());
        assertEquals(103, StateStore.getInstance(f.app).getChargeState());
    }
}
