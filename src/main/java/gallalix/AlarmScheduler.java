/*
 * Keeps one Runnable per registered task in a map. Each runner reposts itself on a main-looper
 * Handler before running its task, so the task repeats until unregister removes both the map entry
 * and the queued post. register and unregister are synchronized, so they can be called from any
 * thread.
 */
package gallalix;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.HashMap;
import java.util.Map;

/**
 * Runs registered tasks on the main thread: once right after registration, then every
 * getInterval() ms until unregistered.
 */
public class AlarmScheduler {
    /**
     * Volatile, so the double-checked lock in getInstance never hands out a half-built instance.
     */
    private static volatile AlarmScheduler instance;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final Map<ScheduledTask, Runnable> runners = new HashMap<ScheduledTask, Runnable>();

    public static AlarmScheduler getInstance() {
        if (instance == null) {
            synchronized (AlarmScheduler.class) {
                if (instance == null) {
                    instance = new AlarmScheduler();
                }
            }
        }
        return instance;
    }

    /**
     * Nothing to set up: the tasks run on the main thread's handler.
     */
    public void init(Context context, boolean debug) {
    }

    /**
     * The interval of each task is its own; the time since install changes none of them.
     */
    public void setTimeSinceInstall(long timeSinceInstall) {
    }

    public synchronized void register(final ScheduledTask task) {
        // Registering the same task twice is ignored, so a task never gets two runners.
        if (runners.containsKey(task)) {
            return;
        }
        Runnable runner = new Runnable() {
            @Override
            public void run() {
                // getInterval is read again every round, so a changed interval takes effect from
                // the next repeat.
                handler.postDelayed(this, task.getInterval());
                task.execute();
            }
        };
        runners.put(task, runner);
        handler.post(runner);
    }

    public synchronized void unregister(ScheduledTask task) {
        // Removing the map entry and the queued post together stops the repeats. A task that was
        // never registered is ignored.
        Runnable runner = runners.remove(task);
        if (runner != null) {
            handler.removeCallbacks(runner);
        }
    }
}
