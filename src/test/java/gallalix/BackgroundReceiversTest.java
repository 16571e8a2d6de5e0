/*
 * Tests the manifest's receivers by sending real broadcasts. Package added and removed broadcasts
 * update the installed-app cache and the protected list. Firing the twelve-hour alarm makes it
 * schedule the next one. An install-referrer broadcast with a non-organic medium changes the
 * stored organic flag. Package broadcasts are addressed to OnPackageChangeReceiver directly
 * because of how Robolectric matches manifest filters.
 */
package gallalix;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.net.Uri;

import batterysaver.cleaner.speedbooster.phonecooler.AliveBroadcastReceiver;
import batterysaver.cleaner.speedbooster.phonecooler.OnPackageChangeReceiver;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlarmManager;

import java.time.Duration;
import java.util.Collections;

/** The manifest's receivers, reached by broadcasts sent for real. */
@RunWith(RobolectricTestRunner.class)
public class BackgroundReceiversTest {
    /**
     * Twelve hours in milliseconds, the alarm interval the test expects.
     */
    private static final long TWELVE_HOURS = 12 * 60 * 60 * 1000L;
    private final BackgroundFixture f = new BackgroundFixture();

    /**
     * The system's package broadcast, addressed to the receiver: Robolectric keeps no {@code <data>}
     * of a manifest receiver's filter, so an intent carrying package: data would match none.
     */
    private void packageBroadcast(String action, String pkg) {
        f.app.sendBroadcast(new Intent(action, Uri.parse("package:" + pkg)).setClass(f.app, OnPackageChangeReceiver.class));
        BackgroundFixture.idle(Duration.ZERO);
    }

    /**
     * Searches the cache returned by getInstalledApps(false), so it reflects what the receiver
     * stored rather than the package manager.
     */
    private boolean cached(String pkg) {
        for (AppItem item : AppInfoManager.getInstalledApps(false)) {
            if (pkg.equals(item.packageName)) {
                return true;
            }
        }
        return false;
    }

    @Test
    public void packageRemovedLeavesCacheAndProtectedList() {
        String pkg = "com.example.gone";
        PackageInfo info = new PackageInfo();
        info.packageName = pkg;
        info.applicationInfo = new ApplicationInfo();
        info.applicationInfo.packageName = pkg;
        // Installed before the added broadcast, so that the receiver can look the package up when
        // the broadcast arrives.
        shadowOf(f.app.getPackageManager()).installPackage(info);
        packageBroadcast(Intent.ACTION_PACKAGE_ADDED, pkg);
        assertTrue(cached(pkg));
        ProtectedAppChecker protectedApps = ProtectedAppChecker.getInstance(f.app);
        // Protected before removal, so that the test can show the removal also takes the package
        // off the protected list.
        protectedApps.addProtectedApps(Collections.singletonList(pkg));

        // Removed from the package manager before the broadcast, in the same order the system
        // uses.
        shadowOf(f.app.getPackageManager()).removePackage(pkg);
        packageBroadcast(Intent.ACTION_PACKAGE_REMOVED, pkg);
        assertFalse(cached(pkg));
        assertFalse(protectedApps.getPackages().contains(pkg));
    }

    @Test
    public void twelveHourAlarmReArmsItself() {
        ShadowAlarmManager alarms = shadowOf((AlarmManager) f.app.getSystemService(Context.ALARM_SERVICE));
        // armed by the app's start
        ShadowAlarmManager.ScheduledAlarm alarm = alarms.peekNextScheduledAlarm();
        assertEquals(AliveBroadcastReceiver.class.getName(),
                shadowOf(alarm.operation).getSavedIntent().getComponent().getClassName());
        // A one-minute tolerance, because the trigger time comes from the real wall clock and not
        // from the looper.
        assertEquals(System.currentTimeMillis() + TWELVE_HOURS, alarm.getTriggerAtMs(), 60000);

        // the alarm goes off: its broadcast arms the next one
        long fired = System.currentTimeMillis();
        // Firing sends the alarm's PendingIntent broadcast, and AliveBroadcastReceiver then arms
        // the next alarm.
        alarms.fireAlarm(alarm);
        BackgroundFixture.idle(Duration.ZERO);
        ShadowAlarmManager.ScheduledAlarm next = alarms.peekNextScheduledAlarm();
        // The re-armed alarm uses RTC_WAKEUP and is due twelve hours after it fired.
        assertEquals(AlarmManager.RTC_WAKEUP, next.getType());
        assertEquals(fired + TWELVE_HOURS, next.getTriggerAtMs(), 60000);
    }

    @Test
    public void referrerWithoutOrganicMediumMarksUserNonOrganic() {
        // A fresh install counts as organic until a referrer shows otherwise.
        assertTrue(PrefsConfig.isOrganicUser());
        f.app.sendBroadcast(new Intent("com.android.vending.INSTALL_REFERRER")
                .putExtra("referrer", "utm_source=google-play&utm_medium=organic"));
        BackgroundFixture.idle(Duration.ZERO);
        assertTrue(PrefsConfig.isOrganicUser());
        f.app.sendBroadcast(new Intent("com.android.vending.INSTALL_REFERRER")
                .putExtra("referrer", "utm_source=ads&utm_medium=cpc"));
        BackgroundFixture.idle(Duration.ZERO);
        assertFalse(PrefsConfig.isOrganicUser());
    }
}
