package gallalix;

/**
 * Stops an Exception from a posted task reaching the main loop; Errors still propagate.
 */
class SafeRunnable implements Runnable {
  final BaseFragment outer;
  final Runnable task;

  SafeRunnable(BaseFragment fragment, Runnable r) {
    this.outer = fragment;
    this.task = r;
  }

  @Override
  public void run() {
    try {
      task.run();
    } catch (Exception e) {
      // failures of the task are ignored
    }
  }
}
