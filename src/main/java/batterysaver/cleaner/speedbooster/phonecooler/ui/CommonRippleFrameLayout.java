/*
 * Gives a FrameLayout the same ripple behaviour as the button: a RippleHelper built in
 * initAttributes receives touches, size changes and the draw pass, and may take over clicks. The
 * helper must be created by a constructor before any of these callbacks run.
 */
package batterysaver.cleaner.speedbooster.phonecooler.ui;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.FrameLayout;

import com.doctor.energysaver.batterysaver.R;

import gallalix.GuideRippleListener;
import gallalix.RippleHelper;

public class CommonRippleFrameLayout extends FrameLayout {
    private RippleHelper ripple;

    public CommonRippleFrameLayout(Context context) {
        this(context, null);
    }

    public CommonRippleFrameLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        initAttributes(context, attrs);
    }

    public CommonRippleFrameLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initAttributes(context, attrs);
    }

    public CommonRippleFrameLayout(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        initAttributes(context, attrs);
    }

    private void initAttributes(Context context, AttributeSet attrs) {
        // ViewGroups skip onDraw by default, and clearing this flag is what lets the ripple be
        // painted at all.
        setWillNotDraw(false);
        ripple = new RippleHelper(this);
        TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.ripple);
        int radius = ta.getDimensionPixelSize(R.styleable.ripple_commonRadius, 0);
        int background = ta.getColor(R.styleable.ripple_commonRippleBackground, 0x09000000);
        int rippleColor = ta.getColor(R.styleable.ripple_commonRippleColor, 0x80000000);
        ripple.setRadius(radius);
        ripple.setBackground(background);
        ripple.setColor(rippleColor);
        ta.recycle();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // The helper is fed the event, and the layout's normal touch handling still decides the
        // return value.
        ripple.onTouch(event);
        return super.onTouchEvent(event);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // The framework draws children after onDraw, so the ripple sits above the background and
        // below every child view.
        ripple.draw(canvas);
        super.onDraw(canvas);
    }

    @Override
    public boolean performClick() {
        // A true result from canRipple consumes the click without calling super, so no
        // OnClickListener fires for it.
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
        // Called after super so the helper learns the final width and height.
        ripple.onSizeChanged(w, h);
    }
}
