package gallalix;

import android.os.Handler;
import android.os.Looper;

/**
 * Posts tasks to the main thread.
 */
class TaskScheduler2 {
    private static final Handler handler = new Handler(Looper.getMainLooper());

    static void postDelayed(Runnable runnable, long delayMillis) {
        handler.postDelayed(runnable, delayMillis);
    }
}
