/*
 * Draws a 240-degree gauge that is open at the bottom. It has a gradient progress arc on an inner
 * track, a short fading highlight on an outer ring that ends at the progress head, a flash icon on
 * that ring at the head, and a percentage label just outside. setPercent clamps the value, turns
 * it into sweepAngle and asks for a redraw. onSizeChanged works out every rectangle, center and
 * radius from the view size, and onDraw reads them, so what is drawn follows the last size pass.
 * One Paint is reused and reconfigured for each drawing step.
 */
package batterysaver.cleaner.speedbooster.phonecooler.ui;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.SweepGradient;
import android.util.AttributeSet;
import android.view.View;

import com.doctor.energysaver.batterysaver.R;

import gallalix.ColorInterpolator;

public class RemainTimeCycleView extends View
{

   
    private RectF mainArcRect;
    private RectF layerRect;
    private RectF secondaryArcRect;
    private RectF flashIconRect;
    private Rect textBounds;
    private Paint paint;
    private int[] mainColors;
    private int[] secondaryColors;
    private int ringPadding;
    private int arcMargin;
    private int mainStrokeWidth;
    private int secondaryStrokeWidth;
    private int offsetX;
    private int offsetY;
    /**
     * Clamped copy of the value given to setPercent; it drives the arc and the label nudges, while
     * text keeps the value as passed.
     */
    private int percent;
    private int centerX, centerY;
    private int textSize;
    private int textWidth;
    private int iconHalfWidth;
    private int iconHalfHeight;
    /**
     * Progress span in degrees, 2.4 per percent, so 100 fills the whole 240-degree track.
     */
    private float sweepAngle;
    private float ringRadius;
    /**
     * Radius on which the label center is placed: half of side minus the width of "99%".
     */
    private float textRadius;
    private String text = "0%";
    private Bitmap flashIcon;
    private Context context;

    public RemainTimeCycleView(Context context)
    {
        this(context, null);
    }

