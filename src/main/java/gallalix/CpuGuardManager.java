/*
 * Holds the CPU guard's state. Both the periodic checkOverheat and a screen's attach call scan,
 * which starts the collector, asks for one sample and reposts the result to the main thread. There
 * judge turns the per-package details into CpuItem rows, estimates a CPU temperature from the
 * battery temperature and the heat index, appends it to a short history and decides whether the
 * state is normal. Battery readings keep the collector's battery temperature current. saveItems
 * stops the chosen apps through AutoCleaner and stores the clean time that getState uses for
 * cooling down.
 */
package gallalix;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Looper;

import batterysaver.cleaner.speedbooster.phonecooler.BatterySaverLiteApp;

import com.doctor.energysaver.batterysaver.R;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

/**
 * The CPU guard: checkOverheat, run periodically by ServiceTaskScheduler, samples the CPU and
 * posts the overheating notification; CpuGuardActivity takes its scan, temperatures and list of
 * heavy apps from here.
 */
public class CpuGuardManager implements BatteryListener {
    /** Overheating found by the background check. */
    public static final int STATE_ABNORMAL = 2;
    /** Cooling down: a clean ran within COOL_DOWN_MILLIS. */
    public static final int STATE_COOLING = 4;
    static final long COOL_DOWN_MILLIS = 5 * 60 * 1000L;
    /** Collector flags: heat index, per-package details, one sample. */
    static final int SCAN_FLAGS = 1 | 2 | 4;
    /** CPU temperature assumed when the battery's is not known yet. */
    static final int DEFAULT_BASE_TEMP = 30;
    private static final int HISTORY_SIZE = 8;

    private static CpuGuardManager instance;

    private final Context context;
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private final CpuDataCollector collector = CpuDataCollector.getInstance();
    private final SharedPreferences prefs;
    /**
     * Every access locks on the list itself.
     */
    private final List<Float> history = new ArrayList<Float>();
    /**
     * 0 until overheating is found, then STATE_ABNORMAL until reset is called.
     */
    private int state;
    /**
     * The screen listener waiting for one result. It is cleared when delivered or on reset.
     */
    private CpuStatsListener listener;

    public static synchronized CpuGuardManager getInstance() {
        if (instance == null) {
            // Built lazily with the application instance. The constructor also registers with the
            // battery provider.
            instance = new CpuGuardManager(BatterySaverLiteApp.instance);
        }
        return instance;
    }

    private CpuGuardManager(Context context) {
        this.context = context.getApplicationContext();
        prefs = this.context.getSharedPreferences("cpu_guard", Context.MODE_PRIVATE);
        // A listener added while a reading exists hears it right away or by post, so the
        // collector's battery temperature is filled early.
        BatteryInfoProvider.getInstance(this.context).registerListener(this);
    }

    @Override
    public void onBatteryChanged(BatteryInfo info) {
        collector.setBatteryTemp(info.temperature);
    }

    /**
     * The periodic check: when the guard is switched on in the config, samples the CPU; on
     * overheating the state becomes 2, each heavy package's abnormal count goes up and the
     * notification is posted when due.
     */
    public void checkOverheat() {
        if (!RemoteConfigManager.isCpuGuardEnabled()) {
            return;
        }
        scan(new CpuStatsListener() {
            @Override
            public void onStatsUpdated(boolean isNormal, List<CpuItem> infos) {
                // A normal sample changes nothing here, so the state never returns to 0 except
                // through reset.
                if (isNormal) {
                    return;
                }
                state = STATE_ABNORMAL;
                for (CpuItem item : infos) {
                    if (item.abnormal) {
                        // The count rises once per package for each abnormal sample.
                        PrefsConfig.incAbnormalCount(item.appInfo.packageName);
                    }
                }
                CpuGuardNotifier notifier = CpuGuardNotifier.getInstance();
                // The dismissal is scheduled only when the notification was actually shown.
                if (notifier.showIfDue()) {
                    notifier.scheduleDismiss();
                }
            }
        });
    }

    /** 4 while cooling down after a clean, else 2 once overheating was found, else 0. */
    public int getState() {
        // Cooling down takes priority over the stored state. Example: a clean 3 min ago gives
        // 180000 ms, which is below 300000, so 4 is returned. After 5 min the stored state shows
        // again.
        if (System.currentTimeMillis() - prefs.getLong("last_clean", 0) < COOL_DOWN_MILLIS) {
            return STATE_COOLING;
        }
        return state;
    }

    /** Runs one scan and tells the listener once, on the main thread. */
    public void attach(CpuStatsListener statsListener) {
        listener = statsListener;
        scan(new CpuStatsListener() {
            @Override
            public void onStatsUpdated(boolean isNormal, List<CpuItem> infos) {
                // The field is read and cleared on delivery, so the screen hears only once, and a
                // reset made before the result arrives drops it. A later attach replaces the
                // waiting listener, and the first result to arrive goes to whichever listener is
                // waiting at that moment.
                CpuStatsListener waiting = listener;
                listener = null;
                if (waiting != null) {
                    waiting.onStatsUpdated(isNormal, infos);
                }
            }
        });
    }

