/*
 * Checks two rules of PrefsConfig. First, a version upgrade is detected once and changes the
 * install flags. Second, switches are stored separately for each feature and for each combination
 * of two flags. The first test relies on the app's start having run, which Robolectric does before
 * each test.
 */
package gallalix;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowSystemClock;

import java.time.Duration;

/** The rules of the settings store that the app start, the config and the screens rely on. */
@RunWith(RobolectricTestRunner.class)
public class PrefsConfigTest {
    private final Application app = RuntimeEnvironment.getApplication();

    @Test
    public void upgradeEndsNewInstallAndKeepsInstallTime() throws Exception {
        // The app's start has recorded the first run.
        long installTime = PrefsConfig.getInstallTime();
        assertTrue(installTime > 0);
        assertTrue(PrefsConfig.isNewInstall());
        // The version has not changed, so no upgrade is reported.
        assertFalse(PrefsConfig.handleVersionUpgrade());

        PackageManager pm = app.getPackageManager();
        PackageInfo info = pm.getPackageInfo(app.getPackageName(), 0);
        // Reinstalling with a higher versionCode is what an update looks like to
        // handleVersionUpgrade.
        info.versionCode++;
        shadowOf(pm).installPackage(info);
        // One virtual minute later, so that the update time is strictly greater than the install
        // time.
        ShadowSystemClock.advanceBy(Duration.ofMinutes(1));
        // Reported once; after that the stored version matches, so the next call returns false.
        assertTrue(PrefsConfig.handleVersionUpgrade());
        assertFalse(PrefsConfig.isNewInstall());
        assertEquals(installTime, PrefsConfig.getInstallTime());
        assertTrue(PrefsConfig.getUpdateTime() > installTime);
        assertFalse(PrefsConfig.handleVersionUpgrade());
    }

    @Test
    public void switchesAreKeptPerFeatureOrganicAndNewUser() {
        // The two flags form the key together with the feature: two combinations are saved as
        // true, and the other two read back false, as does a feature never saved.
        PrefsConfig.saveSwitch("swipe", true, false, true);
        PrefsConfig.saveSwitch("swipe", false, true, true);
        assertTrue(PrefsConfig.getSwitch("swipe", true, false));
        assertTrue(PrefsConfig.getSwitch("swipe", false, true));
        assertFalse(PrefsConfig.getSwitch("swipe", true, true));
        assertFalse(PrefsConfig.getSwitch("swipe", false, false));
        assertFalse(PrefsConfig.getSwitch("caller", true, false));
    }
}
