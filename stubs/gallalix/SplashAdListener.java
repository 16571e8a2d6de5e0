/* Stand-in for the outside ad SDK's splash ad listener. */
package gallalix;

public interface SplashAdListener {
    void onFinished(boolean closeKey);

    void onAdType(int adType);
}
