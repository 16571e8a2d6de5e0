/*
 * Draws a view's rounded background and a growing touch ripple, and holds back the view's click
 * until the ripple ends. The hosting view passes in size changes, touch events and draw calls.
 * performRipple animates a radius from 0 to the distance of the farthest corner and invalidates
 * the view on each frame. When the ripple ends, the animator is cleared, the listener is told, and
 * performClick runs again with clicking set, so canRipple lets the host tell that call apart.
 */
package gallalix;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.view.MotionEvent;
import android.view.View;

/**
 * Touch ripple of the CommonRipple views. A click first plays a circle growing from the touch
 * point, clipped to the view's rounded bounds, and is then performed once for real.
 */
public class RippleHelper {
    private static final long DURATION = 250;

    private final View view;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    /**
     * Rounded rectangle over the view's bounds, rebuilt by updateClip whenever the radius or the
     * size changes.
     */
    private final Path clip = new Path();
    private float radius;
    private int background;
    private int color;
    private int width;
    private int height;
    /**
     * -1 marks that no touch was recorded, which makes performRipple start from the center.
     */
    private float touchX = -1;
    private float touchY = -1;
    private float rippleRadius;
    private ValueAnimator animator;
    /** True while the click is passed on, so the view's performClick takes its normal path. */
    private boolean clicking;
    private GuideRippleListener listener;

    public RippleHelper(View view) {
        this.view = view;
    }

    public void setRadius(float radius) {
        this.radius = radius;
        updateClip();
    }

    public void setBackground(int background) {
        this.background = background;
        view.invalidate();
    }

    public void setColor(int color) {
        this.color = color;
        view.invalidate();
    }

    public void setListener(GuideRippleListener listener) {
        this.listener = listener;
    }

    public void onSizeChanged(int w, int h) {
        width = w;
        height = h;
        updateClip();
    }

    private void updateClip() {
        clip.reset();
        clip.addRoundRect(new RectF(0, 0, width, height), radius, radius, Path.Direction.CW);
    }

    /**
     * Remembers where the finger went down, so the ripple grows from there.
     */
    public void onTouch(MotionEvent event) {
        // New touches are ignored while a ripple plays, so the running circle keeps its center.
        if (event.getActionMasked() == MotionEvent.ACTION_DOWN && animator == null) {
            touchX = event.getX();
            touchY = event.getY();
        }
    }

    public void draw(Canvas canvas) {
        canvas.save();
        // Clipping before drawColor keeps both the background and the circle inside the rounded
        // corners.
        canvas.clipPath(clip);
        canvas.drawColor(background);
        // animator is non-null only while a ripple plays, so the circle is drawn only then.
        if (animator != null) {
            paint.setColor(color);
            canvas.drawCircle(touchX, touchY, rippleRadius, paint);
        }
        canvas.restore();
    }

    /**
     * False only while the finished ripple hands the click on.
     */
    public boolean canRipple() {
        return !clicking;
    }

    /**
     * Plays the ripple, then performs the view's click once. Taps during a ripple are dropped.
     */
    public void performRipple() {
        if (animator != null) {
            return;
        }
        // With no recorded touch, the ripple grows from the center of the view.
        if (touchX < 0 || touchY < 0) {
            touchX = width / 2f;
            touchY = height / 2f;
        }
        // The end radius reaches the farthest corner, so the circle covers the whole view when it
        // ends: a touch at (10, 10) in a 100×60 view gives hypot(90, 50) ≈ 103.
        float maxRadius = (float) Math.hypot(Math.max(touchX, width - touchX), Math.max(touchY, height - touchY));
        animator = ValueAnimator.ofFloat(0f, maxRadius);
        animator.setDuration(DURATION);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                rippleRadius = (Float) animation.getAnimatedValue();
                view.invalidate();
            }
        });
        animator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                // Cleared before the click so new taps and touch points are accepted again; the
                // coordinates return to -1, so the next ripple starts from the center unless a
                // touch is recorded first.
                animator = null;
                touchX = -1;
                touchY = -1;
                view.invalidate();
                if (listener != null) {
                    listener.onRippleEnd();
                }
                // The finally block resets clicking even if the click handler throws, so later
                // taps still ripple.
                clicking = true;
                try {
                    view.performClick();
                } finally {
                    clicking = false;
                }
            }
        });
        animator.start();
    }
}
