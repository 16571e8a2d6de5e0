package gallalix;

import java.util.List;

/**
 * One CPU sample: heat index, total use (0..100) and, when asked for, the per-package details.
 */
public class CpuResult {
    private final int index;
    private final int usage;
    private final List<CpuReading.Detail> details;

    public CpuResult(int index, int usage, List<CpuReading.Detail> details) {
        this.index = index;
        this.usage = usage;
        this.details = details;
    }

    public int getIndex() {
        return index;
    }

    public int getUsage() {
        return usage;
    }

    /** Null unless the details were asked for (flag 2). */
    public List<CpuReading.Detail> getDetails() {
        return details;
    }
}
