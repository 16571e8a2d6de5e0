/*
 * Keeps the true count in value while the text shows only value % 60. animateNumber cancels any
 * running count and shows the start at once. On every animator frame, stepTo walks value one unit
 * at a time to the animated number and reports each shown digit to the listener. onStart and
 * onFinish bracket the whole run.
 */
package batterysaver.cleaner.speedbooster.phonecooler.diagnostic.ui;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.animation.LinearInterpolator;
import android.widget.TextView;

import gallalix.DiagnosticCallback;

/**
 * A rolling number shown as {@code value % 60}. animateNumber steps through every value between
 * the two ends and tells the listener each shown value, so a wrap to 0 is never skipped.
 */
public class ScrollNumberView extends TextView {
    private static final long STEP_DURATION = 30L;
    private static final long MAX_DURATION = 1200L;
    private DiagnosticCallback listener;
    private ValueAnimator animator;
    private int value;

    public ScrollNumberView(Context context) {
        super(context);
    }

    public ScrollNumberView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setOnChangeListener(DiagnosticCallback listener) {
        this.listener = listener;
    }

    /**
     * Shows the number at once, without telling the listener.
     */
    public void setNumber(int number) {
        // Stopping first keeps a running animation from overwriting the new number on its next
        // frame.
        stop();
        show(number);
    }

    public void animateNumber(int from, final int to) {
        stop();
        show(from);
        animator = ValueAnimator.ofInt(from, to);
        animator.setInterpolator(new LinearInterpolator());
        // About 30 ms per step, capped at 1.2 s. For example, 0 to 20 takes 600 ms and 0 to 100
        // takes 1200 ms; in the capped case a frame can jump several values, and stepTo fills in
        // the ones between.
        animator.setDuration(Math.min(MAX_DURATION, Math.abs(to - from) * STEP_DURATION));
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                stepTo((Integer) animation.getAnimatedValue());
            }
        });
        animator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationStart(Animator animation) {
                if (listener != null) {
                    listener.onStart();
                }
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                // Walks any remaining steps, so value equals to before onFinish is reported.
                stepTo(to);
                if (listener != null) {
                    listener.onFinish();
                }
            }
        });
        animator.start();
    }

    private void stop() {
        if (animator != null) {
            // Listeners are removed before cancel. cancel also fires onAnimationEnd, and without
            // this the old run would walk to its old target and report onFinish.
            animator.removeAllListeners();
            animator.removeAllUpdateListeners();
            animator.cancel();
            animator = null;
        }
    }

    private void stepTo(int target) {
        // The direction comes from the stored value. For example, from 58 to target 62 the view
        // shows 59, 0, 1, 2 and reports each one.
        int step = target > value ? 1 : -1;
        while (value != target) {
            show(value + step);
            if (listener != null) {
                listener.onScoreChanged(this, value % 60);
            }
        }
    }

    private void show(int number) {
        value = number;
        // Java's % keeps the sign, so a negative number shows negative; -5 shows as -5.
        setText(String.valueOf(number % 60));
    }
}