    /**
     * Reads the main stroke width and text size from XML attributes, falling back to 16 and 13
     * converted through ColorInterpolator.dpToPx; the one-argument constructor passes null
     * attributes and so always gets these fallbacks.
     */
    public RemainTimeCycleView(Context context, AttributeSet attrs)
    {
        super(context, attrs);
        this.context = context;
        TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.RemainTimeCycleView);
        mainStrokeWidth = ta.getDimensionPixelSize(R.styleable.RemainTimeCycleView_mainStrokeWidth,
                ColorInterpolator.dpToPx(this.context, 16));
        textSize = ta.getDimensionPixelSize(R.styleable.RemainTimeCycleView_textSize,
                ColorInterpolator.dpToPx(this.context, 13));
        ta.recycle();
        initPaints();
    }

    private void initPaints()
    {
        secondaryStrokeWidth = ColorInterpolator.dpToPx(context, 4);
        ringPadding = ColorInterpolator.dpToPx(context, 8);
        arcMargin = ColorInterpolator.dpToPx(context, 10.0f);
        paint = new Paint();
        paint.setAntiAlias(true);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeCap(Paint.Cap.ROUND);
        paint.setStrokeWidth(mainStrokeWidth);
        paint.setTextSize(textSize);

        mainArcRect = new RectF();
        secondaryArcRect = new RectF();

        // Progress gradient colors: translucent at the start, opaque midway and at the head,
        // translucent again past the head.
        mainColors = new int[]
        {
            0x66ffffff, 0xffffffff, 0xffffffff, 0x66ffffff
        };
        secondaryColors = new int[]
        {
            0x00ffffff, 0x52ffffff, 0x00ffffff
        };
        flashIconRect = new RectF();
        textBounds = new Rect();

    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh)
    {
        super.onSizeChanged(w, h, oldw, oldh);
        int side = w;
        // The square is limited by the width and by four thirds of the height, with the integer
        // division done first. Example: w 400, h 300 gives 300/3*4 = 400, so side stays 400; w 500
        // would be cut to 400, giving offsetX 50.
        int cycleHeight = h / 3 * 4;
        if (w > cycleHeight)
        {
            side = cycleHeight;
        }
        offsetX = (w - side) >> 1;
        // offsetY is half of (two thirds of h minus half of side); h 300 with side 400 gives (200
        // - 200) >> 1 = 0.
        offsetY = ((h * 2 / 3) - (side / 2)) >> 1;

        paint.setStrokeWidth(1);
        // Label space is sized from "99%", so every value is laid out as if it were that wide;
        // this width shrinks both arcs and sets textRadius.
        paint.getTextBounds("99%", 0, "99%".length(), textBounds);
        textWidth = textBounds.width();
        textRadius = ((side - textWidth) >> 1);

        layerRect = new RectF(0, 0, side, side);
        layerRect.offset(offsetX, offsetY);

        int sideHalf = side >> 1;

        // The ring is first inset by half its stroke plus arcMargin so its stroke stays inside the
        // square, then by textWidth on every side to leave room for the label.
        int margin = (secondaryStrokeWidth >> 1) + arcMargin;
        secondaryArcRect.left = margin;
        secondaryArcRect.top = margin;
        secondaryArcRect.right = side - margin;
        secondaryArcRect.bottom = side - margin;
        secondaryArcRect.offset(offsetX, offsetY);
        secondaryArcRect.inset(textWidth, textWidth);
        // The main arc sits further in by the ring's other half-stroke, half its own stroke and
        // ringPadding, so the two strokes keep apart.
        margin += (secondaryStrokeWidth >> 1) + (mainStrokeWidth >> 1) + ringPadding;
        mainArcRect.left = margin;
        mainArcRect.top = margin;
        mainArcRect.right = side - margin;
        mainArcRect.bottom = side - margin;
        mainArcRect.offset(offsetX, offsetY);
        mainArcRect.inset(textWidth, textWidth);
        centerX = offsetX + sideHalf;
        centerY = offsetY + sideHalf;

        ringRadius = (secondaryArcRect.right - secondaryArcRect.left) / 2;

        // Only half of the icon size is used later, as the center offset and radius of the hole
        // cut under the icon.
        Bitmap icon = getFlashIcon();
        flashIconRect.left = 0;
        flashIconRect.top = 0;
        flashIconRect.right = icon.getWidth();
        flashIconRect.bottom = icon.getHeight();
        flashIconRect.offset(offsetX, offsetY);

        iconHalfWidth = (int) ((flashIconRect.right - flashIconRect.left) / 2);
        iconHalfHeight = (int) ((flashIconRect.bottom - flashIconRect.top) / 2);
    }

    @Override
    protected void onDraw(Canvas canvas)
    {
        super.onDraw(canvas);
        drawProgress(canvas);
    }

    private void drawProgress(Canvas canvas)
    {
        paint.setStyle(Paint.Style.STROKE);
        paint.setColor(0xffffffff);

        // Draw main line.
        canvas.save();
        // Rotating by -210 degrees puts local angle 0 at the lower left, so the 240-degree track
        // ends at the lower right and leaves a 120-degree gap at the bottom; the SweepGradient
        // also starts at local angle 0, so it lines up with the arc.
        canvas.rotate(-210f, centerX, centerY);
        paint.setStrokeWidth(mainStrokeWidth);
        float sweepFraction = sweepAngle / 360f;
        // Stops are fractions of a full turn: sweepAngle 120 gives 0, 1/6, 1/3 and 1, so full
        // opacity is reached midway and held to the head.
        SweepGradient mainGradient = new SweepGradient(centerX, centerY, mainColors, new float[]
        {
                0, sweepFraction / 2, sweepFraction, 1
        });
        paint.setShader(mainGradient);
        canvas.drawArc(mainArcRect, 0, sweepAngle, false, paint);
        paint.setShader(null);
        paint.setColor(0x30ffffff);
        canvas.drawArc(mainArcRect, sweepAngle, 240 - sweepAngle, false, paint);
        canvas.restore();

        // Draw secondary line.
        paint.setColor(0xffffffff);
        // The highlight and the hole below go into an offscreen layer, so DST_OUT clears only the
        // highlight and not the main arc already drawn.
        int saveCount = canvas.saveLayer(layerRect, paint, Canvas.ALL_SAVE_FLAG);
        canvas.save();

        float secondarySweep = sweepAngle >= 90 ? 90 : sweepAngle * 0.6666667f;
        int rotateBase = -210;
        // Rotating by progress minus highlight length makes the highlight end at the head:
        // sweepAngle 120 gives a 90-degree highlight covering 30 to 120.
        canvas.rotate((int) (sweepAngle - secondarySweep) + rotateBase, centerX, centerY);

        SweepGradient secondaryGradient = new SweepGradient(centerX, centerY, secondaryColors, new float[]
        {
                0, secondarySweep / 360, 1
        });
        paint.setStrokeWidth(secondaryStrokeWidth);
        paint.setShader(secondaryGradient);
        canvas.drawArc(secondaryArcRect, 0, secondarySweep, false, paint);
        paint.setShader(null);
        canvas.restore();

        // Draw flash icon
        Bitmap icon = getFlashIcon();
        // Head angle in radians, used with sin for x and cos for y: sweepAngle 0 gives -60
        // degrees, a lower-left point matching the arc start, and 240 gives -300 degrees at the
        // lower right.
        double angle = (-sweepAngle - 60) / 360f * 2 * Math.PI;

        int iconLeft = (int) (centerX + ringRadius * Math.sin(angle)) - icon.getWidth() / 2;
        int iconTop = (int) (centerY + ringRadius * Math.cos(angle)) - icon.getHeight() / 2;
        paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DST_OUT));
        new RectF(flashIconRect).offset(iconLeft, iconTop);
        paint.setStyle(Paint.Style.FILL);
        canvas.drawCircle(iconLeft + iconHalfWidth, iconTop + iconHalfHeight, iconHalfWidth, paint);
        paint.setXfermode(null);

        // The icon is drawn after the layer is merged back, so the hole does not erase it.
        canvas.restoreToCount(saveCount);
        canvas.drawBitmap(icon, iconLeft, iconTop, paint);

        // Draw text.
        int textOffsetX = (int) (centerX + textRadius * Math.sin(angle)) - textBounds.width() / 2 - textBounds.left;
        int textOffsetY = (int) (centerY + textRadius * Math.cos(angle)) - textBounds.height() / 2 - textBounds.top;

        if (this.percent < 10)
        {
            // One-digit values are narrower than "99%", so they shift right by two thirds of an
            // average character width.
            textOffsetX += (int) (textBounds.width() * 1f / "99%".length() / 3 * 2);
        } else if (30 < this.percent && this.percent < 70)
        {
            // Between 31 and 69 the head is near the top, where the box's width faces the ring, so
            // the label drops by up to half of width minus height: all of it at 50, a twentieth at
            // 31 or 69.
            textOffsetY += (int) ((20 - Math.abs(this.percent - 50)) * 1f / 20 * (textBounds.width() - textBounds.height()) / 2);
        }

        paint.setColor(0xb3ffffff);
        canvas.drawText(text, textOffsetX, textOffsetY, paint);
    }

    public void setPercent(int percent)
    {
        this.text = "" + percent + "%";
        // Clamps to 0, 2 to 99, or 100: anything at or below 0 gives 0, 1 and 2 give 2, and 100 or
        // more gives 100.
        this.percent = percent > 0 ? (percent < 100 ? (percent > 2 ? (percent < 99 ? percent : 99) : 2) : 100) : 0;
        sweepAngle = 2.4f * this.percent;
        postInvalidate();
    }

    private Bitmap getFlashIcon()
    {
        if (flashIcon == null)
        {
            flashIcon = BitmapFactory.decodeResource(getResources(), R.drawable.bl_diagnostic_main_page_flash_icon);
        }
        return flashIcon;
    }
}
