/*
 * Callbacks for a scan's start and for its post-scan start and end.
 */
package gallalix;

/**
 * Told as the primary scan progress view moves through its phases.
 */
public interface ScanAnimationListener {
    void onScanStarted();

    void onPostScanStarted();

    void onPostScanFinished();
}
