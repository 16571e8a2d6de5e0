/*
 * Callbacks for a scan: start, each score change together with its source view, and finish.
 */
package gallalix;

import batterysaver.cleaner.speedbooster.phonecooler.diagnostic.ui.ScrollNumberView;

public interface DiagnosticCallback {
  /**
   * Fired when the scanning starts.
   */
  void onStart();

  void onScoreChanged(ScrollNumberView fromView, int score);

  void onFinish();
}
