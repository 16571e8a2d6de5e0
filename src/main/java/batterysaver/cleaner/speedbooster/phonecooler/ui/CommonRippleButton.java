/*
 * Adds a ripple effect to a plain Button by handing a RippleHelper every touch, size change and
 * draw pass. Each constructor runs initAttributes once to create the helper and set its radius and
 * colors from the ripple attributes, so every later callback can rely on it existing. A click is
 * handled by the helper whenever canRipple reports true, and by the button otherwise.
 */
package batterysaver.cleaner.speedbooster.phonecooler.ui;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.Button;

import com.doctor.energysaver.batterysaver.R;

import gallalix.GuideRippleListener;
import gallalix.RippleHelper;

public class CommonRippleButton extends Button {
    private RippleHelper ripple;

    public CommonRippleButton(Context context) {
        // Delegates with a null attribute set, so no XML values reach initAttributes.
        this(context, null);
    }

    public CommonRippleButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        initAttributes(context, attrs);
    }

    public CommonRippleButton(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initAttributes(context, attrs);
    }

    public CommonRippleButton(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        initAttributes(context, attrs);
    }

    private void initAttributes(Context context, AttributeSet attrs) {
        // Makes sure onDraw is called, since the ripple is painted there.
        setWillNotDraw(false);
        ripple = new RippleHelper(this);
        // Indices 0, 1 and 2 follow the order of R.styleable.ripple: radius, background and
        // ripple color. Defaults are radius 0, background 0x09000000 (black at alpha 9 of 255) and
        // ripple 0x80000000 (black at alpha 128, about half).
        TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.ripple);
        int radius = ta.getDimensionPixelSize(R.styleable.ripple_commonRadius, 0);
        int background = ta.getColor(R.styleable.ripple_commonRippleBackground, 0x09000000);
        int rippleColor = ta.getColor(R.styleable.ripple_commonRippleColor, 0x80000000);
        ripple.setRadius(radius);
        ripple.setBackground(background);
        ripple.setColor(rippleColor);
        // Recycle only after the last read, because the TypedArray must not be used once it is
        // returned.
        ta.recycle();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // The helper sees each event first, but the result still comes from the Button itself, so
        // pressed state and click detection work as usual.
        ripple.onTouch(event);
        return super.onTouchEvent(event);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // Painting the ripple before super.onDraw puts the button text on top of it.
        ripple.draw(canvas);
        super.onDraw(canvas);
    }

    @Override
    public boolean performClick() {
        // When the helper accepts, the click is consumed here and super.performClick is skipped,
        // so an OnClickListener set on the button is not invoked on this path.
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
    public void setEnabled(boolean enabled) {
        super.setEnabled(enabled);
        // Disabled buttons show at 40% opacity, and enabling them again restores full opacity.
        setAlpha(enabled ? 1f : 0.4f);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // Passes the new width and height on so the helper works with the current bounds.
        ripple.onSizeChanged(w, h);
    }

    public void setRippleBackground(int backgroundColor) {
        ripple.setBackground(backgroundColor);
    }

    public void setRippleColor(int rippleColor) {
        ripple.setColor(rippleColor);
    }

}
