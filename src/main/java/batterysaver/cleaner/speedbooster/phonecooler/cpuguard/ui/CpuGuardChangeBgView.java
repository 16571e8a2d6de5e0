/*
 * Fills the view with a vertical two-stop linear gradient and animates its colors between white,
 * the normal palette and the abnormal palette. Each palette repeats one color twice, so the fill
 * is a single color at any moment. A transition blends fromColors toward targetColors into
 * currentColors on each animator frame and invalidates. onDraw rebuilds the shader from
 * currentColors, and when the animation ends the target becomes the new starting point. The
 * animating flag makes startTransition and startTransitionWithDuration ignore requests while a
 * transition is running.
 */
package batterysaver.cleaner.speedbooster.phonecooler.cpuguard.ui;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.annotation.TargetApi;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.PaintFlagsDrawFilter;
import android.graphics.Shader;
import android.os.Build;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.Interpolator;

import gallalix.ColorInterpolator;
import gallalix.DialogColor;
import gallalix.ResultListener;

public class CpuGuardChangeBgView extends View {
    public static final int[] WHITE_COLORS = {0xffffffff, 0xffffffff};
    /**
     * These palettes are built once, when the class loads, from the CPUPathView color getters.
     */
    public static final int[] NORMAL_COLORS = {CPUPathView.getNormalBgColor(), CPUPathView.getNormalBgColor()};
    public static final int[] ABNORMAL_COLORS = {CPUPathView.getABnormalBgColor(), CPUPathView.getABnormalBgColor()};
    private int width;
    private int height;
    private int centerX;
    private Paint bgPaint;
    private Paint gradientPaint;
    private PaintFlagsDrawFilter drawFilter;
    private LinearGradient gradient;
    private final static float[] GRADIENT_POSITIONS = {0, 1.0f};
    private Interpolator interpolator;
    /**
     * fromColors is the blend start, targetColors the blend end, and currentColors what onDraw
     * paints. All three start as white.
     */
    int[] fromColors ;
    int []currentColors;
    int []targetColors;
    private long duration = 2 * 1000L;
    private DialogColor colorType = DialogColor.BLUE;

    public CpuGuardChangeBgView(Context context) {
        super(context);
        fromColors = WHITE_COLORS;
        currentColors = WHITE_COLORS;
        targetColors = WHITE_COLORS;
        init();
    }

    public CpuGuardChangeBgView(Context context, AttributeSet attrs) {
        super(context, attrs);
        fromColors = WHITE_COLORS;
        currentColors = WHITE_COLORS;
        targetColors = WHITE_COLORS;
        init();
    }

    public CpuGuardChangeBgView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        fromColors = WHITE_COLORS;
        currentColors = WHITE_COLORS;
        targetColors = WHITE_COLORS;
        init();
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public CpuGuardChangeBgView(Context context, AttributeSet attrs, int defStyle, int defStyleRes) {
        super(context, attrs, defStyle, defStyleRes);
        fromColors = WHITE_COLORS;
        currentColors = WHITE_COLORS;
        targetColors = WHITE_COLORS;
        init();
    }

    private void init() {
        initPaints();
        // Applied to the canvas on every draw, so anti-aliasing and dithering are added to each
        // paint used.
        drawFilter = new PaintFlagsDrawFilter(0, Paint.ANTI_ALIAS_FLAG | Paint.DITHER_FLAG);
        interpolator = new AccelerateInterpolator();
    }

    private void initPaints() {
        bgPaint = new Paint();
        bgPaint.setAntiAlias(true);
        gradientPaint = new Paint();
        gradientPaint.setAntiAlias(true);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        canvas.setDrawFilter(drawFilter);
        // Draws nothing until onSizeChanged has supplied a non-zero size.
        if (width != 0 && height != 0) {
            // A new shader is built from currentColors on every draw, so each blended frame shows
            // its own colors.
            gradient = new LinearGradient(centerX, 0, centerX, height, currentColors, GRADIENT_POSITIONS, Shader.TileMode.MIRROR);
            gradientPaint.setShader(gradient);
            canvas.drawRect(0, 0, width, height, gradientPaint);
        }
    }

