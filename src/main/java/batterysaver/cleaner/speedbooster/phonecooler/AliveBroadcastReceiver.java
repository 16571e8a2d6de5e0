/*
 * Keeps a twelve-hour wake-up alarm going. Each time the "alarm_receiver" broadcast arrives, it
 * ends the stats session and schedules the same broadcast again twelve hours later, so the cycle
 * continues once BatterySaverLiteApp has armed it.
 */
package batterysaver.cleaner.speedbooster.phonecooler;

import android.annotation.SuppressLint;
import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Build;

import gallalix.StatsReporter;

public class AliveBroadcastReceiver extends BroadcastReceiver
{
    @SuppressLint("NewApi")
    @Override
    public void onReceive(Context context, Intent intent) {
        if ("alarm_receiver".equals(intent.getAction())) {
            StatsReporter.stopSession();
            Intent alarmIntent = new Intent(context, AliveBroadcastReceiver.class);
            alarmIntent.setAction("alarm_receiver");
            // Request code 0 and the same action give a matching PendingIntent, which
            // FLAG_UPDATE_CURRENT reuses, so the new alarm replaces any pending one instead of
            // adding a second.
            PendingIntent sender = PendingIntent.getBroadcast(context, 0,
                    alarmIntent, PendingIntent.FLAG_UPDATE_CURRENT);
            AlarmManager alarmMgr = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                alarmMgr.setExact(AlarmManager.RTC_WAKEUP, System.currentTimeMillis() + 12 * 60 * 60 * 1000, sender);
            } else {
                alarmMgr.set(AlarmManager.RTC_WAKEUP, System.currentTimeMillis() + 12* 60 * 60 * 1000, sender);
            }
        }
    }
}
