/* Stand-in for the outside ad SDK's splash ad: no ad, the listener is never called (the splash timeout leaves). */
package gallalix;

public class SplashAdManager {
    private static final SplashAdManager instance = new SplashAdManager();

    public static SplashAdManager getInstance() {
        return instance;
    }

    public void start(SplashAdListener listener, Class<?> nextActivity) {
    }

    public void stop() {
    }
}
