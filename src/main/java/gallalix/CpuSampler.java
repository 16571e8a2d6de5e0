/*
 * Takes CPU samples on the collector's work handler and passes each one to
 * CpuDataCollector.collectData, along with a snapshot of the registered callbacks. A sample reads
 * /proc/stat and every listed process's stat, sleeps SAMPLE_MILLIS, reads them again and turns the
 * differences into a CpuReading. A callback with bit 4 is dropped after the sample it receives.
 * While callbacks remain and collecting is on, the next sample is posted PERIOD_MILLIS later.
 * collect, write, remove and sample all read or change the same callback map.
 */
package gallalix;

import android.app.ActivityManager;
import android.content.Context;

import batterysaver.cleaner.speedbooster.phonecooler.BatterySaverLiteApp;

import java.io.BufferedReader;
import java.io.FileReader;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Samples the CPU on the collector's worker thread: /proc/stat for the whole system, the
 * /proc/&lt;pid&gt;/stat of each process ActivityManager lists (summed per package) and the current
 * frequency. Keeps the registered callbacks with their flag bits: 4 asks for one sample, 8 for a
 * sample every minute while collecting is on.
 */
class CpuSampler {
    /** Time between the two reads of one sample. */
    static final long SAMPLE_MILLIS = 500;
    /**
     * One minute between periodic samples, counted from the end of the previous sample, because
     * the next run is posted after collectData returns.
     */
    static final long PERIOD_MILLIS = 60 * 1000;

    private final CpuDataCollector owner;
    /**
     * Linked, so callbacks reach the collector in registration order; putting an existing callback
     * again keeps its position and replaces its flags.
     */
    private final Map<CpuCallback, Integer> callbacks = new LinkedHashMap<CpuCallback, Integer>();
    /**
     * Volatile, so a change made on another thread is seen by the next sample; collecting starts
     * on.
     */
    private volatile boolean collecting = true;
    /**
     * A single instance, so removeCallbacks in sample can cancel the pending periodic run before a
     * new one is scheduled.
     */
    private final Runnable periodicTask = new Runnable() {
        @Override
        public void run() {
            sample();
        }
    };

    CpuSampler(CpuDataCollector owner) {
        this.owner = owner;
    }

    void setCollecting(boolean collecting) {
        this.collecting = collecting;
        // Turning collecting on starts a sample at once, and that sample reschedules itself.
        // Turning it off only prevents the next scheduling; a run that is already posted still
        // happens.
        if (collecting && owner.workHandler != null) {
            owner.workHandler.post(periodicTask);
        }
    }

    /**
     * Registers the callback or updates its flags, then samples at once on the calling thread,
     * which blocks for SAMPLE_MILLIS.
     */
    void collect(CpuCallback callback, int flags) {
        callbacks.put(callback, flags);
        sample();
    }

    void write(CpuCallback callback, int flags) {
        // Changes the flags of a registered callback only; an unknown callback is ignored, and no
        // sample is taken either way.
        if (callbacks.containsKey(callback)) {
            callbacks.put(callback, flags);
        }
    }

    void remove(CpuCallback callback) {
        callbacks.remove(callback);
    }

    /** Whether any registered callback asked for this flag bit. */
    boolean isEnabled(int bit) {
        // Example: callbacks with flags 4 and 10 give true for bit 2 (from 10) and false for bit
        // 1.
        for (int flags : callbacks.values()) {
            if ((flags & bit) != 0) {
                return true;
            }
        }
        return false;
    }

    private void sample() {
        // Cancelling first means at most one periodic run is ever pending, whatever started this
        // sample.
        owner.workHandler.removeCallbacks(periodicTask);
        if (callbacks.isEmpty()) {
            return;
        }
        // The process list is taken once, so both reads cover the same pids; a process started
        // during the sleep is not counted.
        Map<Integer, String> processes = listProcesses();
        long[] cpuBefore = readCpuTimes();
        Map<Integer, Long> before = readProcessTimes(processes);
        try {
            // An interrupt ends the sample with nothing delivered and nothing rescheduled.
            Thread.sleep(SAMPLE_MILLIS);
        } catch (InterruptedException e) {
            return;
        }
        long[] cpuAfter = readCpuTimes();
        Map<Integer, Long> after = readProcessTimes(processes);

        Map<String, Long> packageTimes = new HashMap<String, Long>();
        for (Map.Entry<Integer, Long> entry : after.entrySet()) {
            // Only pids read both times count; a process that exits or becomes unreadable between
            // the reads is left out.
            Long start = before.get(entry.getKey());
            if (start != null) {
                String pkg = processes.get(entry.getKey());
                Long sum = packageTimes.get(pkg);
                // Processes of the same package add up: pids 100 and 101 of com.example using 5
                // and 3 jiffies give 8.
                packageTimes.put(pkg, (sum == null ? 0 : sum) + entry.getValue() - start);
            }
        }
        // The CPU count comes from the second read. If /proc/stat cannot be read, both arrays are
        // zeros, so the total is 0 and the reading reports nothing.
        CpuReading reading = new CpuReading(cpuAfter[0] - cpuBefore[0], cpuAfter[1] - cpuBefore[1],
                (int) cpuAfter[2], packageTimes);
        // A copy of the keys is passed, so the removals below do not change the list the collector
        // was given.
        owner.collectData(readCurFreq(), new ArrayList<CpuCallback>(callbacks.keySet()), reading);

        // One-shot callbacks are done; periodic ones stay for the next sample.
        for (Iterator<Integer> it = callbacks.values().iterator(); it.hasNext(); ) {
            // Bit 4 marks a one-shot request; a callback with both 4 and 8 is removed here as
            // well.
            if ((it.next() & 4) != 0) {
                it.remove();
            }
        }
        if (!callbacks.isEmpty() && collecting) {
            owner.workHandler.postDelayed(periodicTask, PERIOD_MILLIS);
        }
    }

