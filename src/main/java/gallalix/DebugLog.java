/*
 * Adds an enabled switch, set from ConfigKeys.DEBUG, and log, which writes at info level just as
 * logInfo does.
 */
package gallalix;

/**
 * Same as Logger; callers check enabled before building verbose messages.
 */
public class DebugLog extends Logger {
    public static boolean enabled = ConfigKeys.DEBUG;

    public static void log(String tag, String message) {
        logInfo(tag, message);
    }
}
