/*
 * Receives one of two outcomes: keep or cancel.
 */
package gallalix;

  public interface ResultListener {
    void onKeep();

    void onCancel();
  }
