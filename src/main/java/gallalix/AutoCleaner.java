/*
 * Decides whether an app clean is due and stops background processes for a list of packages
 * through ActivityManager. isCleanupDue measures the time since the protect start kept in
 * PrefsConfig against a five-minute window. cleanNow skips this app's own package and every
 * white-listed package, then asks the system to kill the rest.
 */
package gallalix;

import android.app.ActivityManager;
import android.content.Context;
import android.text.format.DateUtils;

import java.util.Collection;
import java.util.List;

/**
 * Stops background apps for the optimizer. This app and protected apps are never stopped.
 */
public class AutoCleaner {

    /** After a clean, no new one is due for this long. */
    static final long PROTECT_WINDOW = 5 * DateUtils.MINUTE_IN_MILLIS;

    private static AutoCleaner instance = null;

    private final Context appContext;

    /**
     * One instance per application context.
     */
    public static AutoCleaner getInstance(Context context) {
        Context appContext = context.getApplicationContext();
        // The instance is rebuilt whenever a different application context is passed in. The check
        // is repeated under the lock so that racing callers create only one.
        if (instance == null || instance.appContext != appContext) {
            synchronized (AutoCleaner.class) {
                if (instance == null || instance.appContext != appContext) {
                    instance = new AutoCleaner(appContext);
                }
            }
        }
        return instance;
    }

    private AutoCleaner(Context appContext) {
        this.appContext = appContext;
    }

    /**
     * False within a few minutes of the last clean (PrefsConfig.markProtectStart).
     */
    public boolean isCleanupDue() {
        long since = System.currentTimeMillis() - PrefsConfig.getProtectStart();
        // A negative gap, which happens when the wall clock moves back past the stored start,
        // counts as due. Example: a start 2 min ago gives since = 120000, which is below 300000,
        // so no clean is due.
        return since < 0 || since >= PROTECT_WINDOW;
    }

    public void cleanNow(List<String> packages) {
        ActivityManager am = (ActivityManager) appContext.getSystemService(Context.ACTIVITY_SERVICE);
        String own = appContext.getPackageName();
        // The white list is fetched once before the loop. A package is stopped only when it is
        // neither this app nor on the list.
        Collection<String> protectedApps = PackageLists.getWhiteListPackages(appContext);
        for (String packageName : packages) {
            if (!packageName.equals(own) && !protectedApps.contains(packageName)) {
                am.killBackgroundProcesses(packageName);
            }
        }
    }
}
