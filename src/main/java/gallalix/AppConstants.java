/*
 * Holds the native ad placement ids and builds the two JSON config strings from them each time a
 * getter is called.
 */
package gallalix;

/**
 * Ad placement ids and the SDK configs handed over at start.
 */
public class AppConstants {
    public static final int HOME_AD_ID = 20001;
    public static final int RESULT_AD_ID = 20002;
    public static final int LOCK_AD_ID = 20003;
    public static final int CHARGE_AD_ID = 20004;
    public static final int EXIT_AD_ID = 20005;
    public static final int NOTIFY_AD_ID = 20006;
    public static final int FLOAT_AD_ID = 20007;
    public static final int TOOLBOX_AD_ID = 20008;
    public static final int BOOST_AD_ID = 20009;
    public static final int COOL_AD_ID = 20010;
    public static final int CLEAN_AD_ID = 20011;

    /**
     * The ad SDK config: placement ids by name, as JSON.
     */
    public static String getAdConfig() {
        // Built by string concatenation, so each key maps to the numeric constant above. A new
        // placement has to be added both as a constant and here, with the braces kept balanced.
        return "{\"native\":{\"home\":" + HOME_AD_ID + ",\"result\":" + RESULT_AD_ID + ",\"lock\":" + LOCK_AD_ID
                + ",\"charge\":" + CHARGE_AD_ID + ",\"exit\":" + EXIT_AD_ID + ",\"notify\":" + NOTIFY_AD_ID
                + ",\"float\":" + FLOAT_AD_ID + ",\"toolbox\":" + TOOLBOX_AD_ID + ",\"boost\":" + BOOST_AD_ID
                + ",\"cool\":" + COOL_AD_ID + ",\"clean\":" + CLEAN_AD_ID + "}}";
    }

    /**
     * The swipe feature SDK config, as JSON.
     */
    public static String getFeatureConfig() {
        // ConfigKeys.MAIN_APP_ID is inserted exactly as it prints, without quotes.
        return "{\"app_id\":" + ConfigKeys.MAIN_APP_ID + "}";
    }
}
