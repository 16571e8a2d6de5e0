/*
 * Maps a package name to its cached AppItem by delegating to AppInfoManager.getApp, with no lookup
 * of its own.
 */
package gallalix;

/**
 * Looks a package up in the package cache.
 */
public class PackageUtils {

    /**
     * The package's item, or null when it is not installed.
     */
    public static AppItem getPackageEntry(String packageName) {
        return AppInfoManager.getApp(packageName);
    }
}
