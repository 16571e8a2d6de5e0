/*
 * Fakes installed packages through the shadow PackageManager and checks three things: which of
 * them PackageLists offers for stopping, what AutoCleaner actually stops, and how
 * ProtectedAppChecker keeps its list. setUp installs one package for each reason to leave an app
 * out, adds launcher entries and protects one package. While no processes are listed, the
 * candidates are the launchable apps. Once the shadow ActivityManager lists processes, their
 * package lists are the candidates instead. The protected list is checked for order, duplicates,
 * persistence through a new instance and survival of a package update.
 */
package gallalix;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.ResolveInfo;
import android.net.Uri;

import batterysaver.cleaner.speedbooster.phonecooler.OnPackageChangeReceiver;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivityManager;
import org.robolectric.util.ReflectionHelpers;

import java.util.Arrays;
import java.util.Collections;

/** The apps the cleaners stop, and the protected ones they never stop. */
@RunWith(RobolectricTestRunner.class)
public class PackagesTest {
    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * Set in setUp; obtained through getInstance, so it is the same instance the code under test
     * uses.
     */
    private ProtectedAppChecker checker;

    private void install(String pkg, int flags, String... categories) {
        PackageInfo info = new PackageInfo();
        info.packageName = pkg;
        info.applicationInfo = new ApplicationInfo();
        info.applicationInfo.packageName = pkg;
        info.applicationInfo.flags = flags;
        shadowOf(app.getPackageManager()).installPackage(info);
        // An app counts as launchable only with an activity for ACTION_MAIN in a launcher
        // category; with no categories, no activity is registered.
        addActivity(info.applicationInfo, categories);
    }

    private void addActivity(ApplicationInfo appInfo, String... categories) {
        for (String category : categories) {
            ResolveInfo resolve = new ResolveInfo();
            resolve.activityInfo = new ActivityInfo();
            resolve.activityInfo.packageName = appInfo.packageName;
            resolve.activityInfo.name = appInfo.packageName + ".Main";
            resolve.activityInfo.applicationInfo = appInfo;
            // The resolve info answers an ACTION_MAIN intent with that one category, which is how
            // launchers and the home app are found.
            shadowOf(app.getPackageManager()).addResolveInfoForIntent(
                    new Intent(Intent.ACTION_MAIN).addCategory(category), resolve);
        }
    }

    @Before
    public void setUp() {
        // Each package isolates one exclusion: game is the plain user app, kept is protected,
        // system has FLAG_SYSTEM, home also handles CATEGORY_HOME, stopped has FLAG_STOPPED and
        // sync has no launcher entry.
        install("com.example.game", 0, Intent.CATEGORY_LAUNCHER);
        install("com.example.kept", 0, Intent.CATEGORY_LAUNCHER);
        install("com.example.system", ApplicationInfo.FLAG_SYSTEM, Intent.CATEGORY_LAUNCHER);
        install("com.example.home", 0, Intent.CATEGORY_LAUNCHER, Intent.CATEGORY_HOME);
        install("com.example.stopped", ApplicationInfo.FLAG_STOPPED, Intent.CATEGORY_LAUNCHER);
        install("com.example.sync", 0);
        // This app is made launchable too, so leaving it out is a real exclusion and not the
        // effect of a missing launcher entry.
        addActivity(app.getApplicationInfo(), Intent.CATEGORY_LAUNCHER);
        checker = ProtectedAppChecker.getInstance(app);
        // setUp runs before each test, so kept is protected in every test.
        checker.addProtectedApps(Collections.singleton("com.example.kept"));
    }

    @Test
    public void killedAppsLeaveOutProtectedAppsAndThisApp() {
        // Of the launchable apps only the plain user app remains.
        assertEquals(Arrays.asList("com.example.game"), PackageLists.getKilledApps());
        // getPackageList is expected to give the same list as getKilledApps.
        assertEquals(PackageLists.getKilledApps(), PackageLists.getPackageList(app));

        // Where the system lists other apps' processes, those are the candidates.
        ActivityManager.RunningAppProcessInfo process = new ActivityManager.RunningAppProcessInfo();
        process.processName = "mixed";
        // One process carries three packages; only sync may be stopped, although it has no
        // launcher, so launchability no longer counts here.
        process.pkgList = new String[] {app.getPackageName(), "com.example.kept", "com.example.sync"};
        ShadowActivityManager am = shadowOf((ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE));
        am.setProcesses(Collections.singletonList(process));
        assertEquals(Arrays.asList("com.example.sync"), PackageLists.getKilledApps());
    }

    @Test
    public void cleanerNeverStopsProtectedOrOwnApp() {
        ActivityManager am = (ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE);
        AutoCleaner cleaner = AutoCleaner.getInstance(app);
        // Nothing is stopped when every given package is the app itself or a protected one, so the
        // shadow records no package.
        cleaner.cleanNow(Arrays.asList(app.getPackageName(), "com.example.kept"));
        assertNull(shadowOf(am).getBackgroundPackage());
        cleaner.cleanNow(Arrays.asList("com.example.game", "com.example.kept"));
        // The shadow keeps only the last package stopped, so had kept been stopped after game, it
        // would show here instead.
        assertEquals("com.example.game", shadowOf(am).getBackgroundPackage());

        // A clean is due until one starts a protect window of a few minutes.
        assertTrue(cleaner.isCleanupDue());
        PrefsConfig.getInstance(app).markProtectStart();
        assertFalse(cleaner.isCleanupDue());
    }

    @Test
    public void protectedListKeepsOrderWithoutDuplicatesAndSurvivesAnUpdate() {
        // kept has been protected since setUp and is given again; it is neither duplicated nor
        // moved.
        checker.addProtectedApps(Arrays.asList("com.example.game", "com.example.kept", "com.example.home"));
        checker.removeProtectedApps(Collections.singletonList("com.example.home"));
        // Order is first-added: kept from setUp, then game; home has been removed.
        assertEquals(Arrays.asList("com.example.kept", "com.example.game"), checker.getPackages());
        assertEquals(2, checker.getProtectedCount());
        // Builds a second checker through the constructor, bypassing the getInstance singleton, so
        // its list must come back from storage.
        ProtectedAppChecker reloaded = ReflectionHelpers.callConstructor(ProtectedAppChecker.class,
                ReflectionHelpers.ClassParameter.from(Context.class, app));
        assertEquals(checker.getPackages(), reloaded.getPackages());

        // An update keeps the package protected. (The test host drops the receiver's data
        // scheme, so the broadcast is handed to it directly.)
        Intent replaced = new Intent(Intent.ACTION_PACKAGE_REMOVED, Uri.parse("package:com.example.kept"));
        // EXTRA_REPLACING marks the removal as part of an update rather than an uninstall.
        replaced.putExtra(Intent.EXTRA_REPLACING, true);
        new OnPackageChangeReceiver().onReceive(app, replaced);
        // The receiver must not drop kept from the protected list.
        assertTrue(checker.isWhiteListed("com.example.kept"));
    }
}
