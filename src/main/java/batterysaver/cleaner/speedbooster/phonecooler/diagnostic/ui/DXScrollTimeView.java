/*
 * Hour and minute counter built from two ScrollNumberView digits. setSeconds splits a second count
 * into hours and minutes and sets both views without animation. updateProgress animates the minute
 * view forward. MinuteChangeListener bumps the hour view by one when the minute view reports a
 * distance of 0 while totalSeconds is positive. The number views are bound only in
 * onFinishInflate, so setSeconds and updateProgress must not run before it.
 */
package batterysaver.cleaner.speedbooster.phonecooler.diagnostic.ui;

import android.annotation.TargetApi;
import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.doctor.energysaver.batterysaver.R;

import gallalix.DiagnosticCallback;
import gallalix.TypefaceManager;

public class DXScrollTimeView extends LinearLayout {
    private Context context;
    ScrollNumberView hourView;
    private TextView hourUnitView;
    int hours;
    private ScrollNumberView minuteView;
    private TextView minuteUnitView;
    private int minutes;
    private int seconds;
    int totalSeconds;

    public DXScrollTimeView(Context context) {
        super(context);
        init(context);
        // Created in code, no inflater calls onFinishInflate, so the number views are bound here.
        onFinishInflate();
    }

    public DXScrollTimeView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public DXScrollTimeView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    @TargetApi(21)
    public DXScrollTimeView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        init(context);
    }

    private void init(Context context) {
        // Only the application context is stored; it is used for the TypefaceManager lookups.
        this.context = context.getApplicationContext();
        inflate(context, R.layout.scroll_time_view, this);
    }

    @Override
    protected void onFinishInflate() {
        this.hours = 0;
        this.minutes = 0;
        this.hourView = (ScrollNumberView) findViewById(R.id.scroll_hour_number);
        this.minuteView = (ScrollNumberView) findViewById(R.id.scroll_minute_number);
        this.hourUnitView = (TextView) findViewById(R.id.scroll_unit_hour);
        this.minuteUnitView = (TextView) findViewById(R.id.scroll_unit_minute);
        this.hourUnitView.setTypeface(TypefaceManager.getInstance(this.context).getLabelTypeface());
        this.minuteUnitView.setTypeface(TypefaceManager.getInstance(this.context).getLabelTypeface());
        // Only the minute listener acts; the hour listener's callbacks are all empty.
        this.minuteView.setOnChangeListener(new MinuteChangeListener(this));
        this.hourView.setOnChangeListener(new HourChangeListener(this));
    }

    /**
     * Splits into whole hours and leftover whole minutes, dropping the remaining seconds: 3725
     * gives hour 1, leaves 125, then minute 2, and the extra 5 seconds are not shown.
     * getCurrentSeconds still returns the full 3725, because the field is set before the
     * reduction.
     */
    public void setSeconds(int seconds) {
        int hour;
        this.seconds = seconds;
        if (seconds >= 3600) {
            hour = seconds / 3600;
            seconds -= 3600 * hour;
        } else {
            hour = 0;
        }
        int minute = 0;
        if (seconds >= 60) {
            minute = seconds / 60;
        }
        this.hourView.setNumber(hour);
        this.minuteView.setNumber(minute);
        this.hours = hour;
        this.minutes = minute;
    }

    /**
     * Animates the minute view up from the stored minutes by totalSeconds / 60 whole minutes:
     * totalSeconds 150 moves it from minutes to minutes + 2, and anything under 60 animates by 0.
     * The minutes field itself is not advanced, and the seconds argument is only stored.
     */
    public void updateProgress(int seconds, int totalSeconds) {
        this.seconds = seconds;
        this.totalSeconds = totalSeconds;
        int progress = 0;
        if (totalSeconds >= 60) {
            progress = totalSeconds / 60;
        }
        this.minuteView.animateNumber(this.minutes, this.minutes + progress);
    }

    public int getCurrentSeconds() {
        return this.seconds;
    }

    static class MinuteChangeListener implements DiagnosticCallback {
        final DXScrollTimeView view;

        MinuteChangeListener(DXScrollTimeView view) {
            this.view = view;
        }

        @Override
        public void onStart() {
        }

        @Override
        public void onFinish() {
        }

        @Override
        public void onScoreChanged(ScrollNumberView target, int distance) {
            // Each such report raises hours by one and animates the hour view from the old value
            // to the new one; while totalSeconds is still 0 the hour view stays put.
            if (distance == 0 && this.view.totalSeconds > 0) {
                this.view.hours = this.view.hours + 1;
                this.view.hourView.animateNumber(this.view.hours - 1, this.view.hours);
            }
        }
    }

    static class HourChangeListener implements DiagnosticCallback {
        final DXScrollTimeView view;

        HourChangeListener(DXScrollTimeView view) {
            this.view = view;
        }

        @Override
        public void onStart() {
        }

        @Override
        public void onFinish() {
        }

        @Override
        public void onScoreChanged(ScrollNumberView target, int distance) {
        }
    }
}
