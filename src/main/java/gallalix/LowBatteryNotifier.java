/*
 * Watches battery updates and shows a single low-battery notification under id 101 when the charge
 * drops across a threshold, and cancels it once the charge is back at 50% or more. Each update
 * records the previous reading's percent as lastPercent and persists it, so a threshold fires only
 * on the update where the percent falls to or below it while the prior reading was above it. Until
 * a first-run flag clears, a custom level one point below the first low reading replaces the usual
 * 15 and 35. Showing the notification is gated by a remote setting and reported to stats.
 */
package gallalix;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.text.Html;
import android.text.Spanned;
import android.widget.RemoteViews;

import batterysaver.cleaner.speedbooster.phonecooler.BatterySaverLiteApp;
import batterysaver.cleaner.speedbooster.phonecooler.diagnostic.DiagnosticActivity;

import com.doctor.energysaver.batterysaver.R;

public class LowBatteryNotifier implements BatteryInfoListener {

    /**
     * Volatile so the double-checked creation in getInstance publishes a fully built object to
     * other threads.
     */
    private static volatile LowBatteryNotifier instance;
    /**
     * -1 means no earlier reading has been seen in this process; isLevelActive then loads the
     * persisted value instead.
     */
    private int lastPercent = -1;
    private BatteryInfo batteryStatus;
    private NotificationManager notificationManager;

    private LowBatteryNotifier() {
        super();
        notificationManager = (NotificationManager) BatterySaverLiteApp.instance.getSystemService(Context.NOTIFICATION_SERVICE);
    }

    /**
     * Listens to BatteryInfoProvider, once battery level changed, will be notified to change to low battery notification
     *
     * @return LowBatteryNotifier singleton object
     */
    public static LowBatteryNotifier getInstance() {
        if (instance == null) {
            synchronized (LowBatteryNotifier.class) {
                // The listener is registered inside the lock on first creation only, so the
                // provider gets a single subscription.
                if (instance == null) {
                    instance = new LowBatteryNotifier();
                    BatteryInfoProvider.getInstance(BatterySaverLiteApp.instance).addListener(instance);
                }
            }
        }
        return instance;
    }

    /**
     * Check whether the target battery level is valid or not:
     * valid: one notification for 15% and another one for 35%
     */
    private boolean isLevelActive(int lowBatteryLevel) {
        if (lastPercent == -1) {
            // batteryStatus is assigned before resolveThreshold runs, so it is not null here.
            loadLastPercent(batteryStatus.level);
        }
        // Example with threshold 15: prior reading 16 and current 15 gives true; on the next
        // update the prior reading is 15 and the current is 14, which gives false, so each
        // downward crossing fires once.
        return batteryStatus.percent <= lowBatteryLevel && lastPercent > lowBatteryLevel;
    }

    private void loadLastPercent(int currLevel) {
        lastPercent = PrefsConfig.getLastBatteryPercent(currLevel);
    }

    @Override
    public void onBatteryStatus(BatteryInfo batteryStatus) {
        // Save the prior reading's percent before it is replaced. On the very first update there
        // is no prior reading, so lastPercent stays -1.
        if (this.batteryStatus != null) {
            lastPercent = this.batteryStatus.percent;
            PrefsConfig.setLastBatteryPercent(lastPercent);
        }
        this.batteryStatus = batteryStatus;

        int lowBatteryLevel = resolveThreshold(batteryStatus);

        // At 50% or above, any shown low-battery notification is removed. Below that, nothing is
        // posted unless the remote switch allows it.
        if (batteryStatus.percent >= 50) {
            notificationManager.cancel(101);
        } else {
            if (!RemoteConfigManager.isLbEnabled()) {
                return;
            }
            // 15 is tested before 35 in resolveThreshold, so a single jump from 40% to 10% yields
            // only the 15 notification.
            if (lowBatteryLevel == 15) {
                notifyLevel15();
            } else if (lowBatteryLevel == 35) {
                notifyLevel35();
            } else if (lowBatteryLevel != 0) {
                // the first-run level, one under the first low reading
                showNotification(lowBatteryLevel, R.drawable.bl_low_battery_lower, "lbnc" + lowBatteryLevel);
            }
        }
    }

