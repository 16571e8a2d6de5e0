/*
 * Turns the jiffy differences between two samples into percentages. getTotal gives the busy share
 * of all CPUs together. getDetails gives each package's share of one core, busiest first, but only
 * after setWithDetails(true). The package map is kept as it was passed in.
 */
package gallalix;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Map;

/**
 * CPU time spent between two samples: the whole system's and each package's.
 */
class CpuReading {
    /** One package's CPU use, in percent of one core (0..100). */
    public static class Detail {
        public final String packageName;
        public final int percent;

        Detail(String packageName, int percent) {
            this.packageName = packageName;
            this.percent = percent;
        }
    }

    private final long totalTime;
    private final long idleTime;
    private final int cpuCount;
    private final Map<String, Long> packageTimes;
    private boolean withDetails;

    /**
     * @param totalTime all CPUs' jiffies in the interval
     * @param idleTime  the idle part of them
     * @param packageTimes jiffies each package's processes used in the interval
     */
    CpuReading(long totalTime, long idleTime, int cpuCount, Map<String, Long> packageTimes) {
        this.totalTime = totalTime;
        this.idleTime = idleTime;
        // Raised to at least 1, so a /proc/stat with no per-CPU lines still counts as one core and
        // does not zero every package's percent.
        this.cpuCount = Math.max(1, cpuCount);
        this.packageTimes = packageTimes;
    }

    /**
     * Whether getDetails lists the packages (the collector's flag 2); without it the list is
     * empty.
     */
    void setWithDetails(boolean withDetails) {
        this.withDetails = withDetails;
    }

    /** Busy share of all CPUs, 0..100. */
    int getTotal() {
        if (totalTime <= 0) {
            return 0;
        }
        // Example: total 400 and idle 300 give (400 - 300) * 100 / 400 = 25.
        return (int) ((totalTime - idleTime) * 100 / totalTime);
    }

    /** Packages that used CPU time, the busiest first; at least 1 percent each. */
    List<Detail> getDetails() {
        List<Detail> details = new ArrayList<Detail>();
        // Returns an empty list, not null, when details are off or the interval had no time; the
        // second check also avoids dividing by zero below.
        if (!withDetails || totalTime <= 0) {
            return details;
        }
        for (Map.Entry<String, Long> entry : packageTimes.entrySet()) {
            if (entry.getValue() > 0) {
                // totalTime covers all CPUs, so multiplying by cpuCount rescales to one core: 50
                // jiffies out of 400 on 4 CPUs gives 50 * 100 * 4 / 400 = 50.
                long percent = entry.getValue() * 100 * cpuCount / totalTime;
                // Clamped to 1..100, so a package with any time at all shows at least 1 percent
                // and a busy multi-threaded one stops at a full core.
                details.add(new Detail(entry.getKey(), (int) Math.max(1, Math.min(100, percent))));
            }
        }
        Collections.sort(details, new Comparator<Detail>() {
            @Override
            public int compare(Detail a, Detail b) {
                // Sorts in descending order of percent; the values are 1..100, so the subtraction
                // cannot overflow.
                return b.percent - a.percent;
            }
        });
        return details;
    }
}
