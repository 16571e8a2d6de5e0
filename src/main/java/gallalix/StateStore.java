/*
 * Singleton that keeps one int, the charge state, in its own preferences file. It is built from
 * the application context on first use with double-checked locking.
 */
package gallalix;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Keeps the charger's state across process restarts. 107 means no charge state yet.
 */
public class StateStore {
    private static volatile StateStore instance;
    private final SharedPreferences prefs;

    private StateStore(Context context) {
        prefs = context.getSharedPreferences("charge_state", Context.MODE_PRIVATE);
    }

    public static StateStore getInstance(Context context) {
        if (instance == null) {
            synchronized (StateStore.class) {
                if (instance == null) {
                    instance = new StateStore(context.getApplicationContext());
                }
            }
        }
        return instance;
    }

    public int getChargeState() {
        // Returns 107 until the first setChargeState.
        return prefs.getInt("charge_state", 107);
    }

    public void setChargeState(int state) {
        // Written with apply, so the value can be read back at once and reaches disk
        // asynchronously.
        prefs.edit().putInt("charge_state", state).apply();
    }
}
