/*
 * Delivers one CpuResult from CpuDataCollector. CpuGuardManager reposts it to the main thread.
 */
package gallalix;

/**
 * Receives the result of a CPU sample, on the collector's worker thread.
 */
public interface CpuCallback {
    void onCpuResult(CpuResult result);
}
