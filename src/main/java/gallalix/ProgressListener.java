/*
 * Receives an int progress; RippleThread passes the wave's current rise.
 */
package gallalix;

public interface ProgressListener {
    void onProgress(int progress);
}
