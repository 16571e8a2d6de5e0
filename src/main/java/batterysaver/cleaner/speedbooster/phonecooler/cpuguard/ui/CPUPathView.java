/*
 * Plots the temperatures from setTempDatas as a polyline scaled into the middle half of the view's
 * height, with the minimum at the bottom and the maximum at the top. animateToState runs progress
 * from 0 to 1 over 800 ms, and each frame clips the stroke to that fraction of the width. At 1 a
 * dot marks the last point. The two background colours are exposed statically so the page and
 * CpuGuardProgressBar can use the same values.
 */
package batterysaver.cleaner.speedbooster.phonecooler.cpuguard.ui;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.View;

import gallalix.ColorInterpolator;
import gallalix.TempData;
import gallalix.TempState;

/**
 * Draws the recent CPU temperatures as a white curve over the page colour; animateToState
 * draws it out from left to right and marks the last point, larger when overheating.
 */
public class CPUPathView extends View {
    private static final int NORMAL_BG_COLOR = 0xFF2D8CF0;
    private static final int ABNORMAL_BG_COLOR = 0xFFE03E3E;

    private final Paint linePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint dotPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Path path = new Path();
    private float[] temps = new float[0];
    private TempState state = TempState.NORMAL;
    /**
     * Fraction of the width revealed, from 0 to 1. At 0 onDraw returns early, so new data stays
     * hidden until an animation raises it.
     */
    private float progress;
    private ValueAnimator animator;

    public CPUPathView(Context context) {
        this(context, null);
    }

    public CPUPathView(Context context, AttributeSet attrs) {
        super(context, attrs);
        linePaint.setStyle(Paint.Style.STROKE);
        linePaint.setColor(0xFFFFFFFF);
        linePaint.setStrokeWidth(ColorInterpolator.dpToPx(context, 2));
        dotPaint.setColor(0xFFFFFFFF);
    }

    public static int getNormalBgColor() {
        return NORMAL_BG_COLOR;
    }

    public static int getABnormalBgColor() {
        return ABNORMAL_BG_COLOR;
    }

    public void setTempDatas(TempData data) {
        // The array reference is kept as given. Putting progress back to 0 hides the curve until
        // the next animation frame.
        temps = data.temps;
        progress = 0;
        invalidate();
    }

    public void animateToState(TempState state) {
        this.state = state;
        // Cancels any earlier animator first, so two animators never write progress at the same
        // time.
        release();
        animator = ValueAnimator.ofFloat(0f, 1f);
        animator.setDuration(800);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                progress = (Float) animation.getAnimatedValue();
                invalidate();
            }
        });
        animator.start();
    }

    /** Stops the animation. */
    public void release() {
        if (animator != null) {
            animator.cancel();
            animator = null;
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // There is nothing to draw without data or before the first animation frame.
        if (temps.length == 0 || progress <= 0) {
            return;
        }
        float min = temps[0];
        float max = temps[0];
        for (float t : temps) {
            min = Math.min(min, t);
            max = Math.max(max, t);
        }
        // a flat history is drawn across the middle
        float range = Math.max(max - min, 1f);
        // A quarter of the height is left free above and below. For example, a height of 200 gives
        // a pad of 50 and a 100 px band for the curve.
        float pad = getHeight() / 4f;
        float height = getHeight() - 2 * pad;
        // Points are spread evenly, so the first sits at x 0 and the last at the right edge. A
        // single point has no step and is centred instead.
        float step = temps.length > 1 ? getWidth() / (float) (temps.length - 1) : 0;
        path.reset();
        float x = 0;
        float y = 0;
        for (int i = 0; i < temps.length; i++) {
            x = temps.length > 1 ? i * step : getWidth() / 2f;
            // Higher temperatures get smaller y, which is higher on screen. With temps 40, 44, 48
            // and a height of 200: pad is 50, band is 100, range is 8, so y is 150, 100 and 50.
            y = pad + height * (1 - (temps[i] - min) / range);
            if (i == 0) {
                path.moveTo(x, y);
            } else {
                path.lineTo(x, y);
            }
        }
        canvas.save();
        // Clipping, rather than trimming the path, reveals the curve from left to right. At
        // progress 0.5 only the left half is drawn.
        canvas.clipRect(0, 0, getWidth() * progress, getHeight());
        canvas.drawPath(path, linePaint);
        canvas.restore();
        if (progress >= 1) {
            // The dot uses the x and y left over from the last loop pass. Its radius is twice the
            // stroke width, or four times the stroke width when the state is ABNORMAL.
            float radius = linePaint.getStrokeWidth() * (state == TempState.ABNORMAL ? 4 : 2);
            // x is pulled in by the radius so that a dot at the right edge is not cut off.
            canvas.drawCircle(Math.min(x, getWidth() - radius), y, radius, dotPaint);
        }
    }
}
