/*
 * Forwards to AppInfoManager.getApp, which loads the cache on first use and caches any package it
 * finds.
 */
package gallalix;

/**
 * Looks a package up in the package cache.
 */
public class AppItemProvider {

    /**
     * The package's item, or null when it is not installed.
     */
    public static AppItem getAppItem(String packageName) {
        return AppInfoManager.getApp(packageName);
    }
}
