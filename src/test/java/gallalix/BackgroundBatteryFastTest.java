/*
 * Checks the battery-draining-fast notice: remote config enables it and sets an interval in hours.
 * Screen-on broadcasts then post notification 102 only after the start-up window has passed and
 * only once per interval. The test moves the stored last-notice time back to go past the interval,
 * because the check uses the real clock.
 */
package gallalix;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.content.Intent;

import batterysaver.cleaner.speedbooster.phonecooler.landingpage.FrontLandingPageGuideActivity;

import com.doctor.energysaver.batterysaver.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;

/** With the config's switch on and its intervals passed, screen-on posts notification 102. */
@RunWith(RobolectricTestRunner.class)
public class BackgroundBatteryFastTest {
    private final BackgroundFixture f = new BackgroundFixture();

    private void screenOn() {
        f.app.sendBroadcast(new Intent(Intent.ACTION_SCREEN_ON));
        // Idling for zero time runs the receivers the broadcast queued on the main looper.
        BackgroundFixture.idle(Duration.ZERO);
    }

    @Test
    public void screenOnPostsNotificationOpeningLandingPage() throws Exception {
        // no new-user window (0 h), notification at most every 8 h
        f.remoteConfig("{\"" + ConfigKeys.BATTERY_FULL + "\":{\"switch\":true,\"internal\":8},"
                + "\"0\":{\"new_user_pro_time\":0}}");
        // within 5 minutes of the app's start nothing shows
        screenOn();
        assertNull(f.notification(102));

        // Six minutes on the looper clock passes the five-minute window after the app starts.
        BackgroundFixture.idle(Duration.ofMinutes(6));
        f.app.sendBroadcast(new Intent(Intent.ACTION_SCREEN_OFF));
        // Screen-off does not post the notice; only the following screen-on does.
        assertNull(f.notification(102));
        screenOn();
        Notification n = f.notification(102);
        assertNotNull(n);
        assertEquals("Your battery is draining fast!", f.text(n, R.id.landing_page_notification_title));
        Intent tap = shadowOf(n.contentIntent).getSavedIntent();
        assertEquals(FrontLandingPageGuideActivity.class.getName(), tap.getComponent().getClassName());

        // not again before the interval has passed (the wall clock is real: the last time is moved back)
        f.nm.cancel(102);
        screenOn();
        assertNull(f.notification(102));
        // Seven hours ago is still inside the 8-hour interval, so nothing shows; nine hours ago on
        // the next step is outside it.
        PrefsConfig.setBfLastNotiTime(System.currentTimeMillis() - 7 * 3600000L);
        screenOn();
        assertNull(f.notification(102));
        PrefsConfig.setBfLastNotiTime(System.currentTimeMillis() - 9 * 3600000L);
        screenOn();
        assertNotNull(f.notification(102));
    }
}
