/*
 * Carries one sample's heat index and the per-package details to the callbacks; the details stay
 * null unless flag 2 asked for them.
 */
package gallalix;

import java.util.List;

/**
 * One CPU sample: heat index and, when asked for, the per-package details.
 */
public class CpuResult {
    private final int index;
    private final List<CpuReading.Detail> details;

    public CpuResult(int index, int usage, List<CpuReading.Detail> details) {
        this.index = index;
        this.details = details;
    }

    public int getIndex() {
        return index;
    }

    /** Null unless the details were asked for (flag 2). */
    public List<CpuReading.Detail> getDetails() {
        return details;
    }
}
