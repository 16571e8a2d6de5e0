/* Stand-in for the outside analytics SDK: every report goes to android.util.Log and nothing is kept or sent. */
package gallalix;

import android.content.Context;
import android.util.Log;

import org.json.JSONObject;

import java.util.List;

public class StatsReporter {
    private static final String TAG = "StatsReporter";

    /** Same as reportNumber. */
    public static void report(String category, String key, int value) {
        reportNumber(category, key, value);
    }

    public static void reportNumber(String category, String key, int value) {
        Log.d(TAG, category + " " + key + "=" + value);
    }

    public static void reportEach(Context context, String key, List<String> values) {
        Log.d(TAG, key + " " + values);
    }

    public static void reportJson(String key, JSONObject json) {
        Log.d(TAG, key + " " + json);
    }

    public static void reportString(String category, String value) {
        Log.d(TAG, category + " " + value);
    }

    public static void reportActivity(int type) {
        Log.d(TAG, "activity " + type);
    }

    public static void reportStep(int step) {
        Log.d(TAG, "step " + step);
    }

    public static void reportReferrer(String referrer) {
        Log.d(TAG, "referrer " + referrer);
    }

    public static void startSession() {
        Log.d(TAG, "session start");
    }

    public static void stopSession() {
        Log.d(TAG, "session stop");
    }

    public static void scheduleStatsReport() {
    }

    public static void scheduleInstallReport(Context context) {
    }
}
