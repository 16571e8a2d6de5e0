/*
 * True while the time since the stored install time stays within the window RemoteConfigManager
 * supplies.
 */
package gallalix;

import android.text.format.DateUtils;

public class TimeWindowCheck {

    public static boolean isWithinAdWindow() {
        // Configured window is in hours
        return System.currentTimeMillis() - PrefsConfig.getInstallTime() <= RemoteConfigManager
                .getNewUserProTime() * DateUtils.HOUR_IN_MILLIS;
    }
}
