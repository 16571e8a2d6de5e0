/*
 * Wraps a task posted through BaseFragment and swallows any Exception it throws, so the failure
 * does not reach the looper.
 */
package gallalix;

class SafeRunnable implements Runnable {
  final BaseFragment fragment;
  final Runnable task;

  SafeRunnable(BaseFragment fragment, Runnable task) {
    this.fragment = fragment;
    this.task = task;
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
