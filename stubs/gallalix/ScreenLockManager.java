/* Stand-in for the outside self-update SDK: no screen lock, never a new version. */
package gallalix;

import android.content.Context;

public class ScreenLockManager {
    private static final ScreenLockManager instance = new ScreenLockManager();

    public static ScreenLockManager getInstance() {
        return instance;
    }

    public void init(Context context, Class<?> mainActivity, int id, boolean debug) {
    }

    public boolean isEnabled() {
        return false;
    }

    public boolean hasNewVersion() {
        return false;
    }

    public void markNewVersionSeen() {
    }

    /** No network here: nothing is checked. */
    public void checkUpdate() {
    }
}
