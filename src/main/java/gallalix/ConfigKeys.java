/*
 * Constants only: string tags used as remote config keys, and integer ids that modules are
 * registered under, numbered one apart from 10000.
 */
package gallalix;

/**
 * Remote config tags and the ids the SDK modules are registered under.
 */
public class ConfigKeys {
    public static final boolean DEBUG = false;
    public static final int CONFIG_VERSION = 1;

    // Config tags (the shared tag "0" is written out where it is used).
    public static final String SCREEN_SAVER = "screen_saver";
    public static final String BATTERY_FULL = "battery_full";
    public static final String LB = "low_battery";
    public static final String CPU_GUARD = "cpu_guard";
    public static final String FEATURE = "feature";
    public static final String SPLASH = "splash";
    public static final String WHITE_LIST = "white_list";
    public static final String SWIPE = "swipe";
    public static final String WRITER = "writer";
    public static final String PREFS = "prefs";
    public static final String CALLER = "caller";
    public static final String COMMON = "common";

    // Module ids.
    public static final int MAIN_APP_ID = 10000;
    public static final int DEFAULT_AD_ID = 10001;
    public static final int SCREEN_OFF_MAIN_ID = 10002;
    public static final int SCREEN_OFF_EXTRA_ID = 10003;
    public static final int HOME_CARD_MAIN_ID = 10004;
    public static final int HOME_CARD_EXTRA_ID = 10005;
    public static final int SCREEN_OFF_TAB_MAIN_ID = 10006;
    public static final int SCREEN_OFF_TAB_EXTRA_ID = 10007;
    public static final int SCREEN_OFF_TAB_ID = 10008;
    public static final int AUX_MODULE_ID = 10009;
    public static final int SCREEN_LOCK_ID = 10010;
    public static final int MODULE_PRIMARY_ID = 10011;
    public static final int MODULE_SECONDARY_ID = 10012;
    public static final int MODULE_FALLBACK_ID = 10013;
}
