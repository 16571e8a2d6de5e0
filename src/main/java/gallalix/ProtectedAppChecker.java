/*
 * Holds the protected package names in an insertion-ordered set, loaded once from a comma-joined
 * string in the "protected_apps" preferences file and written back in full after each change that
 * alters the set. All public methods synchronize on the instance, and getPackages hands out
 * copies, so callers never touch the set itself.
 */
package gallalix;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.LinkedHashSet;

/**
 * The user's protected apps (white list), in the order they were added, stored in
 * SharedPreferences. Every cleaner leaves them running. Safe to use from worker threads.
 */
public class ProtectedAppChecker {

    private static ProtectedAppChecker instance = null;

    private final Context appContext;
    private final SharedPreferences prefs;
    private final LinkedHashSet<String> packages = new LinkedHashSet<String>();

    /**
     * One instance per application context.
     */
    public static ProtectedAppChecker getInstance(Context context) {
        Context appContext = context.getApplicationContext();
        // A caller with a different application context replaces the instance, which reloads the
        // list from that context's preferences.
        if (instance == null || instance.appContext != appContext) {
            synchronized (ProtectedAppChecker.class) {
                if (instance == null || instance.appContext != appContext) {
                    instance = new ProtectedAppChecker(appContext);
                }
            }
        }
        return instance;
    }

    private ProtectedAppChecker(Context appContext) {
        this.appContext = appContext;
        prefs = appContext.getSharedPreferences("protected_apps", Context.MODE_PRIVATE);
        String stored = prefs.getString("packages", "");
        if (!TextUtils.isEmpty(stored)) {
            // Splitting "a,b" gives [a, b]; the split reverses the join in save as long as no name
            // contains a comma.
            packages.addAll(Arrays.asList(stored.split(",")));
        }
    }

    /**
     * Appends the packages not yet protected, keeping their order.
     */
    public synchronized void addProtectedApps(Collection<String> added) {
        // addAll returns true only when at least one name was new, so adding only duplicates
        // causes no write; removeProtectedApps likewise writes only when something was removed.
        if (packages.addAll(added)) {
            save();
        }
    }

    public synchronized void removeProtectedApps(Collection<String> removed) {
        if (packages.removeAll(removed)) {
            save();
        }
    }

    public synchronized boolean isWhiteListed(String packageName) {
        return packages.contains(packageName);
    }

    /**
     * A new list each call, in the order the packages were added.
     */
    public synchronized ArrayList<String> getPackages() {
        return new ArrayList<String>(packages);
    }

    public synchronized int getProtectedCount() {
        return packages.size();
    }

    /**
     * Rewrites the whole list; it is called only from synchronized methods, so it sees a stable
     * set.
     */
    private void save() {
        prefs.edit().putString("packages", TextUtils.join(",", packages)).apply();
    }
}
