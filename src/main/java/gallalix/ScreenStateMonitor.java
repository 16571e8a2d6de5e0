/*
 * Keeps a static listener list and one receiver that is registered lazily. The receiver maps each
 * screen broadcast to on or off and passes it to every listener.
 */
package gallalix;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import batterysaver.cleaner.speedbooster.phonecooler.BatterySaverLiteApp;

import java.util.ArrayList;
import java.util.List;

/**
 * Tells listeners when the screen turns on or off. SCREEN_ON and SCREEN_OFF reach only receivers
 * registered at runtime, so the receiver is registered on the application context with the first
 * listener.
 */
public class ScreenStateMonitor {
    private static final List<ScreenStateListener> listeners = new ArrayList<ScreenStateListener>();
    private static BroadcastReceiver receiver;

    public static synchronized void addListener(ScreenStateListener listener) {
        // Adding the same listener twice has no effect, so it is called once per broadcast.
        if (!listeners.contains(listener)) {
            listeners.add(listener);
        }
        // The receiver is created and registered only once, on the first call, and this step needs
        // the application instance to be set.
        if (receiver == null) {
            receiver = new BroadcastReceiver() {
                @Override
                public void onReceive(Context context, Intent intent) {
                    // Under this filter any action other than SCREEN_ON is SCREEN_OFF, so it is
                    // reported as off.
                    dispatch(Intent.ACTION_SCREEN_ON.equals(intent.getAction()));
                }
            };
            IntentFilter filter = new IntentFilter(Intent.ACTION_SCREEN_ON);
            filter.addAction(Intent.ACTION_SCREEN_OFF);
            BatterySaverLiteApp.instance.registerReceiver(receiver, filter);
        }
    }

    private static void dispatch(boolean isScreenOn) {
        List<ScreenStateListener> copy;
        synchronized (ScreenStateMonitor.class) {
            // Listeners are copied under the lock and called outside it, so a listener that calls
            // addListener does not change the list being iterated.
            copy = new ArrayList<ScreenStateListener>(listeners);
        }
        for (ScreenStateListener listener : copy) {
            listener.onScreenStateChanged(isScreenOn);
        }
    }
}
