/*
 * Walks the app from its launch intent to DiagnosticActivity, following each activity the previous
 * screen started, and fails if it never arrives. A sticky battery broadcast comes first, so any
 * ACTION_BATTERY_CHANGED receiver registered during start reads this state at once: level 76 of
 * scale 100, discharging. The qualifiers give a 360x640 dp screen at xhdpi, which is 720x1280 px.
 * Each screen is idled, drawn with native graphics and written out. The main screen is saved
 * twice, shortly after it opens and again after its scan.
 */
package batterysaver.cleaner.speedbooster.phonecooler;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.BatteryManager;
import android.os.Looper;
import android.view.View;

import batterysaver.cleaner.speedbooster.phonecooler.diagnostic.DiagnosticActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;

/**
 * The start: the README's start command runs this driver. It is the host's part only: the
 * Application comes from the manifest, the launcher activity is started as the launcher starts it,
 * each activity it starts is followed to the main screen, and each screen reached is saved as a PNG
 * under target/screens/.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class StartApp {

    @Test
    public void start() throws Exception {
        // the device's part: the battery state it always has on hand (a sticky broadcast)
        RuntimeEnvironment.getApplication().sendStickyBroadcast(new Intent(Intent.ACTION_BATTERY_CHANGED)
                .putExtra(BatteryManager.EXTRA_LEVEL, 76).putExtra(BatteryManager.EXTRA_SCALE, 100)
                .putExtra(BatteryManager.EXTRA_STATUS, BatteryManager.BATTERY_STATUS_DISCHARGING)
                .putExtra(BatteryManager.EXTRA_TEMPERATURE, 310).putExtra(BatteryManager.EXTRA_VOLTAGE, 3900));
        Intent intent = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
        // step counts saves as well as rounds, so files are numbered in save order, e.g.
        // 1-SplashActivity, 2-DiagnosticActivity, 3-DiagnosticActivity-after-scan.
        int step = 0;
        // Ends when a screen starts nothing (null) or after five saves, so screens that keep
        // starting each other cannot loop forever.
        while (intent != null && step < 5) {
            // The class is looked up by the intent's component name; asSubclass throws
            // ClassCastException if it is not an Activity.
            Class<? extends Activity> cls = Class.forName(intent.getComponent().getClassName())
                    .asSubclass(Activity.class);
            // setup drives create, start, postCreate, resume and makes the window visible, so the
            // decor view is laid out before it is drawn.
            Activity activity = Robolectric.buildActivity(cls, intent).setup().get();
            boolean main = activity instanceof DiagnosticActivity;
            // let the screen run: the splash its timer, the main screen its scan
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(main ? 500 : 1000));
            save(activity, ++step + "-" + cls.getSimpleName());
            if (main) {
                // Twenty more seconds let the scan's delayed work finish before the second
                // picture.
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(20));
                save(activity, ++step + "-" + cls.getSimpleName() + "-after-scan");
                return;
            }
            // Only the activity's own startActivity calls are seen here; a null result ends the
            // loop and reaches the failure below.
            intent = shadowOf(activity).getNextStartedActivity();
        }
        throw new AssertionError("the main screen was not reached");
    }

    /**
     * Renders the decor view at its laid-out size; createBitmap throws on a zero dimension, so an
     * unmeasured view is skipped without a file.
     */
    private static void save(Activity activity, String name) throws Exception {
        View root = activity.getWindow().getDecorView();
        if (root.getWidth() == 0 || root.getHeight() == 0) {
            return;
        }
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        File dir = new File("target/screens");
        // The path is relative to the working directory; mkdirs does nothing when the folder
        // exists.
        dir.mkdirs();
        try (FileOutputStream out = new FileOutputStream(new File(dir, name + ".png"))) {
            // PNG is lossless, so the quality argument of 100 has no effect.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("saved " + new File(dir, name + ".png").getAbsolutePath());
    }
}
