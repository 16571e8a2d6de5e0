/* Stand-in for the outside analytics SDK's app-usage monitor: watches nothing. */
package gallalix;

import android.content.Context;

public class AppMonitor {

    public static void start(Context context, boolean debug) {
    }
}
