/*
 * Shared steps of the background tests: the system events these tests need, sent through the
 * Robolectric application. startService creates the service the app's start queued, battery sends
 * sticky battery broadcasts and remoteConfig writes the config file before restarting the
 * scheduler. Each of these steps idles the main looper for zero time so that the receivers have
 * run before the caller asserts. notification and text read the posted notifications back from the
 * shadow notification manager.
 */
package gallalix;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.BatteryManager;
import android.os.Looper;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import batterysaver.cleaner.speedbooster.phonecooler.BatterySaverLiteService;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.time.Duration;

/**
 * Shared steps of the background tests: the app's own start has run (Robolectric creates the
 * Application from the manifest); these send what the system would send.
 */
class BackgroundFixture {
    /**
     * The one application instance that the tests, the receivers and the service all share.
     */
    final Application app = RuntimeEnvironment.getApplication();
    final NotificationManager nm = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);

    /** Creates the service the app's start asked for, as the system would. */
    void startService() {
        // Consumes the service intent queued at start; it fails when none was queued or when it
        // targets another class.
        Intent started = shadowOf(app).getNextStartedService();
        assertNotNull(started);
        assertEquals(BatterySaverLiteService.class.getName(), started.getComponent().getClassName());
        // create followed by startCommand with flags 0 and start id 1 follows the system's
        // lifecycle order.
        Robolectric.buildService(BatterySaverLiteService.class, started).create().startCommand(0, 1);
        // Runs the work the service posted while it started.
        idle(Duration.ZERO);
    }

    /** The system's sticky battery broadcast; temperature in tenths of a degree. */
    void battery(int level, int status, int plugged, int temperature) {
        Intent intent = new Intent(Intent.ACTION_BATTERY_CHANGED);
        intent.putExtra(BatteryManager.EXTRA_LEVEL, level);
        intent.putExtra(BatteryManager.EXTRA_SCALE, 100);
        intent.putExtra(BatteryManager.EXTRA_STATUS, status);
        intent.putExtra(BatteryManager.EXTRA_PLUGGED, plugged);
        intent.putExtra(BatteryManager.EXTRA_TEMPERATURE, temperature);
        // Sticky, so receivers registered later still get the latest battery state.
        app.sendStickyBroadcast(intent);
        idle(Duration.ZERO);
    }

    /** What the config server would send: remote_config.json, then the scheduler's next run. */
    void remoteConfig(String json) throws IOException {
        // The file goes under the app's files directory, where the scheduler reads it on its next
        // run.
        FileOutputStream out = new FileOutputStream(new File(app.getFilesDir(), "remote_config.json"));
        out.write(json.getBytes("UTF-8"));
        out.close();
        // Starting the scheduler again makes it read the file just written.
        ConfigScheduler.getInstance().start();
        idle(Duration.ZERO);
    }

    Notification notification(int id) {
        return shadowOf(nm).getNotification(id);
    }

    /** The text a view of the notification's custom layout shows. */
    String text(Notification notification, int viewId) {
        // The parent only supplies layout params for inflating the custom RemoteViews.
        View view = notification.contentView.apply(app, new FrameLayout(app));
        return ((TextView) view.findViewById(viewId)).getText().toString();
    }

    static void idle(Duration duration) {
        // Advances the looper clock by the given time, so delays and timers posted to the main
        // thread run without real waiting.
        shadowOf(Looper.getMainLooper()).idleFor(duration);
    }
}
