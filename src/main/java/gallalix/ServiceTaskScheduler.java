/*
 * A self-rescheduling Runnable on a main-looper Handler repeats the CPU guard's overheat check,
 * and start and stop switch the cycle on and off.
 */
package gallalix;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

/**
 * Periodic work that runs while the background service lives: every CHECK_INTERVAL it lets the
 * CPU guard check for overheating.
 */
public class ServiceTaskScheduler {
    /** 30 minutes between two checks; the first one runs one interval after start. */
    public static final long CHECK_INTERVAL = 30 * 60 * 1000L;

    private static volatile ServiceTaskScheduler instance;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private boolean started;

    private final Runnable check = new Runnable() {
        @Override
        public void run() {
            // Rescheduling comes first, so the next run is queued CHECK_INTERVAL after this one
            // starts, however long the check takes.
            handler.postDelayed(this, CHECK_INTERVAL);
            CpuGuardManager.getInstance().checkOverheat();
        }
    };

    public static ServiceTaskScheduler getInstance(Context context) {
        if (instance == null) {
            synchronized (ServiceTaskScheduler.class) {
                if (instance == null) {
                    instance = new ServiceTaskScheduler();
                }
            }
        }
        return instance;
    }

    public void start() {
        // The flag stops repeated start calls from queueing parallel cycles.
        if (!started) {
            started = true;
            handler.postDelayed(check, CHECK_INTERVAL);
        }
    }

    public void stop() {
        started = false;
        // Removes the pending run; a later start queues a fresh cycle one interval out.
        handler.removeCallbacks(check);
    }
}
