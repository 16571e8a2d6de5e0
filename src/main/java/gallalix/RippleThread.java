/*
 * Animates a rising liquid fill on the ripple view's surface from a background thread, reading and
 * writing the view's state through static accessors. While the view's state is 2, the thread spins
 * and fires onStart once. While the state is 1, it ramps a speed value toward 1 and redraws the
 * wave every 40 ms. It stops once the view is released and the remaining wave distance has decayed
 * to 0. The constructor sets the view's holder, and the end of run clears it after passing any
 * state other than 1 to updateState.
 */
package gallalix;

import android.graphics.Canvas;
import android.graphics.Path;
import android.graphics.Point;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.view.SurfaceHolder;

import batterysaver.cleaner.speedbooster.phonecooler.landingpage.FrontOptimizeRippleView;

public class RippleThread extends Thread {

    /**
     * Frame counter that sets the sine phase of the wave.
     */
    private int frame = 0;

    private Path wavePath;

    private float waveFrequency;

    int controlOffset;

    final FrontOptimizeRippleView view;

    public RippleThread(final FrontOptimizeRippleView optimizeRippleView, SurfaceHolder surfaceHolder) {
        this.view = optimizeRippleView;
        FrontOptimizeRippleView.setHolder(view, surfaceHolder);
        this.wavePath = new Path();
        // About 0.23 radians per frame, so one sine period spans roughly 27 frames, or about 1.1 s
        // at the 40 ms pace.
        this.waveFrequency = (float) (367.5663404700058 / Math.pow(40.0d, 2.0d));
        // Control-point inset for the rounded bottom corners: a window radius of 60 gives 10.
        this.controlOffset = FrontOptimizeRippleView.getWindowRadius(view) / 6;
    }

    @Override
    public void run() {
        boolean onStartCalled = false;
        long currentTimeMillis;
        try {
            // Busy-wait in the pending state, notifying the listener once
            while (FrontOptimizeRippleView.getState(view) == 2 && !Thread.currentThread()
                    .isInterrupted()) {
                // The listener is checked again on every spin, so onStart fires as soon as a
                // listener is present, and only once.
                if (FrontOptimizeRippleView.getAnimListener(view) != null && !onStartCalled) {
                    FrontOptimizeRippleView.getAnimListener(view).onStart();
                    onStartCalled = true;
                }
            }
            while (FrontOptimizeRippleView.getState(view) == 1 && !Thread.currentThread().isInterrupted()) {
                currentTimeMillis = System.currentTimeMillis();
                // Speed grows by delta each frame and is capped at 1; a delta of 0.05 reaches 1
                // after 20 frames from 0.
                FrontOptimizeRippleView
                        .setSpeed(view,
                                FrontOptimizeRippleView.getSpeed(view)
                                        + FrontOptimizeRippleView.getDelta(view));
                if (FrontOptimizeRippleView.getSpeed(view) > 1.0f) {
                    FrontOptimizeRippleView.setSpeed(view, 1.0f);
                }
                // The view's running flag makes onFilled fire once per fill rather than on every
                // frame at full speed.
                if (FrontOptimizeRippleView.getSpeed(view) == 1.0f && !FrontOptimizeRippleView
                        .isRunning(view)) {
                    if (FrontOptimizeRippleView.getAnimListener(view) != null) {
                        FrontOptimizeRippleView.getAnimListener(view).onFilled();
                    }
                    FrontOptimizeRippleView.setRunning(view, true);
                }
                drawFrame();
                this.frame++;
                // Release alone does not end the loop: updateWave shrinks the distance by stepSize
                // each frame, and only at 0 is the state set to 0 and onEnd fired.
                if (FrontOptimizeRippleView.isReleased(view) && FrontOptimizeRippleView
                        .getPrevDistance(view) == 0) {
                    FrontOptimizeRippleView.setState(view, 0);
                    if (FrontOptimizeRippleView.getAnimListener(view) != null) {
                        FrontOptimizeRippleView.getAnimListener(view).onEnd();
                    }
                    break;
                }
                Thread.sleep(
                        Math.max(0, 40 - (System.currentTimeMillis() - currentTimeMillis)));
            }
        } catch (InterruptedException e) {
            // Restores the interrupt flag that sleep cleared, so code after the catch can still
            // see it.
            Thread.currentThread().interrupt();
        }
        // Any state other than 1, such as the 0 set on release, goes to updateState; an interrupt
        // while still in state 1 skips this step.
        if (FrontOptimizeRippleView.getState(view) != 1) {
            FrontOptimizeRippleView
                    .updateState(view,
                            FrontOptimizeRippleView.getState(view));
        }
        FrontOptimizeRippleView.setHolder(view, null);
    }

