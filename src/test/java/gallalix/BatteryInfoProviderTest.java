/*
 * Drives the battery provider through sticky ACTION_BATTERY_CHANGED broadcasts and records every
 * reading its listener receives in heard, so each assertion looks at the newest one. The main
 * looper is idled after each broadcast because the provider's receiver runs only when the looper
 * does. The first test checks how the raw extras become level, percent and temperature, and that a
 * late listener gets the current reading. The second checks that the time estimate follows the
 * drain seen between two broadcasts, and that a set optimized time replaces it.
 */
package gallalix;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.BatteryManager;
import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

/** The battery provider turns battery broadcasts into readings for its listeners. */
@RunWith(RobolectricTestRunner.class)
public class BatteryInfoProviderTest {
    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * Filled by the listener each test registers; it only grows, so a test reads the newest
     * reading through last().
     */
    private final List<BatteryInfo> heard = new ArrayList<BatteryInfo>();

    private void sendBattery(int level, int plugged) {
        Intent intent = new Intent(Intent.ACTION_BATTERY_CHANGED);
        // The level is doubled against a scale of 200, so the percent equals the level argument:
        // 42 is sent as 84/200, which is 42 %.
        intent.putExtra(BatteryManager.EXTRA_LEVEL, level * 2);
        intent.putExtra(BatteryManager.EXTRA_SCALE, 200);
        intent.putExtra(BatteryManager.EXTRA_PLUGGED, plugged);
        intent.putExtra(BatteryManager.EXTRA_STATUS, plugged == 0
                ? BatteryManager.BATTERY_STATUS_DISCHARGING : BatteryManager.BATTERY_STATUS_CHARGING);
        // BatteryManager reports temperature in tenths of a degree; 315 is expected back as 31
        // whole degrees.
        intent.putExtra(BatteryManager.EXTRA_TEMPERATURE, 315);
        // A sticky broadcast stays available after it is sent, so a receiver registered later
        // still gets the latest one.
        app.sendStickyBroadcast(intent);
        shadowOf(Looper.getMainLooper()).idle();
    }

    private BatteryInfo last() {
        // Throws IndexOutOfBoundsException if no reading has been heard yet.
        return heard.get(heard.size() - 1);
    }

    @Test
    public void listenerHearsLevelAndEstimateFromBroadcast() {
        BatteryInfoProvider provider = BatteryInfoProvider.getInstance(app);
        provider.registerListener(heard::add);
        sendBattery(42, 0);

        BatteryInfo info = last();
        assertEquals(42, info.level);
        assertEquals(42, info.percent);
        assertEquals(31, info.temperature);
        assertFalse(info.charging);
        assertTrue(info.remainingTime > 0);
        assertSame(info, provider.getBatteryInfo());

        // A listener registering later hears the current reading at once, under any of the names.
        List<BatteryInfo> late = new ArrayList<BatteryInfo>();
        provider.addListener(late::add);
        assertEquals(1, late.size());
        assertEquals(42, late.get(0).level);
    }

    @Test
    public void estimateFollowsObservedDrainAndOptimizedTime() {
        BatteryInfoProvider provider = BatteryInfoProvider.getInstance(app);
        provider.registerListener(heard::add);
        sendBattery(50, 0);
        // Moves the looper's virtual clock 20 minutes, so the second reading arrives that much
        // later; the expected estimate is 48 % left times the per-percent time, 28800 s.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMinutes(20));
        sendBattery(48, 0);
        // 2 % in 20 minutes: 600 s a percent.
        assertEquals(48 * 600, last().remainingTime);

        // Once an optimized time is set, the next reading reports that figure instead of the drain
        // estimate, although the level has not changed.
        provider.setOptimizedSeconds(48 * 600 + 1800);
        sendBattery(48, 0);
        assertEquals(48 * 600 + 1800, last().remainingTime);
    }
}
