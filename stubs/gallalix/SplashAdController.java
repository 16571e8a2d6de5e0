/* Stand-in for the outside ad SDK's splash controller: nothing to stop on timeout. */
package gallalix;

public class SplashAdController {
    private static final SplashAdController instance = new SplashAdController();

    public static SplashAdController getInstance() {
        return instance;
    }

    public void onSplashTimeout() {
    }
}
