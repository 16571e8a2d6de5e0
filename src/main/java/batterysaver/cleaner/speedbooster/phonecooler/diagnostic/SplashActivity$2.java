package batterysaver.cleaner.speedbooster.phonecooler.diagnostic;

import gallalix.SplashAdListener;

/**
 * Ad callbacks. Finishing goes to the main screen whatever closeKey is. onAdType stores the type
 * that the timeout checks.
 */
class SplashActivity$2 implements SplashAdListener {
    final SplashActivity activity;

    SplashActivity$2(SplashActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onFinished(boolean closeKey) {
        this.activity.startMainActivity();
    }

    @Override
    public void onAdType(int adType) {
        this.activity.adType = adType;
    }
}
