/* Stand-in for the outside lock-screen SDK's card-click hook: logs with android.util.Log. */
package gallalix;

import android.content.Context;
import android.util.Log;

public class LockScreenHelper {

    public static void onCardClick(Context context) {
        Log.d("LockScreenHelper", "card click");
    }
}
