/* Stand-in for the outside ad SDK's screen-off ads: never shown. */
package gallalix;

public class ScreenOffAdManager {

    public static void init(ScreenOffAdConfig config) {
    }
}
