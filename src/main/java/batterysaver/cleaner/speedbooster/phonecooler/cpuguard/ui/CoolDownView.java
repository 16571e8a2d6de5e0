/*
 * Draws a radial-gradient disc and a stroked ring around the view centre. On request it plays a
 * one-second animation in which a snow bitmap falls to the centre while flipping horizontally,
 * masked by a circle background bitmap. onSizeChanged sizes the circles, the mask rectangles and
 * the gradient from the view and bitmap sizes. startAnimation sets the flags that onDraw reads.
 * onDraw then times itself against the wall clock and keeps calling postInvalidate until a second
 * has passed, telling the ActionListener onStart on the first animated frame and onFinish on the
 * last.
 */
package batterysaver.cleaner.speedbooster.phonecooler.cpuguard.ui;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PaintFlagsDrawFilter;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.RadialGradient;
import android.graphics.Rect;
import android.graphics.Shader;
import android.graphics.Xfermode;
import android.graphics.drawable.BitmapDrawable;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.Interpolator;
import android.view.animation.LinearInterpolator;

import com.doctor.energysaver.batterysaver.R;

import gallalix.ActionListener;
import gallalix.ColorInterpolator;

public class CoolDownView extends View {

    private Paint outerCirclePaint;
    private Paint innerCirclePaint;

    private float centerX;
    private float centerY;

    private Bitmap circleBackground;

    private Bitmap snowBitmap;

    private float snowX;
    private float snowY;
    private float bgWidth;


    private Xfermode xfermode;

    private Rect srcRect;
    private Rect dstRect;

    private int bgHalfWidth;
    private int bgHalfHeight;

    private int viewWidth;
    private int viewHeight;
    /**
     * -1 means the animation has not started yet; the first animated frame replaces it with the
     * current time.
     */
    private long startTime = -1;

    private int snowHalfHeight;
    private Interpolator interpolator;
    /**
     * Radians per millisecond.
     */
    private double angularSpeed;//欧米茄角速度

    private PaintFlagsDrawFilter drawFilter;

    private Paint bitmapPaint;

    private ActionListener listener;
    private Matrix matrix;

    private boolean started = false;
    private boolean finished = false;
    private int[] gradientColors;
    private float[] gradientPositions;
    private int fixHeight;

    public CoolDownView(Context context) {
        super(context);
        init(context);
    }

