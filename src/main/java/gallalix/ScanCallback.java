/*
 * Receives a scan's outcome: a success flag, an item count and the results.
 */
package gallalix;

import java.util.List;

public interface ScanCallback {
  void onScanFinished(boolean success, int itemCount, List<ScanItem> results);
}
