package gallalix;

import batterysaver.cleaner.speedbooster.phonecooler.diagnostic.DiagnosticActivity;

/**
 * Runs the same steps as ShowNoNetworkTask: dismiss the trigger, set stage 1, report, then start
 * the scan animation.
 */
class ShowEmptyTask implements Runnable {
  final DiagnosticLoader task;

  ShowEmptyTask(DiagnosticLoader loader) {
    this.task = loader;
  }

  @Override
  public void run() {
    DiagnosticActivity.dismissTrigger(this.task.activity);

    DiagnosticActivity.setStage(this.task.activity, 1);
    DiagnosticActivity.checkReportDisplayStats(this.task.activity);
    DiagnosticActivity.startScanAnimationOf(this.task.activity);
  }
}