    /** Pid to package of the running app processes ActivityManager lists. */
    private static Map<Integer, String> listProcesses() {
        Map<Integer, String> processes = new HashMap<Integer, String>();
        ActivityManager am = (ActivityManager) BatterySaverLiteApp.instance
                .getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningAppProcessInfo> infos = am.getRunningAppProcesses();
        if (infos == null) {
            return processes;
        }
        for (ActivityManager.RunningAppProcessInfo info : infos) {
            String pkg;
            if (info.pkgList != null && info.pkgList.length > 0) {
                // A process that hosts several packages is counted only under the first one
                // listed.
                pkg = info.pkgList[0];
            } else if (info.processName != null) {
                // "com.example:remote" runs code of com.example
                pkg = info.processName.split(":")[0];
            } else {
                continue;
            }
            processes.put(info.pid, pkg);
        }
        return processes;
    }

    /** {all jiffies, idle jiffies, number of CPUs} from /proc/stat; zeros if unreadable. */
    private static long[] readCpuTimes() {
        long[] times = new long[3];
        BufferedReader reader = null;
        try {
            reader = new BufferedReader(new FileReader("/proc/stat"));
            String line;
            while ((line = reader.readLine()) != null) {
                // The aggregate line is "cpu" followed by a space; the per-CPU lines such as cpu0
                // and cpu1 are only counted.
                if (line.startsWith("cpu ")) {
                    String[] fields = line.trim().split("\\s+");
                    // user nice system idle iowait irq softirq steal
                    for (int i = 1; i <= 8 && i < fields.length; i++) {
                        times[0] += Long.parseLong(fields[i]);
                    }
                    // Idle time is idle plus iowait, the fourth and fifth counters.
                    times[1] = Long.parseLong(fields[4]) + Long.parseLong(fields[5]);
                } else if (line.startsWith("cpu")) {
                    // Every other line that starts with cpu adds one CPU to the count.
                    times[2]++;
                }
            }
        } catch (IOException | RuntimeException e) {
            // A failure part way through keeps whatever was summed up to that point.
            Logger.logInfo("CpuDataCollection", "can't read /proc/stat: " + e);
        } finally {
            close(reader);
        }
        return times;
    }

    /** utime + stime (jiffies) of each readable process. */
    private static Map<Integer, Long> readProcessTimes(Map<Integer, String> processes) {
        Map<Integer, Long> times = new HashMap<Integer, Long>();
        for (int pid : processes.keySet()) {
            String line = readLine("/proc/" + pid + "/stat");
            if (line == null) {
                continue;
            }
            // The name in brackets may hold spaces: count the fields after its closing bracket,
            // where the state is the first and utime, stime the 12th and 13th.
            String[] fields = line.substring(line.lastIndexOf(')') + 2).split(" ");
            try {
                times.put(pid, Long.parseLong(fields[11]) + Long.parseLong(fields[12]));
            } catch (RuntimeException e) {
                Logger.logInfo("CpuDataCollection", "bad stat of " + pid);
            }
        }
        return times;
    }

    /** Current frequency of cpu0 in kHz, 0 if unknown. */
    private static int readCurFreq() {
        String line = readLine("/sys/devices/system/cpu/cpu0/cpufreq/scaling_cur_freq");
        try {
            return line == null ? 0 : Integer.parseInt(line.trim());
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    private static String readLine(String path) {
        BufferedReader reader = null;
        try {
            reader = new BufferedReader(new FileReader(path));
            // These files hold a single value, so only the first line is read.
            return reader.readLine();
        } catch (IOException e) {
            return null;
        } finally {
            close(reader);
        }
    }

    private static void close(BufferedReader reader) {
        if (reader != null) {
            try {
                reader.close();
            } catch (IOException e) {
                // nothing to do
            }
        }
    }
}
