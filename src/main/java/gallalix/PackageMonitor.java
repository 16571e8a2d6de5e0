/*
 * Forwards package events to the AppInfoManager cache. Additions, restarts and data clears refresh
 * that package's entry. A removal that is part of an update is ignored, because the add that
 * follows refreshes the entry. A real removal drops both the cache entry and the package's
 * protection.
 */
package gallalix;

import batterysaver.cleaner.speedbooster.phonecooler.BatterySaverLiteApp;

import java.util.Collections;

/**
 * Keeps the package cache current as packages come and go.
 */
public class PackageMonitor {

    /**
     * Loads the cache; force reloads it even when loaded.
     */
    public static void refresh(boolean force) {
        AppInfoManager.refresh(force);
    }

    public static void onPackageAdded(String packageName, boolean replacing) {
        AppInfoManager.update(packageName);
    }

    /**
     * A removal that is not part of an update also takes the package off the protected list.
     */
    public static void onPackageRemoved(String packageName, boolean replacing) {
        if (replacing) {
            return;
        }
        AppInfoManager.remove(packageName);
        ProtectedAppChecker.getInstance(BatterySaverLiteApp.instance)
                .removeProtectedApps(Collections.singletonList(packageName));
    }

    public static void onPackageRestarted(String packageName) {
        AppInfoManager.update(packageName);
    }

    public static void onPackageDataCleared(String packageName) {
        AppInfoManager.update(packageName);
    }
}
