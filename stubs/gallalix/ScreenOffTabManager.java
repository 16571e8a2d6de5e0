/* Stand-in for the outside ad SDK's screen-off tab: never shown. */
package gallalix;

import android.content.Context;

public class ScreenOffTabManager {

    public static void init(ScreenOffTabConfig config) {
    }

    public static void register(Context context, int id) {
    }
}
