/*
 * Keeps one ongoing battery notification in the status bar up to date. refresh reads the current
 * battery info and passes it to showNotification, or cancels the notification when the preference
 * switch is off. showNotification picks one of four layouts from the remote style value, fills in
 * the remaining time, level, temperature and a level-indexed small icon, then posts under a fixed
 * id that cancelNotification also uses. Usage stats are sent at most once per six hours, with the
 * next due time kept both in a field and in preferences so the throttle survives restarts.
 */
package gallalix;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.RemoteViews;

import batterysaver.cleaner.speedbooster.phonecooler.BatterySaverLiteApp;
import batterysaver.cleaner.speedbooster.phonecooler.diagnostic.OnGoingBlankActivity;

import com.doctor.energysaver.batterysaver.R;

/**
 * 常驻通知栏
 */
public class OngoingNotification {
	/**
	 * Application context only, set by getInstance, so the singleton does not hold an activity.
	 */
	private Context context;
	/**
	 * Epoch millis after which the next stats report is due; loaded from preferences and written
	 * back whenever it advances.
	 */
	private long nextReportTime;
	/**
	 * Fixed far-future timestamp used on every post, so the notification's time stays the same
	 * across updates.
	 */
	private long whenTime;
	private static volatile OngoingNotification instance;
	private NotificationManager notificationManager;
    /**
     * Small icons for levels 0 to 100 (101 entries); showNotification indexes it directly by the
     * battery level, so the level must stay in that range.
     */
    private final int[] batteryIcons = {
            R.drawable.stat_battery_0, R.drawable.stat_battery_1, R.drawable.stat_battery_2,
            R.drawable.stat_battery_3, R.drawable.stat_battery_4, R.drawable.stat_battery_5,
            R.drawable.stat_battery_6, R.drawable.stat_battery_7, R.drawable.stat_battery_8,
            R.drawable.stat_battery_9, R.drawable.stat_battery_10, R.drawable.stat_battery_11,
            R.drawable.stat_battery_12, R.drawable.stat_battery_13, R.drawable.stat_battery_14,
            R.drawable.stat_battery_15, R.drawable.stat_battery_16, R.drawable.stat_battery_17,
            R.drawable.stat_battery_18, R.drawable.stat_battery_19, R.drawable.stat_battery_20,
            R.drawable.stat_battery_21, R.drawable.stat_battery_22, R.drawable.stat_battery_23,
            R.drawable.stat_battery_24, R.drawable.stat_battery_25, R.drawable.stat_battery_26,
            R.drawable.stat_battery_27, R.drawable.stat_battery_28, R.drawable.stat_battery_29,
            R.drawable.stat_battery_30, R.drawable.stat_battery_31, R.drawable.stat_battery_32,
            R.drawable.stat_battery_33, R.drawable.stat_battery_34, R.drawable.stat_battery_35,
            R.drawable.stat_battery_36, R.drawable.stat_battery_37, R.drawable.stat_battery_38,
            R.drawable.stat_battery_39, R.drawable.stat_battery_40, R.drawable.stat_battery_41,
            R.drawable.stat_battery_42, R.drawable.stat_battery_43, R.drawable.stat_battery_44,
            R.drawable.stat_battery_45, R.drawable.stat_battery_46, R.drawable.stat_battery_47,
            R.drawable.stat_battery_48, R.drawable.stat_battery_49, R.drawable.stat_battery_50,
            R.drawable.stat_battery_51, R.drawable.stat_battery_52, R.drawable.stat_battery_53,
            R.drawable.stat_battery_54, R.drawable.stat_battery_55, R.drawable.stat_battery_56,
            R.drawable.stat_battery_57, R.drawable.stat_battery_58, R.drawable.stat_battery_59,
            R.drawable.stat_battery_60, R.drawable.stat_battery_61, R.drawable.stat_battery_62,
            R.drawable.stat_battery_63, R.drawable.stat_battery_64, R.drawable.stat_battery_65,
            R.drawable.stat_battery_66, R.drawable.stat_battery_67, R.drawable.stat_battery_68,
            R.drawable.stat_battery_69, R.drawable.stat_battery_70, R.drawable.stat_battery_71,
            R.drawable.stat_battery_72, R.drawable.stat_battery_73, R.drawable.stat_battery_74,
            R.drawable.stat_battery_75, R.drawable.stat_battery_76, R.drawable.stat_battery_77,
            R.drawable.stat_battery_78, R.drawable.stat_battery_79, R.drawable.stat_battery_80,
            R.drawable.stat_battery_81, R.drawable.stat_battery_82, R.drawable.stat_battery_83,
            R.drawable.stat_battery_84, R.drawable.stat_battery_85, R.drawable.stat_battery_86,
            R.drawable.stat_battery_87, R.drawable.stat_battery_88, R.drawable.stat_battery_89,
            R.drawable.stat_battery_90, R.drawable.stat_battery_91, R.drawable.stat_battery_92,
            R.drawable.stat_battery_93, R.drawable.stat_battery_94, R.drawable.stat_battery_95,
            R.drawable.stat_battery_96, R.drawable.stat_battery_97, R.drawable.stat_battery_98,
            R.drawable.stat_battery_99, R.drawable.stat_battery_100
    };

