/*
 * Callback pair fired when an action starts and when it finishes.
 */
package gallalix;

public interface ActionListener {
  void onStart();

  void onFinish();
}
