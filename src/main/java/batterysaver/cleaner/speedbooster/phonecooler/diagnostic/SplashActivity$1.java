package batterysaver.cleaner.speedbooster.phonecooler.diagnostic;

import android.content.Intent;

import com.dianxinos.outerads.ad.splash.SplashScreenAdActivity;

import gallalix.SplashAdController;

/**
 * Splash timeout. It notifies the ad controller first, then always finishes the splash: it goes to
 * the ad screen when adType is 1, otherwise to the main screen.
 */
class SplashActivity$1 implements Runnable {
    final SplashActivity activity;

    SplashActivity$1(SplashActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        SplashAdController.getInstance().onSplashTimeout();
        if (this.activity.adType == 1) {
            Intent myIntent = new Intent(this.activity, SplashScreenAdActivity.class);
            this.activity.startActivity(myIntent);
            this.activity.finish();
            return;
        }
        this.activity.startMainActivity();
    }
}
