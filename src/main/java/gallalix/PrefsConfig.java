/*
 * Reads and writes the app's flags, counters and timestamps in one private SharedPreferences file.
 * Every accessor is static and looks the file up anew through prefs(). prefs() prefers the
 * application instance and falls back to the context captured by getInstance, so one of them must
 * exist before any call. Writes go through apply(), so they show in memory at once and reach disk
 * asynchronously. handleVersionUpgrade seeds the install time and version keys that isNewInstall
 * and getUpdateTime read, and applyConfig copies values out of a stored JSON string into their own
 * keys.
 */
package gallalix;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.text.TextUtils;
import android.text.format.DateUtils;

import batterysaver.cleaner.speedbooster.phonecooler.BatterySaverLiteApp;

import org.json.JSONException;
import org.json.JSONObject;


/**
 * The app's own settings and state, kept in the "prefs_config" preferences file. Static members use
 * the application instance; PrefsConfig is the same store under another name.
 */
public class PrefsConfig {

    /**
     * Created lazily by getInstance; the instance methods such as setNewUserFirstEnter and
     * markProtectStart need it as their receiver, while their data still goes through the static
     * prefs().
     */
    private static PrefsConfig instance = null;
    /**
     * Fallback context for prefs() while the application instance is null; set only by the
     * getInstance call that creates the instance.
     */
    private static Context appContext;

    PrefsConfig() {
    }

    /**
     * Double-checked lazy creation: appContext is stored only on the call that creates the
     * instance, so later calls with other contexts change nothing.
     */
    public static PrefsConfig getInstance(Context context) {
        if (instance == null) {
            synchronized (PrefsConfig.class) {
                if (instance == null) {
                    // Keeps the application context rather than the caller's, so an activity
                    // passed in is not retained.
                    appContext = context.getApplicationContext();
                    instance = new PrefsConfig();
                }
            }
        }
        return instance;
    }

    /**
     * Looks the preferences file up on every call; with neither the application instance nor
     * appContext set, the getSharedPreferences call throws NullPointerException.
     */
    private static SharedPreferences prefs() {
        Context context = BatterySaverLiteApp.instance != null ? BatterySaverLiteApp.instance : appContext;
        return context.getSharedPreferences("prefs_config", Context.MODE_PRIVATE);
    }

    /**
     * Each put helper opens its own editor for one key; methods that must write several keys
     * together, like setCgNotiTimes, build a single editor instead.
     */
    private static void putBoolean(String key, boolean value) {
        prefs().edit().putBoolean(key, value).apply();
    }

    private static void putInt(String key, int value) {
        prefs().edit().putInt(key, value).apply();
    }

    private static void putLong(String key, long value) {
        prefs().edit().putLong(key, value).apply();
    }

    // ---- install, upgrade, user ----

    /**
     * Records the install time on the first run. Returns true when the stored version code differs
     * from the running one (first run included); an upgrade from an older version ends the new
     * install state.
     */
    public static boolean handleVersionUpgrade() {
        SharedPreferences prefs = prefs();
        long now = System.currentTimeMillis();
        int current = 0;
        try {
            // This lookup uses the application instance directly, without the appContext fallback;
            // if the package lookup fails, current stays 0.
            Context context = BatterySaverLiteApp.instance;
            current = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionCode;
        } catch (PackageManager.NameNotFoundException e) {
        }
        int stored = prefs.getInt("version_code", 0);
        SharedPreferences.Editor editor = prefs.edit();
        // Only the first run writes install_time, so later calls keep the original timestamp.
        if (prefs.getLong("install_time", 0) == 0) {
            editor.putLong("install_time", now);
        }
        // Example: stored 0 and current 12 on the first run give changed true but leave
        // new_install at its default true; stored 11 and current 12 give changed true and clear
        // new_install, as does any other nonzero stored code that differs.
        boolean changed = stored != current;
        if (changed) {
            if (stored != 0) {
                editor.putBoolean("new_install", false);
            }
            // The version code and update_time are written only on a change, so update_time marks
            // the last version change, the first run included.
            editor.putInt("version_code", current).putLong("update_time", now);
        }
        // All of the edits go out in one apply, so install and version fields are written
        // together.
        editor.apply();
        return changed;
    }

    /**
     * 0 until handleVersionUpgrade has run once.
     */
    public static long getInstallTime() {
        return prefs().getLong("install_time", 0);
    }

    public static long getUpdateTime() {
        return prefs().getLong("update_time", 0);
    }

    /**
     * True while the app runs the version it was installed with.
     */
    public static boolean isNewInstall() {
        return prefs().getBoolean("new_install", true);
    }

