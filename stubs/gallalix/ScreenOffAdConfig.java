/* Stand-in for the outside ad SDK's screen-off ad settings. */
package gallalix;

import android.content.Context;

public class ScreenOffAdConfig {
    public int mainId;
    public int extraId;

    public ScreenOffAdConfig(Context context) {
    }
}
