/* Stand-in for the outside ad SDK's exit ad: never ready. */
package gallalix;

import android.app.Activity;

public class ExitAdManager {

    public static void preload() {
    }

    public static boolean isReady() {
        return false;
    }

    public static void show(Activity activity) {
    }
}
