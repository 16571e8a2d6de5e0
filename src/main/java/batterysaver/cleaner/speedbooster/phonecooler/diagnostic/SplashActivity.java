/*
 * Splash screen that either forwards straight to DiagnosticActivity or shows a layout while
 * SplashAdManager runs. onCreate sets up AppsFlyer and checks the remote switch. onResume starts
 * the ad manager and a timeout posted on the main thread, and onPause stops both. The splash is
 * left by whichever comes first: SplashAdCallback.onFinished, the TimeoutTask, or a resume after a
 * pause. The timeout opens SplashScreenAdActivity instead of the main screen when the ad manager
 * has reported ad type 1.
 */
package batterysaver.cleaner.speedbooster.phonecooler.diagnostic;

import android.content.Intent;
import android.os.Bundle;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.view.KeyEvent;
import android.widget.TextView;

import batterysaver.cleaner.speedbooster.phonecooler.BatterySaverLiteApp;

import com.appsflyer.AppsFlyerLib;
import com.dianxinos.DXStatService.stat.TokenManager;
import com.dianxinos.outerads.ad.splash.SplashScreenAdActivity;
import com.doctor.energysaver.batterysaver.R;

import gallalix.BaseActivity;
import gallalix.Logger;
import gallalix.RemoteConfigManager;
import gallalix.SplashAdController;
import gallalix.SplashAdListener;
import gallalix.SplashAdManager;
import gallalix.StatsReporter;
import gallalix.TypefaceManager;

/**
 * 开机SPLASH页
 */
public class SplashActivity extends BaseActivity {
    private TextView nameView;
    /**
     * Stays -1 until SplashAdCallback.onAdType sets it; only the value 1 changes where TimeoutTask
     * navigates.
     */
    int adType = -1;//adType 1 splash
    /**
     * Set by onPause and never cleared, so every later resume goes directly to the main screen
     * instead of restarting the ad flow.
     */
    private boolean paused = false;
    Runnable timeoutTask = new TimeoutTask(this);

    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        StatsReporter.stopSession();
        initAnalytics();
        //需要显示
        if (!RemoteConfigManager.isSplashEnabled()) {
            Logger.logInfo("BatteryLiteSplashActivity", "Splash switch off");
            startMainActivity();
            return;
        }
        setContentView(R.layout.splash_layout);
        nameView = (TextView) findViewById(R.id.splash_name);
        nameView.setTypeface(TypefaceManager.getInstance(BatterySaverLiteApp.instance).getTitleTypeface());
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (paused) {//暂停后返回时直接进入主界面
            startMainActivity();
        } else {
            StatsReporter.reportNumber("litesplash", "litess", 1);
            SplashAdManager.getInstance().start(new SplashAdCallback(this), DiagnosticActivity.class);
            // The delay comes from remote config; if the ad callback finishes before it fires,
            // startMainActivity runs from there instead.
            BatterySaverLiteApp.postDelayedOnMain(timeoutTask, RemoteConfigManager.getSplashShowTime());
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        paused = true;
        SplashAdManager.getInstance().stop();
        // Removing the pending timeout keeps it from starting an activity while the splash is in
        // the background.
        BatterySaverLiteApp.removeFromMain(timeoutTask);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        switch (keyCode) {
            // Back is consumed so the splash cannot be dismissed before it navigates on its own.
            case KeyEvent.KEYCODE_BACK:
                return true;
            default:
                return super.onKeyDown(keyCode, event);
        }
    }

    final void startMainActivity() {
        Logger.logInfo("BatteryLiteSplashActivity", "Splash start main activity");
        startActivity(new Intent(this, DiagnosticActivity.class));
        // finish keeps the splash out of the back stack.
        finish();
    }

    /**
     * 初始化Analytics工具
     */
    private void initAnalytics() {
        AppsFlyerLib appsFlyer = AppsFlyerLib.getInstance();
        appsFlyer.a(false);
        TelephonyManager tm = (TelephonyManager) getSystemService(TELEPHONY_SERVICE);
        // Device ID, Android ID and the TokenManager token are each passed to the AppsFlyer
        // instance before the final call that takes the Application.
        String deviceId = tm.getDeviceId();
        appsFlyer.a(deviceId);
        String androidId = Settings.System.getString(this.getContentResolver(),
                Settings.Secure.ANDROID_ID);
        appsFlyer.b(androidId);
        String dxToken = TokenManager.getToken(this.getApplicationContext());
        appsFlyer.e(dxToken);
        appsFlyer.a(this.getApplication(), "YOUR_APPSFLYER_DEV_KEY");
    }

    static class TimeoutTask implements Runnable {
        final SplashActivity activity;

        TimeoutTask(SplashActivity activity) {
            this.activity = activity;
        }

        @Override
        public void run() {
            SplashAdController.getInstance().onSplashTimeout();
            // Ad type 1 hands off to SplashScreenAdActivity; any other value, including the
            // initial -1, goes to DiagnosticActivity.
            if (this.activity.adType == 1) {
                this.activity.startActivity(new Intent(this.activity, SplashScreenAdActivity.class));
                this.activity.finish();
                return;
            }
            this.activity.startMainActivity();
        }
    }

    static class SplashAdCallback implements SplashAdListener {
        final SplashActivity activity;

        SplashAdCallback(SplashActivity activity) {
            this.activity = activity;
        }

        @Override
        public void onFinished(boolean closeKey) {
            // closeKey is ignored, so every finish leads to the main screen.
            this.activity.startMainActivity();
        }

        @Override
        public void onAdType(int adType) {
            this.activity.adType = adType;
        }
    }
}
