/*
 * UI-thread step for a non-empty killed-app list: it sets stage 2, checks the display stats and
 * hands killedApps to notifyKilledApps. Unlike the other two tasks, it does not dismiss the
 * trigger.
 */
package gallalix;

import batterysaver.cleaner.speedbooster.phonecooler.diagnostic.DiagnosticActivity;

class ShowResultsTask implements Runnable {
  final DiagnosticLoader loader;

  ShowResultsTask(DiagnosticLoader loader) {
    this.loader = loader;
  }

  @Override
  public void run() {
    DiagnosticActivity.setStage(this.loader.activity, 2);
    DiagnosticActivity.checkReportDisplayStats(this.loader.activity);
    DiagnosticActivity.notifyKilledApps(this.loader.activity, this.loader.activity.killedApps);
  }
}
