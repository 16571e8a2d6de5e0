/* Stand-in for the outside ad SDK's logger: writes to android.util.Log when enabled. */
package com.duapps.ad.base;

import android.util.Log;

public class LogHelper {
    private static boolean enabled = false;

    public static void setLogEnabled(boolean enable) {
        enabled = enable;
    }

    public static void d(String tag, String msg) {
        if (enabled) {
            Log.d(tag, msg);
        }
    }
}
