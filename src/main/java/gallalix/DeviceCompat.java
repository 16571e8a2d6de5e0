/*
 * Chooses how to rank the ongoing notification by API level. The two methods split at API 16, so
 * exactly one of them returns true on any device.
 */
package gallalix;

import android.os.Build;

/**
 * Platform differences in how the ongoing notification is ranked.
 */
public class DeviceCompat {
    /** Notification priorities exist from API 16; the highest keeps the notification on top. */
    public static boolean useMaxPriority() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN;
    }

    /** Without priorities, the high-priority flag is the only way to rank it. */
    public static boolean useHighPriorityFlag() {
        return Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN;
    }
}
