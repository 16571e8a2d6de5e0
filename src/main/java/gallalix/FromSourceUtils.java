/*
 * Maps a From code to its stats name. Only the CPU guard notification code 17 has a name; any
 * other code gives its number, so 5 gives "5".
 */
package gallalix;

/**
 * Names for the "From" extra of the screens, used in the stats.
 */
public class FromSourceUtils {
    /** Opened from the CPU guard notification. */
    public static final int FROM_CPU_GUARD_NOTIFICATION = 17;

    public static String getName(int from) {
        if (from == FROM_CPU_GUARD_NOTIFICATION) {
            return "cg_notification";
        }
        return String.valueOf(from);
    }
}
