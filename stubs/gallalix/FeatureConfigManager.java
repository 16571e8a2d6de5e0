/* Stand-in for the outside swipe SDK's remote settings: keeps nothing. */
package gallalix;

public class FeatureConfigManager {
    private static final FeatureConfigManager instance = new FeatureConfigManager();

    public static FeatureConfigManager getInstance() {
        return instance;
    }

    public void updateSplashConfig(String json) {
    }

    public void updateFeatureConfig(String json) {
    }

    public void updateCommonConfig(String json) {
    }
}
