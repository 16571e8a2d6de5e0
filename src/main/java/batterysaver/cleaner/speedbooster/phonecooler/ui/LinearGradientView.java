/*
 * Paints a full-size vertical two-color gradient and animates it from one preset palette to
 * another. A ColorType picks one of three two-entry color arrays. setColorType jumps straight to
 * that palette, while startTransition runs a ValueAnimator from 0 to 1 whose updates blend
 * fromColors toward toColors into currentColors and request a redraw. onDraw rebuilds the shader
 * from currentColors on every pass, once onSizeChanged has recorded a non-zero size. When the
 * animation ends, the target becomes the new starting palette, and an optional listener is told of
 * the start and the end.
 */
package batterysaver.cleaner.speedbooster.phonecooler.ui;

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
import android.view.animation.Interpolator;
import android.view.animation.LinearInterpolator;

import gallalix.ColorType;
import gallalix.ColorInterpolator;
import gallalix.LinearGradientListener;

public class LinearGradientView extends View {
    public static final int[] blueColors = {-14506497, -14506497};
    public static final int[] orangeColors = {-36336, -21684};
    public static final int[] redColors = {-40374, -40374};
    /**
     * Offsets for the two gradient entries: the first color sits at the top edge and the second at
     * the bottom.
     */
    private static final float[] colorStops = new float[]{0.0f, 1.0f};
    private Paint basePaint;
    private LinearGradient shader;
    private Paint gradientPaint;
    private int viewHeight;
    private int viewWidth;
    private PaintFlagsDrawFilter drawFilter;
    private Interpolator interpolator;
    private long duration = 2000L;
    private int centerX;
    private ColorType colorType = ColorType.BLUE;

    /**
     * fromColors is the palette a transition starts from, toColors is its target and currentColors
     * is what onDraw paints; all three start blue and each array holds two entries.
     */
    int[] fromColors = LinearGradientView.blueColors;
    int[] currentColors = LinearGradientView.blueColors;
    int[] toColors = LinearGradientView.blueColors;
    /**
     * Set while a transition runs; further transition requests are dropped until it ends.
     */
    boolean animating;
    LinearGradientListener listener;

    public LinearGradientView(final Context context) {
        super(context);
        initialize();
    }

    public LinearGradientView(final Context context, final AttributeSet attrs) {
        super(context, attrs);
        initialize();
    }

