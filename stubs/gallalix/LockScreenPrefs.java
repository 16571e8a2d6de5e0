/*
 * Stand-in for the outside lock-screen (charging screen) SDK's settings. Only the enabled flag is
 * kept, in SharedPreferences, because the charging-screen setting shows it; there is no lock screen.
 */
package gallalix;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.List;

public class LockScreenPrefs {
    private static LockScreenPrefs instance;

    private final SharedPreferences prefs;

    public static void configure(boolean debug, boolean release) {
    }

    public static synchronized LockScreenPrefs getInstance(Context context) {
        if (instance == null) {
            instance = new LockScreenPrefs(context.getApplicationContext());
        }
        return instance;
    }

    private LockScreenPrefs(Context appContext) {
        prefs = appContext.getSharedPreferences("lock_screen_prefs", Context.MODE_PRIVATE);
    }

    public void setWhiteListProvider(PackageListSource provider) {
    }

    public void setAppName(String appName) {
    }

    public void setRemoteConfig(String config) {
    }

    public void setCards(List<InfoItem> cards) {
    }

    public boolean isEnabled() {
        return prefs.getBoolean("enabled", false);
    }

    public void enable() {
        setEnabled(true);
    }

    public void setEnabled(boolean enabled) {
        prefs.edit().putBoolean("enabled", enabled).apply();
    }
}
