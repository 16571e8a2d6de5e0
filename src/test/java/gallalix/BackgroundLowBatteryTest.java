/*
 * Checks the low-battery notice: when the config's LB switch is on, a drop below a threshold posts
 * notification 101. A tap on it opens the main screen with extras that name the source and the
 * threshold. Levels are fed as discharging battery broadcasts, and the config is switched on and
 * off between drops to show that the switch gates each notice. Charging back to 50 % clears the
 * notice.
 */
package gallalix;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.content.Intent;
import android.os.BatteryManager;

import batterysaver.cleaner.speedbooster.phonecooler.diagnostic.DiagnosticActivity;

import com.doctor.energysaver.batterysaver.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The config's low-battery switch lets a drop below 35 % post notification 101. */
@RunWith(RobolectricTestRunner.class)
public class BackgroundLowBatteryTest {
    private final BackgroundFixture f = new BackgroundFixture();
    /**
     * Discharging status with plug value 0 is used for every drop in the test.
     */
    private static final int OFF = BatteryManager.BATTERY_STATUS_DISCHARGING;

    @Test
    public void switchOnThenDropTo30PostsNotificationOpeningMainScreen() throws Exception {
        // first run at 12 %: the drop to the level one under it is noticed
        f.remoteConfig("{\"" + ConfigKeys.LB + "\":{\"switch\":true}}");
        f.battery(12, OFF, 0, 300);
        // Going from 12 to 11 counts as crossing the level one below where the first reading
        // started.
        f.battery(11, OFF, 0, 300);
        assertEquals("Battery below 11%", f.text(f.notification(101), R.id.landing_page_notification_title));
        f.nm.cancel(101);
        // The switch is turned off after the first notice so that the next drop checks the gate.
        f.remoteConfig("{\"" + ConfigKeys.LB + "\":{\"switch\":false}}");

        // switch off: a drop below 35 % shows nothing
        f.battery(45, OFF, 0, 300);
        f.battery(34, OFF, 0, 300);
        assertNull(f.notification(101));

        // The level is raised to 40 before the switch turns on, so that the drop to 30 is a new
        // crossing of 35.
        f.battery(40, OFF, 0, 300);
        f.remoteConfig("{\"" + ConfigKeys.LB + "\":{\"switch\":true}}");
        f.battery(30, OFF, 0, 300);
        Notification n = f.notification(101);
        assertEquals("Battery below 35%", f.text(n, R.id.landing_page_notification_title));
        Intent tap = shadowOf(n.contentIntent).getSavedIntent();
        assertEquals(DiagnosticActivity.class.getName(), tap.getComponent().getClassName());
        // extra_from is 1 for this notice; the ongoing notification uses 2.
        assertEquals(1, tap.getIntExtra("extra_from", 0));
        assertEquals("lbnc35", tap.getStringExtra("extra_low_battery_threshold"));

        // each threshold fires once per drop; 15 % replaces the 35 % notice; 50 % clears it
        f.nm.cancel(101);
        // 29 is still below 35 after that threshold already fired, so nothing new is posted.
        f.battery(29, OFF, 0, 300);
        assertNull(f.notification(101));
        f.battery(15, OFF, 0, 300);
        assertEquals("Battery below 15%", f.text(f.notification(101), R.id.landing_page_notification_title));
        // Charging back to 50 % takes notification 101 away.
        f.battery(50, BatteryManager.BATTERY_STATUS_CHARGING, BatteryManager.BATTERY_PLUGGED_AC, 300);
        assertNull(f.notification(101));
    }
}