    public static boolean isOrganicUser() {
        // True until markNotOrganic runs; nothing in this class sets it back to true.
        return prefs().getBoolean("organic", true);
    }

    public static void markNotOrganic() {
        putBoolean("organic", false);
    }

    public static void setReferrer(String referrer) {
        prefs().edit().putString("referrer", referrer).apply();
    }

    public static int getUserSegment() {
        return prefs().getInt("user_segment", 0);
    }

    public static int getReportDeepLinkCount() {
        return prefs().getInt("deep_link_count", 0);
    }

    public static void setReportDeepLinkCount(int count) {
        putInt("deep_link_count", count);
    }

    public static void setDeepLinkString(String deepLink) {
        prefs().edit().putString("deep_link", deepLink).apply();
    }

    public static void markDeepLinkTime() {
        putLong("deep_link_time", System.currentTimeMillis());
    }

    public void setNewUserFirstEnter(boolean first) {
        putBoolean("new_user_first_enter", first);
    }

    // ---- remote config ----

    /**
     * Remote switch per feature, one value for each (organic, new) pair; false until saved.
     */
    public static void saveSwitch(String feature, boolean organic, boolean isNew, boolean value) {
        putBoolean(switchKey(feature, organic, isNew), value);
    }

    public static boolean getSwitch(String feature, boolean organic, boolean isNew) {
        return prefs().getBoolean(switchKey(feature, organic, isNew), false);
    }

    /**
     * Example: feature "x", organic false and isNew true give the key "x_not_org_new"; with isNew
     * false the key is just "x_not_org".
     */
    private static String switchKey(String feature, boolean organic, boolean isNew) {
        return feature + (organic ? "_org" : "_not_org") + (isNew ? "_new" : "");
    }

    public static void setTimestamp(String feature, long timestamp) {
        putLong(feature + "_timestamp", timestamp);
    }

    public static long getTimestamp(String feature) {
        // 0 for a feature that was never stamped.
        return prefs().getLong(feature + "_timestamp", 0);
    }

    public static void setSwipeOpenProTime(int hours) {
        putInt("swipe_pro_time", hours);
    }

    public static void setCallerProTime(int hours) {
        putInt("caller_pro_time", hours);
    }

    public static void setSplashConfig(String json) {
        prefs().edit().putString("splash_config", json).apply();
    }

    public static void saveConfig(String json) {
        prefs().edit().putString("prefs_config", json).apply();
    }

    /**
     * Takes the values the stored prefs config carries: "user_segment" and "temp_poptip_interval"
     * (hours).
     */
    public static void applyConfig() {
        // Returns without changes when no config was saved; keys absent from the JSON keep their
        // previously stored values.
        String json = prefs().getString("prefs_config", "");
        if (TextUtils.isEmpty(json)) {
            return;
        }
        // A malformed string or a value of the wrong type throws JSONException before editor.apply
        // runs, so then none of the values is written.
        try {
            JSONObject config = new JSONObject(json);
            SharedPreferences.Editor editor = prefs().edit();
            if (config.has("user_segment")) {
                editor.putInt("user_segment", config.getInt("user_segment"));
            }
            if (config.has("temp_poptip_interval")) {
                // Hours become milliseconds: a value of 6 is stored as 6 × 3,600,000 = 21,600,000,
                // which getTempPoptipInterval then returns.
                editor.putLong("temp_poptip_interval",
                        config.getLong("temp_poptip_interval") * DateUtils.HOUR_IN_MILLIS);
            }
            editor.apply();
        } catch (JSONException e) {
        }
    }

    // ---- settings ----

    public static boolean isOgSwitchOn() {
        return prefs().getBoolean("og_switch", true);
    }

    public static void setOgSwitch(boolean on) {
        putBoolean("og_switch", on);
    }

    public static long getOgNextReportTime() {
        return prefs().getLong("og_last_report_time", 0);
    }

    public static void setOgNextReportTime(long time) {
        putLong("og_last_report_time", time);
    }

    /**
     * Celsius unless Fahrenheit was chosen.
     */
    public static boolean isCelsius() {
        return prefs().getBoolean("celsius", true);
    }

    public static void setCelsius(boolean celsius) {
        putBoolean("celsius", celsius);
    }

    // ---- main screen ----

    /**
     * Marks the start of the protect window after a clean; AutoCleaner reads it.
     */
    public void markProtectStart() {
        putLong("protect_start", System.currentTimeMillis());
    }

    public static long getProtectStart() {
        return prefs().getLong("protect_start", 0);
    }

