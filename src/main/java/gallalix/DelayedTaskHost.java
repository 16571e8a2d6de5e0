/*
 * Holds the state PeriodicTask shares: a stop flag, a repeat flag for each runnable, and a delay
 * that is static and so common to every host.
 */
package gallalix;

import java.util.HashMap;
import java.util.Map;

/**
 * Owner of PeriodicTask runs: its stop state, the repeat request of each task and the delay
 * between two runs.
 */
class DelayedTaskHost {
    static Long delayMillis = 0L;

    final State state = new State();
    final Map<Runnable, Boolean> repeatFlags = new HashMap<Runnable, Boolean>();

    static class State {
        /**
         * Volatile, so a stop set on one thread is seen by a task running on another.
         */
        private volatile boolean stopped;

        boolean isStopped() {
            return stopped;
        }
    }
}
