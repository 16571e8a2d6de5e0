/* Stand-in for the outside crash-reporting SDK: collects and sends nothing. */
package gallalix;

import android.content.Context;

public class CrashCollector {
    private static CrashCollector instance;

    public static synchronized CrashCollector getInstance(Context context) {
        if (instance == null) {
            instance = new CrashCollector();
        }
        return instance;
    }

    public void setPackageFilter(boolean enabled, String packages) {
    }

    public void start() {
    }
}