    public void notifyLevel15() {
        showNotification(15, R.drawable.bl_low_battery_lower, "lbnc15");
    }

    public void notifyLevel35() {
        showNotification(35, R.drawable.bl_low_battery_higher, "lbnc35");
    }

    private int resolveThreshold(BatteryInfo batteryStatus) {
        int lowBatteryLevel = 0;
        // First-run mode ends without a notification as soon as a reading is above 15% or the
        // device is plugged in.
        if (PrefsConfig.isBatteryFirst()) {
            if (batteryStatus.percent > 15 || batteryStatus.plugged != 0) {
                PrefsConfig.setBatteryFirst(false);
            } else {
                int firstRunLevel = PrefsConfig.getBatteryFirstLevel();
                if (firstRunLevel == -1) {
                    // The first qualifying reading only stores its percent minus one. For example,
                    // a reading of 12% stores 11, and a later reading of 11% that follows 12%
                    // fires at level 11 and ends first-run mode.
                    PrefsConfig.setBatteryFirstLevel(batteryStatus.percent - 1);
                } else {
                    if (isLevelActive(firstRunLevel)) {
                        lowBatteryLevel = firstRunLevel;
                        PrefsConfig.setBatteryFirst(false);
                    }
                }
            }
        } else {
            // Outside first-run mode, only the fixed 15 and 35 levels are checked, with 15 taking
            // precedence.
            if (isLevelActive(15)) {
                lowBatteryLevel = 15;
            } else if (isLevelActive(35)) {
                lowBatteryLevel = 35;
            }
        }
        return lowBatteryLevel;
    }

    private void showNotification(int threshold, int iconResId, String notifyFrom) {
        // The threshold is formatted into the string resource, and the result is parsed as HTML
        // for the title and ticker.
        Spanned title = Html.fromHtml(BatterySaverLiteApp.instance.getString(R.string.lowbattery_notification_title, threshold));
        Intent intent = new Intent(BatterySaverLiteApp.instance, DiagnosticActivity.class);
        intent.putExtra("extra_from", 1);
        intent.putExtra("extra_low_battery_threshold", notifyFrom);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        // FLAG_CANCEL_CURRENT replaces any earlier pending intent with request code 0, so the
        // extras always carry the current threshold tag.
        PendingIntent pendingIntent = PendingIntent.getActivity(BatterySaverLiteApp.instance, 0, intent, PendingIntent.FLAG_CANCEL_CURRENT);
        RemoteViews contentView = new RemoteViews(BatterySaverLiteApp.instance.getPackageName(), R.layout.landing_page_notification);
        contentView.setTextViewText(R.id.bt_optimize_new, BatterySaverLiteApp.instance.getString(R.string.landing_page_notification_optimize_btn));
        contentView.setOnClickPendingIntent(R.id.bt_optimize_new, pendingIntent);
        contentView.setTextViewText(R.id.landing_page_notification_title, title);
        Notification notification = new Notification();
        contentView.setImageViewResource(R.id.landing_page_notification_icon, iconResId);
        notification.icon = R.drawable.bl_low_battery_noti_small;
        notification.tickerText = title;
        notification.flags = Notification.FLAG_AUTO_CANCEL;
        notification.contentView = contentView;
        notification.contentIntent = pendingIntent;
        NotificationHelper.beforeNotify(BatterySaverLiteApp.instance);
        // Cancelling first keeps a single low-battery notification under id 101; a new one
        // replaces the old one instead of stacking.
        notificationManager.cancel(101);
        try {
            notificationManager.notify(101, notification);
        } catch (SecurityException e) {
        }
        // Only the fixed 15 and 35 levels report a per-threshold count; a first-run custom level
        // reports only the activity stat below.
        String statNotify = null;
        if (threshold == 15) {
            statNotify = "lbnd15";
        } else if (threshold == 35) {
            statNotify = "lbnd35";
        }
        if (statNotify != null) {
            StatsReporter.reportNumber("birc", statNotify, 1);
        }
        StatsReporter.reportActivity(5);
    }
}
