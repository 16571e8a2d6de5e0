/*
 * Exercises DiagnosticActivity as SplashActivity reaches it. It covers the battery gauge and time,
 * the running-app scan, the optimize button stopping unprotected apps, the protect window that
 * skips the scan, exiting with back, entry from the ongoing notification, the result card, and the
 * time view's minute carry. setUp installs three packages with processes, protects one and sends a
 * sticky 50% battery state. Each test then goes through startFromLauncher and advances the main
 * looper with idleFor or idleUntil, reading the activity's fields directly as well as its views.
 */
package batterysaver.cleaner.speedbooster.phonecooler.diagnostic;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.Application;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.os.BatteryManager;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import batterysaver.cleaner.speedbooster.phonecooler.diagnostic.ui.DXScrollTimeView;
import batterysaver.cleaner.speedbooster.phonecooler.scene.ResultCardActivity;

import com.doctor.energysaver.batterysaver.R;

import gallalix.BatteryInfoProvider;
import gallalix.PrefsConfig;
import gallalix.ProtectedAppChecker;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.CopyOnWriteArrayList;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowActivityManager;
import org.robolectric.shadows.ShadowToast;

/**
 * The main screen as the launcher reaches it, with three other apps installed and running, one of
 * them protected.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = DiagnosticMainScreenTest.KillRecorder.class)
public class DiagnosticMainScreenTest {
    /**
     * Installed and running in setUp; NOTES is the one marked protected, so MAIL and GAME are the
     * scan's expected hits.
     */
    private static final String MAIL = "com.example.mail";
    private static final String GAME = "com.example.game";
    private static final String NOTES = "com.example.notes";

    /** Records every package the app asks the system to stop. */
    @Implements(ActivityManager.class)
    public static class KillRecorder extends ShadowActivityManager {
        /**
         * Static so the shadow instance and the test see one list; cleared in setUp because it
         * outlives each test.
         */
        static final List<String> killed = new CopyOnWriteArrayList<String>();

        @Implementation
        protected void killBackgroundProcesses(String packageName) {
            // Only records; no process is stopped, so the list given to setProcesses stays
            // unchanged.
            killed.add(packageName);
        }
    }

    private Application app;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        KillRecorder.killed.clear();
        List<ActivityManager.RunningAppProcessInfo> processes = new ArrayList<>();
        for (String pkg : Arrays.asList(MAIL, GAME, NOTES)) {
            PackageInfo info = new PackageInfo();
            info.packageName = pkg;
            info.applicationInfo = new ApplicationInfo();
            info.applicationInfo.packageName = pkg;
            info.applicationInfo.name = pkg;
            shadowOf(app.getPackageManager()).installPackage(info);
            ActivityManager.RunningAppProcessInfo process =
                    new ActivityManager.RunningAppProcessInfo(pkg, 1000 + processes.size(), new String[] {pkg});
            processes.add(process);
        }
        ActivityManager am = (ActivityManager) app.getSystemService(Application.ACTIVITY_SERVICE);
        ((ShadowActivityManager) Shadow.extract(am)).setProcesses(processes);
        // Protected before any activity starts, so the scan filters NOTES out and finds two apps.
        ProtectedAppChecker.getInstance(app).addProtectedApps(Arrays.asList(NOTES));
        // Sticky, so registering a receiver for ACTION_BATTERY_CHANGED returns this intent at
        // once; level 50 of scale 100 is the 50% the gauge shows.
        app.sendStickyBroadcast(new Intent(Intent.ACTION_BATTERY_CHANGED)
                .putExtra(BatteryManager.EXTRA_LEVEL, 50)
                .putExtra(BatteryManager.EXTRA_SCALE, 100)
                .putExtra(BatteryManager.EXTRA_STATUS, BatteryManager.BATTERY_STATUS_DISCHARGING));
    }

    @Test
    public void launcherShowsBatteryScansAndOptimizes() throws Exception {
        final DiagnosticActivity main = startFromLauncher();
        // The expected time comes from the provider itself, so this checks only that it is
        // positive and that the view agrees with it.
        int seconds = BatteryInfoProvider.getInstance(app).getBatteryInfo().remainingTime;
        assertTrue(seconds > 0);
        assertEquals("50%", gaugeLabel(main.findViewById(R.id.diagnostic_electricity_percent)));
        assertTime(seconds, main.timeView);

        // The scan lists the two unprotected apps.
        final View optimize = main.findViewById(R.id.card_no_content_btn);
        // Waits for the button, the last icon and the scan flag together, since the scan brings
        // results in over time.
        idleUntil(new Callable<Boolean>() {
            public Boolean call() {
                return optimize.getVisibility() == View.VISIBLE && main.lastIconShown && main.scanComplete;
            }
        });
        assertEquals(2, ((ViewGroup) main.findViewById(R.id.diagnostic_running_app)).getChildCount());
        assertEquals("2 apps are draining your battery", main.statusText.getText().toString());

        optimize.performClick();
        // Polls both the page flag and the recorder, since both follow the click through posted
        // work.
        idleUntil(new Callable<Boolean>() {
            public Boolean call() {
                return main.resultPageShown && KillRecorder.killed.size() == 2;
            }
        });
        // Order matters: MAIL then GAME, the order they were installed and listed.
        assertEquals(Arrays.asList(MAIL, GAME), new ArrayList<>(KillRecorder.killed));
        // The added minutes are computed by the app; only their range 1..177 and the label that
        // shows them are fixed here.
        assertTrue(main.remainingMinutes >= 1 && main.remainingMinutes <= 177);
        assertEquals(String.valueOf(main.remainingMinutes),
                ((TextView) main.findViewById(R.id.extended_value)).getText().toString());
        assertEquals(app.getString(R.string.diagnostic_increases_this_time), main.resultText.getText().toString());
        // The main time went up by the optimized minutes.
        assertTime(seconds + main.remainingMinutes * 60, main.timeView);
        assertEquals(View.VISIBLE, main.findViewById(R.id.bl_result_page).getVisibility());
        assertTrue(((ViewGroup) main.findViewById(R.id.bl_result_page)).getChildCount() > 0);
        // Optimizing stores a protect-start mark, the same state the second-run test creates with
        // markProtectStart.
        assertFalse(PrefsConfig.getProtectStart() == 0);
    }

    /** A first reading with the time unknown gives way to the next known one. */
    @Test
    public void unknownFirstTimeIsReplacedByTheNextReading() {
        // Status only, with no level or scale, so this first reading gives the app no time.
        Intent battery = new Intent(Intent.ACTION_BATTERY_CHANGED)
                .putExtra(BatteryManager.EXTRA_STATUS, BatteryManager.BATTERY_STATUS_DISCHARGING);
        app.sendStickyBroadcast(battery);
        // Zero looper time still runs tasks already due, delivering the first reading before the
        // activity starts.
        idleFor(0);
        DiagnosticActivity main = startFromLauncher();
        // putExtra changes the same intent, so the second broadcast carries status, level 50 and
        // scale 100.
        app.sendStickyBroadcast(battery.putExtra(BatteryManager.EXTRA_LEVEL, 50)
                .putExtra(BatteryManager.EXTRA_SCALE, 100));
        idleFor(100);
        int seconds = BatteryInfoProvider.getInstance(app).getBatteryInfo().remainingTime;
        assertTrue(seconds > 0);
        assertTime(seconds, main.timeView);
    }

    @Test
    public void secondRunWithinProtectWindowShowsRemainingTime() throws Exception {
        // A protect start marked just now puts the launch inside the window: no scan, no app rows,
        // no kills, straight to the result.
        PrefsConfig.getInstance(app).markProtectStart();
        final DiagnosticActivity main = startFromLauncher();
        int seconds = BatteryInfoProvider.getInstance(app).getBatteryInfo().remainingTime;
        idleUntil(new Callable<Boolean>() {
            public Boolean call() {
                return main.resultPageShown;
            }
        });
        assertEquals(0, main.runningAppLayout.getChildCount());
        assertEquals(View.INVISIBLE, main.noContentButton.getVisibility());
        assertEquals(app.getString(R.string.ongoing_notification_battery_info_remaining_discharging_time),
                main.resultText.getText().toString());
        // On this path the result shows the time in leftTimeView rather than timeView.
        assertTime(seconds, main.leftTimeView);
        assertTrue(KillRecorder.killed.isEmpty());
        assertEquals(View.VISIBLE, main.findViewById(R.id.bl_result_page).getVisibility());
    }

    @Test
    public void backTwiceExitsWithToastBetween() {
        DiagnosticActivity main = startFromLauncher();
        // The first back only shows the toast and keeps the activity; the second finishes it.
        main.onBackPressed();
        assertEquals(app.getString(R.string.tap_again_to_exit), ShadowToast.getTextOfLatestToast());
        assertFalse(main.isFinishing());
        main.onBackPressed();
        assertTrue(main.isFinishing());
    }

    @Test
    public void ongoingNotificationTargetOpensMainScreenFromOngoing() {
        // create alone is enough, since the blank activity forwards and finishes in onCreate;
        // ong_type 2 becomes the main screen's fromSource.
        Activity blank = Robolectric.buildActivity(OnGoingBlankActivity.class,
                new Intent(app, OnGoingBlankActivity.class).putExtra("ong_type", 2)).create().get();
        assertTrue(blank.isFinishing());
        Intent next = shadowOf(blank).getNextStartedActivity();
        assertEquals(DiagnosticActivity.class.getName(), next.getComponent().getClassName());
        DiagnosticActivity main = Robolectric.buildActivity(DiagnosticActivity.class, next).setup().get();
        assertEquals(2, main.fromSource);
    }

    @Test
    public void resultCardShowsResultPageWithoutSettingsButton() {
        Activity card = Robolectric.buildActivity(ResultCardActivity.class).setup().get();
        assertEquals(View.GONE, card.findViewById(R.id.main_right_button_layout).getVisibility());
        assertTrue(((ViewGroup) card.findViewById(R.id.bl_result_page)).getChildCount() > 0);
    }

    /** The minutes carry into the hour when the optimized time crosses it. */
    @Test
    public void addedMinutesCarryIntoTheHour() throws Exception {
        DiagnosticActivity main = startFromLauncher();
        final DXScrollTimeView time = main.leftTimeView;
        // 6600 s is 1 h 50 min; adding 1200 s gives 7800 s, 2 h 10 min, so the minutes wrap past
        // 60 and the hour goes from 1 to 2.
        time.setSeconds(6600);
        time.updateProgress(6600 + 1200, 1200);
        // Two seconds of looper time let the scroll finish.
        idleFor(2000);
        assertTime(7800, time);
    }

    /**
     * create alone is used, since the splash has already started the main screen and finished by
     * then; 100 ms of idling lets the new screen's first posted work run.
     */
    private DiagnosticActivity startFromLauncher() {
        // With the config's splash switch off (its default) the splash forwards from onCreate.
        Activity splash = Robolectric.buildActivity(SplashActivity.class,
                app.getPackageManager().getLaunchIntentForPackage(app.getPackageName())).create().get();
        Intent next = shadowOf(splash).getNextStartedActivity();
        assertNotNull(next);
        assertTrue(splash.isFinishing());
        DiagnosticActivity main = Robolectric.buildActivity(DiagnosticActivity.class, next).setup().get();
        idleFor(100);
        return main;
    }

    private static String gaugeLabel(View gauge) throws Exception {
        // Reads the gauge's private field text by reflection; renaming that field breaks this
        // helper.
        java.lang.reflect.Field text = gauge.getClass().getDeclaredField("text");
        text.setAccessible(true);
        return (String) text.get(gauge);
    }

    private static void assertTime(int seconds, DXScrollTimeView view) {
        TextView hours = (TextView) view.findViewById(R.id.scroll_hour_number);
        TextView minutes = (TextView) view.findViewById(R.id.scroll_minute_number);
        // Integer division: 3725 s shows hour 1 and minute 2 (3725 % 3600 = 125, 125 / 60 = 2);
        // leftover seconds are not shown.
        assertEquals(String.valueOf(seconds / 3600), hours.getText().toString());
        assertEquals(String.valueOf(seconds % 3600 / 60), minutes.getText().toString());
    }

    private static void idleFor(long ms) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }

    /**
     * Up to 1000 rounds of 50 ms looper time and a 10 ms real sleep, about 50 s of looper time;
     * the sleep gives worker threads wall time to post back.
     */
    private static void idleUntil(Callable<Boolean> condition) throws Exception {
        for (int i = 0; i < 1000; i++) {
            idleFor(50);
            if (condition.call()) {
                return;
            }
            Thread.sleep(10);
        }
        throw new AssertionError("timed out");
    }
}
