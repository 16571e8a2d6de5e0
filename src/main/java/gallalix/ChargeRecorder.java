/*
 * Process-wide record of charging progress, used to estimate the time until full. record keeps the
 * first level and time of the session and the time each higher level was first seen.
 * getRemainTimeMillis divides the time span by the levels gained to get milliseconds per percent,
 * then multiplies by the percents still missing. clear empties the record so that the next reading
 * starts over.
 */
package gallalix;

import android.content.Context;
import android.os.BatteryManager;

/**
 * Records the battery level over time while charging and estimates the time until full from the
 * observed rate. A new plug type starts a new record. Until two different levels are seen, a
 * default rate for the plug type is used.
 */
public class ChargeRecorder {
    /** Default time per percent: AC 1.5 min, USB 3 min, wireless 2.5 min. */
    private static final long AC_MILLIS_PER_LEVEL = 90 * 1000L;
    private static final long USB_MILLIS_PER_LEVEL = 180 * 1000L;
    private static final long WIRELESS_MILLIS_PER_LEVEL = 150 * 1000L;

    private static volatile ChargeRecorder instance;

    private int plugType = -1;
    private int firstLevel = -1;
    private long firstTime;
    private int lastLevel = -1;
    private long lastTime;

    private ChargeRecorder() {
    }

    public static ChargeRecorder getInstance(Context context) {
        if (instance == null) {
            synchronized (ChargeRecorder.class) {
                if (instance == null) {
                    instance = new ChargeRecorder();
                }
            }
        }
        return instance;
    }

    /**
     * Keeps the first time each new level is seen. restart drops what was recorded before.
     */
    public synchronized void record(int plugType, int level, int voltage, long elapsedRealtime, boolean restart) {
        // A new session starts on an explicit restart, a different plug type, an empty record or a
        // level that fell, so a drop never yields a negative rate.
        if (restart || plugType != this.plugType || firstLevel < 0 || level < lastLevel) {
            this.plugType = plugType;
            firstLevel = level;
            firstTime = elapsedRealtime;
            lastLevel = level;
            lastTime = elapsedRealtime;
        } else if (level != lastLevel) {
            lastLevel = level;
            lastTime = elapsedRealtime;
        }
    }

    /**
     * Milliseconds until 100 %, 0 with nothing recorded.
     */
    public synchronized long getRemainTimeMillis() {
        if (lastLevel < 0) {
            return 0;
        }
        long millisPerLevel;
        if (lastLevel > firstLevel) {
            // Example: 40 % at time 0 and 45 % at 600000 ms give 120000 ms per percent. The 55
            // percents still missing then give 6600000 ms, which is 110 minutes.
            millisPerLevel = (lastTime - firstTime) / (lastLevel - firstLevel);
        } else if (plugType == BatteryManager.BATTERY_PLUGGED_AC) {
            millisPerLevel = AC_MILLIS_PER_LEVEL;
        } else if (plugType == BatteryManager.BATTERY_PLUGGED_WIRELESS) {
            millisPerLevel = WIRELESS_MILLIS_PER_LEVEL;
        } else {
            millisPerLevel = USB_MILLIS_PER_LEVEL;
        }
        return Math.max(0, 100 - lastLevel) * millisPerLevel;
    }

    public synchronized void clear() {
        plugType = -1;
        firstLevel = -1;
        lastLevel = -1;
    }
}
