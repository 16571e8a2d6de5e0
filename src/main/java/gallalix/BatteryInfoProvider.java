/*
 * Single source of battery readings for the app. A receiver registered once in the constructor
 * turns each ACTION_BATTERY_CHANGED intent into a fresh BatteryInfo through update, stores it and
 * passes it to every listener. A new listener gets the latest stored reading at once. update also
 * tracks how many seconds each percent lasts on battery, and setOptimizedSeconds sets a bonus that
 * every later estimate carries. Listeners are stored as Object so that both listener interfaces
 * share one list and one notify path.
 */
package gallalix;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.BatteryManager;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;

import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Follows ACTION_BATTERY_CHANGED through one runtime receiver and tells every listener of each
 * reading, on the main thread. A listener hears the current reading as soon as it registers.
 * The time left is the level times the seconds one percent lasts: a default until a drop has
 * been seen on battery, then the observed rate.
 */
public class BatteryInfoProvider {

    /** Seconds one percent lasts until a drop is observed (a full battery lasts 15 h). */
    static final int DEFAULT_SECONDS_PER_PERCENT = 540;

    private static BatteryInfoProvider instance = null;

    private final Context appContext;
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    /**
     * Copy-on-write lets listeners be added or removed while a notification loop is iterating,
     * without a lock. addIfAbsent keeps each listener only once.
     */
    private final CopyOnWriteArrayList<Object> listeners = new CopyOnWriteArrayList<Object>();
    /**
     * Each update assigns a new object. Volatile lets other threads see the newest reading without
     * locking.
     */
    private volatile BatteryInfo batteryInfo;

    private int secondsPerPercent = DEFAULT_SECONDS_PER_PERCENT;
    /**
     * Level at which the current drain on battery began, or -1 while charging or before the first
     * reading. Together with drainStartTime it yields the observed seconds per percent.
     */
    private int drainStartLevel = -1;
    private long drainStartTime;
    /**
     * Bonus seconds from the last optimization. They are added to every estimate until the next
     * call to setOptimizedSeconds.
     */
    private int optimizedSeconds;

