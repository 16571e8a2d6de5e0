/*
 * Thin static wrappers over android.util.Log at info, warning and debug level. logFormat always
 * calls String.format first, so a bad format throws even when debug output is filtered out.
 */
package gallalix;

import android.util.Log;

/**
 * The app's log wrapper around android.util.Log; DebugLog is the same.
 */
public class Logger {

    public static void logInfo(String tag, String message) {
        Log.i(tag, message);
    }

    public static void logWarn(String tag, String message) {
        Log.w(tag, message);
    }

    public static void logFormat(String tag, String format, Object... args) {
        Log.d(tag, String.format(format, args));
    }

    public static void logThrowable(String tag, Throwable throwable) {
        Log.w(tag, throwable);
    }
}
