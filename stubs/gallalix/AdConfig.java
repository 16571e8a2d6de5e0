/* Stand-in for the outside ad SDK's settings. */
package gallalix;

import android.content.Context;

public class AdConfig {
    public String environment;
    public boolean debug;
    public OrganicStatusProvider organicProvider;

    public AdConfig(Context context, boolean debug) {
        this.debug = debug;
    }
}
