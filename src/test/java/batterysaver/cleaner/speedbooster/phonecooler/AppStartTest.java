/*
 * Boots the app under Robolectric and checks its start. A shadow package manager logs which thread
 * calls getInstalledPackages. The test then checks four things in turn: the app set its static
 * instance, the package scan stayed off the main thread, the app's service was queued, and the
 * launch intent opens the splash, which forwards to DiagnosticActivity. The recorder list is
 * static and is never cleared, so it holds every reader seen since the class loaded.
 */
package batterysaver.cleaner.speedbooster.phonecooler;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.os.Looper;

import batterysaver.cleaner.speedbooster.phonecooler.diagnostic.DiagnosticActivity;
import batterysaver.cleaner.speedbooster.phonecooler.diagnostic.SplashActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowApplicationPackageManager;

import java.time.Duration;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/** The app starts in its main process and the launcher activity leads to the main screen. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = AppStartTest.PackageScanRecorder.class)
public class AppStartTest {

    /** Records the threads that read the installed packages. */
    @Implements(className = "android.app.ApplicationPackageManager", isInAndroidSdk = false)
    public static class PackageScanRecorder extends ShadowApplicationPackageManager {
        /**
         * A copy-on-write list, so a scanning worker can add to it while the test thread reads it
         * without a race.
         */
        static final List<Thread> readers = new CopyOnWriteArrayList<>();

        @Implementation
        @Override
        public List<PackageInfo> getInstalledPackages(int flags) {
            // Logs the caller before delegating, so the recorded thread is whichever one asked;
            // the returned list is the stock shadow's.
            readers.add(Thread.currentThread());
            return super.getInstalledPackages(flags);
        }
    }

    @Test
    public void launcherLeadsToMainScreen() {
        Application app = RuntimeEnvironment.getApplication();
        // The app's own onCreate fills the static instance, so the same object shows the
        // manifest's Application ran its start.
        assertSame(app, BatterySaverLiteApp.instance);
        // the package scan leaves the main thread to the start
        assertFalse(PackageScanRecorder.readers.contains(Looper.getMainLooper().getThread()));
        // Robolectric queues started services instead of running them; the first one queued must
        // be the app's service.
        Intent service = shadowOf(app).getNextStartedService();
        assertNotNull(service);
        assertEquals(BatterySaverLiteService.class.getName(), service.getComponent().getClassName());

        // Resolves the launcher entry from the manifest, as a home screen would.
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        assertEquals(SplashActivity.class.getName(), launch.getComponent().getClassName());
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class, launch).setup().get();
        // Ten seconds of looper time runs every delayed task posted up to then, which covers any
        // splash delay.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(10));
        Intent next = shadowOf(splash).getNextStartedActivity();
        assertEquals(DiagnosticActivity.class.getName(), next.getComponent().getClassName());
    }
}
