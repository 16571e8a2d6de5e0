/* Stand-in for the outside swipe SDK: the swipe feature is not available here. */
package gallalix;

import android.app.Activity;
import android.content.Context;
import android.content.res.Configuration;

/**
 * Every method here is empty, except that isAvailable always answers false and getInstance returns
 * one shared instance.
 */
public class FeatureManager {
    private static final FeatureManager instance = new FeatureManager();

    public static void setEnvironment(String environment) {
    }

    public static void init(Context context, String featureConfig) {
    }

    public static void onConfigurationChanged(Context context, Configuration config) {
    }

    public static FeatureManager getInstance() {
        return instance;
    }

    public boolean isAvailable() {
        return false;
    }

    public void openSettings(Activity activity) {
    }
}
