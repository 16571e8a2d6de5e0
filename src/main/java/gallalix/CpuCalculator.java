/*
 * Scales CPU use by the clock frequency, capped at 2000000 kHz, so a slower CPU at the same use
 * yields a lower heat index.
 */
package gallalix;

/**
 * Turns the CPU frequency and total use into a heat index from 0 to 100.
 */
class CpuCalculator {
    /** Frequency (kHz) at and above which the full use counts. */
    private static final int FULL_HEAT_FREQ = 2000000;

    /**
     * Use weighted by how fast the CPU runs; an unknown frequency (0) leaves the use as it is.
     */
    int calculate(int freq, int cpuUsage) {
        if (freq <= 0) {
            return cpuUsage;
        }
        // Example: a use of 80 at 1000000 kHz gives 80 * 1000000 / 2000000 = 40. At or above
        // 2000000 kHz the use is returned unchanged.
        return (int) ((long) cpuUsage * Math.min(freq, FULL_HEAT_FREQ) / FULL_HEAT_FREQ);
    }
}
