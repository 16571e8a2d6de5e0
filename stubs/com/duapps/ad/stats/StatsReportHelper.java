/* Stand-in for the outside ad SDK's stats reporter: logs with android.util.Log, keeps nothing. */
package com.duapps.ad.stats;

import android.content.Context;
import android.util.Log;

public class StatsReportHelper {
    private static final String TAG = "StatsReportHelper";

    public static void reportFloatADBigImageSpendTimeFail(Context context, long spentMs, String failType, int channel, int position) {
        Log.d(TAG, "big image fail " + spentMs + " " + failType + " " + channel + " " + position);
    }
}
