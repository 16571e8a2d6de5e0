/* Stand-in for the outside config-server SDK's client. It only keeps the context that the config stand-ins read files and preferences with. */
package gallalix;

import android.content.Context;

public class ServerClient {
    private static Context context;

    public static void init(ServerConfig config) {
        context = config.context.getApplicationContext();
    }

    static Context getContext() {
        return context;
    }
}
