/*
 * Periodic job contract: its period in milliseconds, and its work.
 */
package gallalix;

/**
 * A task that AlarmScheduler runs when registered and then every getInterval() ms.
 */
public abstract class ScheduledTask {
    public abstract long getInterval();

    public abstract void execute();
}
