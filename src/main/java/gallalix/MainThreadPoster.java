/*
 * Posts runnables to a single Handler bound to the main looper and created when the class loads,
 * so each task runs on the main thread after its delay.
 */
package gallalix;

import android.os.Handler;
import android.os.Looper;

/**
 * Posts tasks to the main thread.
 */
class MainThreadPoster {
    private static final Handler handler = new Handler(Looper.getMainLooper());

    static void postDelayed(Runnable runnable, long delayMillis) {
        handler.postDelayed(runnable, delayMillis);
    }
}
