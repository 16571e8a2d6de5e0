/*
 * Turns remote configuration JSON strings into typed settings kept in one private
 * SharedPreferences file, and offers static getters that read them back with built-in defaults.
 * registerCallbacks pairs each config tag with a ConfigCallback in CallbackRegistry, so each
 * update reaches a matching save method, and then starts ConfigScheduler. loadCachedConfigs sends
 * the values CallbackRegistry already holds through the same save methods. Some save methods pass
 * the JSON on to FeatureConfigManager, PrefsConfig, ConfigWriter, CommonConfigParser or
 * TaskScheduler instead of, or as well as, writing prefs. In most save methods a JSON error is
 * swallowed before anything is applied, so the getters keep returning the last stored value or
 * their default.
 */
package gallalix;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import batterysaver.cleaner.speedbooster.phonecooler.BatterySaverLiteApp;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class RemoteConfigManager {
    /**
     * Built when the class is first loaded, from BatterySaverLiteApp.instance, so that instance
     * must already be set before any member here is touched. Every save method and getter in this
     * class shares this one "data_callback" file unless it delegates elsewhere.
     */
    private static SharedPreferences prefs = BatterySaverLiteApp.instance.getSharedPreferences("data_callback", Context.MODE_PRIVATE);

    public static String cachedJson;

    /**
     * Each callback below ignores the tag and forwards the raw value to one parse-and-store
     * method. Live updates and the replay in loadCachedConfigs therefore share a single parsing
     * path per setting.
     */
    private static ConfigCallback notifyAdCallback = new ConfigCallback() {
        @Override
        public void onConfigChanged(String tag, String value) {
            saveNotifyAdConfig(value);
        }
    };

    private static ConfigCallback cacheConfigCallback = new ConfigCallback() {
        @Override
        public void onConfigChanged(String tag, String value) {
            CommonConfigHandler.applyConfig(value);
        }
    };

    private static ConfigCallback cpuGuardCallback = new ConfigCallback() {
        @Override
        public void onConfigChanged(String tag, String value) {
            saveCpuGuardConfig(value);
        }
    };

    private static ConfigCallback batteryFullCallback = new ConfigCallback() {
        @Override
        public void onConfigChanged(String tag, String value) {
            saveBfConfig(value);
        }
    };

    private static ConfigCallback lbCallback = new ConfigCallback() {
        @Override
        public void onConfigChanged(String tag, String value) {
            saveLbConfig(value);
        }
    };

    private static ConfigCallback featureCallback = new ConfigCallback() {
        @Override
        public void onConfigChanged(String tag, String value) {
            dispatchFeatureConfig(value);
        }
    };

    private static ConfigCallback egCallback = new ConfigCallback() {
        @Override
        public void onConfigChanged(String tag, String value) {
            saveEgConfig(value);
        }
    };

    private static ConfigCallback splashCallback = new ConfigCallback() {
        @Override
        public void onConfigChanged(String tag, String value) {
            // PrefsConfig receives the splash JSON first. saveSplashConfig then stores its own
            // switch and show time and forwards the JSON to FeatureConfigManager. The replay in
            // loadCachedConfigs calls only saveSplashConfig, without setSplashConfig.
            PrefsConfig.setSplashConfig(value);
            saveSplashConfig(value);
        }
    };

    /**
     * saveLsConfig writes these four keys together in one apply. The ex, fr and ls keys are read
     * back by isExAdEnabled, isFrAdEnabled and isLsEnabled.
     */
    private static String noAdSwitchKey = "ar_no_ad_switch";
    private static String exAdSwitchKey = "ar_ex_ad_switch";
    private static String frAdSwitchKey = "ar_fr_ad_switch";
    private static String lsSwitchKey = "ar_ls_switch";
    private static ConfigCallback lsCallback = new ConfigCallback() {
        @Override
        public void onConfigChanged(String tag, String value) {
            saveLsConfig(value);
        }
    };

    /**
     * saveWhiteList stores the validated JSON array text under this key as it arrived, and
     * getWhiteList parses it again on each call.
     */
    private static String whiteListKey = "white_list_key";
    /**
     * getWhiteList returns this array when nothing is stored or the stored text fails to parse.
     * The array itself is returned, not a copy, so a caller that writes into it changes what later
     * calls see.
     */
    private static final String[] defaultWhiteList = {
            "cn.opda.a.phonoalbumshoushou",
            "com.baidu.browser.inter",
            "batterysaver.cleaner.speedbooster.taskkiller.phonecooler",
            "cn.jingling.motu.photowonder",
            "com.luckyshoppingdeal.dxls",
            "com.energyprotector.tool",
            "com.estrongs.android.pop",
            "com.szipcs.duprivacylock",
            "com.hiclub.global.mimic",
            "com.baidu.baiducamera",
            "com.whosthat.phone",
            "com.trustgo.mobile.security",
            "com.baidu.browser.inter",
            "com.baidu.Funnypopularvideos",
            "com.dulocker.lockscreen",
            "com.google.android.gms",
            "com.android.vending",
            "com.cpucooler.coolermaster.cooldown",
            "com.clean.speed.cleaner.booster.saver",
            "com.locker.lockscreen.batterysaver",
            "com.flashlight.led.hd.light.torch.free",
            "com.coolermaster.cpucooler.cooldown.free",
            "batterysaver.cleaner.speedbooster.phonecooler",
            "speedbooster.memorycleaner.phonecleaner.phonecooler",
            "speedbooster.memoryoptimizer.phonecleaner.phonecooler",
            "ramoptimizer.phonecleaner.memorycleaner.speedbooster",
            "speedtest.networksecurity.internetbooster",
            "com.coolitlab.instacooler",
            "com.clean.speed.cleaner.booster.master.device",
            "antivirus.mobilesecurity.antivirusfree.antivirusandroid",
            "com.locker.lockscreen.security",
            "batterysaver.cleaner.speedbooster.taskmanager.phonecooler",
            "tv.hiclub.live",
            "com.internetmaster.optimizer",
            "com.powersaver.phonecooler.cleaner",
            "com.antivirusguard.android",
            "com.coolkeeper.instacooler",
            "com.justcooler.smartcooler",
            "com.stayclean.junksweeper",
            "com.energymaster.batterysaver",
            "com.phonecooler.booster.electricsaver",
            "com.coolertech.fastcooler",
            "com.hispeed.aiocleaner",
            "com.internetanalysis.tool",
            "com.energysaver.tool.pro",
            "com.duapps.dulauncher",
            "com.dianxinos.duemojikeyboard",
            "com.dianxinos.flashlight.duplay",
            "com.duapps.cleaner",
            "com.duapps.dugame",
            "com.dianxinos.dxbs.paid",
            "com.dianxinos.dxbs",
            "com.dianxinos.powermanager",
            "com.duapps.antivirus",
            "com.duapps.rec",
            "om.whosthat.phone",
            "com.duapps.coolermaster.cpucooler",
            "com.duapps.screen.recorder",
            "com.duapps.quickcharge",
            "com.freepopularhotvideo.hotube",
            "com.duapps.cleanmaster",
            "com.flashlight.led.hd.light.torch.bright",
            "com.duapps.gameshow",
            "com.sparks.game.pokemongo",
            "speedtest.networksecurity.internetspeedbooster",
            "antivirus.mobilesecurity.antivirusfree.antivirusandroid",
            // system whitelist
            "com.android.smspush",
            "com.android.mms",
            "com.wali.miui.networkassistant",
            "com.bel.android.dspmanager",
            "com.android.bluetooth",
            "com.meizu.cloud",
            "com.sonyericsson.android.support",
            "com.sonyericsson.digitalclockwidget",
            "com.google.android.apps.maps",
            "com.google.android.location",
            "com.google.android.gsf",
            "com.google.android.calendar",
            "com.google.android.gm",
            "com.google.android.inputmethod.latin",
            "com.google.android.ears",
            "com.sec.android.widgetapp.digitalclock",
            "com.sec.android.widgetapp.buddiesnow",
            "com.sec.android.provider.logsprovider",
            "com.mxtech.videoplayer.ad",
            "com.dianxinos.optimizer.duplay",
            "tv.hiclub.live",
            "com.whosthat.callerid",
            "com.coolermobile.devicecooler",
            "com.rammanager.pro",
            "com.fastclean.spaceoptimizer",
            "com.internetmaster.optimizer",
            "com.fastnclean.junkremoval",
            "com.locker.lockscreen.security",
            "com.coolkeeper.instacooler",
            "com.duapps.recorder",
            "com.duapps.recorder.screen",
            "com.duapps.record.master",
            "com.pic.pipcamera",
            "com.pic.collagemaster",
            "com.pic.popcollage",
            "com.pic.mycamera",
            "com.pic.photoeditor",
            "com.pic.livefilters",
            "com.photoeditor.photogrid.collage",
            "com.speedbooster.optimizer",
            "com.doctor.energysaver.batterysaver",
    };
    private static ConfigCallback whiteListCallback = new ConfigCallback() {
        @Override
        public void onConfigChanged(String tag, String value) {
            saveWhiteList(value);
        }
    };

    /**
     * The same string serves as the stored pref key and as the JSON field name read in
     * saveTriggerMaxShowNum.
     */
    private static String triggerMaxShowKey = "trigger_max_show_num_per_day";
    private static ConfigCallback triggerCallback = new ConfigCallback() {
        @Override
        public void onConfigChanged(String tag, String value) {
            saveTriggerMaxShowNum(value);
        }
    };

    private static ConfigCallback organicSwipeCallback = new ConfigCallback() {
        @Override
        public void onConfigChanged(String tag, String value) {
            saveOrganicSwipeConfig(value);
        }
    };

    private static ConfigCallback swipeCallback = new ConfigCallback() {
        @Override
        public void onConfigChanged(String tag, String value) {
            saveSwipeConfig(value);
        }
    };

    private static ConfigCallback newUserCallback = new ConfigCallback() {
        @Override
        public void onConfigChanged(String tag, String value) {
            saveNewUserProTime(value);
        }
    };

    private static ConfigCallback onGoingCallback = new ConfigCallback() {
        @Override
        public void onConfigChanged(String tag, String value) {
            saveOnGoingStyle(value);
        }
    };

    private static ConfigCallback writerCallback = new ConfigCallback() {
        @Override
        public void onConfigChanged(String tag, String value) {
            saveWriterConfig(value);
        }
    };

    private static ConfigCallback prefsConfigCallback = new ConfigCallback() {
        @Override
        public void onConfigChanged(String tag, String value) {
            savePrefsConfig(value);
        }
    };

    private static ConfigCallback callerCallback = new ConfigCallback() {
        @Override
        public void onConfigChanged(String tag, String value) {
            saveCallerConfig(value);
        }
    };

    private static ConfigCallback commonCallback = new ConfigCallback() {
        @Override
        public void onConfigChanged(String tag, String value) {
            saveCommonConfig(value);
        }
    };

    /**
     * Each register call pairs a tag with the callback that parses its value; several callbacks
     * share the literal tag "0". ConfigScheduler is started after every registration, so all
     * callbacks are already in CallbackRegistry when it begins.
     */
    public static void registerCallbacks() {
        CallbackRegistry.register(ConfigKeys.SCREEN_SAVER, cacheConfigCallback);
        CallbackRegistry.register(ConfigKeys.BATTERY_FULL, batteryFullCallback);
        CallbackRegistry.register(ConfigKeys.LB, lbCallback);
        CallbackRegistry.register(ConfigKeys.CPU_GUARD, cpuGuardCallback);
        CallbackRegistry.register(ConfigKeys.FEATURE, featureCallback);
        CallbackRegistry.register("0", egCallback);
        CallbackRegistry.register(ConfigKeys.SPLASH, splashCallback);
        CallbackRegistry.register("0", lsCallback);
        CallbackRegistry.register(ConfigKeys.WHITE_LIST, whiteListCallback);
        CallbackRegistry.register("0", triggerCallback);
        CallbackRegistry.register(ConfigKeys.SWIPE, swipeCallback);
        CallbackRegistry.register("0", newUserCallback);
        CallbackRegistry.register("0", onGoingCallback);
        CallbackRegistry.register(ConfigKeys.WRITER, writerCallback);
        CallbackRegistry.register(ConfigKeys.PREFS, prefsConfigCallback);
        CallbackRegistry.register(ConfigKeys.CALLER, callerCallback);
        CallbackRegistry.register(ConfigKeys.COMMON, commonCallback);
        ConfigScheduler.getInstance().start();
    }

    /**
     * Runs the values CallbackRegistry.getConfig currently holds through the same handlers, in the
     * same order as registerCallbacks, calling them directly rather than through the callbacks.
     * Each handler returns early on an empty string, so a tag with no cached value leaves its
     * prefs as they were.
     */
    public static void loadCachedConfigs() {
        CommonConfigHandler.applyConfig(CallbackRegistry.getConfig(ConfigKeys.SCREEN_SAVER));
        saveBfConfig(CallbackRegistry.getConfig(ConfigKeys.BATTERY_FULL));
        saveLbConfig(CallbackRegistry.getConfig(ConfigKeys.LB));
        saveCpuGuardConfig(CallbackRegistry.getConfig(ConfigKeys.CPU_GUARD));
        dispatchFeatureConfig(CallbackRegistry.getConfig(ConfigKeys.FEATURE));
        saveEgConfig(CallbackRegistry.getConfig("0"));
        saveSplashConfig(CallbackRegistry.getConfig(ConfigKeys.SPLASH));
        saveLsConfig(CallbackRegistry.getConfig("0"));
        saveWhiteList(CallbackRegistry.getConfig(ConfigKeys.WHITE_LIST));
        saveTriggerMaxShowNum(CallbackRegistry.getConfig("0"));
        saveSwipeConfig(CallbackRegistry.getConfig(ConfigKeys.SWIPE));
        saveNewUserProTime(CallbackRegistry.getConfig("0"));
        saveOnGoingStyle(CallbackRegistry.getConfig("0"));
        saveWriterConfig(CallbackRegistry.getConfig(ConfigKeys.WRITER));
        savePrefsConfig(CallbackRegistry.getConfig(ConfigKeys.PREFS));
        saveCallerConfig(CallbackRegistry.getConfig(ConfigKeys.CALLER));
        saveCommonConfig(CallbackRegistry.getConfig(ConfigKeys.COMMON));
    }

    /**
     * optBoolean stores false for any missing switch. optInt returns 0 for a missing field, so the
     * >= 0 gates skip only explicit negatives. For example, {"show_limit":-1} keeps the previous
     * limit, while a JSON object without show_limit stores 0. Only the JSONObject constructor can
     * throw here; in that case apply is never reached and no value is written.
     */
    static void saveNotifyAdConfig(String json) {
        if (!TextUtils.isEmpty(json)) {
            SharedPreferences.Editor editor = prefs.edit();
            try {
                JSONObject configJson = new JSONObject(json);
                editor.putBoolean("notify_ad_switch", configJson.optBoolean("switch"));
                editor.putBoolean("notify_ad_org_switch", configJson.optBoolean("org_switch"));
                editor.putBoolean("notify_big_ad_switch", configJson.optBoolean("big_ad_switch"));
                int showLimit = configJson.optInt("show_limit");
                if (showLimit >= 0) {
                    editor.putInt("notify_ad_show_limit", showLimit);
                }
                int orgShowLimit = configJson.optInt("org_show_limit");
                if (orgShowLimit >= 0) {
                    editor.putInt("notify_ad_org_show_limit", orgShowLimit);
                }
                int protectTime = configJson.optInt("protect_time");
                if (protectTime >= 0) {
                    editor.putInt("notify_ad_pro_time", protectTime);
                }
                int orgProtectTime = configJson.optInt("org_protect_time");
                if (orgProtectTime >= 0) {
                    editor.putInt("notify_ad_org_pro_time", orgProtectTime);
                }
                int intervalTime = configJson.optInt("interval_time");
                if (intervalTime >= 0) {
                    editor.putInt("notify_ad_interval_time", intervalTime);
                }
                int orgIntervalTime = configJson.optInt("org_interval_time");
                if (orgIntervalTime >= 0) {
                    editor.putInt("notify_ad_org_interval_time", orgIntervalTime);
                }
                editor.apply();
            } catch (JSONException e) {
            }
        }
    }

    /**
     * Reads keys that no method in this class writes, so it returns false unless another writer
     * has set them.
     */
    public static boolean getDefaultLsSwitch(boolean organic) {
        if (organic) {
            return prefs.getBoolean("def_org_ls_switch", false);
        }
        return prefs.getBoolean("def_ls_switch", false);
    }

    /**
     * Stored as a long with a default of 6. Nothing in this class writes this key.
     */
    public static long getLsCooldownTime() {
        return prefs.getLong("lscdodtptt", 6);
    }

    /**
     * Works all-or-nothing: every field must be present and both "temp" and "cpu" must be integer
     * pairs such as "50,40", which gives low 50 and high 40. Any failure returns before the edit,
     * leaving all eight cg_ values unchanged. The JSON field "internal" is stored as cg_internal.
     */
    static void saveCpuGuardConfig(String json) {
        if (!TextUtils.isEmpty(json)) {
            try {
                JSONObject objectCg = new JSONObject(json);
                boolean enable = objectCg.getBoolean("switch");
                String cgTemp = objectCg.getString("temp");
                // String.split drops trailing empty parts, so "50," yields one part and "50,40,30"
                // yields three. Both are rejected by the length check.
                String parts[] = cgTemp.split(",");
                if (parts.length != 2) {
                    return;
                }
                int lowTemp = 0, highTemp = 0;
                try {
                    // Integer.valueOf does not trim, so "50, 40" fails on " 40" and the method
                    // returns without storing anything.
                    lowTemp = Integer.valueOf(parts[0]);
                    highTemp = Integer.valueOf(parts[1]);
                } catch (NumberFormatException e) {
                    return;
                }


                String cgCpu = objectCg.getString("cpu");
                parts = cgCpu.split(",");
                if (parts.length != 2) {
                    return;
                }
                int lowCpu = 0, highCpu = 0;
                try {
                    lowCpu = Integer.valueOf(parts[0]);
                    highCpu = Integer.valueOf(parts[1]);
                } catch (NumberFormatException e) {
                    return;
                }
                // getInt also accepts numeric strings through org.json coercion. A missing field
                // throws JSONException and skips the whole write.
                int interval = objectCg.getInt("internal");
                int maxTimes = objectCg.getInt("max_times");
                int dismissTime = objectCg.getInt("dismiss_times");
                // All eight values go through one editor and one apply, so readers never see a mix
                // of old and new CPU guard settings from the same update.
                prefs.edit()
                        .putBoolean("cg_switch", enable)
                        .putInt("cg_low_temp", lowTemp)
                        .putInt("cg_high_temp", highTemp)
                        .putInt("cg_low_cpu", lowCpu)
                        .putInt("cg_high_cpu", highCpu)
                        .putInt("cg_internal", interval)
                        .putInt("cg_max_times", maxTimes)
                        .putInt("cg_dismiss_time", dismissTime).apply();
            } catch (JSONException e) {
            }
        }
    }

    public static boolean isCpuGuardEnabled() {
        return prefs.getBoolean("cg_switch", false);
    }

    /**
     * Returns these defaults until a valid config has been stored. The default low temperature is
     * 50 and the default high is 40.
     */
    public static int getCpuGuardLowTemp() {
        return prefs.getInt("cg_low_temp", 50);
    }

    public static int getCpuGuardHighTemp() {
        return prefs.getInt("cg_high_temp", 40);
    }

    public static int getCpuGuardLowCpu() {
        return prefs.getInt("cg_low_cpu", 60);
    }

    public static int getCpuGuardHighCpu() {
        return prefs.getInt("cg_high_cpu", 45);
    }

    public static int getCpuGuardInterval() {
        return prefs.getInt("cg_internal", 6);
    }

    public static int getCpuGuardMaxTimes() {
        return prefs.getInt("cg_max_times", 4);
    }

    public static int getCpuGuardDismissTime() {
        return prefs.getInt("cg_dismiss_time", 20);
    }

    /**
     * Both "switch" and "internal" are required. If either is missing, getBoolean or getInt throws
     * before the edit and neither value is stored.
     */
    static void saveBfConfig(String json) {
        if (!TextUtils.isEmpty(json)) {
            try {
                JSONObject objectBf = new JSONObject(json);
                boolean enable = objectBf.getBoolean("switch");
                int interval = objectBf.getInt("internal");
                prefs.edit().putBoolean("bf_switch", enable).putInt("bf_internal", interval).apply();
            } catch (JSONException e) {
            }
        }
    }

    public static boolean isBfEnabled() {
        return prefs.getBoolean("bf_switch", false);
    }

    /**
     * Returns 8 until saveBfConfig has stored an interval.
     */
    public static int getBfInterval() {
        return prefs.getInt("bf_internal", 8);
    }

    /**
     * "switch" is required. A missing or non-boolean value throws and keeps the earlier lb_switch.
     */
    static void saveLbConfig(String json) {
        if (!TextUtils.isEmpty(json)) {
            try {
                JSONObject objectLb = new JSONObject(json);
                boolean enable = objectLb.getBoolean("switch");
                prefs.edit().putBoolean("lb_switch", enable).apply();
            } catch (JSONException e) {
            }
        }
    }

    public static boolean isLbEnabled() {
        return prefs.getBoolean("lb_switch", false);
    }

    /**
     * The non-empty JSON is passed on unparsed; FeatureConfigManager does all interpretation.
     */
    static void dispatchFeatureConfig(String json) {
        if (!TextUtils.isEmpty(json)) {
            FeatureConfigManager.getInstance().updateFeatureConfig(json);
        }
    }

    /**
     * Missing boolean fields store false. The four limits and protect times go through putOptInt
     * and are written only when present and non-negative. Parse errors are logged under the
     * "IDataCbMgr" tag rather than dropped silently.
     */
    static void saveEgConfig(String json) {
        if (!TextUtils.isEmpty(json)) {
            SharedPreferences.Editor editor = prefs.edit();
            try {
                JSONObject configJson = new JSONObject(json);
                editor.putBoolean("eg_switch", configJson.optBoolean("eg_switch"));
                editor.putBoolean("eg_switch_org", configJson.optBoolean("eg_switch_org"));
                editor.putBoolean("eg_close_switch", configJson.optBoolean("eg_close_switch"));
                putOptInt(configJson, "eg_limit", editor);
                putOptInt(configJson, "eg_limit_org", editor);
                putOptInt(configJson, "eg_protect_time", editor);
                putOptInt(configJson, "eg_protect_time_org", editor);
                editor.apply();
            } catch (JSONException e) {
                Logger.logThrowable("IDataCbMgr", e);
            }
        }
    }

    /**
     * The fallback of -1 makes missing, negative or non-numeric fields skip the write and keep the
     * earlier value. Values are stored under the same name as the JSON field, which is also what
     * the getters read. For example, "eg_limit":3 stores 3, while "eg_limit":-5 or an absent field
     * stores nothing.
     */
    private static void putOptInt(JSONObject json, String key, SharedPreferences.Editor editor) {
        int value = json.optInt(key, -1);
        if (value >= 0) {
            editor.putInt(key, value);
        }
    }

    public static boolean isEgEnabled(boolean organic) {
        if (organic) {
            return prefs.getBoolean("eg_switch_org", false);
        }
        return prefs.getBoolean("eg_switch", false);
    }

    /**
     * Defaults differ by audience: 24 for organic and 0 otherwise. getEgLimit does the reverse,
     * with 0 for organic and 4 otherwise.
     */
    public static int getEgProtectTime(boolean organic) {
        if (organic) {
            return prefs.getInt("eg_protect_time_org", 24);
        }
        return prefs.getInt("eg_protect_time", 0);
    }

    public static int getEgLimit(boolean organic) {
        if (organic) {
            return prefs.getInt("eg_limit_org", 0);
        }
        return prefs.getInt("eg_limit", 4);
    }

    public static boolean isEgCloseEnabled() {
        return prefs.getBoolean("eg_close_switch", false);
    }

    /**
     * A missing sp_switch stores false and a missing sp_show_time stores 1500. The forward to
     * FeatureConfigManager sits after the try, so it still happens when the JSON fails to parse.
     */
    static void saveSplashConfig(String json) {
        if (!TextUtils.isEmpty(json)) {
            try {
                JSONObject configJson = new JSONObject(json);
                boolean enable = configJson.optBoolean("sp_switch", false);
                long showTime = configJson.optLong("sp_show_time", 1500);
                prefs.edit().putBoolean("lite_splash_switch", enable)
                        .putLong("lite_splash_show_time", showTime).apply();
            } catch (JSONException e) {
                e.printStackTrace();
            }
            FeatureConfigManager.getInstance().updateSplashConfig(json);
        }
    }

    public static boolean isSplashEnabled() {
        return prefs.getBoolean("lite_splash_switch", false);
    }

    public static long getSplashShowTime() {
        return prefs.getLong("lite_splash_show_time", 1500);
    }

    /**
     * All four switches are required. If any is missing, nothing is stored and neither follow-up
     * action runs.
     */
    static void saveLsConfig(String json) {
        if (!TextUtils.isEmpty(json)) {
            try {
                JSONObject configJson = new JSONObject(json);
                boolean ns = configJson.getBoolean("no_ad_switch");
                boolean es = configJson.getBoolean("ex_ad_switch");
                boolean fs = configJson.getBoolean("fr_ad_switch");
                boolean ls = configJson.getBoolean("ls_switch");
                prefs.edit().putBoolean(noAdSwitchKey, ns)
                        .putBoolean(exAdSwitchKey, es)
                        .putBoolean(frAdSwitchKey, fs)
                        .putBoolean(lsSwitchKey, ls).apply();
                // If ls_switch is true, an ad refresh is scheduled. If it is false on a new
                // install, the lock screen is turned off through LockScreenPrefs. If it is false
                // on an older install, the switches are stored and nothing else happens.
                boolean newInstall = PrefsConfig.isNewInstall();
                if (ls) {
                    BatterySaverLiteApp.instance.scheduleAdRefresh();
                } else if (newInstall) {
                    LockScreenPrefs.getInstance(BatterySaverLiteApp.instance).setEnabled(false);
                }
            } catch (JSONException e) {
            }
        }
    }

    /**
     * Only new installs consult the stored switch, which defaults to true before any config
     * arrives. Every other install gets true whatever is stored. isFrAdEnabled and isLsEnabled
     * follow the same rule.
     */
    public static boolean isExAdEnabled() {
        if (PrefsConfig.isNewInstall()) {
            return prefs.getBoolean(exAdSwitchKey, true);
        }
        return true;
    }

    public static boolean isFrAdEnabled() {
        if (PrefsConfig.isNewInstall()) {
            return prefs.getBoolean(frAdSwitchKey, true);
        }
        return true;
    }

    public static boolean isLsEnabled() {
        if (PrefsConfig.isNewInstall()) {
            return prefs.getBoolean(lsSwitchKey, true);
        }
        return true;
    }

    /**
     * The list must be a non-empty JSON array. "[]" or a non-array leaves the previous list in
     * place. The stored value is the original json text, not a re-serialized copy.
     */
    static void saveWhiteList(String json) {
        if (!TextUtils.isEmpty(json)) {
            try {
                JSONArray whiteList = new JSONArray(json);
                if (whiteList != null && whiteList.length() > 0) {
                    int len = whiteList.length();
                    // every entry must be a string before the list is stored
                    for (int i = 0; i < len; ++i) {
                        String whitePkg = whiteList.getString(i);
                    }
                    prefs.edit().putString(whiteListKey, json).apply();
                }
            } catch (JSONException e) {
            }
        }
    }

    /**
     * A stored list replaces the defaults completely rather than merging with them. For example,
     * ["a","b"] gives a two-element array. An empty or unparsable stored value gives
     * defaultWhiteList.
     */
    public static String[] getWhiteList() {
        String localSaved = prefs.getString(whiteListKey, "");
        if (TextUtils.isEmpty(localSaved)) {
            return defaultWhiteList;
        }
        // Set in advance so that a getString failure partway through the loop returns the defaults
        // rather than a partly filled array.
        String[] whiteArray = defaultWhiteList;
        try {
            JSONArray whiteJsonArray = new JSONArray(localSaved);
            int len = whiteJsonArray.length();
            whiteArray = new String[len];
            for (int i = 0; i < len; ++i) {
                whiteArray[i] = whiteJsonArray.getString(i);
            }
        } catch (JSONException e) {
            whiteArray = defaultWhiteList;
        }
        return whiteArray;
    }

    /**
     * A negative count is clamped, so -3 is stored as 0. A missing field throws and keeps the
     * earlier value.
     */
    static void saveTriggerMaxShowNum(String json) {
        if (!TextUtils.isEmpty(json)) {
            try {
                JSONObject trigJsonObj = new JSONObject(json);
                int triggerMaxShowNumPerDay = trigJsonObj.getInt("trigger_max_show_num_per_day");
                if (triggerMaxShowNumPerDay < 0) {
                    triggerMaxShowNumPerDay = 0;
                }
                prefs.edit().putInt(triggerMaxShowKey, triggerMaxShowNumPerDay).apply();
            } catch (JSONException e) {
            }
        }
    }

    /**
     * All three fields are required. On a JSON error the method returns before
     * TaskScheduler.updateOrganicSwipe, so the scheduler is notified only after a successful
     * write.
     */
    static void saveOrganicSwipeConfig(String json) {
        if (!TextUtils.isEmpty(json)) {
            try {
                JSONObject swipeJsonObj = new JSONObject(json);
                prefs.edit()
                        .putBoolean("bl_organic_swipe_switch", swipeJsonObj.getBoolean("organic_swipe_switch"))
                        .putBoolean("bl_swipe_switch", swipeJsonObj.getBoolean("swipe_switch"))
                        .putInt("bl_swipe_protected_time", swipeJsonObj.getInt("protected_time")).apply();
            } catch (JSONException e) {
                return;
            }
            TaskScheduler.updateOrganicSwipe();
        }
    }

    /**
     * The flag pairs follow the JSON keys: organ_switch maps to (true,false), not_organ_switch to
     * (false,false), organ_switch_new to (true,true) and not_organ_switch_new to (false,true).
     * Missing fields fall back to false, a timestamp of 0 and a protection time of 6. Only the
     * constructor can throw, so TaskScheduler.updateSwipe runs for any object that parses.
     */
    static void saveSwipeConfig(String json) {
        if (!TextUtils.isEmpty(json)) {
            try {
                JSONObject swipeJsonObj = new JSONObject(json);
                PrefsConfig.saveSwitch("swipe", true, false, swipeJsonObj.optBoolean("organ_switch", false));
                PrefsConfig.saveSwitch("swipe", false, false, swipeJsonObj.optBoolean("not_organ_switch", false));
                PrefsConfig.saveSwitch("swipe", true, true, swipeJsonObj.optBoolean("organ_switch_new", false));
                PrefsConfig.saveSwitch("swipe", false, true, swipeJsonObj.optBoolean("not_organ_switch_new", false));
                PrefsConfig.setTimestamp("swipe", swipeJsonObj.optLong("timestamp", 0));
                PrefsConfig.setSwipeOpenProTime(swipeJsonObj.optInt("open_pro_time", 6));
                TaskScheduler.updateSwipe();
            } catch (JSONException e) {
            }
        }
    }

    /**
     * new_user_pro_time is required. If it is missing, the stored value stays and
     * getNewUserProTime keeps returning it, or 1 if none was ever stored.
     */
    static void saveNewUserProTime(String json) {
        if (!TextUtils.isEmpty(json)) {
            try {
                JSONObject configJson = new JSONObject(json);
                prefs.edit()
                        .putInt("new_user_pro_time", configJson.getInt("new_user_pro_time")).apply();
            } catch (JSONException e) {
                return;
            }
        }
    }

    public static int getNewUserProTime() {
        return prefs.getInt("new_user_pro_time", 1);
    }

    /**
     * on_going_style is required. If it is missing, the earlier style is kept, falling back to 3
     * when none was stored.
     */
    static void saveOnGoingStyle(String json) {
        if (!TextUtils.isEmpty(json)) {
            try {
                JSONObject configJson = new JSONObject(json);
                prefs.edit()
                        .putInt("on_going_style", configJson.getInt("on_going_style")).apply();
            } catch (JSONException e) {
                return;
            }
        }
    }

    public static int getOnGoingStyle() {
        return prefs.getInt("on_going_style", 3);
    }

    /**
     * ConfigWriter receives the raw JSON twice: saveConfig is called first, then applyConfig.
     */
    static void saveWriterConfig(String json) {
        if (!TextUtils.isEmpty(json)) {
            ConfigWriter.saveConfig(BatterySaverLiteApp.instance, json);
            ConfigWriter.applyConfig(BatterySaverLiteApp.instance, json);
        }
    }

    /**
     * applyConfig takes no argument, so it is called after saveConfig has received the new JSON.
     */
    static void savePrefsConfig(String json) {
        if (!TextUtils.isEmpty(json)) {
            PrefsConfig.saveConfig(json);
            PrefsConfig.applyConfig();
        }
    }

    /**
     * The switch flags follow the same pattern as saveSwipeConfig: sw_org maps to (true,false), sw
     * to (false,false), sw_org_n to (true,true) and sw_n to (false,true). A missing ts stores 0
     * and a missing p_t stores 6, and TaskScheduler.updateCaller runs after every parseable
     * object.
     */
    static void saveCallerConfig(String json) {
        if (!TextUtils.isEmpty(json)) {
            try {
                JSONObject jsonObject = new JSONObject(json);
                PrefsConfig.saveSwitch("caller", true, false, jsonObject.optBoolean("sw_org", false));
                PrefsConfig.saveSwitch("caller", false, false, jsonObject.optBoolean("sw", false));
                PrefsConfig.saveSwitch("caller", true, true, jsonObject.optBoolean("sw_org_n", false));
                PrefsConfig.saveSwitch("caller", false, true, jsonObject.optBoolean("sw_n", false));
                PrefsConfig.setTimestamp("caller", jsonObject.optLong("ts", 0));
                PrefsConfig.setCallerProTime(jsonObject.optInt("p_t", 6));
                TaskScheduler.updateCaller(BatterySaverLiteApp.instance);
            } catch (JSONException e) {
            }
        }
    }

    /**
     * Both FeatureConfigManager and CommonConfigParser receive the same raw, unparsed JSON, in
     * that order.
     */
    static void saveCommonConfig(String json) {
        if (!TextUtils.isEmpty(json)) {
            FeatureConfigManager.getInstance().updateCommonConfig(json);
            CommonConfigParser.parse(json);
        }
    }
}
