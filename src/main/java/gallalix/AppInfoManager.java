/*
 * Keeps a static map from package name to AppItem, guarded by locking on the map itself. The first
 * lookup or list call fills it from PackageManager; later calls read the map. Single packages are
 * re-read through update or dropped through remove. getInstalledApps copies the values under the
 * lock and sorts the copy outside it, so callers never hold the shared map.
 */
package gallalix;

import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import batterysaver.cleaner.speedbooster.phonecooler.BatterySaverLiteApp;

import java.text.Collator;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * The package cache: one AppItem per installed package, loaded on first use and kept current by
 * PackageMonitor. AppItemProvider and PackageUtils look packages up here too.
 */
public class AppInfoManager {

    /**
     * A LinkedHashMap keeps PackageManager's order, but getInstalledApps callers always receive a
     * sorted copy.
     */
    private static final Map<String, AppItem> apps = new LinkedHashMap<String, AppItem>();
    /**
     * Read and written only inside synchronized (apps) blocks, including reload, which runs only
     * from callers that hold the lock.
     */
    private static boolean loaded = false;

    private static PackageManager packageManager() {
        return BatterySaverLiteApp.instance.getPackageManager();
    }

    /**
     * All installed packages, sorted by label; refresh reloads the cache first.
     */
    public static List<AppItem> getInstalledApps(boolean refresh) {
        ArrayList<AppItem> list;
        synchronized (apps) {
            if (refresh || !loaded) {
                reload();
            }
            list = new ArrayList<AppItem>(apps.values());
        }
        // The default locale's Collator compares labels by language rules instead of raw char
        // codes. Labels not yet loaded are loaded here, outside the map lock.
        final Collator collator = Collator.getInstance();
        Collections.sort(list, new Comparator<AppItem>() {
            @Override
            public int compare(AppItem a, AppItem b) {
                return collator.compare(a.getLabel(), b.getLabel());
            }
        });
        return list;
    }

    /**
     * The package's item, or null when it is not installed.
     */
    public static AppItem getApp(String packageName) {
        synchronized (apps) {
            if (!loaded) {
                reload();
            }
            AppItem item = apps.get(packageName);
            if (item == null) {
                // On a miss, PackageManager is asked directly, so a package installed after the
                // last load is found and cached without a full reload.
                item = update(packageName);
            }
            return item;
        }
    }

    static void refresh(boolean force) {
        synchronized (apps) {
            if (force || !loaded) {
                reload();
            }
        }
    }

    /**
     * Reads the package again, or drops it when it is gone; returns its item or null.
     */
    static AppItem update(String packageName) {
        synchronized (apps) {
            try {
                PackageManager pm = packageManager();
                // Flags 0 asks for the basic PackageInfo only. A new AppItem replaces the old one,
                // so a cached label and icon are read again.
                AppItem item = new AppItem(pm, pm.getPackageInfo(packageName, 0));
                apps.put(packageName, item);
                return item;
            } catch (PackageManager.NameNotFoundException e) {
                // A package that is gone is dropped, so later lookups miss it until it is
                // installed again.
                apps.remove(packageName);
                return null;
            }
        }
    }

    static void remove(String packageName) {
        synchronized (apps) {
            apps.remove(packageName);
        }
    }

    private static void reload() {
        PackageManager pm = packageManager();
        // The map is cleared before the loop, so packages uninstalled since the last load
        // disappear.
        apps.clear();
        for (PackageInfo info : pm.getInstalledPackages(0)) {
            apps.put(info.packageName, new AppItem(pm, info));
        }
        loaded = true;
    }
}
