/*
 * Parses a JSON config string and stores its screensaver switches, timestamp, protect time and
 * lock hook flag, then starts a scheduled task. Empty or null input does nothing. Malformed JSON
 * throws in the JSONObject constructor, so it is logged before anything is stored. Keys missing
 * from valid JSON fall back to the default given in each opt call.
 */
package gallalix;

import android.text.TextUtils;

import batterysaver.cleaner.speedbooster.phonecooler.BatterySaverLiteApp;

import org.json.JSONException;
import org.json.JSONObject;

public class CommonConfigHandler {
    public static void applyConfig(String commonConfig) {
        if (!TextUtils.isEmpty(commonConfig)) {
            try {
                JSONObject json = new JSONObject(commonConfig);
                // These four calls cover all four combinations of the two boolean arguments, each
                // read from its own JSON key.
                PrefsConfig.saveSwitch("screensaver", true, false, json.optBoolean("organ_switch", false));
                PrefsConfig.saveSwitch("screensaver", false, false, json.optBoolean("not_organ_switch", false));
                PrefsConfig.saveSwitch("screensaver", true, true, json.optBoolean("organ_switch_new", false));
                PrefsConfig.saveSwitch("screensaver", false, true, json.optBoolean("not_organ_switch_new", false));
                PrefsConfig.setTimestamp("screensaver", json.optLong("timestamp", 0));
                ScreenSaverPrefs prefs = ScreenSaverPrefs.getInstance(BatterySaverLiteApp.instance);
                prefs.setProtectTime(json.optInt("open_pro_time", 6));
                prefs.setSyslockHookEnabled(json.optBoolean("ls_syslock_hook_sw", false));
                TaskScheduler.startThirdTask();
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }
}