    public CoolDownView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public CoolDownView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    public CoolDownView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        init(context);
    }

    private Context context;

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);

        this.viewWidth = w;
        this.viewHeight = h;
        centerX = w / 2;
        centerY = h / 2;
        int bgWidth = circleBackground.getWidth();
        int bgHeight = circleBackground.getHeight();
        // Half the background width is the ring radius; the gradient disc is fixHeight larger.
        bgHalfWidth = bgWidth / 2;
        bgHalfHeight = bgHeight / 2;
        int snowWidth = snowBitmap.getWidth();
        int snowHeight = snowBitmap.getHeight();

        snowHalfHeight = snowHeight / 2;

        this.bgWidth = bgWidth;
        //layout center

        snowY = (centerY - snowHeight) / 2f;
        snowX = (viewWidth - snowWidth) / 2;

        srcRect = new Rect(0, 0, bgWidth, bgHeight);
        // Places the background bitmap at its natural size, centred on the view; it serves only as
        // the mask in drawSnow.
        dstRect = new Rect((int) centerX - bgHalfWidth, (int) (centerY - bgHalfHeight), (int) centerX + bgHalfWidth, (int) (centerY + bgHalfHeight));

        // The colour stays solid to 85 percent of the radius, then fades to transparent exactly at
        // the edge of the disc drawn in onDraw.
        innerCirclePaint.setShader(new RadialGradient(centerX, centerY, bgHalfWidth + fixHeight, gradientColors, gradientPositions, Shader.TileMode.CLAMP));
        // Angular speed
        angularSpeed = (2*Math.PI/1000);//最后一个为时间，此处为1秒
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // Adds anti-aliasing and bitmap filtering to every paint used on this canvas.
        canvas.setDrawFilter(drawFilter);
        super.onDraw(canvas);
        canvas.drawColor(Color.TRANSPARENT);
        //draw inner circle
        canvas.drawCircle(centerX, centerY, bgHalfWidth + fixHeight, innerCirclePaint);
        //draw out circle
        canvas.drawCircle(centerX, centerY, bgHalfWidth, outerCirclePaint);

        if (started) {
            long now = System.currentTimeMillis();
            if (startTime == -1) {
                startTime = now;
                if (listener != null) listener.onStart();
            }
            // Once finished, each redraw repeats the static final snow, and no further frames are
            // posted.
            if (finished) {
                drawSnow(canvas,true);
            } else {
                long timeDiff = now - startTime;
                if (timeDiff < 1000) {
                    float progress = timeDiff / 1000f;
                    float interpolation = interpolator.getInterpolation(progress);
                    // Moves the snow from centerY - bgWidth to centerY - snowHalfHeight, where its
                    // centre sits on the view centre. Example with centerY 300, bgWidth 200 and a
                    // snow 60 px high: 100 at the start, 185 at 500 ms, 270 at the end.
                    snowY = (int) (interpolation * (bgWidth - snowHalfHeight)) + centerY - bgWidth;
                    // sin(pi/2 + x) equals cos(x), so the horizontal scale runs 1, then 0 at 250
                    // ms, then -1 (mirrored) at 500 ms, then back toward 1: one turn per second.
                    double currentAngle = Math.PI/2 + timeDiff * angularSpeed;
                    double cos = Math.sin(currentAngle);
                    matrix.setTranslate(snowX, snowY);
                    // Scaling after the translation pivots the flip on the view centre rather than
                    // on the bitmap's left edge.
                    matrix.postScale((float) cos, 1, centerX, centerY);
                    drawSnow(canvas,false);
                    // This chain of invalidations is what drives the animation.
                    postInvalidate();
                } else {
                    if(snowY>centerY){
                        snowY=centerY;
                    }
                    drawSnow(canvas,true);
                    // onFinish runs inside this draw pass, before finished is set.
                    if (listener != null) listener.onFinish();
                    finished = true;
                }
            }
        }
    }

    private void drawSnow(Canvas canvas,boolean finalDraw) {
        if(finalDraw){
            // Drawn with no matrix and no mask, so the snow rests unflipped.
            canvas.drawBitmap(snowBitmap, snowX, snowY, bitmapPaint);
        } else {
            // An offscreen layer keeps the mask from cutting into the circles already drawn.
            int layer = canvas.saveLayer(0, 0, viewWidth, viewHeight, null, Canvas.MATRIX_SAVE_FLAG | Canvas.CLIP_SAVE_FLAG | Canvas.HAS_ALPHA_LAYER_SAVE_FLAG | Canvas.FULL_COLOR_LAYER_SAVE_FLAG | Canvas.CLIP_TO_LAYER_SAVE_FLAG);
            canvas.drawBitmap(snowBitmap, matrix, bitmapPaint);
            // DST_IN keeps the snow only where the background bitmap is opaque, so the flipping
            // snow is clipped to its shape.
            bitmapPaint.setXfermode(xfermode);
            canvas.drawBitmap(circleBackground, srcRect, dstRect, bitmapPaint);
            // Reset so the final draw and later frames blend normally.
            bitmapPaint.setXfermode(null);
            canvas.restoreToCount(layer);
        }

    }

    private void initPaints() {
        outerCirclePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        outerCirclePaint.setColor(getResources().getColor(R.color.outer_circle_color));
        outerCirclePaint.setDither(true);
        outerCirclePaint.setStyle(Paint.Style.STROKE);
        outerCirclePaint.setStrokeWidth(android.util.TypedValue.applyDimension(android.util.TypedValue.COMPLEX_UNIT_DIP, 1, getResources().getDisplayMetrics()));
        outerCirclePaint.setStrokeWidth(ColorInterpolator.dpToPx(context,3));

        innerCirclePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        innerCirclePaint.setDither(true);


        bitmapPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        bitmapPaint.setDither(true);
        bitmapPaint.setFilterBitmap(true);

    }

    private void initXfermode() {
        xfermode = new PorterDuffXfermode(PorterDuff.Mode.DST_IN);
    }

    private void loadBitmaps() {
        snowBitmap = ((BitmapDrawable) (getResources().getDrawable(R.drawable.cpu_cool_down_snow))).getBitmap();
        circleBackground = ((BitmapDrawable) (getResources().getDrawable(R.drawable.cpu_cool_down_circle_bg))).getBitmap();
    }

    private void init(Context context) {
        this.context=context;
        initPaints();
        loadBitmaps();
        initXfermode();
        drawFilter = new PaintFlagsDrawFilter(0, Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG);
        interpolator = new LinearInterpolator();

        gradientColors = new int[]{getResources().getColor(R.color.inner_circle_color), getResources().getColor(R.color.inner_circle_color), 0x00000000};
        gradientPositions = new float[]{0f, 0.85f, 1f};

        fixHeight = (int) getResources().getDimension(R.dimen.circle_fix_height);

        matrix = new Matrix();
    }

    public void startAnimation(ActionListener listener){
        // The listener is replaced on each call and is notified from onDraw.
        this.listener = listener;
        started = true;
        // Clearing finished and the start time makes the next draw animate again from its start.
        // postInvalidate allows calling this off the UI thread.
        finished = false;
        startTime = -1;
        postInvalidate();
    }
}
