/*
 * Checks the whole path from a remote_config.json file in the app's files directory to the values
 * RemoteConfigManager hands out. Defaults are asserted off first. Then the file is written, and
 * Application.onCreate is called again so that the app's start reads it. The JSON mixes values
 * given as strings and as nested objects, a tag shared by several handlers, and a screen-saver
 * block whose effect lands in LockScreenPrefs rather than in RemoteConfigManager.
 */
package gallalix;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.FileOutputStream;

/**
 * The config-server stand-in: a remote_config.json in the files directory, read by
 * ConfigScheduler.start() during the app's own start, reaches RemoteConfigManager's stored values.
 */
@RunWith(RobolectricTestRunner.class)
public class ConfigServerTest {

    @Test
    public void remoteConfigFileReachesStoredValuesAtAppStart() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // Without a file these switches read false, so the later true results can only come from
        // the file.
        assertFalse(RemoteConfigManager.isLbEnabled());
        assertFalse(RemoteConfigManager.isSplashEnabled());

        JSONObject config = new JSONObject()
                // a config given as a string
                .put(ConfigKeys.LB, "{\"switch\":true}")
                // a config given as JSON is passed on as its text
                .put(ConfigKeys.SPLASH, new JSONObject().put("sp_switch", true).put("sp_show_time", 2500))
                // tag "0" feeds five callbacks: each must get it
                .put("0", new JSONObject().put("no_ad_switch", true).put("ex_ad_switch", true)
                        .put("fr_ad_switch", true).put("ls_switch", true)
                        .put("trigger_max_show_num_per_day", 2).put("eg_switch", true)
                        .put("new_user_pro_time", 3).put("on_going_style", 1))
                // applied by CommonConfigHandler, then TaskScheduler.startThirdTask syncs the lock
                // screen: an organic user installed after the timestamp follows organ_switch_new
                .put(ConfigKeys.SCREEN_SAVER, new JSONObject().put("organ_switch", false)
                        .put("organ_switch_new", true).put("timestamp", 0));
        // The file must be complete and closed before onCreate runs, since the start reads it from
        // disk.
        FileOutputStream out = new FileOutputStream(new File(app.getFilesDir(), "remote_config.json"));
        out.write(config.toString().getBytes("UTF-8"));
        out.close();

        // the app's own start again, now with the file in place
        app.onCreate();

        assertTrue(RemoteConfigManager.isLbEnabled());
        assertTrue(RemoteConfigManager.isSplashEnabled());
        // The splash time comes from the nested object's sp_show_time, so nested JSON values
        // arrive intact, not only string values.
        assertEquals(2500, RemoteConfigManager.getSplashShowTime());
        // isEgEnabled, getNewUserProTime and getOnGoingStyle each read a different key of tag "0",
        // showing that one tag reached several handlers.
        assertTrue(RemoteConfigManager.isEgEnabled(false));
        assertEquals(3, RemoteConfigManager.getNewUserProTime());
        assertEquals(1, RemoteConfigManager.getOnGoingStyle());
        // Enabled although organ_switch is false: any install time is after timestamp 0, so
        // organ_switch_new is the switch that applied.
        assertTrue(LockScreenPrefs.getInstance(app).isEnabled());
    }
}
