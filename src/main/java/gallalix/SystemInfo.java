/*
 * Reads memory figures from ActivityManager and external storage usage from StatFs.
 */
package gallalix;

import android.app.ActivityManager;
import android.content.Context;
import android.os.Environment;
import android.os.StatFs;

import batterysaver.cleaner.speedbooster.phonecooler.BatterySaverLiteApp;

/**
 * Memory and storage figures for the lock-screen info cards.
 */
public class SystemInfo {

    /**
     * {free, total} memory in KB.
     */
    public static int[] getMemoryInfo() {
        ActivityManager am = (ActivityManager) BatterySaverLiteApp.instance.getSystemService(Context.ACTIVITY_SERVICE);
        ActivityManager.MemoryInfo info = new ActivityManager.MemoryInfo();
        am.getMemoryInfo(info);
        // Bytes divided by 1024 and cast to int; e.g. a 4 GiB total gives 4,194,304 KB, well
        // within int range.
        return new int[]{(int) (info.availMem / 1024), (int) (info.totalMem / 1024)};
    }

    /**
     * Used share of the external storage in percent, 0 when it cannot be read.
     */
    public static int getSdCardPercent() {
        try {
            StatFs stat = new StatFs(Environment.getExternalStorageDirectory().getPath());
            long total = stat.getTotalBytes();
            // A zero total would divide by zero, so it is reported as 0%.
            if (total <= 0) {
                return 0;
            }
            // Example: a total of 64 GB with 16 GB available gives (64 − 16) × 100 / 64 = 75;
            // multiplying before dividing keeps precision in long arithmetic.
            return (int) ((total - stat.getAvailableBytes()) * 100 / total);
        } catch (IllegalArgumentException e) {
            return 0;
        }
    }
}
