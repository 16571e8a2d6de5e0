/*
 * Drives CpuGuardActivity in Robolectric on top of the shared fixture. Busy, protected and idle
 * packages are set up, the page is opened from notification 103 or directly, and scan advances the
 * looper until the result shows. The first test walks the whole page: the temperature in
 * Fahrenheit, the list of heavy apps, the detail and unselect dialogs, Cool down, the stopped
 * package and the finish status. The second test has nothing heavy to stop, so the scan ends by
 * opening the finish page itself. The temperature status extra on the finish intent tells the
 * cases apart: 35, 33 or 34.
 */
package gallalix;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.app.Dialog;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import batterysaver.cleaner.speedbooster.phonecooler.cpuguard.ui.CPUGuardFinishActivity;
import batterysaver.cleaner.speedbooster.phonecooler.cpuguard.ui.CpuGuardActivity;

import com.doctor.energysaver.batterysaver.R;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
import java.util.Collections;

/** The CPU cooler page: scan, temperature, heavy apps, dialogs, Cool down and the finish page. */
@RunWith(RobolectricTestRunner.class)
public class CpuGuardScreenTest {
    /**
     * New for each test method, so each method starts with fresh guard singletons.
     */
    private final CpuGuardFixture fixture = new CpuGuardFixture();

    @After
    public void tearDown() {
        fixture.stop();
    }

    /** Opens the page as tapping notification 103 does. */
    private CpuGuardActivity openFromNotification() throws InterruptedException {
        NotificationManager nm = (NotificationManager) fixture.app.getSystemService(Context.NOTIFICATION_SERVICE);
        // The check posts the notification first, so the page is opened exactly as the user's tap
        // would open it.
        CpuGuardManager.getInstance().checkOverheat();
        CpuGuardFixture.waitFor(() -> shadowOf(nm).getNotification(103) != null);
        Intent tap = shadowOf(shadowOf(nm).getNotification(103).contentIntent).getSavedIntent();
        // setup() runs create, start, resume and visible, so the page starts scanning at once.
        CpuGuardActivity activity = Robolectric.buildActivity(CpuGuardActivity.class, tap).setup().get();
        // Opening the page from the notification is expected to remove notification 103.
        assertNull(shadowOf(nm).getNotification(103));
        return activity;
    }

    private static void scan(CpuGuardActivity activity) throws InterruptedException {
        // Five seconds of virtual time cover the scan animation; the sample itself needs real
        // time, which waitFor supplies.
        CpuGuardFixture.idle(Duration.ofSeconds(5));
        // the result shows once both the scan animation and the sample are done
        CpuGuardFixture.waitFor(() -> {
            // Each poll also moves virtual time 400 ms, so animations posted on the looper advance
            // while the sample finishes.
            CpuGuardFixture.idle(Duration.ofMillis(400));
            return activity.findViewById(R.id.cpu_temp_unit).getVisibility() == View.VISIBLE
                    || shadowOf(activity).peekNextStartedActivity() != null;
        });
        // Two more seconds let the list and texts settle after the result appears.
        CpuGuardFixture.idle(Duration.ofSeconds(2));
    }

    private static String text(View parent, int id) {
        // Throws ClassCastException if the view is not a TextView, and NullPointerException if id
        // is not found under parent.
        return ((TextView) parent.findViewById(id)).getText().toString();
    }

