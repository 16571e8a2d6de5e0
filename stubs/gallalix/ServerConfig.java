/* Stand-in for the outside config-server SDK's settings. No network: the URL is never used. */
package gallalix;

import android.content.Context;

public class ServerConfig {
    public String serverUrl;
    public String channel;
    public String category;
    public Context context;
    public boolean debug;
}