    public static boolean isPassProcess() {
        return prefs().getBoolean("pass_process", false);
    }

    public static void markPassProcess() {
        putBoolean("pass_process", true);
    }

    public static void setTodayShowNum(int num) {
        putInt("today_show_num", num);
    }

    // ---- battery notifications ----

    public static boolean isBatteryFirst() {
        return prefs().getBoolean("battery_first", true);
    }

    public static void setBatteryFirst(boolean first) {
        putBoolean("battery_first", first);
    }

    public static int getBatteryFirstLevel() {
        // -1 means no first level has been recorded yet.
        return prefs().getInt("battery_first_level", -1);
    }

    public static void setBatteryFirstLevel(int level) {
        putInt("battery_first_level", level);
    }

    /**
     * The caller supplies the value returned when nothing was stored yet.
     */
    public static int getLastBatteryPercent(int def) {
        return prefs().getInt("last_battery_percent", def);
    }

    public static void setLastBatteryPercent(int percent) {
        putInt("last_battery_percent", percent);
    }

    public static long getBfLastNotiTime() {
        return prefs().getLong("bf_last_noti_time", 0);
    }

    public static void setBfLastNotiTime(long time) {
        putLong("bf_last_noti_time", time);
    }

    // ---- CPU guard ----

    public static long getCgLastNotiTime() {
        return prefs().getLong("cg_last_noti_time", 0);
    }

    public static void setCgLastNotiTime(long time) {
        putLong("cg_last_noti_time", time);
    }

    /**
     * Notifications shown today; 0 once the stored count belongs to another day.
     */
    public static int getCgNotiTimesToday() {
        SharedPreferences prefs = prefs();
        // The count is tied to the day stamp it was written with; on a later day this returns 0
        // without clearing the old count, and the next setCgNotiTimes overwrites both.
        if (prefs.getLong("cg_noti_day", -1) != today()) {
            return 0;
        }
        return prefs.getInt("cg_noti_times", 0);
    }

    public static void setCgNotiTimes(int times) {
        // Count and day go into one edit, so the count always carries the day it was set on.
        prefs().edit().putInt("cg_noti_times", times).putLong("cg_noti_day", today()).apply();
    }

    /**
     * Encodes the local date as year × 1000 + day of year, e.g. day 45 of year Y gives Y × 1000 +
     * 45; each day maps to a distinct value because the day of year never exceeds 366.
     */
    private static long today() {
        java.util.Calendar calendar = java.util.Calendar.getInstance();
        return calendar.get(java.util.Calendar.YEAR) * 1000L + calendar.get(java.util.Calendar.DAY_OF_YEAR);
    }

    public static boolean isCpuDialogSelect() {
        return prefs().getBoolean("cpu_dialog_select", false);
    }

    public static void setCpuDialogSelect(boolean select) {
        putBoolean("cpu_dialog_select", select);
    }

    public static void setCpuLastScan(long time) {
        putLong("cpu_last_scan", time);
    }

    public static void setCpuLastClean(long time) {
        putLong("cpu_last_clean", time);
    }

    public static boolean isCpuGuardStartFirst() {
        return prefs().getBoolean("cpu_guard_start_first", true);
    }

    public static void setCpuGuardStartFirst(boolean first) {
        putBoolean("cpu_guard_start_first", first);
    }

    public static boolean isCpuFreeTip() {
        return prefs().getBoolean("cpu_free_tip", true);
    }

    public static void setCpuFreeTip(boolean show) {
        putBoolean("cpu_free_tip", show);
    }

    public static long getTempPoptipLastSt() {
        return prefs().getLong("temp_poptip_last", 0);
    }

    public static void setTempPoptipLastSt(long time) {
        putLong("temp_poptip_last", time);
    }

    /**
     * Milliseconds between temperature pop tips, one day unless the prefs config sets it.
     */
    public static long getTempPoptipInterval() {
        return prefs().getLong("temp_poptip_interval", DateUtils.DAY_IN_MILLIS);
    }

    /**
     * Times the CPU guard found the package abnormal.
     */
    public static int getAbnormalCount(String pkg) {
        // Counts are kept per package under the prefix "abusual_" plus the package name, 0 for
        // packages never counted.
        return prefs().getInt("abusual_" + pkg, 0);
    }

    /**
     * The class lock makes the read and the increment one step among callers of this method, and
     * apply makes the new value visible to the next read at once, so concurrent calls do not lose
     * counts.
     */
    public static synchronized void incAbnormalCount(String pkg) {
        putInt("abusual_" + pkg, getAbnormalCount(pkg) + 1);
    }
}
