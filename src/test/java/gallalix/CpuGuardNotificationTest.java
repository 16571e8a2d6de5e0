/*
 * Runs the guard's overheating check against a package with three busy processes and follows
 * notification 103 through posting, auto-dismiss and a swipe. JUnit makes a new test instance for
 * each method, so each method gets a fresh fixture and, with it, fresh guard singletons. check
 * starts the check and waits in real time until the notification appears, because the CPU sample
 * does not finish within one looper pass. The test also asserts the guard state, the stored
 * abnormal count and where a tap leads.
 */
package gallalix;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;

import batterysaver.cleaner.speedbooster.phonecooler.cpuguard.ui.CpuGuardActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowNotificationManager;

import java.time.Duration;

/** The periodic overheating check and its notification 103. */
@RunWith(RobolectricTestRunner.class)
public class CpuGuardNotificationTest {
    private final CpuGuardFixture fixture = new CpuGuardFixture();
    private final ShadowNotificationManager notifications = shadowOf(
            (NotificationManager) fixture.app.getSystemService(Context.NOTIFICATION_SERVICE));

    @After
    public void tearDown() {
        // Kills the busy processes even when an assertion failed.
        fixture.stop();
    }

    private Notification check() throws InterruptedException {
        CpuGuardManager.getInstance().checkOverheat();
        // Fails with AssertionError after about 30 s if the notification never appears.
        CpuGuardFixture.waitFor(() -> notifications.getNotification(103) != null);
        return notifications.getNotification(103);
    }

    @Test
    public void checkPostsNotificationThatSwipingKeepsFromAutoDismiss() throws Exception {
        fixture.busy("com.example.hot");
        Notification notification = check();

        assertEquals(2, CpuGuardManager.getInstance().getState());
        // The count grows by one for each check that posts the notification: 1 here, 2 after the
        // second check.
        assertEquals(1, PrefsConfig.getAbnormalCount("com.example.hot"));
        Intent tap = shadowOf(notification.contentIntent).getSavedIntent();
        assertEquals(CpuGuardActivity.class.getName(), tap.getComponent().getClassName());
        // CpuGuardScreenTest opens the page with this same tap intent.
        assertEquals(17, tap.getIntExtra("From", 0));

        // left alone, it goes after the configured 20 minutes
        CpuGuardFixture.idle(Duration.ofMinutes(21));
        assertNull(notifications.getNotification(103));

        // swiped away, its delete intent cancels that
        notification = check();
        assertEquals(2, PrefsConfig.getAbnormalCount("com.example.hot"));
        // send() fires the PendingIntent directly, as the system does when the user swipes the
        // notification away.
        notification.deleteIntent.send();
        CpuGuardFixture.idle(Duration.ofMinutes(21));
        assertNotNull(notifications.getNotification(103));
    }
}
