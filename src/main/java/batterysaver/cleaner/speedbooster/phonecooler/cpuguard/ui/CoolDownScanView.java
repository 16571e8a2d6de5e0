/*
 * Animates a scan across a thermometer picture. A ray bitmap moves up and down, and the picture is
 * split at the ray's height: rows above it come from the plain bitmap and rows below from the
 * circuit-patterned bitmap. onSizeChanged works out the picture bounds and the vertical sweep
 * range, then puts the ray at the bottom of that range. startAnimation runs a 0-to-1
 * ValueAnimator, updateScanPosition turns each value into scanY, and each redraw reads scanY in
 * drawPhone and drawScanRay. The normal flag picks which image resources the lazy getters decode,
 * and each bitmap is decoded once and then kept.
 */
package batterysaver.cleaner.speedbooster.phonecooler.cpuguard.ui;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Shader;
import android.os.Build;
import android.util.AttributeSet;
import android.view.View;

import com.doctor.energysaver.batterysaver.R;

import gallalix.BezierInterpolator;
import gallalix.ColorInterpolator;
import gallalix.ScanSettings;

public class CoolDownScanView extends View {

    /**
     * Decoded lazily by getPhoneWithCircuit. Its width and height size phoneBounds, so both
     * thermometer bitmaps are drawn at this bitmap's own pixel size.
     */
    private Bitmap phoneWithCircuitBitmap;
    private Bitmap scanRayBitmap;
    private static Paint fillPaint;
    private static Paint whitePaint;
    private float centerX;
    private float centerY;
    private static float circleDiameter;

    private Context context;

    private static float circleLeft;
    private static float circleTop;
    private static float circleRight;
    private static float circleBottom;

    private static float strokeDp;
    private static int circleStrokeWidth;
    private static RectF circleBounds;
    private static int scanCircleColor;
    private static int centerLineColor;
    private Bitmap phoneBitmap;

    private static float phoneLeft;
    private static float phoneTop;
    private static float phoneRight;
    private static float phoneBottom;

    private static int phoneWidth;
    private static int phoneHeight;
    private static float circleRadius;
    private static float innerRadius;
    private static float gradientRadius;
    private static RectF ringBounds;
    private static float scanRayHeight;
    private float strokeHalf;
    /**
     * Half the vertical travel of the ray centre: every stage of updateScanPosition keeps scanY
     * between rayStartY and rayStartY plus twice this value.
     */
    private static float scanAmplitude;
    private static float rayStartY;
    private static float scanRayHeightCopy;
    private float angle;
    /**
     * Vertical centre of the scan ray in view pixels. It is also the row where drawPhone switches
     * from one bitmap to the other.
     */
    private float scanY;
    static float animationProgress;
    private LinearGradient gradient;
    private float gradientStart;
    private static int rayX;
    private boolean showScanRay;
    private float scanStartX;

    private Matrix matrix = new Matrix();
    /**
     * Chooses between the normal and abnormal image resources. The getters cache their first
     * decode, and computeLayout already decodes two of the bitmaps, so setNormal must be called
     * before the first layout for all three images to follow it.
     */
    private boolean normal = true;
    private static Rect srcRect = new Rect();
    private static RectF dstRect = new RectF();
    private static final PorterDuffXfermode srcInXfermode = new PorterDuffXfermode(PorterDuff.Mode.SRC_IN);
    private static RectF phoneBounds = new RectF();
    private static int thermometerBottom;
    private boolean enabled = true;
    private float strokeHalfCopy;

    public CoolDownScanView(Context context) {
        super(context);
        init(context);
    }

    public CoolDownScanView(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
        init(context);
    }

    public CoolDownScanView(Context context, AttributeSet attributeSet, int defStyleAttr) {
        super(context, attributeSet, defStyleAttr);
        init(context);
    }

