/*
 * Wraps a PackageInfo together with the PackageManager needed to load its label and icon. Both are
 * cached in fields after the first call, and the getters are synchronized so two threads never
 * load them twice.
 */
package gallalix;

import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.drawable.Drawable;

/**
 * One installed package of the package cache (AppInfoManager). Label and icon load on first use.
 */
public class AppItem {
    public String packageName;
    /** Set for packages of the system image. */
    public boolean isSystem;

    private final PackageInfo packageInfo;
    private final PackageManager packageManager;
    private String label;
    private Drawable icon;

    AppItem(PackageManager packageManager, PackageInfo packageInfo) {
        this.packageManager = packageManager;
        this.packageInfo = packageInfo;
        this.packageName = packageInfo.packageName;
        ApplicationInfo appInfo = packageInfo.applicationInfo;
        // A package without ApplicationInfo counts as not being a system package.
        this.isSystem = appInfo != null && (appInfo.flags & ApplicationInfo.FLAG_SYSTEM) != 0;
    }

    public PackageInfo getPackageInfo() {
        return packageInfo;
    }

    /**
     * The app's name, or the package name when it has none.
     */
    public synchronized String getLabel() {
        if (label == null) {
            CharSequence text = packageInfo.applicationInfo == null ? null
                    : packageInfo.applicationInfo.loadLabel(packageManager);
            // The result is cached even when it is the package-name fallback, so a label that
            // becomes available later is not picked up by this item.
            label = text == null ? packageName : text.toString();
        }
        return label;
    }

    public synchronized Drawable getIcon() {
        if (icon == null) {
            // Without ApplicationInfo, the platform's default activity icon is used and cached
            // like a loaded icon.
            icon = packageInfo.applicationInfo == null ? packageManager.getDefaultActivityIcon()
                    : packageInfo.applicationInfo.loadIcon(packageManager);
        }
        return icon;
    }
}
