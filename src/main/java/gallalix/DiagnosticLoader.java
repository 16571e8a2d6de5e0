/*
 * Runnable that asks AutoCleaner whether a cleanup is due. If it is, it sends message 3 to the
 * activity's handler, loads the killed apps onto the activity and posts ShowResultsTask or
 * ShowEmptyTask depending on the list size. Otherwise it posts ShowNoNetworkTask. Every UI step
 * goes through runOnUiThread.
 */
package gallalix;

import android.os.Message;

import batterysaver.cleaner.speedbooster.phonecooler.diagnostic.DiagnosticActivity;

public class DiagnosticLoader implements Runnable {
  final DiagnosticActivity activity;

  public DiagnosticLoader(DiagnosticActivity activity) {
    this.activity = activity;
  }

  private void loadDiagnostics() {
    boolean needOptimize = AutoCleaner.getInstance(activity).isCleanupDue();
    if (needOptimize) {
      Message.obtain(DiagnosticActivity.getHandler(activity), 3).sendToTarget();
      // Loads lists
      activity.killedApps = PackageLists.getKilledApps();
      if (activity.killedApps.size() > 0) {
        activity.runOnUiThread(new ShowResultsTask(this));
      } else {
        activity.runOnUiThread(new ShowEmptyTask(this));
      }
    } else {
      activity.runOnUiThread(new ShowNoNetworkTask(this));
    }
  }

  @Override
  public void run() {
    loadDiagnostics();
  }
}
