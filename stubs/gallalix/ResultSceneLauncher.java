/* Stand-in for the outside result-card SDK's scene launcher: nothing to launch here. */
package gallalix;

import android.app.Activity;

public class ResultSceneLauncher {

    public static void launch(Activity activity, ResultScene scene) {
    }
}
