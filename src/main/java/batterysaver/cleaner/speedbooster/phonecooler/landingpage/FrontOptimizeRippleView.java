/*
 * Draws a ripple animation on a transparent surface placed above the window, with the drawing done
 * by a separate RippleThread. The view keeps the geometry and animation state: radii, distances,
 * speed, paths, paints and a background bitmap. It exposes them through static accessors that take
 * the view as an argument, and the thread is built with this view and its holder. The surface size
 * sets the center, and the state picks the work: GROW starts the thread, IDLE clears the surface,
 * FADE only records itself. Callers set radii with setValues before startAnimation;
 * startRippleFade and beginRelease turn a duration or the current distance into per-step values.
 */
package batterysaver.cleaner.speedbooster.phonecooler.landingpage;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PixelFormat;
import android.graphics.Point;
import android.graphics.PorterDuff;
import android.util.AttributeSet;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import com.doctor.energysaver.batterysaver.R;

import gallalix.ProgressListener;
import gallalix.RippleListener;
import gallalix.RippleThread;

public class FrontOptimizeRippleView extends SurfaceView implements SurfaceHolder.Callback  {
    private Paint fillPaint;
    private Paint whitePaint;
    /**
     * Replaced when a new thread starts, interrupted and nulled when the surface is destroyed.
     */
    private RippleThread drawThread;
    private int radius;
    /**
     * Set only by beginRelease and never reset here.
     */
    private boolean released;
    private int startRadius;
    private int endRadius;
    private int outerRadius;
    private int innerRadius;
    private int rangeSize;
    private int totalDistance;
    private int distance;
    private int prevDistance;
    private float speed;
    private float delta;

    private Path pathOne;
    private Path pathTwo;
    private boolean running;
    private ProgressListener rippleRiseListener;
    private RippleListener animListener;
    private long startTime;

    private static final int STATE_IDLE = 0;
    private static final int STATE_GROW = 2;
    private static final int STATE_FADE = 1;
    /**
     * Starts idle; setCurrentState acts only when the value changes.
     */
    private int state = STATE_IDLE;

    private int width;
    /**
     * Null until surfaceChanged, so applyState does nothing before the surface has a size.
     */
    private Point center;

    private Bitmap backgroundBitmap;
    private int themeColor;
    /**
     * Assigned only through setHolder; clearCanvas does nothing until some caller sets it.
     */
    private SurfaceHolder holder;
    private int stepSize;
    private int windowRadius;
    private int progressHeight;

    // Static accessors for the ripple state
    public static float setSpeed(FrontOptimizeRippleView view, float speed) {
        // Each static setter returns the value it stores, so a caller can assign and use it in one
        // expression.
        view.speed = speed;
        return speed;
    }

    public static int getWindowRadius(FrontOptimizeRippleView view) {
        return view.windowRadius;
    }

    public static int setState(FrontOptimizeRippleView view, int state) {
        view.state = state;
        return state;
    }

    public static SurfaceHolder setHolder(FrontOptimizeRippleView view, SurfaceHolder holder) {
        view.holder = holder;
        return holder;
    }

    public static boolean setRunning(FrontOptimizeRippleView view, boolean running) {
        view.running = running;
        return running;
    }

    public static int getState(FrontOptimizeRippleView view) {
        return view.state;
    }

    public static void updateState(FrontOptimizeRippleView view, int state) {
        // Unlike setCurrentState this skips the changed-value check, so it re-applies even the
        // current state, e.g. GROW starting a new thread if the old one has ended.
        view.applyState(state);
    }

    public static int setPrevDistance(FrontOptimizeRippleView view, int prevDistance) {
        view.prevDistance = prevDistance;
        return prevDistance;
    }

    public static RippleListener getAnimListener(FrontOptimizeRippleView view) {
        return view.animListener;
    }

    public static float getSpeed(FrontOptimizeRippleView view) {
        return view.speed;
    }

    public static int setRadius(FrontOptimizeRippleView view, int radius) {
        view.radius = radius;
        return radius;
    }

    public static float getDelta(FrontOptimizeRippleView view) {
        return view.delta;
    }

    public static boolean isRunning(FrontOptimizeRippleView view) {
        return view.running;
    }

    public static boolean isReleased(FrontOptimizeRippleView view) {
        return view.released;
    }

    public static int getPrevDistance(FrontOptimizeRippleView view) {
        return view.prevDistance;
    }

    public static SurfaceHolder getSurfaceHolder(FrontOptimizeRippleView view) {
        return view.holder;
    }

    public static Bitmap getBackgroundBitmap(FrontOptimizeRippleView view) {
        return view.backgroundBitmap;
    }

    public static Path getPathTwo(FrontOptimizeRippleView view) {
        return view.pathTwo;
    }

    public static int getRangeSize(FrontOptimizeRippleView view) {
        return view.rangeSize;
    }

    public static int getOuterRadius(FrontOptimizeRippleView view) {
        return view.outerRadius;
    }

    public static int getSurfaceWidth(FrontOptimizeRippleView view) {
        return view.width;
    }

    public static Paint getWhitePaint(FrontOptimizeRippleView view) {
        return view.whitePaint;
    }

    public static Path getPathOne(FrontOptimizeRippleView view) {
        return view.pathOne;
    }

    public static Paint getFillPaint(FrontOptimizeRippleView view) {
        return view.fillPaint;
    }

    public static int getThemeColor(FrontOptimizeRippleView view) {
        return view.themeColor;
    }

