/*
 * Posts and removes the CPU guard notification under id 103. showIfDue is the gate: outside the ad
 * window, with the feature enabled, after the configured interval in hours and under the daily
 * count, it calls showNotification. showNotification posts, stores the time, increments the daily
 * count and sets notified. scheduleDismiss queues DismissTask on the main thread after a
 * configured number of minutes, and cancelDismiss unqueues it and clears notified.
 * dismissNotification always cancels the notification but reports a stat only while notified is
 * still set.
 */
package gallalix;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.text.Html;
import android.text.Spanned;
import android.text.format.DateUtils;
import android.widget.RemoteViews;

import batterysaver.cleaner.speedbooster.phonecooler.BatterySaverLiteApp;
import batterysaver.cleaner.speedbooster.phonecooler.cpuguard.ui.CpuGuardActivity;

import com.doctor.energysaver.batterysaver.R;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Shows the CPU guard notification
 */
public class CpuGuardNotifier {

  /**
   * Static, but assigned by the private constructor, so these fields are only set after
   * getInstance has run once.
   */
  private static NotificationManager notificationManager;

  private static BatterySaverLiteApp app;
  /**
   * One task object is kept so removeFromMain can remove the same instance that postDelayedOnMain
   * queued.
   */
  private Runnable dismissTask = new DismissTask(this);

  /** Indicates whether a notification is presented */
  private boolean notified;
  /**
   * Created on the first getInstance call, with no locking.
   */
  private static CpuGuardNotifier instance;

  /**
   * Constructor
   */
  private CpuGuardNotifier() {
    app = BatterySaverLiteApp.instance;
    notificationManager = (NotificationManager) app
        .getSystemService(Context.NOTIFICATION_SERVICE);
  }

  /**
   * Get the instance of CpuGuardNotifier.
   *
   * @return the instance
   */
  public static CpuGuardNotifier getInstance() {
    if (instance == null) {
      instance = new CpuGuardNotifier();
    }
    return instance;
  }

  /**
   * Presents the CPU guard notification.
   */
  public void showNotification() {
    Spanned msgText = Html.fromHtml(app.getString(R.string.cpu_guard_notifi_title));
    String notifiBtnText = app.getString(R.string.cpu_guard_dialog_right_btn_abnormal);

    RemoteViews contentView = new RemoteViews(BatterySaverLiteApp.instance.getPackageName(),
        R.layout.landing_page_notification);
    Intent intent = new Intent(app, CpuGuardActivity.class);
    // Tells CpuGuardActivity that the launch came from this notification.
    intent.putExtra("From", FromSourceUtils.FROM_CPU_GUARD_NOTIFICATION);
    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);
    PendingIntent pendingIntent = PendingIntent.getActivity(app, 0, intent, PendingIntent.FLAG_CANCEL_CURRENT);
    contentView.setOnClickPendingIntent(R.id.bt_optimize_new, pendingIntent);
    Notification notification = new Notification();
    contentView.setTextViewText(R.id.landing_page_notification_title, msgText);
    contentView.setTextColor(R.id.landing_page_notification_title, Color.parseColor("#e03e3e"));
    contentView.setImageViewResource(R.id.landing_page_notification_icon, R.drawable.bl_cpu_hot_icon);
    contentView.setTextViewText(R.id.bt_optimize_new, notifiBtnText);
    notification.icon = R.drawable.bl_cpu_hot_noti_small;
    notification.tickerText = msgText;
    notification.contentView = contentView;
    notification.contentIntent = pendingIntent;
    notification.flags = Notification.FLAG_AUTO_CANCEL;
    Intent deleteIntent = new Intent("batterysaver.cleaner.speedbooster.phonecooler.cpuguard.CPU_NOTI_DELETE");
    // The delete intent is broadcast when the user clears the notification.
    notification.deleteIntent = PendingIntent.getBroadcast(app, 0, deleteIntent, PendingIntent.FLAG_CANCEL_CURRENT);
    notificationManager.notify(103, notification);
    PrefsConfig.setCgLastNotiTime(System.currentTimeMillis());
    // The daily count is read, incremented by one and stored; showIfDue compares it with
    // getCpuGuardMaxTimes.
    PrefsConfig.setCgNotiTimes(PrefsConfig.getCgNotiTimesToday() + 1);
    notified = true;
    StatsReporter.reportNumber("cgc", "cgnsv", 1);
    StatsReporter.reportActivity(5);
  }

  /**
   * Shows notification when necessary.
   */
  public boolean showIfDue() {
    boolean needShowNoti = false;

    if (!TimeWindowCheck.isWithinAdWindow()) {
      if (RemoteConfigManager.isCpuGuardEnabled()) {
        // The interval is in hours, so 3 gives 10,800,000 ms. A stored time of 0 makes the gap
        // equal to the current time, so the first show passes.
        if (System.currentTimeMillis() - PrefsConfig.getCgLastNotiTime()
            > RemoteConfigManager.getCpuGuardInterval() * DateUtils.HOUR_IN_MILLIS) {
          // Daily cap: with a maximum of 2, counts 0 and 1 pass and 2 stops.
          if (PrefsConfig.getCgNotiTimesToday() < RemoteConfigManager.getCpuGuardMaxTimes()) {
            showNotification();
            needShowNoti = true;
          }
        }
      }
    }

    // True only when this call posted a notification.
    return needShowNoti;
  }

  public void scheduleDismiss() {
    // The value is in minutes; 0 or less turns off auto-dismiss, and 30 gives 1,800,000 ms.
    int dismissTime = RemoteConfigManager.getCpuGuardDismissTime();
    if (dismissTime > 0) {
      BatterySaverLiteApp.postDelayedOnMain(dismissTask, dismissTime * 60 * 1000);
    }
  }

  public void cancelDismiss() {
    BatterySaverLiteApp.removeFromMain(dismissTask);
    // After notified is cleared here, a later dismissNotification still cancels the notification
    // but sends no report.
    notified = false;
  }

  public void dismissNotification() {
    // The cancel runs unconditionally; only the report depends on notified.
    notificationManager.cancel(103);

    if (notified) {
      // Cleared before reporting, so the report is sent at most once per show.
      notified = false;
      JSONObject jsonObject = new JSONObject();
      try {
        jsonObject.put("cgncb", "cgncbs");
        StatsReporter.reportJson("cgnck", jsonObject);
      } catch (JSONException e) {
      }
    }
  }

  public boolean isNotified() {
    return this.notified;
  }
}
