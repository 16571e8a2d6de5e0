/*
 * Plain unit checks, without Robolectric, of CpuReading and of CpuGuardManager.gradeOf. CpuReading
 * turns jiffy counts into a total percentage and a per-package list. gradeOf maps a use figure to
 * a grade against the high-CPU mark.
 */
package gallalix;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/** How a CPU sample becomes the use figures and grades the guard judges by. */
public class CpuGuardRulesTest {

    @Test
    public void readingGivesTotalAndPerCoreUseOfEachPackage() {
        Map<String, Long> times = new HashMap<String, Long>();
        times.put("a.light", 1L);
        times.put("a.busy", 100L);
        times.put("a.idle", 0L);
        // 4 CPUs, 400 jiffies in all, 100 of them idle
        CpuReading reading = new CpuReading(400, 100, 4, times);
        assertEquals(75, reading.getTotal());
        // Details are built only after setWithDetails(true); until then the list is empty.
        assertTrue(reading.getDetails().isEmpty());

        reading.setWithDetails(true);
        List<CpuReading.Detail> details = reading.getDetails();
        // a.idle used no time and is left out, so two of the three packages remain.
        assertEquals(2, details.size());
        // the busiest first; a whole core's time is 100 %, a trace still counts as 1 %
        assertEquals("a.busy", details.get(0).packageName);
        // Per-package use is measured against one core, the total divided by the CPU count: 400 /
        // 4 = 100 jiffies, so 100 jiffies is 100 %.
        assertEquals(100, details.get(0).percent);
        assertEquals("a.light", details.get(1).packageName);
        assertEquals(1, details.get(1).percent);

        // Zero jiffies and zero CPUs give 0 rather than a division error.
        assertEquals(0, new CpuReading(0, 0, 0, times).getTotal());
    }

    @Test
    public void gradesAreHeavyFromTheHighCpuMark() {
        // With a mark of 45, anything below it grades 1 to 3, from 45 up to 71 grades 4, and 72 or
        // more grades 5.
        assertEquals(1, CpuGuardManager.gradeOf(1, 45));
        assertEquals(3, CpuGuardManager.gradeOf(44, 45));
        assertEquals(4, CpuGuardManager.gradeOf(45, 45));
        assertEquals(4, CpuGuardManager.gradeOf(71, 45));
        assertEquals(5, CpuGuardManager.gradeOf(72, 45));
        assertEquals(5, CpuGuardManager.gradeOf(100, 45));
    }
}
