/*
 * Runnable that cancels the CPU guard notification by calling dismissNotification.
 */
package gallalix;

class DismissTask implements Runnable {

  final CpuGuardNotifier notifier;

  DismissTask(CpuGuardNotifier notifier) {
    this.notifier = notifier;
  }

  @Override
  public void run() {
    notifier.dismissNotification();
  }
}
