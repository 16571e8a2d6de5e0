/*
 * Draws a circular scan animation in three phases: a ring of 72 tick marks, a progress arc, and a
 * rotating gradient sweep with a dot. Completion listeners chain the phases: preScanAnimator
 * erases the ticks while two arcs draw in, then scanAnimator grows the dot and fades in the sweep,
 * then scanThread creeps progress forward. setProgress(100) animates progress to a full circle and
 * sets progressDone. postScanAnimator then fades the dot and sweep, and finishAnimator unwinds the
 * arcs. Drawing reads fields written by animator callbacks and the background thread, and redraws
 * about every 33 ms while animating is true.
 */
package batterysaver.cleaner.speedbooster.phonecooler.ui;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PaintFlagsDrawFilter;
import android.graphics.PointF;
import android.graphics.RectF;
import android.graphics.SweepGradient;
import android.util.AttributeSet;
import android.view.View;

import com.doctor.energysaver.batterysaver.R;

import gallalix.ColorInterpolator;
import gallalix.Logger;
import gallalix.PointUtils;
import gallalix.ScanAnimationListener;
import gallalix.SmoothInterpolator;

import java.util.concurrent.atomic.AtomicBoolean;

/**
 * Custom progress animation to show scanning
 * <p/>
 * Flow:
 * <p/>
 * pre scan animation (remove ticks), start scan animation and then show real progress
 * <p/>
 * post scan animation (opposite of pre scan)
 */
public class PrimaryScanProgressView extends View {
    /**
     * Along the sweep gradient, colors stay fully transparent until halfway round and then ramp to
     * opaque white at the end; drawSweep rotates the gradient so that opaque end sits at the
     * sweep's leading edge.
     */
    private static final int[] gradientColors = new int[]{0x00000000, 0x00ffffff, 0xffffffff};
    private static final float[] gradientPositions = new float[]{0.0f, 0.5f, 1.0f};
    ScanAnimationListener animationListener;
    private RectF boundsRect;
    private PointF center;
    /**
     * Each entry holds the outer and inner endpoint of one tick; updateLayout fills them once the
     * size is known.
     */
    private PointF[][] tickPoints;
    private Paint tickPaint;
    private Paint dotPaint;
    private SweepGradient sweepGradient;
    private Paint sweepPaint;
    private int tickLength;
    private int tickOffset;
    private int maxDotRadius;
    private int arcInset;
    private float arcRadius;
    private float arcShrink;
    private RectF arcBounds;
    private RectF innerArcRect;
    private Paint progressPaint;
    private PaintFlagsDrawFilter drawFilter;
    private Paint postScanPaint;
    private Matrix rotationMatrix;
    /**
     * Time at which the current onDraw began; scheduleRedraw subtracts it to budget the next
     * frame.
     */
    private long frameStartTime;
    ValueAnimator progressAnimator;
    private ValueAnimator preScanAnimator;
    private ValueAnimator scanAnimator;
    ValueAnimator postScanAnimator;

    ValueAnimator finishAnimator;
    /**
     * finishAnimator runs it from 1 down to 0; both post-scan arcs shrink as it falls.
     */
    protected float finishFraction;

    /**
     * Alpha, 0..255, applied to sweepPaint on every draw; it starts at 0, so the sweep is
     * invisible until the scan phase passes its halfway point.
     */
    protected int alpha;
    boolean progressDone;
    boolean animating;
    float dotRadius;
    float progress;
    float targetProgress;
    /**
     * Shared by setProgress, the creep thread and runnables posted to the UI thread; once true,
     * the creep loop stops and any posted creep animator declines to start.
     */
    AtomicBoolean targetReached = new AtomicBoolean(false);
    float preScanProgress;
    float scanProgress;
    float postScanValue;

    public PrimaryScanProgressView(Context context) {
        super(context);
        init(context);
    }

