package gallalix;

/**
 * Holds one process-wide flag, written only through setEnabled.
 */
public class ScreenSaverFlag {

    private static boolean avaialble = false;

    public static void setEnabled(boolean enabled) {
        avaialble = enabled;
    }

}
