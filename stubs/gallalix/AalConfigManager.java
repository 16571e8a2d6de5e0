/* Stand-in for the outside ad SDK's result/exit/trigger ad settings: no ad is ever shown. */
package gallalix;

import android.app.Activity;

public class AalConfigManager {
    private static final AalConfigManager instance = new AalConfigManager();

    public static AalConfigManager getInstance() {
        return instance;
    }

    public void load() {
    }

    public void reset() {
    }

    public boolean showExitAd(Activity activity) {
        return false;
    }

    public void setTriggerConfig(TriggerButtonConfigBuilder config) {
    }

    /** No ad: the callback is never called. */
    public void showAd(Activity activity, AdCallback callback) {
    }
}
