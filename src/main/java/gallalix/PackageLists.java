/*
 * Builds package lists for the cleaners from the running processes, the launcher apps and the
 * package cache. getPackageList gathers candidates, removes this app, home apps and the white
 * list, and keeps only packages the cache knows as non-system. getWhiteListPackages joins the
 * user's protected apps and the remote list, in that order and without duplicates.
 */
package gallalix;

import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;

import batterysaver.cleaner.speedbooster.phonecooler.BatterySaverLiteApp;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

/**
 * The package lists the cleaners work with: the apps to stop and the ones never to stop.
 */
public class PackageLists {

    /**
     * The user's protected apps followed by the remote white list.
     */
    public static Collection<String> getWhiteListPackages(Context context) {
        // A linked set keeps the protected apps first and drops any duplicates that come from the
        // remote list.
        LinkedHashSet<String> packages = new LinkedHashSet<String>(
                ProtectedAppChecker.getInstance(context).getPackages());
        Collections.addAll(packages, RemoteConfigManager.getWhiteList());
        return packages;
    }

    /**
     * Uses the application instance as the context.
     */
    public static ArrayList<String> getKilledApps() {
        return getPackageList(BatterySaverLiteApp.instance);
    }

    /**
     * A new list of the other apps running now: the running processes where the system lists
     * them, else the launchable user apps that are not stopped. Leaves out this app, launchers,
     * system apps, white-listed apps and packages the cache does not know.
     */
    public static ArrayList<String> getPackageList(Context context) {
        PackageManager pm = context.getPackageManager();
        String own = context.getPackageName();
        // A linked set keeps the order the system reported and drops packages that appear in
        // several processes.
        Set<String> candidates = new LinkedHashSet<String>();
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningAppProcessInfo> processes = am.getRunningAppProcesses();
        if (processes != null) {
            for (ActivityManager.RunningAppProcessInfo process : processes) {
                if (process.pkgList != null) {
                    candidates.addAll(Arrays.asList(process.pkgList));
                }
            }
        }
        // This app is removed before the emptiness check, so a list holding only this app's own
        // processes counts as empty.
        candidates.remove(own);
        if (candidates.isEmpty()) {
            // Newer systems list only this app's own processes.
            Intent launcher = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER);
            for (ResolveInfo info : pm.queryIntentActivities(launcher, 0)) {
                ApplicationInfo appInfo = info.activityInfo.applicationInfo;
                // Apps in the stopped state have not run since they were installed or
                // force-stopped, so they are skipped.
                if ((appInfo.flags & ApplicationInfo.FLAG_STOPPED) == 0) {
                    candidates.add(info.activityInfo.packageName);
                }
            }
        }
        // Home apps are removed on both paths, so no launcher ends up in the result.
        Intent home = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_HOME);
        for (ResolveInfo info : pm.queryIntentActivities(home, 0)) {
            candidates.remove(info.activityInfo.packageName);
        }
        // The white list is applied before the cache lookup, so a protected package is dropped
        // whether or not the cache knows it.
        candidates.removeAll(getWhiteListPackages(context));

        ArrayList<String> result = new ArrayList<String>();
        for (String packageName : candidates) {
            AppItem item = AppItemProvider.getAppItem(packageName);
            // Packages the cache does not know (a null item) and system apps are left out.
            if (item != null && !item.isSystem && !packageName.equals(own)) {
                result.add(packageName);
            }
        }
        return result;
    }
}