	/**
	 * Calls BatteryStatusTracker.getInstance so the tracker exists before the first
	 * showNotification asks it for a charge estimate.
	 */
	private OngoingNotification(Context context) {
		this.context = context;
		notificationManager = (NotificationManager) this.context.getSystemService(Context.NOTIFICATION_SERVICE);
		BatteryStatusTracker.getInstance(context);
		nextReportTime = PrefsConfig.getOgNextReportTime();
		// Integer.MAX_VALUE milliseconds is about 24.8 days, so the timestamp sits that far after
		// creation.
		whenTime = System.currentTimeMillis() + Integer.MAX_VALUE;
	}

	/**
	 * Double-checked locking on the volatile field, so only one instance is built when threads
	 * race; later calls ignore their context argument.
	 */
	public static OngoingNotification getInstance(Context context) {
		if (instance == null) {
			synchronized (OngoingNotification.class) {
				if (instance == null) {
					instance = new OngoingNotification(context.getApplicationContext());
				}
			}
		}
		return instance;
	}

	/**
	 * 显示常驻通知
	 */
	public void showNotification(BatteryInfo batteryInfo) {
		if (!PrefsConfig.isOgSwitchOn()) {
			return;
		}
		// 判断那种样式
		int style = RemoteConfigManager.getOnGoingStyle();

		Intent openIntent = new Intent(Intent.ACTION_MAIN);
		openIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);
		openIntent.putExtra("ong_type", style);
		openIntent.setComponent(new ComponentName(context, OnGoingBlankActivity.class));
		// Request code 0 with FLAG_UPDATE_CURRENT reuses one PendingIntent and replaces its
		// extras, so a click always carries the style of the latest post.
		PendingIntent pendingIntent = PendingIntent.getActivity(context, 0, openIntent, PendingIntent.FLAG_UPDATE_CURRENT);

		BatteryStatusTracker batteryTracker = BatteryStatusTracker.getInstance(context);
		long currentTime = System.currentTimeMillis();
		// Throttle: true on the first call after the stored due time. For example, a report at
		// 10:00 sets the next one for 16:00, and posts in between skip this block.
		if (currentTime >= nextReportTime) {
			StatsReporter.reportActivity(6);
			
			// Six hours in milliseconds: 6 × 3,600,000 = 21,600,000.
			nextReportTime = currentTime + 6 * 60 * 60 * 1000;
			StatsReporter.reportNumber("ogc", "ogs", 1);
			PrefsConfig.setOgNextReportTime(nextReportTime);
			
			// Counts which layout was shown in this period; any style other than 1, 2 or 3 is
			// counted as the default.
			if(1 == style){
				StatsReporter.reportNumber("ogc", "ogshow1", 1);
			}else if(2 == style){
				StatsReporter.reportNumber("ogc", "ogshow2", 1);
			}else if(3 == style){
				StatsReporter.reportNumber("ogc", "ogshow3", 1);
			}else{
				StatsReporter.reportNumber("ogc", "ogshow0", 1);
			}
		}
		int level = batteryInfo.level;
		int temperature = batteryInfo.temperature;

		RemoteViews content = new RemoteViews(context.getPackageName(), R.layout.statusbar_ongoing);

		// 设置ICON样式的布局
		if (1 == style) {
			content.setViewVisibility(R.id.icon, View.VISIBLE);
			content.setViewVisibility(R.id.weaken_icon, View.GONE);
			content.setViewVisibility(R.id.optimize_icon, View.GONE);
			content.setViewVisibility(R.id.optimize_btn, View.VISIBLE);
			content.setOnClickPendingIntent(R.id.optimize_btn, pendingIntent);
			content.setTextViewText(R.id.optimize_btn, BatterySaverLiteApp.resources.getString(R.string.power_saving_now));

		    // 设置虚弱样式的布局
		} else if(2 == style){
			content.setViewVisibility(R.id.icon, View.GONE);
			content.setViewVisibility(R.id.weaken_icon, View.VISIBLE);
			content.setViewVisibility(R.id.optimize_icon, View.VISIBLE);
			content.setViewVisibility(R.id.optimize_btn, View.GONE);
			
		    // 设置样式3的布局
		}else if(3 == style){
			content.setViewVisibility(R.id.icon, View.GONE);
			content.setViewVisibility(R.id.weaken_icon, View.VISIBLE);
			content.setViewVisibility(R.id.optimize_icon, View.GONE);
		
			content.setViewVisibility(R.id.optimize_btn, View.VISIBLE);
			content.setOnClickPendingIntent(R.id.optimize_btn, pendingIntent);
			content.setTextViewText(R.id.optimize_btn, BatterySaverLiteApp.resources.getString(R.string.power_saving_now));
			
		    // 设置默认样式的布局
		}else{
			content.setViewVisibility(R.id.icon, View.VISIBLE);
			content.setViewVisibility(R.id.weaken_icon, View.GONE);
			content.setViewVisibility(R.id.optimize_icon, View.VISIBLE);
			content.setViewVisibility(R.id.optimize_btn, View.GONE);
		}
		
