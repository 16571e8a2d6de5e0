/*
 * Receives a finished scan: whether CPU use is normal and the items built for it.
 */
package gallalix;

import java.util.List;

/**
 * Told once, on the main thread, when a scan started by CpuGuardManager.attach has finished.
 */
public interface CpuStatsListener {
    void onStatsUpdated(boolean isNormal, List<CpuItem> infos);
}
