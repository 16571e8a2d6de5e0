/* Stand-in for the outside ad SDK's module settings: keeps nothing. */
package gallalix;

import android.content.Context;

/**
 * Every method here is empty; getInstance returns one shared instance, and no id, time or flag
 * passed in is kept.
 */
public class ModuleConfigManager {
    private static final ModuleConfigManager instance = new ModuleConfigManager();

    public static void init(boolean debug, boolean log) {
    }

    public static ModuleConfigManager getInstance() {
        return instance;
    }

    public void attachContext(Context context) {
    }

    public void setPrimaryId(int id) {
    }

    public void setSecondaryId(int id) {
    }

    public void setFallbackId(int id) {
    }

    public void setDefaultId(int id) {
    }

    public void setInstallTime(Context context, long installTime) {
    }

    public void setOrganic(boolean organic) {
    }

    public void setUserSegment(int segment, boolean apply) {
    }

    public void registerModule(int id) {
    }
}
