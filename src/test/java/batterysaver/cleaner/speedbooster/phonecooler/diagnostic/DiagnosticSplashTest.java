/*
 * Writes a config file that turns the splash switch on with a 1500 ms show time, then has the
 * config scheduler load it. It then launches the splash and checks the name, that back is
 * swallowed, and that DiagnosticActivity starts only after the show time has passed.
 */
package batterysaver.cleaner.speedbooster.phonecooler.diagnostic;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.view.KeyEvent;
import android.widget.TextView;

import com.doctor.energysaver.batterysaver.R;

import gallalix.ConfigScheduler;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

/**
 * With the config's splash switch on, the launcher shows the splash for the configured time, then
 * the main screen.
 */
@RunWith(RobolectricTestRunner.class)
public class DiagnosticSplashTest {

    @Test
    public void splashSwitchOnShowsSplashThenMainScreen() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // The config is read from the app's files directory under FILE_NAME, so it must be there
        // before start runs.
        FileOutputStream out = new FileOutputStream(new File(app.getFilesDir(), ConfigScheduler.FILE_NAME));
        out.write("{\"splash\":{\"sp_switch\":true,\"sp_show_time\":1500}}".getBytes("UTF-8"));
        out.close();
        // Started after the file exists so the loaded config has the switch on; without it the
        // splash forwards straight from onCreate.
        ConfigScheduler.getInstance().start();

        ActivityController<SplashActivity> controller = Robolectric.buildActivity(SplashActivity.class,
                app.getPackageManager().getLaunchIntentForPackage(app.getPackageName())).setup();
        Activity splash = controller.get();
        // Still open after setup shows the switch took effect.
        assertFalse(splash.isFinishing());
        assertEquals(app.getString(R.string.app_name),
                ((TextView) splash.findViewById(R.id.splash_name)).getText().toString());
        // Back is swallowed while the splash shows.
        assertTrue(splash.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK)));

        // 1400 ms is just under the 1500 ms show time, so nothing has started; 200 ms more reaches
        // 1600 ms, past it.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1400));
        assertNull(shadowOf(splash).getNextStartedActivity());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
        Intent next = shadowOf(splash).getNextStartedActivity();
        assertEquals(DiagnosticActivity.class.getName(), next.getComponent().getClassName());
        // The splash finishes itself as it forwards.
        assertTrue(splash.isFinishing());
    }
}
