/*
 * Stand-in for the outside config-server SDK's fetch scheduler. No network: what the server would
 * send is read from remote_config.json in the app's files directory, a JSON object of
 * tag -> config (a string, or JSON that is passed on as its text).
 */
package gallalix;

import android.util.Log;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.DataInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.util.Iterator;

public class ConfigScheduler {
    public static final String FILE_NAME = "remote_config.json";
    /** Tag of the ad network's placement mappings. */
    public static final String AD_MAPPINGS_TAG = "ad_mappings";
    /** Tag of the lock-screen SDK's config. */
    public static final String LOCK_SCREEN_TAG = "lock_screen";

    private static final ConfigScheduler instance = new ConfigScheduler();

    public static ConfigScheduler getInstance() {
        return instance;
    }

    /**
     * Reads the file when it is there, and stores each tag's value and calls that tag's callbacks,
     * on the calling thread. Without the file nothing changes.
     */
    public void start() {
        File file = new File(ServerClient.getContext().getFilesDir(), FILE_NAME);
        if (!file.isFile()) {
            return;
        }
        try {
            byte[] data = new byte[(int) file.length()];
            DataInputStream in = new DataInputStream(new FileInputStream(file));
            try {
                in.readFully(data);
            } finally {
                in.close();
            }
            JSONObject configs = new JSONObject(new String(data, "UTF-8"));
            Iterator<String> tags = configs.keys();
            while (tags.hasNext()) {
                String tag = tags.next();
                CallbackRegistry.deliver(tag, configs.get(tag).toString());
            }
        } catch (IOException e) {
            Log.w("ConfigScheduler", "cannot read " + FILE_NAME, e);
        } catch (JSONException e) {
            Log.w("ConfigScheduler", "bad " + FILE_NAME, e);
        }
    }

    public String getAdMappings() {
        return CallbackRegistry.getConfig(AD_MAPPINGS_TAG);
    }

    public String getLockScreenConfig() {
        return CallbackRegistry.getConfig(LOCK_SCREEN_TAG);
    }
}