		int remainTime = -1;
		String title = null;
		// A full battery shows the discharge estimate even while plugged in, because there is
		// nothing left to charge.
		if (!batteryInfo.charging
				|| batteryInfo.level == 100) {
			title = BatterySaverLiteApp.resources.getString(
					R.string.ongoing_notification_battery_info_remaining_discharging_time);
			remainTime = batteryInfo.remainingTime;
		} else {
			title = BatterySaverLiteApp.resources.getString(
					R.string.ongoing_notification_battery_info_remaining_charging_time);
			remainTime = batteryTracker.getChargeEstimator().getRemainTime();
		}
		int hour = 0;
		int min = 0;
		// -1 means no estimate; hours and minutes then stay 0 and show as 00:00.
		if (remainTime != -1) {
			// The value is treated as seconds. For example, 5000 gives 5000 / 3600 = 1 hour and
			// (5000 − 3600) / 60 = 23 minutes.
			hour = remainTime / (60 * 60);
			min = (remainTime - (hour * 60 * 60)) / 60;
		}
		
		content.setTextViewText(R.id.title, title);
		content.setTextViewText(R.id.tv_hour, formatTwoDigits(hour));
		content.setTextViewText(R.id.tv_min, formatTwoDigits(min));

		content.setTextViewText(R.id.battery_num, BatterySaverLiteApp.resources.getString(
				R.string.battery_num_normal, level));
		// Levels of 20 and below switch to the low-level image.
		content.setImageViewResource(R.id.iv_battery_icon, level > 20 ? R.drawable.bl_ongoing_lev : R.drawable.notification_level_low);
		
		content.setViewVisibility(R.id.temperature_ll, View.VISIBLE);
		String[] showTemp = TemperatureUtil.getTemperatureText(temperature);
		// The text array's first two parts are joined; the value and its unit are built by
		// TemperatureUtil.
		content.setTextViewText(R.id.temperature, showTemp[0] + showTemp[1]);

		Notification.Builder builder = new Notification.Builder(context);
		// Index is the raw level, so level 57 uses stat_battery_57.
		builder.setSmallIcon(batteryIcons[level])
				.setWhen(whenTime)
				.setDefaults(0)
				.setContent(content)
				.setContentIntent(pendingIntent);

		Notification notification = builder.getNotification();
		// Plain assignment replaces any flags the builder set, leaving only ONGOING_EVENT before
		// the priority flags below are OR-ed in.
		notification.flags = Notification.FLAG_ONGOING_EVENT;

		// Device-specific choice: maximum priority plus the high-priority flag, else only the flag
		// when the device check allows it, else neither.
		if(DeviceCompat.useMaxPriority()) {
			notification.priority = Notification.PRIORITY_MAX;
			notification.flags |=  Notification.FLAG_HIGH_PRIORITY ;
		} else{
			if (DeviceCompat.useHighPriorityFlag()) {
				notification.flags |= Notification.FLAG_HIGH_PRIORITY;
			} 
		}

		// Exceptions from notify are caught and dropped, so a failed post never reaches the
		// caller.
		try {
			notificationManager.notify(
					104,
					notification);
		} catch (SecurityException e) {
		} catch (RuntimeException e) {
		}
	}

	/**
	 * 取消常驻通知栏
	 */
	public void cancelNotification() {
		notificationManager.cancel(104);
	}

	/**
	 * Pads single digits with a leading zero: 7 becomes "07", and 12 stays "12".
	 */
	private String formatTwoDigits(int num) {
		return num < 10 ? ("0" + num) : String.valueOf(num);
	}

	/**
	 * Checks the switch before showNotification, so turning it off removes a notification that is
	 * already showing.
	 */
	public void refresh() {
		if (!PrefsConfig.isOgSwitchOn()) {
			cancelNotification();
			return;
		}
		BatteryInfo batteryInfo = BatteryInfoProvider.getInstance(context).getBatteryInfo();

		// When no battery info is available yet, nothing is posted and the current notification is
		// left as it is.
		if (batteryInfo != null) {
			showNotification(batteryInfo);
		}
	}

}
