/*
 * Background service started by BatterySaverLiteApp that keeps the ongoing battery notification
 * current. onCreate gets the notification and scheduler singletons, registers the service as the
 * battery listener and starts the scheduler; onDestroy unregisters and stops them. A battery
 * change is shown at once, unless the app was updated within the last two minutes; then it is
 * shown ten seconds later on the main handler.
 */
package batterysaver.cleaner.speedbooster.phonecooler;

import android.app.Notification;
import android.app.Service;
import android.content.Intent;
import android.os.Build;
import android.os.IBinder;
import android.text.format.DateUtils;

import gallalix.BatteryInfo;
import gallalix.BatteryInfoProvider;
import gallalix.BatteryListener;
import gallalix.BatteryStatusTracker;
import gallalix.OngoingNotification;
import gallalix.PrefsConfig;
import gallalix.ServiceTaskScheduler;

public class BatterySaverLiteService extends Service implements BatteryListener {
    OngoingNotification ongoingNotification;
    private BatteryStatusTracker statusTracker;
    private ServiceTaskScheduler scheduler;

    @Override
    public void onCreate() {
        super.onCreate();
        ongoingNotification = OngoingNotification.getInstance(this);
        statusTracker = BatteryStatusTracker.getInstance(this);
        BatteryInfoProvider.getInstance(this).registerListener(this);
        scheduler = ServiceTaskScheduler.getInstance(this);
        scheduler.start();
        // Below API 18 the service is made foreground with notification id 100 and an empty
        // Notification.
        if(Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN_MR2) {
            startForeground(100, new Notification());
        }
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // Returns the default start mode from Service.
        return super.onStartCommand(intent, flags, startId);
    }

    @Override
    public void onBatteryChanged(final BatteryInfo batteryInfo) {
        // Example: updated 90 s ago and not a new install, so 90,000 ≤ 120,000 and the
        // notification waits 10,000 ms.
        if (PrefsConfig.isNewInstall()
                || (System.currentTimeMillis() - PrefsConfig.getUpdateTime()) > 2 * DateUtils.MINUTE_IN_MILLIS) {
            ongoingNotification.showNotification(batteryInfo);
        } else {
            BatterySaverLiteApp.postDelayedOnMain(new Runnable() {
                @Override
                public void run() {
                    ongoingNotification.showNotification(batteryInfo);
                }
            }, 10 * DateUtils.SECOND_IN_MILLIS);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        BatteryInfoProvider.getInstance(this).unregisterListener(this);
        scheduler.stop();
    }

}
