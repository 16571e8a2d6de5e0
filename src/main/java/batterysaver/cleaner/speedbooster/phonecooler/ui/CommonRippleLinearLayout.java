/*
 * Adds a ripple to a LinearLayout through a RippleHelper that is created once per instance in
 * initAttributes. The helper then receives each touch event, size change and draw pass, and it
 * handles clicks whenever canRipple allows. Radius and colors come from the shared ripple
 * attributes, with fixed defaults when these are absent.
 */
package batterysaver.cleaner.speedbooster.phonecooler.ui;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.LinearLayout;

import com.doctor.energysaver.batterysaver.R;

import gallalix.GuideRippleListener;
import gallalix.RippleHelper;

public class CommonRippleLinearLayout extends LinearLayout {
    private RippleHelper ripple;

    public CommonRippleLinearLayout(Context context) {
        this(context, null);
    }

    public CommonRippleLinearLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        initAttributes(context, attrs);
    }

    public CommonRippleLinearLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initAttributes(context, attrs);
    }

    public CommonRippleLinearLayout(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        initAttributes(context, attrs);
    }

    private void initAttributes(Context context, AttributeSet attrs) {
        // Without this a LinearLayout would never run onDraw, and the ripple would stay invisible.
        setWillNotDraw(false);
        ripple = new RippleHelper(this);
        TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.ripple);
        int radius = ta.getDimensionPixelSize(R.styleable.ripple_commonRadius, 0);
        int background = ta.getColor(R.styleable.ripple_commonRippleBackground, 0x09000000);
        int rippleColor = ta.getColor(R.styleable.ripple_commonRippleColor, 0x80000000);
        ripple.setRadius(radius);
        ripple.setBackground(background);
        ripple.setColor(rippleColor);
        // The TypedArray is released only after all three values have been read out of it.
        ta.recycle();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // The ripple sees the event before the LinearLayout does, and the layout's own result is
        // returned.
        ripple.onTouch(event);
        return super.onTouchEvent(event);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        ripple.draw(canvas);
        // Drawn before super.onDraw, and children are dispatched later, so the ripple stays
        // beneath them.
        super.onDraw(canvas);
    }

    @Override
    public boolean performClick() {
        // Returning true without super.performClick means listeners registered with
        // setOnClickListener are bypassed while the helper can ripple.
        if (ripple.canRipple()) {
            ripple.performRipple();
            return true;
        } else {
            return super.performClick();
        }
    }

    public void setGuideRippleListener(GuideRippleListener listener) {
        ripple.setListener(listener);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // Keeps the helper's idea of the view size current after each layout change.
        ripple.onSizeChanged(w, h);
    }
}
