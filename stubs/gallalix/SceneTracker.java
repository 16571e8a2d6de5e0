/* Stand-in for the outside result-card SDK's scene tracker: logs with android.util.Log, keeps nothing. */
package gallalix;

import android.app.Activity;
import android.util.Log;

public class SceneTracker {

    public static void trackEnter(Activity activity, ResultScene scene) {
        Log.d("SceneTracker", "enter " + scene);
    }
}