    private final BroadcastReceiver receiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // update runs first, so listeners get the reading just parsed. A receiver registered
            // without a handler runs on the main thread, which keeps listener calls there.
            update(intent);
            notifyListeners(batteryInfo);
        }
    };

    /**
     * One instance per application context.
     */
    public static BatteryInfoProvider getInstance(Context context) {
        Context appContext = context.getApplicationContext();
        if (instance == null || instance.appContext != appContext) {
            synchronized (BatteryInfoProvider.class) {
                if (instance == null || instance.appContext != appContext) {
                    instance = new BatteryInfoProvider(appContext);
                }
            }
        }
        return instance;
    }

    private BatteryInfoProvider(Context appContext) {
        this.appContext = appContext;
        // The battery broadcast is sticky: the current reading comes back at once.
        Intent sticky = appContext.registerReceiver(receiver, new IntentFilter(Intent.ACTION_BATTERY_CHANGED));
        if (sticky != null) {
            // Only the field is filled here, since no listener can be registered while the
            // constructor is still running.
            update(sticky);
        }
    }

    public BatteryInfo getBatteryInfo() {
        return batteryInfo;
    }

    /**
     * 0 at 20 % and below, 1 up to 50 %, 2 up to 80 %, 3 above.
     */
    public static int bucketOf(int level) {
        // Example: 20 gives 0, 21 gives 1, 80 gives 2 and 81 gives 3.
        if (level <= 20) {
            return 0;
        } else if (level <= 50) {
            return 1;
        } else if (level <= 80) {
            return 2;
        }
        return 3;
    }

    /**
     * Takes the time left after an optimization; later estimates carry what it adds to the
     * current one.
     */
    public synchronized void setOptimizedSeconds(int seconds) {
        BatteryInfo info = batteryInfo;
        // The base is the plain estimate without any earlier bonus, so calling this twice does not
        // stack the bonuses.
        int base = info == null ? 0 : info.level * secondsPerPercent;
        // Example: level 50 at 540 s per percent gives a base of 27000. Asking for 30000 stores
        // 3000, so a later reading at level 49 reports 49 * 540 + 3000 = 29460. A request below
        // the base stores 0.
        optimizedSeconds = Math.max(0, seconds - base);
        if (info != null) {
            info.remainingTime = base + optimizedSeconds;
        }
    }

    public void registerListener(BatteryListener listener) {
        add(listener);
    }

    public void unregisterListener(BatteryListener listener) {
        listeners.remove(listener);
    }

    public void addListener(BatteryInfoListener listener) {
        add(listener);
    }

    private void add(final Object listener) {
        // A listener that is already present is neither added nor notified a second time.
        if (!listeners.addIfAbsent(listener)) {
            return;
        }
        // The reading is read once into a local, so the runnable delivers the reading current at
        // registration even if update replaces the field in the meantime.
        final BatteryInfo info = batteryInfo;
        if (info != null) {
            // On the main thread the listener hears before add returns. From any other thread the
            // delivery is posted and happens later.
            runOnMain(new Runnable() {
                @Override
                public void run() {
                    notifyListener(listener, info);
                }
            });
        }
    }

    /**
     * Synchronized with setOptimizedSeconds because both read and write the drain fields and
     * optimizedSeconds.
     */
    private synchronized void update(Intent intent) {
        BatteryInfo info = new BatteryInfo();
        int rawLevel = intent.getIntExtra(BatteryManager.EXTRA_LEVEL, -1);
        int scale = intent.getIntExtra(BatteryManager.EXTRA_SCALE, 100);
        // The raw level is scaled to a percent, and a missing level or a non-positive scale gives
        // 0. Example: a raw value of 150 on a scale of 200 gives 75.
        int level = scale > 0 && rawLevel >= 0 ? rawLevel * 100 / scale : 0;
        level = Math.max(0, Math.min(100, level));
        info.level = level;
        info.percent = level;
        info.status = intent.getIntExtra(BatteryManager.EXTRA_STATUS, BatteryManager.BATTERY_STATUS_UNKNOWN);
        info.plugType = intent.getIntExtra(BatteryManager.EXTRA_PLUGGED, 0);
        info.plugged = info.plugType;
        info.voltage = intent.getIntExtra(BatteryManager.EXTRA_VOLTAGE, 0);
        // The broadcast gives tenths of a degree.
        info.temperature = intent.getIntExtra(BatteryManager.EXTRA_TEMPERATURE, 0) / 10;
        info.charging = info.plugType != 0 || info.status == BatteryManager.BATTERY_STATUS_CHARGING;

        long now = SystemClock.elapsedRealtime();
        // Charging ends the drain record, so the next reading on battery starts a new one.
        if (info.charging) {
            drainStartLevel = -1;
        } else if (drainStartLevel < 0 || level > drainStartLevel) {
            drainStartLevel = level;
            drainStartTime = now;
        } else if (level < drainStartLevel) {
            secondsPerPercent = (int) ((now - drainStartTime) / 1000 / (drainStartLevel - level));
        }
        // Example: level 60 at the default 540 gives 32400 s (9 h), plus any bonus. The result is
        // -1 when the intent carried no level.
        info.remainingTime = rawLevel < 0 ? -1 : level * secondsPerPercent + optimizedSeconds;
        batteryInfo = info;
    }

    private void notifyListeners(BatteryInfo info) {
        for (Object listener : listeners) {
            notifyListener(listener, info);
        }
    }

    private static void notifyListener(Object listener, BatteryInfo info) {
        // Both checks run, so an object implementing both interfaces gets both calls.
        if (listener instanceof BatteryListener) {
            ((BatteryListener) listener).onBatteryChanged(info);
        }
        if (listener instanceof BatteryInfoListener) {
            ((BatteryInfoListener) listener).onBatteryStatus(info);
        }
    }

    private void runOnMain(Runnable task) {
        // The task runs inline when already on the main thread instead of being posted.
        if (Looper.myLooper() == Looper.getMainLooper()) {
            task.run();
        } else {
            mainHandler.post(task);
        }
    }
}
