/*
 * Checks the content of the ongoing notification 104 once the service runs and a battery broadcast
 * arrives: its level, its time left and its temperature. The tap follows the notification's saved
 * intent into OnGoingBlankActivity, which starts the main screen.
 */
package gallalix;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Notification;
import android.content.Intent;
import android.os.BatteryManager;

import batterysaver.cleaner.speedbooster.phonecooler.diagnostic.DiagnosticActivity;
import batterysaver.cleaner.speedbooster.phonecooler.diagnostic.OnGoingBlankActivity;

import com.doctor.energysaver.batterysaver.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The service keeps notification 104 up to date; a tap leads to the main screen. */
@RunWith(RobolectricTestRunner.class)
public class BackgroundOngoingNotificationTest {
    private final BackgroundFixture f = new BackgroundFixture();

    @Test
    public void serviceShowsLevelTimeAndTemperatureAndTapOpensMainScreen() {
        f.startService();
        // 312 tenths of a degree is 31.2 °C, which is shown rounded down to 31.
        f.battery(80, BatteryManager.BATTERY_STATUS_DISCHARGING, 0, 312);

        Notification n = f.notification(104);
        // The ongoing flag means the user cannot swipe the notification away.
        assertTrue((n.flags & Notification.FLAG_ONGOING_EVENT) != 0);
        assertEquals("80%", f.text(n, R.id.battery_num));
        assertEquals("Battery time left", f.text(n, R.id.title));
        // the provider's default: 80 % lasts 80 * 540 s = 12 h 00 min
        assertEquals("12", f.text(n, R.id.tv_hour));
        assertEquals("00", f.text(n, R.id.tv_min));
        // 31 °C in the default unit
        assertEquals("31°C", f.text(n, R.id.temperature));

        Intent tap = shadowOf(n.contentIntent).getSavedIntent();
        assertEquals(OnGoingBlankActivity.class.getName(), tap.getComponent().getClassName());
        // Only create is needed, because the blank activity starts the main screen as it is
        // created.
        Activity blank = Robolectric.buildActivity(OnGoingBlankActivity.class, tap).create().get();
        Intent main = shadowOf(blank).getNextStartedActivity();
        assertEquals(DiagnosticActivity.class.getName(), main.getComponent().getClassName());
        // The main screen gets extra_from 2 here; the low-battery notice passes 1.
        assertEquals(2, main.getIntExtra("extra_from", 0));
    }
}
