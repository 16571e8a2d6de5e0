/*
 * Wraps a RelativeLayout with ripple drawing: initAttributes creates one RippleHelper per instance
 * from the ripple attributes. Touch events, the draw pass and size changes are all forwarded to
 * that helper. Clicks are performed as a ripple when the helper allows it, and otherwise through
 * the normal RelativeLayout path.
 */
package batterysaver.cleaner.speedbooster.phonecooler.ui;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.RelativeLayout;

import com.doctor.energysaver.batterysaver.R;

import gallalix.GuideRippleListener;
import gallalix.RippleHelper;

public class CommonRippleRelativeLayout extends RelativeLayout {
    private RippleHelper ripple;

    public CommonRippleRelativeLayout(Context context) {
        this(context, null);
    }

    public CommonRippleRelativeLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        initAttributes(context, attrs);
    }

    public CommonRippleRelativeLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initAttributes(context, attrs);
    }

    public CommonRippleRelativeLayout(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        initAttributes(context, attrs);
    }

    private void initAttributes(Context context, AttributeSet attrs) {
        // Needed because a ViewGroup does not call onDraw unless this flag is cleared.
        setWillNotDraw(false);
        ripple = new RippleHelper(this);
        TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.ripple);
        int radius = ta.getDimensionPixelSize(R.styleable.ripple_commonRadius, 0);
        int background = ta.getColor(R.styleable.ripple_commonRippleBackground, 0x09000000);
        int rippleColor = ta.getColor(R.styleable.ripple_commonRippleColor, 0x80000000);
        ripple.setRadius(radius);
        ripple.setBackground(background);
        ripple.setColor(rippleColor);
        // Recycling happens last, because reading from the array after this call is not allowed.
        ta.recycle();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Forwarding comes first, and the RelativeLayout keeps its usual press and click behaviour
        // and its return value.
        ripple.onTouch(event);
        return super.onTouchEvent(event);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        ripple.draw(canvas);
        // Child views are drawn after onDraw, so they appear over the ripple.
        super.onDraw(canvas);
    }

    @Override
    public boolean performClick() {
        // When canRipple is true the click ends here and returns true, and the layout's click
        // listener is not called.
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
        // Hands the new size to the helper once the layout has recorded it.
        ripple.onSizeChanged(w, h);
    }
}
