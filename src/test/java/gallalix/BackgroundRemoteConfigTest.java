package gallalix;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Job 16: tags the config server delivers are stored and applied. */
@RunWith(RobolectricTestRunner.class)
public class BackgroundRemoteConfigTest {
    private final BackgroundFixture f = new BackgroundFixture();

    @Test
    public void screensaverSwitchTurnsLockScreenOnAndSwitchesAreStored() throws Exception {
        LockScreenPrefs lockScreen = LockScreenPrefs.getInstance(f.app);
        assertFalse(lockScreen.isEnabled());
        assertFalse(RemoteConfigManager.isBfEnabled());
        assertFalse(RemoteConfigManager.isCpuGuardEnabled());

        // an organic user installed after the timestamp follows organ_switch_new
        f.remoteConfig("{\"" + ConfigKeys.SCREEN_SAVER + "\":{\"organ_switch\":false,\"organ_switch_new\":true,"
                + "\"timestamp\":0},"
                + "\"" + ConfigKeys.BATTERY_FULL + "\":{\"switch\":true,\"internal\":3},"
                + "\"" + ConfigKeys.CPU_GUARD + "\":{\"switch\":true,\"temp\":\"40,50\",\"cpu\":\"45,60\","
                + "\"internal\":2,\"max_times\":5,\"dismiss_times\":10},"
                + "\"0\":{\"on_going_style\":1}}");
        assertTrue(lockScreen.isEnabled());
        assertTrue(RemoteConfigManager.isBfEnabled());
        assertEquals(3, RemoteConfigManager.getBfInterval());
        assertTrue(RemoteConfigManager.isCpuGuardEnabled());
        assertEquals(5, RemoteConfigManager.getCpuGuardMaxTimes());
        assertEquals(1, RemoteConfigManager.getOnGoingStyle());
    }
}