    /**
     * Does nothing when there is no holder or no canvas. A locked canvas is always posted, which
     * also releases the lock when the surface went away meanwhile.
     */
    private void drawFrame() {
        if (FrontOptimizeRippleView.getSurfaceHolder(view) != null) {
            Canvas canvas = FrontOptimizeRippleView.getSurfaceHolder(view).lockCanvas();
            if (canvas != null) {
                canvas.drawColor(0, PorterDuff.Mode.CLEAR);
                updateWave();
                if (FrontOptimizeRippleView.getBackgroundBitmap(view) != null) {
                    // The previous frame left SRC_IN on this shared paint, so it is cleared before
                    // the mask path is drawn.
                    FrontOptimizeRippleView.getWhitePaint(view).setXfermode(null);
                    canvas.drawPath(FrontOptimizeRippleView.getPathTwo(view),
                            FrontOptimizeRippleView.getWhitePaint(view));
                    // Clip the background bitmap to the shape drawn above
                    FrontOptimizeRippleView.getWhitePaint(view).setXfermode(
                            new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
                    canvas.drawBitmap(FrontOptimizeRippleView.getBackgroundBitmap(view),
                            0.0f, (float) FrontOptimizeRippleView.getRangeSize(view),
                            FrontOptimizeRippleView.getWhitePaint(view));
                }
                FrontOptimizeRippleView.getFillPaint(view)
                        .setColor(FrontOptimizeRippleView.getThemeColor(view));
                canvas.drawPath(this.wavePath, FrontOptimizeRippleView.getFillPaint(view));
                FrontOptimizeRippleView.getSurfaceHolder(view).unlockCanvasAndPost(canvas);
            }
        }
    }

    private void updateWave() {
        // After release, the wave distance decays by stepSize each frame and stops at 0: 50 with a
        // step of 20 goes 30, 10, 0.
        if (FrontOptimizeRippleView.isReleased(view)) {
            FrontOptimizeRippleView
                    .setPrevDistance(view, FrontOptimizeRippleView.getPrevDistance(view)
                            - FrontOptimizeRippleView.getStepSize(view));
            if (FrontOptimizeRippleView.getPrevDistance(view) < 0) {
                FrontOptimizeRippleView.setPrevDistance(view, 0);
            }
        }
        // Radius grows by a thirtieth of totalDistance each frame, so 300 gives 10 per frame; the
        // integer division makes the step 0 below 30, and minRadius caps the radius at
        // totalDistance.
        if (FrontOptimizeRippleView.getRadius(view) < FrontOptimizeRippleView
                .getTotalDistance(view)) {
            FrontOptimizeRippleView.setRadius(view, FrontOptimizeRippleView.getRadius(view)
                    + (FrontOptimizeRippleView.getTotalDistance(view) / 30));
        }
        int minRadius = Math.min(FrontOptimizeRippleView.getRadius(view),
                FrontOptimizeRippleView.getTotalDistance(view));
        // rise scales innerRadius by speed, so the surface climbs as speed ramps up: outerRadius
        // 500, innerRadius 200 and speed 0.5 give rise 100 and bottom 400.
        int rise = (int) (((float) FrontOptimizeRippleView.getInnerRadius(view)) * FrontOptimizeRippleView
                .getSpeed(view));
        int bottom = FrontOptimizeRippleView.getOuterRadius(view) - rise;
        if (FrontOptimizeRippleView.getRippleRiseListener(view) != null) {
            FrontOptimizeRippleView.getRippleRiseListener(view).onProgress(rise);
        }
        // With minRadius 150, top becomes 250; a top smaller than rangeSize is replaced by
        // rangeSize minus progressHeight.
        int top = bottom - minRadius;
        if (top < FrontOptimizeRippleView.getRangeSize(view)) {
            top = FrontOptimizeRippleView.getRangeSize(view) - FrontOptimizeRippleView
                    .getProgressHeight(view);
        }
        Point start = new Point(0, top);
        // pathOne runs down the left edge from top, curves through a rounded corner into the
        // bottom line, takes the mirrored corner and goes up the right edge to top, leaving the
        // top edge open.
        FrontOptimizeRippleView.getPathOne(view).rewind();
        FrontOptimizeRippleView.getPathOne(view).moveTo(0.0f, (float) top);
        FrontOptimizeRippleView.getPathOne(view)
                .lineTo(0.0f,
                        (float) (bottom - FrontOptimizeRippleView.getWindowRadius(view)));
        FrontOptimizeRippleView.getPathOne(view).quadTo((float) this.controlOffset,
                (float) (bottom - this.controlOffset),
                (float) FrontOptimizeRippleView.getWindowRadius(view), (float) bottom);
        FrontOptimizeRippleView.getPathOne(view).lineTo(
                (float) (FrontOptimizeRippleView.getSurfaceWidth(view) - FrontOptimizeRippleView
                        .getWindowRadius(view)),
                (float) bottom);
        FrontOptimizeRippleView.getPathOne(view).quadTo(
                (float) (FrontOptimizeRippleView.getSurfaceWidth(view) - this.controlOffset),
                (float) (bottom - this.controlOffset),
                (float) FrontOptimizeRippleView.getSurfaceWidth(view),
                (float) (bottom - FrontOptimizeRippleView.getWindowRadius(view)));
        FrontOptimizeRippleView.getPathOne(view)
                .lineTo((float) FrontOptimizeRippleView.getSurfaceWidth(view), (float) top);
        // pathTwo has the same outline, but its sides start at rangeSize minus windowRadius
        // instead of top; it is the mask the background bitmap is drawn into.
        FrontOptimizeRippleView.getPathTwo(view).rewind();
        FrontOptimizeRippleView.getPathTwo(view).moveTo(0.0f,
                (float) (FrontOptimizeRippleView.getRangeSize(view) - FrontOptimizeRippleView
                        .getWindowRadius(view)));
        FrontOptimizeRippleView.getPathTwo(view).lineTo(0.0f,
                (float) (bottom - FrontOptimizeRippleView.getWindowRadius(view)));
        FrontOptimizeRippleView.getPathTwo(view).quadTo((float) this.controlOffset,
                (float) (bottom - this.controlOffset),
                (float) FrontOptimizeRippleView.getWindowRadius(view), (float) bottom);
        FrontOptimizeRippleView.getPathTwo(view).lineTo(
                (float) (FrontOptimizeRippleView.getSurfaceWidth(view) - FrontOptimizeRippleView
                        .getWindowRadius(view)),
                (float) bottom);
        FrontOptimizeRippleView.getPathTwo(view).quadTo(
                (float) (FrontOptimizeRippleView.getSurfaceWidth(view) - this.controlOffset),
                (float) (bottom - this.controlOffset),
                (float) FrontOptimizeRippleView.getSurfaceWidth(view),
                (float) (bottom - FrontOptimizeRippleView.getWindowRadius(view)));
        FrontOptimizeRippleView.getPathTwo(view)
                .lineTo((float) FrontOptimizeRippleView.getSurfaceWidth(view),
                        (float) (FrontOptimizeRippleView.getRangeSize(view) - FrontOptimizeRippleView
                                .getWindowRadius(view)));
        this.wavePath.rewind();
        // The wave path is pathOne plus a cubic curve back to (0, top) that forms the liquid's top
        // surface.
        this.wavePath.addPath(FrontOptimizeRippleView.getPathOne(view));
        // Wave surface oscillates with the remaining release distance
        int dx = (int) (((double) (FrontOptimizeRippleView.getCenter(view).x - start.x)) * 0.02d);
        int waveY = (int) (((double) start.y) - (((0.5d * ((double) FrontOptimizeRippleView
                .getPrevDistance(view)))
                * Math.sin((double) (((float) this.frame) * this.waveFrequency)))));
        // The controls sit at waveY and its mirror 2 * top - waveY, which makes an S-shaped
        // surface: prevDistance 40 with a sine of 1 puts them 20 above and 20 below top, and
        // prevDistance 0 makes it flat.
        this.wavePath
                .cubicTo(FrontOptimizeRippleView.getCenter(view).x - dx, waveY,
                        dx + FrontOptimizeRippleView.getCenter(view).x, (start.y * 2) - waveY, start.x,
                        start.y);
    }
}
