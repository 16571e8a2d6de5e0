/*
 * Builds the shared state for the CPU guard tests in its constructor: fresh guard singletons, the
 * app's own periodic check stopped, the guard config saved and a battery reading delivered. Tests
 * then install packages with run or busy. Each package is backed by a real shell process whose pid
 * is listed as that package's running process, so a CPU sample sees real use. stop must be called
 * after each test to kill those processes. waitFor bridges real time and the looper, because
 * sampling takes wall-clock time while everything else runs on Robolectric's paused main looper.
 */
package gallalix;

import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.app.Application;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.os.BatteryManager;
import android.content.Intent;
import android.os.Looper;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;

import java.io.IOException;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

/**
 * Shared set-up of the CPU guard tests: installed apps whose listed processes are real busy or
 * idle processes of this machine, and the guard switched on in the config.
 */
class CpuGuardFixture {
    /**
     * Package-visible so that tests reach the same application for system services and activities.
     */
    final Application app = RuntimeEnvironment.getApplication();
    /**
     * Every process started, kept so that stop can kill them all.
     */
    private final List<Process> started = new ArrayList<Process>();
    /**
     * Accumulates all listed processes, because setProcesses replaces the shadow's whole list on
     * each call; passing only the newest would drop earlier packages.
     */
    private final List<ActivityManager.RunningAppProcessInfo> listed =
            new ArrayList<ActivityManager.RunningAppProcessInfo>();

    CpuGuardFixture() {
        // singletons of the guard outlive a test method; each method starts with fresh ones
        for (Class<?> c : new Class<?>[] {CpuGuardManager.class, CpuGuardNotifier.class, AutoCleaner.class}) {
            // Clears each class's static field named instance, so that getInstance builds a new
            // object for this test.
            ReflectionHelpers.setStaticField(c, "instance", null);
        }
        // the app's own periodic check stays out of the way of the test's checks
        ServiceTaskScheduler.getInstance(app).stop();
        // past the new-user window (0 hours), so the notification may show
        RemoteConfigManager.saveNewUserProTime("{\"new_user_pro_time\":0}");
        RemoteConfigManager.saveCpuGuardConfig("{\"switch\":true,\"temp\":\"60,90\",\"cpu\":\"1,1\","
                + "\"internal\":0,\"max_times\":4,\"dismiss_times\":20}");
        // Temperature is in tenths of a degree, so 350 is 35.0 °C; as a sticky broadcast it stays
        // available to any receiver registered later.
        Intent battery = new Intent(Intent.ACTION_BATTERY_CHANGED);
        battery.putExtra(BatteryManager.EXTRA_LEVEL, 50);
        battery.putExtra(BatteryManager.EXTRA_TEMPERATURE, 350);
        app.sendStickyBroadcast(battery);
        // Lets the main looper handle the broadcast and the work posted at start, over a minute of
        // virtual time.
        idle(Duration.ofMinutes(1));
    }

    /** Installs a user app and lists one process of it running cmd. */
    void run(String pkg, String cmd) throws IOException {
        PackageInfo info = new PackageInfo();
        info.packageName = pkg;
        info.applicationInfo = new ApplicationInfo();
        info.applicationInfo.packageName = pkg;
        shadowOf(app.getPackageManager()).installPackage(info);
        // sh -c runs cmd as a child of this JVM; its pid becomes the listed process id.
        Process process = new ProcessBuilder("sh", "-c", cmd).start();
        started.add(process);
        listed.add(new ActivityManager.RunningAppProcessInfo(pkg, (int) process.pid(), null));
        shadowOf((ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE)).setProcesses(listed);
    }

    /**
     * Three busy processes, so the package shows CPU use even on a loaded machine; each ends
     * by itself once this JVM is gone.
     */
    void busy(String pkg) throws IOException {
        for (int i = 0; i < 3; i++) {
            // $PPID is the JVM's pid, fixed when the shell starts; the loop spins until that /proc
            // entry is gone, so a JVM that dies without calling stop leaves no spinning shell
            // behind.
            run(pkg, "while [ -e /proc/$PPID ]; do :; done");
        }
    }

    void stop() {
        for (Process process : started) {
            // A forcible kill, since the busy loops never exit on their own while the JVM lives;
            // sleeping processes are killed as well.
            process.destroyForcibly();
        }
    }

    static void idle(Duration duration) {
        shadowOf(Looper.getMainLooper()).idleFor(duration);
    }

    /** Runs the main looper until cond holds; the CPU sample itself takes real time. */
    static void waitFor(BooleanSupplier cond) throws InterruptedException {
        // At most 1500 rounds of 20 ms, about 30 s of real time; each round idles the looper so
        // that callbacks posted to it run.
        for (int i = 0; i < 1500 && !cond.getAsBoolean(); i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        // Checked once more after the last round, so a condition met during the final idle still
        // passes.
        if (!cond.getAsBoolean()) {
            throw new AssertionError("timed out");
        }
    }
}
