/*
 * Main-thread timer for the ten-minute trickle phase. start records an elapsed-realtime start and
 * schedules the first tick a minute later. Each tick reschedules itself while the phase lasts and
 * broadcasts ACTION_CHARGE_UPDATE to this package only, so receivers can re-read getRemainTime and
 * getChargeState. stop cancels the tick and returns the timer to the not-started state.
 */
package gallalix;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;

/**
 * Times the trickle phase once the battery reports full. Each minute, and once more when the
 * phase ends, it broadcasts ACTION_CHARGE_UPDATE within the app.
 */
public class ChargeMonitor {
    /** Trickle charging lasts ten minutes after the battery first reports full. */
    static final long TRICKLE_MILLIS = 10 * 60 * 1000L;
    private static final long TICK_MILLIS = 60 * 1000L;

    private final Context context;
    private final Handler handler = new Handler(Looper.getMainLooper());
    /** elapsedRealtime when the trickle phase began, -1 while not started. */
    private long startTime = -1;

    private final Runnable tick = new Runnable() {
        @Override
        public void run() {
            boolean trickling = getChargeState() == 102;
            if (trickling) {
                // The delay is cut to the seconds left, so the final tick lands when the phase
                // ends, sees state 103 and broadcasts without rescheduling. Example: 30 s left
                // gives a delay of 30000 ms.
                handler.postDelayed(this, Math.min(TICK_MILLIS, getRemainTime() * 1000L));
            }
            Intent intent = new Intent(BroadcastActions.ACTION_CHARGE_UPDATE);
            // Setting the package limits delivery to this app's own receivers.
            intent.setPackage(context.getPackageName());
            context.sendBroadcast(intent);
        }
    };

    public ChargeMonitor(Context context) {
        this.context = context.getApplicationContext();
    }

    /**
     * Starts the trickle timer. A running or finished timer is left as it is, so repeated full
     * events do not restart it.
     */
    public void start() {
        if (startTime >= 0) {
            return;
        }
        // Elapsed realtime is used so that a wall-clock change cannot shorten or stretch the
        // phase.
        startTime = SystemClock.elapsedRealtime();
        handler.postDelayed(tick, TICK_MILLIS);
    }

    public void stop() {
        handler.removeCallbacks(tick);
        startTime = -1;
    }

    /**
     * Seconds left in the trickle phase: 600 when it starts, 0 once done or when not started.
     */
    public int getRemainTime() {
        if (startTime < 0) {
            return 0;
        }
        long left = TRICKLE_MILLIS - (SystemClock.elapsedRealtime() - startTime);
        // The value rounds up, so any fraction of a second still counts as 1 and the state stays
        // 102 until the phase is really over. Example: 59001 ms left gives 60.
        return left > 0 ? (int) ((left + 999) / 1000) : 0;
    }

    /**
     * 102 while trickling, 103 when done, 107 when not started.
     */
    public int getChargeState() {
        if (startTime < 0) {
            return 107;
        }
        return getRemainTime() > 0 ? 102 : 103;
    }
}
