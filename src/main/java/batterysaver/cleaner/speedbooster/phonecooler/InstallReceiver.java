/*
 * Handles install-referrer broadcasts. The stat token and intent go to AppsFlyer for any action. A
 * Play Store INSTALL_REFERRER with a non-empty referrer marks the user non-organic unless it
 * contains "utm_medium=organic", then is reported and stored.
 */
package batterysaver.cleaner.speedbooster.phonecooler;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.dianxinos.DXStatService.stat.TokenManager;

import gallalix.PrefsConfig;
import gallalix.StatsReporter;

public class InstallReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        com.appsflyer.AppsFlyerLib.getInstance().d(TokenManager.getToken(context));
        com.appsflyer.AppsFlyerLib.getInstance().a(context, intent);

        if ("com.android.vending.INSTALL_REFERRER".equals(intent.getAction())) {
            String referrer = intent.getStringExtra("referrer");
            // referrer: utm_source=google-play&utm_medium=organic
            if (!TextUtils.isEmpty(referrer)) {
                // Compared in lower case, so "UTM_MEDIUM=Organic" still counts as organic.
                if(!referrer.toLowerCase().contains("utm_medium=organic")) {
                    PrefsConfig.markNotOrganic();
                }

                StatsReporter.reportReferrer(referrer);

                PrefsConfig.setReferrer(referrer);
            }
        }
    }
}
