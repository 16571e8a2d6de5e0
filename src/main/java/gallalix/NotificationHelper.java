package gallalix;

import android.content.Context;

/**
 * Called before the app posts a notification of its own.
 */
public class NotificationHelper {
    /**
     * Nothing has to be prepared at the API levels this app targets (up to 23): notifications
     * need no channel there.
     */
    public static void beforeNotify(Context context) {
    }
}
