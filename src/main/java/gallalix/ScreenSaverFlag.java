/*
 * Holds a process-wide boolean flag that is set through a static setter.
 */
package gallalix;

public class ScreenSaverFlag {

    private static boolean enabled = false;

    public static void setEnabled(boolean enabled) {
        ScreenSaverFlag.enabled = enabled;
    }

}