    @Test
    public void scanListsHeavyAppsAndCoolDownStopsTheSelected() throws Exception {
        fixture.busy("com.example.hot");
        fixture.busy("com.example.kept");
        // sleep uses no CPU, so this package is running but idle; the process ends by itself after
        // 30 s.
        fixture.run("com.example.idle", "sleep 30");
        // Protection must keep kept out of the list, although it is as busy as hot.
        ProtectedAppChecker.getInstance(fixture.app).addProtectedApps(Collections.singleton("com.example.kept"));
        // The display unit is set to Fahrenheit before the page opens.
        PrefsConfig.setCelsius(false);

        CpuGuardActivity activity = openFromNotification();
        scan(activity);

        assertEquals("°F", text(activity.getWindow().getDecorView(), R.id.cpu_temp_unit));
        // Any reading above 32 °F is above freezing, so this checks for a converted figure rather
        // than an exact value.
        assertTrue(Double.parseDouble(text(activity.getWindow().getDecorView(), R.id.cpu_temp)) > 32);
        ListView list = (ListView) activity.findViewById(R.id.cpu_list);
        // neither the protected app nor the idle one is listed
        assertEquals(1, list.getAdapter().getCount());
        CpuItem hot = (CpuItem) list.getAdapter().getItem(0);
        assertEquals("com.example.hot", hot.appInfo.packageName);
        // A heavy app starts selected and marked abnormal, with grade 4 or 5 from gradeOf.
        assertTrue(hot.abnormal && hot.selected && hot.grade >= 4);
        View row = list.getChildAt(0);
        assertEquals(hot.appInfo.getLabel(), text(row, R.id.cpu_name));

        // tapping the row opens its detail dialog
        list.performItemClick(row, 0, 0);
        Dialog detail = ShadowDialog.getLatestDialog();
        assertTrue(detail instanceof CpuCleanDialog && detail.isShowing());
        assertEquals(hot.appInfo.getLabel(), text(detail.getWindow().getDecorView(), R.id.cpu_app_title));
        // The figure is the abnormal count, which is 1 after the single check in
        // openFromNotification.
        assertEquals("Overheated your phone 1 times recently",
                text(detail.getWindow().getDecorView(), R.id.cpu_content_title));
        detail.findViewById(R.id.cpu_cancel_btn).performClick();
        assertFalse(detail.isShowing());

        // unselecting a heavy app asks first; Cancel keeps it selected
        row.findViewById(R.id.cpu_checkbox).performClick();
        Dialog ask = ShadowDialog.getLatestDialog();
        assertTrue(ask instanceof CpuUnselectDialog && ask.isShowing());
        assertTrue(hot.selected);
        ask.findViewById(R.id.cpu_unselect_dialog_cancel_btn).performClick();
        assertTrue(hot.selected);

        // Cool down stops the selected app and opens the finish page
        activity.findViewById(R.id.cpu_bottom_content).performClick();
        // Five seconds let the stopping and the start of the finish page run on the looper.
        CpuGuardFixture.idle(Duration.ofSeconds(5));
        Intent finish = shadowOf(activity).getNextStartedActivity();
        assertEquals(CPUGuardFinishActivity.class.getName(), finish.getComponent().getClassName());
        assertEquals(35, finish.getIntExtra("cpu_guard_temp_status", 0));
        ActivityManager am = (ActivityManager) fixture.app.getSystemService(Context.ACTIVITY_SERVICE);
        // The shadow records the package last passed to killBackgroundProcesses; hot is the only
        // selected app.
        assertEquals("com.example.hot", shadowOf(am).getBackgroundPackage());
        // cooling down now: opened again, the page goes straight to the finish page
        CpuGuardActivity again = Robolectric.buildActivity(CpuGuardActivity.class).setup().get();
        assertEquals(33, shadowOf(again).getNextStartedActivity().getIntExtra("cpu_guard_temp_status", 0));
    }

    @Test
    public void nothingToStopOpensFinishPageWith34() throws Exception {
        fixture.run("com.example.idle", "sleep 30");
        // Opened directly, without a notification, unlike in the first test.
        CpuGuardActivity activity = Robolectric.buildActivity(CpuGuardActivity.class).setup().get();
        scan(activity);

        // Here scan ended on the started activity rather than on a visible temperature unit.
        Intent finish = shadowOf(activity).getNextStartedActivity();
        assertEquals(34, finish.getIntExtra("cpu_guard_temp_status", 0));
        // The finish page must start from that intent without failing.
        assertNotNull(Robolectric.buildActivity(CPUGuardFinishActivity.class, finish).setup().get());
    }
}
