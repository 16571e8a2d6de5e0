package batterysaver.cleaner.speedbooster.phonecooler;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import gallalix.PackageMonitor;

import java.net.URI;

/**
 * Forwards package install, removal, restart and data-clear broadcasts to PackageMonitor.
 */
public class OnPackageChangeReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        // Intent data has the form package:<name>, and the scheme-specific part is the package
        // name.
        final String packageName = URI.create(intent.getDataString()).getSchemeSpecificPart();
        // EXTRA_REPLACING is true when the add or remove is part of an update, so an upgrade is
        // not mistaken for an uninstall.
        boolean replacing = intent.getBooleanExtra(Intent.EXTRA_REPLACING, false);

        final String action = intent.getAction();
        if (Intent.ACTION_PACKAGE_ADDED.equals(action)) {
            // An application package has been installed.
            PackageMonitor.onPackageAdded(packageName, replacing);
        } else if (Intent.ACTION_PACKAGE_REMOVED.equals(action)) {
            // An existing application package has been removed from the device.
            PackageMonitor.onPackageRemoved(packageName, replacing);
        } else if (Intent.ACTION_PACKAGE_RESTARTED.equals(action)) {
            PackageMonitor.onPackageRestarted(packageName);
        } else if (Intent.ACTION_PACKAGE_DATA_CLEARED.equals(action)) {
            // The user has cleared the data of a package.
            PackageMonitor.onPackageDataCleared(packageName);
        }
    }
}