    public static int getStepSize(FrontOptimizeRippleView view) {
        return view.stepSize;
    }

    public static int getRadius(FrontOptimizeRippleView view) {
        return view.radius;
    }

    public static int getTotalDistance(FrontOptimizeRippleView view) {
        return view.totalDistance;
    }

    public static int getInnerRadius(FrontOptimizeRippleView view) {
        return view.innerRadius;
    }

    public static ProgressListener getRippleRiseListener(FrontOptimizeRippleView view) {
        return view.rippleRiseListener;
    }

    public static int getProgressHeight(FrontOptimizeRippleView view) {
        return view.progressHeight;
    }

    public static Point getCenter(FrontOptimizeRippleView view) {
        return view.center;
    }

    public FrontOptimizeRippleView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    private void init(Context context) {
        // Without this registration surfaceChanged and surfaceDestroyed would never be delivered.
        getHolder().addCallback(this);
        // On top of the window and TRANSLUCENT, so pixels cleared to transparent show the content
        // beneath.
        setZOrderOnTop(true);
        windowRadius = context.getResources()
                .getDimensionPixelOffset(R.dimen.front_window_radius);
        progressHeight = getResources()
                .getDimensionPixelOffset(R.dimen.front_optimize_progress_height);
        themeColor = getResources().getColor(R.color.front_theme_blue);
        getHolder().setFormat(PixelFormat.TRANSLUCENT);
        initPaints();
        createPaths();
    }

    private void createPaths() {
        pathOne = new Path();
        pathTwo = new Path();
    }

    private void initPaints() {
        // fillPaint is created only once, while whitePaint is rebuilt on every call.
        if (fillPaint == null) {
            fillPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        }
        fillPaint.setStyle(Paint.Style.FILL);
        whitePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        whitePaint.setColor(Color.WHITE);
    }

    public void setAnimListener(RippleListener listener) {
        this.animListener = listener;
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
        this.width = width;
        // Center is half the surface size, e.g. 1080×600 gives (540, 300); re-applying the state
        // then starts a GROW that was requested before the surface existed.
        center = new Point(this.width / 2, height / 2);
        applyState(state);
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        // Interrupts and drops the thread so a later surfaceChanged in GROW starts a fresh one.
        stopThread();
    }

    private void setCurrentState(int state) {
        // Calling startAnimation again while already growing therefore starts no new thread.
        if (this.state != state) {
            this.state = state;
            applyState(state);
        }
    }

    public void setValues(int startRadius, int endRadius, int outerRadius, int innerRadius) {
        this.startRadius = startRadius;
        this.endRadius = endRadius;
        this.outerRadius = outerRadius;
        this.innerRadius = innerRadius;
        // E.g. outer 200 and inner 150 give a rangeSize of 50.
        rangeSize = this.outerRadius - this.innerRadius;
    }

    public void startAnimation(long startTime) {
        this.startTime = startTime;
        // E.g. start 100 and end 400 give totalDistance 300, and distance is reset to that full
        // amount.
        totalDistance = endRadius - startRadius;
        distance = totalDistance;
        setCurrentState(STATE_GROW);
    }

    public void setBackground(Bitmap backgroundBitmap) {
        this.backgroundBitmap = backgroundBitmap;
    }

    public void startRippleFade(int duration) {
        // Integer division: 1000 gives 25 steps, delta 0.04 and speed -0.04; a duration below 40
        // gives 0 steps and float division yields an infinite delta, not an exception.
        int steps = duration / 40;
        prevDistance = distance;
        delta = 1f / steps;
        speed = -delta;
        setCurrentState(STATE_FADE);
    }

    public void beginRelease() {
        // 300 / 40 is 7 in long division, so a distance of 300 gives stepSize 42; the distance is
        // saved as prevDistance.
        long steps = 300L / 40L;
        stepSize = (int) (distance / steps);
        prevDistance = distance;
        released = true;
    }

    private void stopThread() {
        if (drawThread != null) {
            drawThread.interrupt();
            drawThread = null;
        }
    }

    private void applyState(int state) {
        if (center == null)
            return;
        switch (state) {
            case STATE_IDLE:
                clearCanvas();
                break;
            case STATE_FADE:
                break;
            case STATE_GROW:
                startThread();
                break;
            // Reachable through updateState with any value other than 0, 1 or 2.
            default:
                throw new IllegalArgumentException("Illegal state" + String.valueOf(state));
        }
    }

    private void clearCanvas() {
        if (holder != null) {
            Canvas canvas = holder.lockCanvas();
            if (canvas != null) {
                canvas.drawColor(Color.TRANSPARENT, PorterDuff.Mode.CLEAR);
                if (holder != null) {
                    holder.unlockCanvasAndPost(canvas);
                }
            }
        }
    }

    private void startThread() {
        // A thread still drawing keeps the surface, so a repeated surfaceChanged starts no second.
        if (drawThread != null && drawThread.isAlive()) {
            return;
        }
        // The new thread gets this view and its own holder, not the holder field.
        drawThread = new RippleThread(this, getHolder());
        drawThread.start();
    }

    public void recycleBackground() {
        // The bitmap is recycled but the field keeps it, so getBackgroundBitmap still returns the
        // recycled object.
        if (backgroundBitmap != null)
            backgroundBitmap.recycle();
    }

    public void setRippleRiseListener(ProgressListener listener) {
        this.rippleRiseListener = listener;
    }
}
