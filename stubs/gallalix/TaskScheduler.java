/*
 * Stand-in for the outside swipe/caller SDKs' task scheduler. Only startThirdTask does something:
 * it applies the screensaver config that CommonConfigHandler has just saved.
 */
package gallalix;

import android.content.Context;

public class TaskScheduler {

    public static void prepare() {
    }

    public static void start() {
    }

    public static void init(Context context) {
    }

    public static void updateSwipe() {
    }

    public static void updateOrganicSwipe() {
    }

    public static void updateCaller(Context context) {
    }

    public static void startThirdTask() {
        ScreenSaverPrefs.syncScreenSaverState();
    }
}