    private void scan(final CpuStatsListener done) {
        // The collector is started before the request. Its callback arrives on the worker thread,
        // which is why judge is posted to the main thread.
        collector.startNow();
        collector.scheduleCollect(new CpuCallback() {
            @Override
            public void onCpuResult(final CpuResult result) {
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        judge(result, done);
                    }
                });
            }
        }, SCAN_FLAGS);
    }

    /**
     * Lists the other user apps that used CPU, minus the protected ones, heavy ones (at the
     * configured high CPU mark) selected; overheating when one is heavy or the estimated CPU
     * temperature reaches the high temperature mark.
     */
    private void judge(CpuResult result, CpuStatsListener done) {
        int highCpu = RemoteConfigManager.getCpuGuardHighCpu();
        Collection<String> whiteList = PackageLists.getWhiteListPackages(context);
        List<CpuItem> items = new ArrayList<CpuItem>();
        boolean heavyFound = false;
        for (CpuReading.Detail detail : result.getDetails()) {
            AppItem app = AppItemProvider.getAppItem(detail.packageName);
            // Skipped entries: packages with no app item, system apps, this app and white-listed
            // packages.
            if (app == null || app.isSystem || detail.packageName.equals(context.getPackageName())
                    || whiteList.contains(detail.packageName)) {
                continue;
            }
            CpuItem item = new CpuItem(app);
            item.percent = detail.percent;
            // count receives the same percent as percent.
            item.count = detail.percent;
            item.abnormal = detail.percent >= highCpu;
            item.selected = item.abnormal;
            item.grade = gradeOf(detail.percent, highCpu);
            heavyFound |= item.abnormal;
            items.add(item);
        }
        // A battery temperature of 0 or below counts as unknown, so the default of 30 is used.
        int base = collector.batteryTemp > 0 ? collector.batteryTemp : DEFAULT_BASE_TEMP;
        // A fully loaded fast CPU runs about 20 degrees above the battery.
        float temp = base + result.getIndex() / 5f;
        // Example: a battery at 32 and a heat index of 50 give 32 + 50 / 5 = 42. Only the last
        // eight values are kept, and the oldest is dropped first.
        synchronized (history) {
            history.add(temp);
            if (history.size() > HISTORY_SIZE) {
                history.remove(0);
            }
        }
        // Either a heavy app or a temperature at or above the high mark makes the sample abnormal.
        boolean isNormal = !heavyFound && temp < RemoteConfigManager.getCpuGuardHighTemp();
        done.onStatsUpdated(isNormal, items);
    }

    /** 4 and 5 from the high CPU mark on, 1..3 below it. */
    static int gradeOf(int percent, int highCpu) {
        if (percent >= highCpu) {
            // Example with a high mark of 60: 80 or more gives 5 and 60 to 79 gives 4. Below the
            // mark, 0 to 19 gives 1, 20 to 39 gives 2 and 40 to 59 gives 3.
            return percent >= (100 + highCpu) / 2 ? 5 : 4;
        }
        // Math.max keeps the divisor at 1 or more, and Math.min caps the result at 3.
        return 1 + Math.min(2, percent * 3 / Math.max(1, highCpu));
    }

    /** The recent temperatures, the last one as getTempValue gives it. */
    public TempData getTempData(boolean isNormal) {
        synchronized (history) {
            float[] temps = new float[history.size()];
            for (int i = 0; i < temps.length; i++) {
                temps[i] = history.get(i);
            }
            if (temps.length > 0) {
                // Only the copy's last entry is replaced. When overheating, the chart ends at or
                // above the high mark while the history itself stays unchanged.
                temps[temps.length - 1] = getTempValue(isNormal);
            }
            return new TempData(temps);
        }
    }

    /**
     * The last estimated CPU temperature in degrees Celsius; when overheating it is shown at
     * least at the high temperature mark.
     */
    public float getTempValue(boolean isNormal) {
        float temp;
        synchronized (history) {
            // With no sample yet, the default of 30 is used.
            temp = history.isEmpty() ? DEFAULT_BASE_TEMP : history.get(history.size() - 1);
        }
        return isNormal ? temp : Math.max(temp, RemoteConfigManager.getCpuGuardHighTemp());
    }

    public String getGradeName(int grade) {
        String[] names = context.getResources().getStringArray(R.array.cpu_guard_grade_names);
        // The grade is clamped to 1..length, so an out-of-range grade shows the first or last
        // name.
        return names[Math.max(1, Math.min(names.length, grade)) - 1];
    }

    /** Stops the selected apps and records the clean, which starts the cooling-down state. */
    public void saveItems(List<CpuItem> selected) {
        List<String> packages = new ArrayList<String>();
        for (CpuItem item : selected) {
            packages.add(item.appInfo.packageName);
        }
        // With nothing selected, nothing is stopped and no clean time is stored, so no
        // cooling-down starts.
        if (!packages.isEmpty()) {
            AutoCleaner.getInstance(context).cleanNow(packages);
            // getState reads this same key to decide on the cooling-down state.
            prefs.edit().putLong("last_clean", System.currentTimeMillis()).apply();
        }
    }

    /** Forgets the overheating and any waiting listener. */
    public void reset() {
        // The clean time in prefs is kept, so cooling down still shows after a reset.
        state = 0;
        listener = null;
    }
}