    public void setInterpolator(Interpolator interpolator) {
        this.interpolator = interpolator;
    }

    /**
     * Jumps to the palette without animating. targetColors is left unchanged.
     */
    public void setColorType(DialogColor colorType) {
        fromColors = colorsFor(colorType);
        currentColors = fromColors;
        this.colorType = colorType;
        postInvalidate();
    }
    /**
     * Set by both start methods and cleared only in the animator's end callback.
     */
    boolean animating ;

    public void startTransition(DialogColor type) {
        if (!animating) {
            animating = true;
            // Restores the 2 s default, which startTransitionWithDuration may have overwritten.
            duration = 2 * 1000;
            startColorAnimation(type, duration, null);
        }
    }

    public void startTransitionWithDuration(DialogColor type, long duration) {
        if (!animating) {
            animating = true;
            startColorAnimation(type, duration, null);
        }
    }
    ResultListener gradientListener;
    /**
     * Has no animating check of its own, so a direct call can start a second animator alongside
     * one that is running.
     */
    public void startColorAnimation(DialogColor color, long duration, ResultListener listener) {
        this.colorType = color;
        targetColors = colorsFor(color);
        this.duration = duration;
        this.gradientListener = listener;
        ValueAnimator animator = ValueAnimator.ofFloat(0f, 1f);
        animator.setDuration(this.duration);
        animator.setInterpolator(interpolator);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                float fraction = (Float) animation.getAnimatedValue();
                // Each frame stores a fresh blended array. Fraction 0 gives the start colors and 1
                // the target colors.
                currentColors = blendColors(fromColors, targetColors, fraction);
                postInvalidate();
            }
        });
        animator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationStart(Animator animation) {
                if (gradientListener != null) {
                    // The listener hears onKeep when the animation starts and onCancel when it
                    // ends, even though the animation finished normally.
                    gradientListener.onKeep();
                }
            }
            @Override
            public void onAnimationEnd(Animator animation) {
                animating = false;
                // Later blends start from this target, so consecutive transitions chain without a
                // jump.
                fromColors = targetColors;
                if (gradientListener != null) {
                    gradientListener.onCancel();
                }
            }
        });
        animator.start();
    }

    private int [] colorsFor(DialogColor type) {
        // Stays NORMAL_COLORS for any value not matched by a case. Passing a null type throws,
        // because the switch runs on an enum.
        int [] colors = NORMAL_COLORS;
        switch (type) {
            case BLUE:
                colors = NORMAL_COLORS;
                break;
            case WHITE:
                colors = WHITE_COLORS;
                break;
            case RED:
                colors = ABNORMAL_COLORS;
                break;
        }
        return colors;
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        width = w;
        height = h;
        if (width != 0 && height != 0) {
            centerX = width / 2;
            // This first shader uses the normal palette, but the next onDraw replaces it with one
            // built from currentColors.
            gradient = new LinearGradient(centerX, 0, centerX, height, NORMAL_COLORS, GRADIENT_POSITIONS, Shader.TileMode.MIRROR);
            gradientPaint.setShader(gradient);
        }
    }

    private int[] blendColors(int []from, int []to, float ratio) {
        // Sized from NORMAL_COLORS, which has two entries like every palette here, so the loop
        // over from.length stays within bounds.
        int []current = new int[NORMAL_COLORS.length];
        for(int i = 0 ;i < from.length ; i ++) {
            current[i] = ColorInterpolator.blend(from[i], to[i], ratio);
        }
        return current;
    }

    public DialogColor getCurrentType() {
        return colorType;
    }
    public void setLinearGradientListener(ResultListener listener) {
        gradientListener = listener;
    }
}
