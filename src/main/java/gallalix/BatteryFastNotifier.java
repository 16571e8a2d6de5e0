/*
 * Posts the battery-fast notification when the screen turns on and every gating check passes.
 * getInstance lazily creates the single instance and, in the same step, registers it with
 * ScreenStateMonitor, so screen callbacks only begin after something first asks for the instance.
 * onScreenStateChanged checks remote flags, network, uptime and the ad window, then applies the
 * interval rule. showNotification then builds the RemoteViews, posts under id 102, stores the show
 * time in PrefsConfig and reports stats. The stored time is what the next screen-on check compares
 * against.
 */
package gallalix;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Intent;
import android.graphics.Color;
import android.os.SystemClock;
import android.text.Html;
import android.text.Spanned;
import android.text.format.DateUtils;
import android.view.View;
import android.widget.RemoteViews;

import batterysaver.cleaner.speedbooster.phonecooler.BatterySaverLiteApp;
import batterysaver.cleaner.speedbooster.phonecooler.landingpage.FrontLandingPageGuideActivity;

import com.doctor.energysaver.batterysaver.R;

/**
 * Shows battery fast notification
 */
public class BatteryFastNotifier implements ScreenStateListener {

  /**
   * Assigned under the class lock. The unsynchronized null check in getInstance is the fast path
   * of double-checked locking.
   */
  private static BatteryFastNotifier instance;

  /**
   * Get the instance of BatteryFastNotifier.
   *
   * @return the instance
   */
  public static BatteryFastNotifier getInstance() {
    if (instance == null) {
      synchronized (BatteryFastNotifier.class) {
        if (instance == null) {
          instance = new BatteryFastNotifier();
          // Runs only when the instance is first created, so the listener is registered once.
          ScreenStateMonitor.addListener(instance);
        }
      }
    }
    return instance;
  }

  /**
   * Presents a notification about optimizing battery.
   */
  public void showNotification() {

    // Html.fromHtml turns markup in the string into spans; the same Spanned serves as both the
    // title and the ticker text.
    Spanned msgText = Html.fromHtml(BatterySaverLiteApp.instance.getString(R.string.landing_page_notification_battery_fast));

    RemoteViews contentView = new RemoteViews(BatterySaverLiteApp.instance.getPackageName(),
        R.layout.landing_page_notification);
    Intent intent = new Intent(BatterySaverLiteApp.instance, FrontLandingPageGuideActivity.class);
    // Needed because the activity is started from the application context, not from an activity.
    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
    contentView.setTextViewText(R.id.landing_page_notification_title, msgText);
    contentView.setTextColor(R.id.landing_page_notification_title, Color.parseColor("#e03e3e"));
    contentView.setViewVisibility(R.id.notification_arrow, View.VISIBLE);
    contentView.setImageViewResource(R.id.landing_page_notification_icon, R.drawable.bl_battery_fast_icon);
    contentView.setViewVisibility(R.id.landing_page_notification_tip, View.GONE);
    // FLAG_CANCEL_CURRENT replaces any earlier pending intent with request code 0 for this intent.
    // The same pending intent serves both the button and the whole notification.
    PendingIntent pendingIntent = PendingIntent.getActivity(BatterySaverLiteApp.instance, 0, intent, PendingIntent.FLAG_CANCEL_CURRENT);
    String btnText = BatterySaverLiteApp.instance.getString(R.string.landing_page_notification_optimize_btn);
    contentView.setTextViewText(R.id.bt_optimize_new, btnText);
    contentView.setOnClickPendingIntent(R.id.bt_optimize_new, pendingIntent);
    Notification notification = new Notification();
    notification.icon = R.drawable.bl_battery_fast_noti_small;
    notification.tickerText = msgText;
    notification.flags = Notification.FLAG_AUTO_CANCEL;
    notification.contentView = contentView;
    notification.contentIntent = pendingIntent;
    NotificationManager notificationManager = BatterySaverLiteApp.getNotificationManager();
    // Removes any earlier copy under id 102 before posting again.
    notificationManager.cancel(102);
    notificationManager.notify(102, notification);
    // This timestamp is the one onScreenStateChanged compares against getBfInterval().
    PrefsConfig.setBfLastNotiTime(System.currentTimeMillis());
    StatsReporter.reportNumber("flwc", "flns", 1);
    StatsReporter.reportActivity(5);
  }

  /**
   * Called when screen state changes.
   * @param isScreenOn true if screen switches on, false if screen switches off
   */
  @Override
  public void onScreenStateChanged(boolean isScreenOn) {
    // All conditions must hold: the screen is on, the flag is enabled, a network is available,
    // more than 5 minutes (300,000 ms) have passed since appStartTime, and the time is outside the
    // ad window.
    if (isScreenOn
        && RemoteConfigManager.isFrAdEnabled()
        && NetworkUtil.isNetworkAvailable(BatterySaverLiteApp.instance)
        && SystemClock.elapsedRealtime() - BatterySaverLiteApp.appStartTime > 5 * 60 * 1000
        && !TimeWindowCheck.isWithinAdWindow()) {
      if (RemoteConfigManager.isBfEnabled()) {
        long lastShowTime = PrefsConfig.getBfLastNotiTime();
        // Shown if never shown (0 or less) or more than getBfInterval() hours ago, e.g. 6 gives
        // 21,600,000 ms; there is no daily cap here, unlike CpuGuardNotifier.
        if (lastShowTime <= 0 || System.currentTimeMillis() - lastShowTime > RemoteConfigManager.getBfInterval() * DateUtils.HOUR_IN_MILLIS) {
          showNotification();
        }
      }
    }
  }

}
