/* Stand-in for the outside ad SDK's screen-off home-card settings. */
package gallalix;

import android.content.Context;

public class HomeCardConfig {
    public int mainId;
    public int extraId;

    public HomeCardConfig(Context context) {
    }
}
