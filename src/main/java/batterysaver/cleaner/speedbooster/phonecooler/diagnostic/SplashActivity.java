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
import com.doctor.energysaver.batterysaver.R;

import gallalix.BaseActivity;
import gallalix.Logger;
import gallalix.RemoteConfigManager;
import gallalix.SplashAdManager;
import gallalix.StatsReporter;
import gallalix.TypefaceManager;

/**
 * 开机SPLASH页
 */
public class SplashActivity extends BaseActivity {
    private TextView nameView;
    /**
     * Set by the ad listener. A value of 1 makes the timeout open the splash ad screen instead of
     * the main screen.
     */
    int adType = -1;//adType 1 splash
    private boolean paused = false;
    /**
     * Runs after the remotely configured show time. onPause removes it, so it never fires after
     * the splash is paused.
     */
    Runnable timeoutTask = new SplashActivity$1(this);

    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        StatsReporter.stopSession();
        // Analytics starts before the switch check, so it runs even when the splash is skipped.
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
        // Any resume after a pause skips the ad and the timer, so the splash runs at most once per
        // instance.
        if (paused) {//暂停后返回时直接进入主界面
            startMainActivity();
        } else {
            StatsReporter.reportNumber("litesplash", "litess", 1);
            SplashAdManager.getInstance().start(new SplashActivity$2(this), DiagnosticActivity.class);
            // Whichever comes first, the ad finishing or this timeout, leaves the splash.
            BatterySaverLiteApp.postDelayedOnMain(timeoutTask, RemoteConfigManager.getSplashShowTime());
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Set before stopping the ad and timer, so the next onResume only forwards to the main
        // screen.
        paused = true;
        SplashAdManager.getInstance().stop();
        BatterySaverLiteApp.removeFromMain(timeoutTask);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        switch (keyCode) {
            // Back is consumed, so the user cannot leave during the splash.
            case KeyEvent.KEYCODE_BACK:
                return true;
            default:
                return super.onKeyDown(keyCode, event);
        }
    }

    /**
     * Calling finish() drops the splash from the back stack, so Back on the main screen does not
     * return here.
     */
    final void startMainActivity() {
        Logger.logInfo("BatteryLiteSplashActivity", "Splash start main activity");
        Intent myIntent = new Intent(this, DiagnosticActivity.class);
        startActivity(myIntent);
        finish();
    }

    /**
     * 初始化Analytics工具
     */
    private void initAnalytics() {
        AppsFlyerLib foo = AppsFlyerLib.a();
        foo.a(false);
        TelephonyManager tm = (TelephonyManager) getSystemService(TELEPHONY_SERVICE);
        // The device id, Android id and token are handed over before the final call that takes the
        // application.
        String deviceId = tm.getDeviceId();
        foo.a(deviceId);
        String android_id = Settings.System.getString(this.getContentResolver(),
                Settings.Secure.ANDROID_ID);
        foo.b(android_id);
        String dxToken = TokenManager.getToken(this.getApplicationContext());
        foo.e(dxToken);
        foo.a(this.getApplication(), "YOUR_APPSFLYER_DEV_KEY");
    }
}