    public PrimaryScanProgressView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public PrimaryScanProgressView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context);
    }

    /**
     * Duration scales with distance at 2000 ms per full circle, e.g. 0.4 to 1.0 lasts 1200 ms;
     * each frame writes progress through updateListener.
     */
    protected ValueAnimator createProgressAnimator(float currentValue, float targetValue) {
        ValueAnimator animator = ValueAnimator.ofFloat(currentValue, targetValue);
        animator.setDuration((long) (2000 * (targetValue - currentValue)));
        animator.setInterpolator(new SmoothInterpolator());
        animator.addUpdateListener(updateListener);
        return animator;
    }

    private void init(Context context) {
        drawFilter = new PaintFlagsDrawFilter(0, Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG);

        int tickStroke = ColorInterpolator.dpToPx(context, 1);
        tickOffset = ColorInterpolator.dpToPx(context, 1);
        tickLength = ColorInterpolator.dpToPx(context, 7);
        maxDotRadius = ColorInterpolator.dpToPx(context, 5);
        // Keeps the arc inside the tick ring: with 1 px offset and 7 px ticks, (int)(1 + 10.5)
        // gives 11 px.
        arcInset = (int) (tickOffset + tickLength * 1.5);
        float scanStroke = ColorInterpolator.dpToPx(context, 2);
        float progressStroke = ColorInterpolator.dpToPx(context, 2);
        arcShrink = ColorInterpolator.dpToPx(context, 5);
        progress = 0.0f;

        boundsRect = new RectF();
        center = new PointF();
        // 72 ticks at 5 degrees apart cover exactly 360 degrees.
        int ticksCount = 72;
        tickPoints = new PointF[ticksCount][2];

        arcBounds = new RectF();
        innerArcRect = new RectF();

        // Tick paint
        tickPaint = new Paint();
        tickPaint.setAntiAlias(true);
        tickPaint.setStrokeCap(Paint.Cap.SQUARE);
        tickPaint.setStyle(Paint.Style.STROKE);
        tickPaint.setStrokeWidth(tickStroke);
        tickPaint.setColor(
                context.getResources().getColor(R.color.diagnostic_hint_circle_color));

        // Paint for animation dot
        dotPaint = new Paint();
        dotPaint.setColor(Color.WHITE);
        dotPaint.setAntiAlias(true);

        sweepPaint = new Paint();
        sweepPaint.setColor(Color.WHITE);
        sweepPaint.setAntiAlias(true);
        sweepPaint.setStyle(Paint.Style.STROKE);
        sweepPaint.setStrokeCap(Paint.Cap.ROUND);
        sweepPaint.setStrokeWidth(scanStroke);
        progressPaint = new Paint(sweepPaint);
        progressPaint.setStrokeWidth(progressStroke);
        // alpha is still 0 here, so the sweep starts hidden.
        sweepPaint.setAlpha(alpha);

        rotationMatrix = new Matrix();
        // A copy of the progress stroke at alpha 102 of 255, so the post-scan arc is fainter than
        // the progress arc.
        postScanPaint = new Paint(progressPaint);
        postScanPaint.setAlpha(102);

        preScanAnimator = ValueAnimator.ofFloat(0, 1);
        scanAnimator = ValueAnimator.ofFloat(0, 1);
        progressAnimator = ValueAnimator.ofFloat(0, 1);
        postScanAnimator = ValueAnimator.ofFloat(1, 0);
        finishAnimator = ValueAnimator.ofFloat(1, 0);

        int preScanDuration = 1000;
        int scanDuration = 500;
        int postScanDuration = 500;
        int finishDuration = 1000;
        preScanAnimator.setDuration(preScanDuration);
        scanAnimator.setDuration(scanDuration);

        postScanAnimator.setDuration(postScanDuration);
        finishAnimator.setDuration(finishDuration);

        preScanAnimator.setInterpolator(new SmoothInterpolator());
        finishAnimator.setInterpolator(new SmoothInterpolator());

        preScanAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                // drawTicks and drawPreScan read this on the next frame; the listener does not
                // invalidate.
                preScanProgress = (float) animation.getAnimatedValue();
            }
        });
        scanAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                scanProgress = (float) animation.getAnimatedValue();
                updateDotAndAlpha(scanProgress);
            }

        });
        postScanAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                postScanValue = (float) animation.getAnimatedValue();
                // Runs from 1 to 0, so the scan-phase curve plays in reverse and the dot and sweep
                // fade out.
                updateDotAndAlpha(postScanValue);
            }

        });
        finishAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                finishFraction = (float) animation.getAnimatedValue();
            }
        });

        finishAnimator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                Logger.logWarn("PrimaryScanProgressView", "mPostScanAnimator:end");
                // Last step of the chain; stopping animating ends the redraw loop in
                // scheduleRedraw.
                animating = false;
                if (animationListener != null) {
                    animationListener.onPostScanFinished();
                }
            }
        });

        preScanAnimator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                Logger.logWarn("PrimaryScanProgressView", "mPreScanAnimator:start");
                // Chains the scan phase directly after the tick-removal phase.
                scanAnimator.start();
            }
        });
        scanAnimator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                // Real progress only begins to creep after the scan animation has fully played.
                scanThread.start();
                if (animationListener != null) {
                    animationListener.onScanStarted();
                }
            }
        });
        postScanAnimator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                // Alpha is only updated while the value is above 0.5, so its last value can be
                // slightly above zero; zeroing both hides the sweep and dot during finish.
                alpha = 0;
                dotRadius = 0;
                finishAnimator.start();
            }

            @Override
            public void onAnimationStart(Animator animation) {
                if (animationListener != null) {
                    animationListener.onPostScanStarted();
                    Logger.logWarn("PrimaryScanProgressView", "mPostScanAnimator:start");
                }
            }
        });

    }

    /**
     * Alpha rises linearly from 0 at 0.5 to 255 at 1, e.g. 0.75 gives 127; at or below 0.5 the
     * previous alpha is kept.
     */
    private void updateDotAndAlpha(float progress) {
        dotRadius = dotRadiusFor(progress);
        if (progress > 0.5) {
            alpha = (int) (255 * (2 * (progress - 0.5)));
        }
    }

    /**
     * Up to 0.5 the parabola -10p² + 7p peaks at p = 0.35 with 1.225, so the dot briefly
     * overshoots maxDotRadius. At 0.5 it gives exactly 1, joining the flat branch without a jump.
     */
    private float dotRadiusFor(float progress) {
        float fraction;
        if (progress > 0.5) {
            fraction = 1;
        } else {
            fraction = (float) (-10 * Math.pow(progress, 2) + 7 * progress);
        }
        return maxDotRadius * fraction;
    }

    private void updateLayout(int width, int height) {
        // Only height sizes the square; bounds, center and radii ignore width.
        if (width == height) {
            height = width;
        }
        boundsRect.set(0, 0, height, height);
        height /= 2;
        center.set(height, height);
        float angle;
        PointF[] points;
        for (int i = 0; i < tickPoints.length; i++) {
            // Starts at -π/2 and steps 5 degrees converted to radians per tick.
            angle = (float) (-Math.PI / 2 + i * Math.PI / 180 * 5);
            points = tickPoints[i] == null ? new PointF[2] : tickPoints[i];
            // Outer end sits tickOffset inside the edge, inner end tickLength further in.
            points[0] = PointUtils.polarPoint(angle, height - tickOffset, center);
            points[1] = PointUtils.polarPoint(angle, height - tickOffset - tickLength, center);
            tickPoints[i] = points;
        }
        arcRadius = height - arcInset;
        arcBounds.set(center.x - arcRadius, center.y - arcRadius,
                center.x + arcRadius, center.y + arcRadius);
        innerArcRect.set(arcBounds);
        // Rebuilt because the gradient is anchored at the center, which changes with size.
        sweepGradient = new SweepGradient(center.x, center.y, gradientColors, gradientPositions);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        updateLayout(w, h);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        canvas.setDrawFilter(drawFilter);
        frameStartTime = System.currentTimeMillis();
        super.onDraw(canvas);
        drawTicks(canvas);
        // Once progress is done, the shrinking post-scan arc replaces the pre-scan arcs; the
        // progress arc and sweep are drawn in both cases, the sweep last so it sits on top.
        if (progressDone) {
            drawPostScanArc(canvas);
        } else {
            drawPreScan(canvas);
        }
        drawProgressArc(canvas);
        drawSweep(canvas);
        scheduleRedraw();
    }

    /**
     * refresh animation with 30fps
     */
    private void scheduleRedraw() {
        if (animating) {
            // Subtracts draw time from a 33 ms budget. A 10 ms draw waits 23 ms; a 40 ms draw
            // gives -7, is clamped to 0 and logs "delay:7".
            long diff = System.currentTimeMillis() - frameStartTime;
            long delay = (33 - diff);
            long clampedDelay = Math.max(0, delay);

            if (clampedDelay == 0 && delay != 0) {
                Logger.logWarn("PrimaryScanProgressView", "delay:" + (-delay));
            } else {
                Logger.logWarn("PrimaryScanProgressView", "refresh");
            }
            postInvalidateDelayed(clampedDelay);
        }
    }

    private void drawPostScanArc(Canvas canvas) {
        // At finishFraction 1 there is no inset, the start is 0 and the sweep is -180. At 0.5 the
        // rect is inset by half of arcShrink, starts at 11.25 and sweeps -90. At 0 the sweep is
        // gone.
        float shrink = arcShrink * (1 - (finishFraction / 1));
        innerArcRect.set(arcBounds.left + shrink, arcBounds.top + shrink,
                arcBounds.right - shrink, arcBounds.bottom - shrink);
        float startAngle = 90f / 4 * (1 - finishFraction);
        float angle = -360 / 2 * finishFraction;
        canvas.drawArc(innerArcRect, startAngle, angle, false, postScanPaint);
    }

    private void drawProgressArc(Canvas canvas) {
        if (progressDone) {
            float angle = -360 * finishFraction;
            // 120 / 4 is integer math, giving 30. At fraction 1 the arc is a full reverse circle
            // from 0; at 0.5 it starts at 15 and sweeps -180.
            float startAngle = 120 / 4 * (1 - finishFraction);
            canvas.drawArc(arcBounds, startAngle, angle, false, progressPaint);
        } else {
            float angle = 360 * progress;
            canvas.drawArc(arcBounds, 0, angle, false, progressPaint);
        }
    }

    private void drawSweep(Canvas canvas) {
        // The sweep rotates in degrees and the dot in radians, both by the same fraction of a
        // turn.
        float sweepRotation = 360 * progress;
        float dotAngle = (float) (2 * Math.PI * progress);

        sweepPaint.setAlpha(alpha);
        rotationMatrix.setRotate(sweepRotation, center.x, center.y);
        sweepGradient.setLocalMatrix(rotationMatrix);
        sweepPaint.setShader(sweepGradient);
        // Sweeps back 180 degrees from the head, covering exactly the gradient's
        // transparent-to-opaque half, so the tail fades out.
        canvas.drawArc(arcBounds, sweepRotation, -180, false, sweepPaint);

        PointF dotPoint = PointUtils.polarPoint(dotAngle, arcRadius, center);
        canvas.drawCircle(dotPoint.x, dotPoint.y, dotRadius, dotPaint);
    }

    private void drawPreScan(Canvas canvas) {
        // At preScanProgress 0.5 the first arc starts at -45 and sweeps 90. The second begins once
        // past 0.33 and at 0.5 starts at 135.1 and sweeps about 45.7. At 1 the two arcs cover
        // 0..180 and 180.1..360.1.
        float offset = 360 / 4 * preScanProgress;
        canvas.drawArc(arcBounds, -360 / 4 + offset, 360 / 2 * preScanProgress,
                false, tickPaint);
        if (preScanProgress > 0.33f) {
            // Rescales 0.33..1 onto 0..1 so the second arc finishes together with the first.
            float realProgress = 1 / (1 - 0.33f) * (preScanProgress - 0.33f);
            canvas.drawArc(arcBounds, 360 / 4 + 0.1f + offset,
                    360 / 2 * realProgress, false, tickPaint);
        }
    }

    private void drawTicks(Canvas canvas) {
        for (int i = 0; i < tickPoints.length; i++) {
            // Each half of the ring loses ticks from its far end. At 0.5 only ticks 0–17 and 36–53
            // remain; at 1 none do.
            if (i % 36 < 36 * (1 - preScanProgress)) {
                PointF[] ps = tickPoints[i];
                canvas.drawLine(ps[0].x, ps[0].y, ps[1].x, ps[1].y, tickPaint);
            }
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }



    public synchronized void setProgress(final int progress) {
        // Percent becomes a 0..1 fraction. Values below 100 are only stored, and the creep thread
        // chases them; exactly 100 starts the finishing sequence.
        this.targetProgress = progress / 100f;
        if (this.targetProgress == 1.0f) {
            // Set before the final animator exists, so the creep loop and any already posted creep
            // start stand down.
            targetReached.set(true);

            // Held locally, so a creep step that replaces the field cannot take its start or its
            // end listener.
            final ValueAnimator finalAnimator = createProgressAnimator(this.progress, this.targetProgress);
            progressAnimator = finalAnimator;
            post(new Runnable() {
                @Override
                public void run() {
                    finalAnimator.start();
                }
            });
            finalAnimator.addListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationEnd(Animator animation) {
                    Logger.logInfo("PrimaryScanProgressView", "mProgressIncreaseAnimator end");
                    super.onAnimationEnd(animation);
                    // Switches onDraw to the post-scan drawing before the fade-out phase is
                    // posted.
                    progressDone = true;
                    post(new Runnable() {
                        @Override
                        public void run() {
                            postScanAnimator.start();
                        }
                    });
                }
            });
        }
    }


    private Runnable progressRunnable = new Runnable() {
        private boolean restartPosted = false;

        @Override
        public void run() {
            try {
                // Creeping stops at 0.9 even without a target, leaving the rest for the final
                // animation from setProgress(100).
                while (progress < 0.9f && !targetReached.get()) {
                    advanceProgress();
                    Thread.sleep(50);
                }

            } catch (InterruptedException e) {
                e.printStackTrace();


                // An interrupt ends the creep loop early; progress then moves only by animation.
                Thread.interrupted();
            }


        }

        // Each 50 ms step either leaves a running animator alone, or starts one toward the target,
        // or creeps a little on its own.
        private void advanceProgress() {
            float offset = 0;

            // if progress animator is running then don't need to start new one
            if (progressAnimator != null && progressAnimator.isRunning()) {
                // The posted animator is now running, so a later restart is allowed once it stops.
                restartPosted = false;
            }

            if ((progressAnimator == null || !progressAnimator.isRunning()) && !restartPosted) {
                // Animates only when the target is more than 0.3 ahead: at progress 0.2 a target
                // of 0.6 animates, while 0.45 just creeps. restartPosted stops a second animator
                // from being posted before the first has started.
                if (targetProgress - progress > 0.3) {
                    progressAnimator = createProgressAnimator(progress, targetProgress);
                    post(new Runnable() {
                        @Override
                        public void run() {
                            if (!targetReached.get()) {
                                // Rechecked on the UI thread, since setProgress(100) may have
                                // installed the final animator after this was posted.
                                progressAnimator.start();
                            }
                        }
                    });
                    restartPosted = true;
                } else offset += 0.25f / 100;
            }
            // Creeping adds 0.0025 per 50 ms step, 0.05 per second, so reaching 0.9 from 0 takes
            // about 18 seconds.
            progress += offset;
        }
    };
    /**
     * Runs the creep loop off the UI thread; it is started when scanAnimator ends.
     */
    Thread scanThread = new Thread(progressRunnable);


    private ValueAnimator.AnimatorUpdateListener updateListener = new ValueAnimator.AnimatorUpdateListener() {
        @Override
        public void onAnimationUpdate(ValueAnimator animation) {
            // Shared by every progress animator, so whichever one is running drives the arc, sweep
            // and dot.
            progress = (float) animation.getAnimatedValue();
        }
    };

    public void setAnimationListener(ScanAnimationListener listener) {
        // May stay null; every callback site checks before notifying.
        this.animationListener = listener;
    }
}
