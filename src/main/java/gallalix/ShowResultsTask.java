package gallalix;

import batterysaver.cleaner.speedbooster.phonecooler.diagnostic.DiagnosticActivity;

/**
 * Stage 2 shows the killed apps DiagnosticLoader stored just before posting this task.
 */
class ShowResultsTask implements Runnable {
  final DiagnosticLoader task;

  ShowResultsTask(DiagnosticLoader loader) {
    this.task = loader;
  }

  @Override
  public void run() {
    DiagnosticActivity.setStage(this.task.activity, 2);
    DiagnosticActivity.checkReportDisplayStats(this.task.activity);
    DiagnosticActivity.notifyKilledApps(this.task.activity, this.task.activity.killedApps);
  }
}