    private void init(Context context) {
        this.context = context;
        fillPaint = new Paint();
        fillPaint.setAntiAlias(true);
        centerLineColor = getResources().getColor(R.color.cool_down_center_line_color);
        scanCircleColor = getResources().getColor(R.color.cool_down_scan_circle_color);
        whitePaint = new Paint();
        whitePaint.setAntiAlias(true);
        whitePaint.setColor(Color.WHITE);
        // Read only once here, so later changes to the setting do not reach an existing view.
        showScanRay = ScanSettings.getInstance().isScanRayEnabled();

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
            // Renders the view through a hardware layer, on platform levels where setLayerType
            // exists.
            setLayerType(View.LAYER_TYPE_HARDWARE, null);
        }
        circleBounds = new RectF(0, 0, 0, 0);
        ringBounds = new RectF(0, 0, 0, 0);
        phoneBounds = new RectF(0, 0, 0, 0);
        gradient = new LinearGradient(0, 0, 0, 0, scanCircleColor,
                Color.TRANSPARENT, Shader.TileMode.MIRROR);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        computeLayout(w, h);
        // A progress just above zero gives an angle of 0.0036 and a cosine of almost 1, so scanY
        // starts at the bottom of the sweep (rayStartY + 2 * scanAmplitude) before any animation
        // runs.
        updateScanPosition(0.00001f);
    }

    private void computeLayout(int width, int height) {
        centerX = width / 2.0f;
        centerY = height / 2.0f;

        circleRadius = centerY - height / 10.0f;
        circleDiameter = circleRadius * 2.0f;
        circleLeft = centerX - circleRadius;
        circleTop = centerY - circleRadius;
        circleRight = centerX + circleRadius;
        circleBottom = centerY + circleRadius;

        innerRadius = circleRadius / 3.0f;
        gradientRadius = innerRadius / 1.5f;
        phoneWidth = getPhoneWithCircuit().getWidth();
        phoneHeight = getPhoneWithCircuit().getHeight();
        // The bitmap size is halved with integer division, so an odd width gives bounds one pixel
        // narrower than the bitmap.
        phoneLeft = centerX - phoneWidth / 2;
        phoneTop = centerY - phoneHeight / 2;
        phoneRight = centerX + phoneWidth / 2;
        phoneBottom = centerY + phoneHeight / 2;

        thermometerBottom = (int) (phoneTop + phoneHeight * 0.84f);

        circleStrokeWidth = ColorInterpolator.dpToPx(context, 3.0f);
        strokeDp = ColorInterpolator.dpToPx(context, 1.0f);
        scanRayHeight = getScanRay().getHeight();
        scanRayHeightCopy = scanRayHeight;
        strokeHalf = strokeDp / 2.0f;
        strokeHalfCopy = strokeHalf;

        circleBounds.set(circleLeft, circleTop, circleRight, circleBottom);
        ringBounds.set(circleLeft, circleTop, circleRight, circleBottom);
        phoneBounds.set(phoneLeft, phoneTop, phoneRight, phoneBottom);
        gradient = new LinearGradient(0, circleDiameter, 0, circleDiameter + gradientRadius, scanCircleColor,
                getResources().getColor(R.color.cpu_scan_ray_translate_white), Shader.TileMode.MIRROR);
        gradientStart = 0;

        scanStartX = width;

        // Example: a 200 px tall thermometer and a 40 px tall ray give (168 + 40) / 2 = 104. The
        // sweep covers 84 percent of the picture height plus one ray height.
        scanAmplitude = (phoneHeight * 0.84f + scanRayHeight) / 2;
        // Continuing the example with phoneTop 100: 100 - 20 + 4 = 84. So scanY sweeps from 84 to
        // 84 + 208 = 292, and the ray bitmap's top edge goes from 64 to 272.
        rayStartY = phoneTop - scanRayHeight / 2 + phoneHeight * 0.02f;

        // Left edge that centres the ray bitmap horizontally in the view.
        rayX = (width - getScanRay().getWidth()) / 2;

    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        drawContent(canvas);

    }

    private void drawContent(Canvas canvas) {
        drawPhone(canvas);
        drawScanRay(canvas);
    }

    private Bitmap getPhoneWithCircuit() {
        if (phoneWithCircuitBitmap == null) {
            // 为了实现缓存效果避免每次都重新解码Bitmap
            if (normal) {
                phoneWithCircuitBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.bl_cpu_guard_cooler_thermometer_with_circuit);
            } else {
                phoneWithCircuitBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.bl_cpu_guard_cooler_thermometer_with_circuit_abnormal);
            }
        }
        return phoneWithCircuitBitmap;
    }

    private Bitmap getPhone() {
        if (phoneBitmap == null) {
            // 为了实现缓存效果避免每次都重新解码Bitmap
            if (normal) {
                phoneBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.bl_cpu_guard_cooler_thermometer);
            } else {
                phoneBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.bl_cpu_guard_cooler_thermometer_abnormal);
            }
        }
        return phoneBitmap;
    }

    private void drawScanRay(Canvas canvas) {
        if (showScanRay) {
            // scanY marks the ray's centre, so the bitmap is drawn half its height higher.
            canvas.drawBitmap(getScanRay(), rayX, scanY - scanRayHeight / 2, null);
        }

    }

    private void drawPhone(Canvas canvas) {

        Bitmap phoneWithoutCircuitBitmap = getPhone();
        Bitmap phoneWithCircuitBitmap = getPhoneWithCircuit();
        // Nothing is drawn if either decode returned null.
        if (null == phoneWithoutCircuitBitmap || null == phoneWithCircuitBitmap) {
            return;
        }
        // When the ray is at or below the bottom edge, the whole picture shows the plain bitmap.
        if (scanY >= phoneBottom) {
            canvas.drawBitmap(phoneWithoutCircuitBitmap, null, phoneBounds, null);
        } else if (scanY < phoneBottom && scanY > phoneTop) {
            int offset = 0;
            // Bitmap row where the split falls. It equals view pixels below phoneTop because
            // phoneBounds has the bitmap's own height. With phoneTop 100 and scanY 150, rows 0 to
            // 49 come from the plain bitmap.
            int offsetHeight = (int) (scanY - phoneTop);
            int phoneWidth = phoneWithoutCircuitBitmap.getWidth();
            int phoneHeight = phoneWithoutCircuitBitmap.getHeight();
            // srcRect and dstRect are static and reused for both halves.
            srcRect.set(offset, offset, phoneWidth, offsetHeight);
            dstRect.set(phoneLeft, phoneTop, phoneRight, scanY);
            canvas.drawBitmap(phoneWithoutCircuitBitmap, srcRect, dstRect, null);

            // The rest of the rows, from the split down, come from the circuit bitmap and fill the
            // area between scanY and phoneBottom.
            srcRect.set(offset, offsetHeight, phoneWidth, phoneHeight);
            dstRect.set(phoneLeft, scanY, phoneRight, phoneBottom);
            canvas.drawBitmap(phoneWithCircuitBitmap, srcRect, dstRect, null);

        } else {
            // Reached when scanY is at or above phoneTop: the whole picture shows the circuit
            // version.
            canvas.drawBitmap(phoneWithCircuitBitmap, null, phoneBounds, null);
        }

    }

    private Bitmap getScanRay() {
        if (scanRayBitmap == null) {
            if (normal) {
                scanRayBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.bl_cpu_guard_cooler_scan_line);
            } else {
                scanRayBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.bl_cpu_guard_cooler_scan_line_abnormal);
            }
        }
        return scanRayBitmap;
    }

    public void startAnimation(final AnimatorListenerAdapter animatorListenerAdapter) {
        ValueAnimator animator = ValueAnimator.ofFloat(0f, 1f);
        animator.setDuration(4000);
        animator.setStartDelay(600);
        // After a 600 ms delay the whole scan schedule in updateScanPosition plays over 4 s,
        // reshaped by this interpolator.
        animator.setInterpolator(new BezierInterpolator(this, 0.58f, 0.8f, 0.74f, 0.8f));
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator valueAnimator) {
                // This is a static field, so the value is shared by every instance of this view.
                CoolDownScanView.animationProgress = (float) valueAnimator.getAnimatedValue();

                updateScanPosition(animationProgress);
                // Queues onDraw, which reads the scanY just computed.
                postInvalidate();
            }
        });
        animator.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animator) {

            }

            @Override
            public void onAnimationEnd(Animator animator) {
                // Only the end event is passed on. ValueAnimator also calls onAnimationEnd after a
                // cancel, so the caller's end handler runs in that case too.
                animatorListenerAdapter.onAnimationEnd(animator);
            }

            @Override
            public void onAnimationCancel(Animator animator) {

            }

            @Override
            public void onAnimationRepeat(Animator animator) {

            }
        });
        animator.start();
    }

    private void updateScanPosition(float progress) {
        // Progress maps to 0 to 360 schedule degrees. Angles from 60 to 75, from 165 to 195 and
        // above 355 match no branch, so scanY keeps its last value and the ray pauses.
        angle = progress * 360;
        //0~60度为下散区第一阶段，总度数为180度
        if (angle >= 0 && angle <= 60) {
            // Half a cosine cycle. At angle 0 scanY is at the bottom, at 30 it is in the middle,
            // and at 60 it is at rayStartY. With the example numbers that is 292, then 188, then
            // 84.
            float degree = angle / 60 * 180;
            double radian = Math.toRadians(degree);
            scanY = 1 * (float) Math.cos(radian) * scanAmplitude + (rayStartY + scanAmplitude);
        }

            //75~165度为下散区第二阶段，总度数为180度
            else if (angle >= 75 && angle <= 165) {
            // The same half cycle reversed. Subtracting the cosine moves the ray from rayStartY at
            // angle 75 back to the bottom at 165.
            float degree = (angle - 75) / 90 * 180;
            double radian = Math.toRadians(degree);
            scanY = 1 * ((float) Math.cos(radian) * scanAmplitude);
            scanY = rayStartY + scanAmplitude - scanY;
        }

            //195~300度为下散区第三阶段，总度数为105度
            else if (angle >= 195 && angle <= 300) {
            // Covers only cosine degrees 0 to 45 across 105 angle units, so the ray rises slowly
            // from the bottom to rayStartY + 1.707 * scanAmplitude. In the example that is 292 to
            // about 261.
            float degree = (angle - 195) / 105 * 45;
            double radian = Math.toRadians(degree);
            scanY = 1 * (float) Math.cos(radian) * scanAmplitude + (rayStartY + scanAmplitude);
        }

            //300~355度为第四阶段，总度数为135度
            else if (angle > 300 && angle <= 355) {
            // Starts at 45 degrees, where the third stage ended, so the path stays continuous. The
            // remaining 135 degrees then pass by angle 355, a faster rise that ends at rayStartY.
            float degree = 45 + (angle - 300) / 55 * 135;
            double radian = Math.toRadians(degree);
            scanY = 1 * (float) Math.cos(radian) * scanAmplitude + (rayStartY + scanAmplitude);
        }
    }

    /**
     * The getters read this flag only when their bitmap is still null.
     */
    public void setNormal(boolean normal) {
        this.normal = normal;
    }

}
