/*
 * A lazily created singleton over a private preferences file that stores the screen saver protect
 * time (default 6) and a lock hook flag (default false). The file is opened on first access, not
 * at construction. A static helper enables the lock screen when the stored switch for the user's
 * organic state and install age says so; it never disables it.
 */
package gallalix;

import android.content.Context;
import android.content.SharedPreferences;

import batterysaver.cleaner.speedbooster.phonecooler.BatterySaverLiteApp;

public class ScreenSaverPrefs {

    private static ScreenSaverPrefs instance = null;

    private Context appContext;
    private SharedPreferences prefs;

    public static ScreenSaverPrefs getInstance(Context context) {
        if (instance == null) {
            synchronized (ScreenSaverPrefs.class) {
                if (instance == null) {
                    instance = new ScreenSaverPrefs(context);
                }
            }
        }
        return instance;
    }

    private ScreenSaverPrefs(Context context) {
        // Keeping the application context means the singleton does not hold on to whichever
        // activity first asked for it.
        this.appContext = context.getApplicationContext();
    }

    private SharedPreferences getPrefs() {
        if (prefs == null) {
            synchronized (this) {
                if (prefs == null) {
                    prefs = appContext.getSharedPreferences("rm_screen_saver", Context.MODE_PRIVATE);
                }
            }
        }
        return prefs;
    }

    public void setProtectTime(int time) {
        // apply writes in the background, so a read right after this call already sees the new
        // value in memory.
        getPrefs().edit().putInt("open_protect_time", time).apply();
    }

    public void setSyslockHookEnabled(boolean enabled) {
        getPrefs().edit().putBoolean("ls_syslock_hook_sw", enabled).apply();
    }

    public boolean isSyslockHookEnabled() {
        return getPrefs().getBoolean("ls_syslock_hook_sw", false);
    }

    public int getProtectTime() {
        return getPrefs().getInt("open_protect_time", 6);
    }

    public static void syncScreenSaverState() {
        boolean isOrganic = PrefsConfig.isOrganicUser();
        // The switch is chosen by organic state and by whether the install time is at or after the
        // stored screensaver timestamp.
        boolean enable = PrefsConfig.getSwitch("screensaver", isOrganic, PrefsConfig.getInstallTime() >= PrefsConfig.getTimestamp("screensaver"));
        LockScreenPrefs prefs = LockScreenPrefs.getInstance(BatterySaverLiteApp.instance);
        // Only turns the lock screen on; if the switch is off, an enabled lock screen stays
        // enabled.
        if (!prefs.isEnabled() && enable) {
            prefs.enable();
        }
    }
}
