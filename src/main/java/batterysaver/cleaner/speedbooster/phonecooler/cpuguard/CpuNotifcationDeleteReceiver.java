/*
 * Listens for a broadcast and, only when its action equals the CPU guard notification delete
 * action, calls cancelDismiss on the CpuGuardNotifier singleton; any other action is ignored.
 */
package batterysaver.cleaner.speedbooster.phonecooler.cpuguard;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import gallalix.CpuGuardNotifier;

public class CpuNotifcationDeleteReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        String action = intent.getAction();
        if ("batterysaver.cleaner.speedbooster.phonecooler.cpuguard.CPU_NOTI_DELETE".equals(action)) {
            CpuGuardNotifier.getInstance().cancelDismiss();
        }
    }
}
