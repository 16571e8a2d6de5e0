/*
 * UI-thread step run when no cleanup is due. It makes the same four calls as ShowEmptyTask: it
 * dismisses the trigger, sets stage 1, checks the stats and starts the scan animation.
 */
package gallalix;

import batterysaver.cleaner.speedbooster.phonecooler.diagnostic.DiagnosticActivity;

class ShowNoNetworkTask implements Runnable {
  final DiagnosticLoader loader;

  ShowNoNetworkTask(DiagnosticLoader loader) {
    this.loader = loader;
  }

  @Override
  public void run() {
    DiagnosticActivity.dismissTrigger(this.loader.activity);

    DiagnosticActivity.setStage(this.loader.activity, 1);
    DiagnosticActivity.checkReportDisplayStats(this.loader.activity);
    DiagnosticActivity.startScanAnimationOf(this.loader.activity);
  }
}
