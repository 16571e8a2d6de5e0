/* Stand-in for the outside caller-id SDK's settings writer: keeps nothing. */
package gallalix;

import android.content.Context;

public class ConfigWriter {

    public static void init(Context context) {
    }

    public static void setVersion(Context context, int version, String versionName) {
    }

    public static void setEnvironment(String environment) {
    }

    public static void saveConfig(Context context, String json) {
    }

    public static void applyConfig(Context context, String json) {
    }
}
