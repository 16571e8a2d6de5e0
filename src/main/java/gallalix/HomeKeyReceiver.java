/*
 * Listens for the close-system-dialogs broadcast with a reason extra of "homekey". When the guide
 * activity holds a fragment, it logs whether that fragment has an ad and reports a count of 1
 * under one of two keys, chosen by hasAd.
 */
package gallalix;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import batterysaver.cleaner.speedbooster.phonecooler.landingpage.FrontLandingPageGuideActivity;

public class HomeKeyReceiver extends BroadcastReceiver {

    final FrontLandingPageGuideActivity activity;

    public HomeKeyReceiver(FrontLandingPageGuideActivity landingPageGuideActivity) {
        this.activity = landingPageGuideActivity;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        if (intent.getAction().equals("android.intent.action.CLOSE_SYSTEM_DIALOGS")) {
            String reason = intent.getStringExtra("reason");
            // TextUtils.equals treats a missing reason as no match, and the fragment null check
            // keeps hasAd from being called on a null fragment.
            if (TextUtils.equals(reason, "homekey")
                    && FrontLandingPageGuideActivity.getFragment(activity) != null) {
                boolean hasAd = FrontLandingPageGuideActivity.getFragment(activity).hasAd();
                Logger.logFormat("FrontLandingPageGuideActivity",
                        "home pressed. has ads = %b", Boolean.valueOf(hasAd));
                if (hasAd) {
                    StatsReporter.reportNumber("flech", "flechwa", Integer.valueOf(1));
                } else {
                    StatsReporter.reportNumber("flech", "flechwoa", Integer.valueOf(1));
                }
            }
        }
    }
}
