/*
 * Stand-in for the outside config-server SDK's registry. It keeps a list of callbacks per tag and
 * the last value delivered for each tag (in SharedPreferences, so it outlives the process).
 */
package gallalix;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class CallbackRegistry {
    private static final Map<String, List<ConfigCallback>> callbacks = new HashMap<String, List<ConfigCallback>>();

    /**
     * Several callbacks may share a tag; each is kept once.
     */
    public static synchronized void register(String tag, ConfigCallback callback) {
        List<ConfigCallback> list = callbacks.get(tag);
        if (list == null) {
            list = new ArrayList<ConfigCallback>();
            callbacks.put(tag, list);
        }
        if (!list.contains(callback)) {
            list.add(callback);
        }
    }

    /**
     * The last value stored for the tag, or "" when none was.
     */
    public static String getConfig(String tag) {
        return getPrefs().getString(tag, "");
    }

    /**
     * Stores the value, then hands it to every callback of the tag in registration order.
     */
    static void deliver(String tag, String value) {
        getPrefs().edit().putString(tag, value).apply();
        List<ConfigCallback> list;
        synchronized (CallbackRegistry.class) {
            list = callbacks.containsKey(tag) ? new ArrayList<ConfigCallback>(callbacks.get(tag))
                    : new ArrayList<ConfigCallback>();
        }
        for (ConfigCallback callback : list) {
            callback.onConfigChanged(tag, value);
        }
    }

    private static SharedPreferences getPrefs() {
        return ServerClient.getContext().getSharedPreferences("config_server", Context.MODE_PRIVATE);
    }
}