    public LinearGradientView(final Context context, final AttributeSet attrs, final int defStyle) {
        super(context, attrs, defStyle);
        initialize();
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public LinearGradientView(final Context context, final AttributeSet attrs, final int defStyle, final int defStyleResId) {
        super(context, attrs, defStyle, defStyleResId);
        initialize();
    }

    private void initialize() {
        initPaints();
        // A clear mask of 0 removes no flags, and anti-aliasing and dithering are added to every
        // draw on the canvas.
        drawFilter = new PaintFlagsDrawFilter(
                0, Paint.ANTI_ALIAS_FLAG | Paint.DITHER_FLAG);
        // Default timing; setInterpolator only affects transitions started after it is called,
        // because the animator reads this field when it is built.
        interpolator = new LinearInterpolator();
    }

    private void initPaints() {
        basePaint = new Paint();
        basePaint.setAntiAlias(true);

        gradientPaint = new Paint();
        gradientPaint.setAntiAlias(true);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        //*** Smooth out edges ***
        canvas.setDrawFilter(drawFilter);
        // Nothing is drawn until onSizeChanged has stored a non-zero width and height.
        if (this.viewWidth != 0 && this.viewHeight != 0) {
            // Rebuilt on each pass so the latest blended colors appear; the gradient runs from top
            // to bottom at the horizontal center, e.g. x = 540 for a 1080-pixel-wide view.
            shader = new LinearGradient(centerX, 0, centerX, this.viewHeight, currentColors, colorStops, Shader.TileMode.MIRROR);
            gradientPaint.setShader(shader);
            canvas.drawRect(0, 0, this.viewWidth, this.viewHeight, gradientPaint);
        }
    }

    public void setInterpolator(final Interpolator interpolator) {
        this.interpolator = interpolator;
    }

    /**
     * Jumps to a palette with no animation; that palette also becomes the starting point of the
     * next transition.
     */
    public void setColorType(ColorType colorType) {
        fromColors = colorsFor(colorType);
        currentColors = fromColors;
        this.colorType = colorType;
        postInvalidate();
    }

    public void startTransition(final ColorType colorType, final long duration) {
        // Keeps the listener set earlier through setLinearGradientListener.
        startTransitionWithListener(colorType, duration, listener);
    }

    /**
     * A call made while another transition runs is ignored entirely, including its listener.
     * Otherwise the given listener replaces the stored one, so passing null clears it.
     */
    public void startTransitionWithListener(final ColorType colorType, final long duration, final LinearGradientListener listener) {
        if (animating) {
            return;
        }
        animating = true;
        //*** Pick colors ***
        this.colorType = colorType;
        toColors = colorsFor(colorType);
        this.duration = duration;
        this.listener = listener;
        // The fraction goes from 0 to 1 over the given duration; with the default linear
        // interpolator and 2000 ms, at 1000 ms the fraction is 0.5 and each color is blended with
        // a fraction of 0.5.
        final ValueAnimator animator = ValueAnimator.ofFloat(0f, 1f);
        animator.setDuration(this.duration);
        animator.setInterpolator(interpolator);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator valueAnimator) {
                final float fraction = (float) valueAnimator.getAnimatedValue();
                currentColors = blendColors(fromColors, toColors, fraction);
                postInvalidate();
            }
        });
        animator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationStart(Animator animation) {
                if (LinearGradientView.this.listener != null) {
                    LinearGradientView.this.listener.onTransitionStart();
                }
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                animating = false;
                // The reached palette becomes the starting point for the next transition.
                fromColors = toColors;
                if (LinearGradientView.this.listener != null) {
                    LinearGradientView.this.listener.onTransitionEnd();
                }
            }
        });
        animator.start();
    }

    private int[] colorsFor(final ColorType colorType) {
        // Any type without a case here falls back to blue.
        int[] colors = LinearGradientView.blueColors;
        switch (colorType) {
            case BLUE:
                colors = LinearGradientView.blueColors;
                break;
            case ORANGE:
                colors = LinearGradientView.orangeColors;
                break;
            case RED:
                colors = LinearGradientView.redColors;
                break;
        }
        return colors;
    }

    @Override
    protected void onSizeChanged(final int w, final int h, final int oldw, final int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        viewWidth = w;
        viewHeight = h;
        if (viewWidth != 0 && viewHeight != 0) {
            centerX = viewWidth / 2;
            // onDraw replaces this shader with one built from currentColors on its next pass.
            shader = new LinearGradient(centerX, 0, centerX, this.viewHeight, LinearGradientView.blueColors, LinearGradientView.colorStops, Shader.TileMode.MIRROR);
            gradientPaint.setShader(shader);
        }
    }

    private int[] blendColors(final int[] colorsFrom, final int[] colorsTo, final float fraction) {
        // The output length comes from blueColors while the loop follows colorsFrom, so every
        // palette must have the same two-entry length.
        final int[] colors = new int[LinearGradientView.blueColors.length];
        for (int i = 0; i < colorsFrom.length; i++) {
            colors[i] = ColorInterpolator.blend(colorsFrom[i], colorsTo[i], fraction);
        }
        return colors;
    }

    /**
     * Reports the target type as soon as a transition begins, not the colors shown on screen
     * mid-animation.
     */
    public ColorType getCurrentType() {
        return colorType;
    }

    public void setLinearGradientListener(final LinearGradientListener listener) {
        this.listener = listener;
    }

}
