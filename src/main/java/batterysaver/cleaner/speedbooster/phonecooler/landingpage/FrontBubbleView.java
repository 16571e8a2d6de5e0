/*
 * Transparent surface drawn above the window that animates four bubbles from the bottom edge
 * toward the top. surfaceChanged records the drawable area and scale, and startBubbles builds the
 * bubble list from those values and starts a BubbleDrawThread given this view. The static
 * accessors expose elapsed, duration, holder and the bubble list to code outside the class.
 */
package batterysaver.cleaner.speedbooster.phonecooler.landingpage;

import android.content.Context;
import android.graphics.PixelFormat;
import android.graphics.Point;
import android.util.AttributeSet;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;

import com.doctor.energysaver.batterysaver.R;

import gallalix.BubbleDrawThread;
import gallalix.BubbleParticle;

import java.util.LinkedList;
import java.util.List;

public class FrontBubbleView extends SurfaceView implements SurfaceHolder.Callback {
    /**
     * Static, so every instance shares it and each constructor overwrites it with the same
     * dimension.
     */
    private static int bubbleRadius;
    private List<BubbleParticle> bubbles;
    private long duration;
    private long elapsed;
    private SurfaceHolder holder = getHolder();
    private float scale;
    private int width;
    private int height;

    public static int getBubbleRadius() {
        return bubbleRadius;
    }

    public static long getElapsed(FrontBubbleView bubbleView) {
        return bubbleView.elapsed;
    }

    public static long setElapsed(FrontBubbleView bubbleView, long elapsed) {
        bubbleView.elapsed = elapsed;
        return elapsed;
    }

    public static long getDuration(FrontBubbleView bubbleView) {
        return bubbleView.duration;
    }

    public static SurfaceHolder getSurfaceHolder(FrontBubbleView bubbleView) {
        return bubbleView.holder;
    }

    public static List getBubbles(FrontBubbleView bubbleView) {
        return bubbleView.bubbles;
    }

    public FrontBubbleView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setZOrderOnTop(true);
        // Together with setZOrderOnTop, the translucent surface draws above the window and lets
        // uncovered pixels show through.
        this.holder.setFormat(PixelFormat.TRANSLUCENT);
        this.holder.addCallback(this);
        bubbleRadius = getResources().getDimensionPixelOffset(R.dimen.front_optimize_bubble_radius);
    }

    public void startBubbles(long duration) {
        setVisibility(View.VISIBLE);
        this.duration = duration;
        // Each call resets elapsed, replaces the bubble list and starts another thread.
        this.elapsed = 0;
        createBubbles();
        new BubbleDrawThread(this).start();
    }

    /**
     * Needs surfaceChanged to have run first: before it, width, height and scale are 0, so every
     * point collapses to (bubbleRadius, bubbleRadius). Start times are 0, 10%, 50% and 30% of the
     * duration, truncated to int, for example 150 for a duration of 1500.
     */
    private void createBubbles() {
        this.bubbles = new LinkedList<>();
        this.bubbles.add(new BubbleParticle(this, toPoint(this.width * 0.2f, this.height), toPoint(0.0f, 0.0f), 0, this.duration));
        this.bubbles.add(new BubbleParticle(this, toPoint(this.width * 0.6f, this.height), toPoint(this.width * 0.5f, 0.0f), toStartTime(this.duration * 0.1f), this.duration));
        this.bubbles.add(new BubbleParticle(this, toPoint(this.width * 0.6f, this.height), toPoint(this.width * 0.7f, 0.0f), toStartTime(this.duration * 0.5f), this.duration));
        this.bubbles.add(new BubbleParticle(this, toPoint(this.width * 0.6f, this.height), toPoint(this.width * 0.9f, 0.0f), toStartTime(this.duration * 0.3f), this.duration));
    }

    private Point toPoint(float x, float y) {
        // Offsets by the radius so a bubble centred here stays inside the surface: with radius 20,
        // width 1040 and scale about 0.963, x = 208 maps to 20 + 200 = 220.
        return new Point((int) (bubbleRadius + this.scale * x), (int) (bubbleRadius + this.scale * y));
    }

    private int toStartTime(float duration) {
        return (int) duration;
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
        // A margin of one diameter is removed: a 1080-wide surface with radius 20 gives padding
        // 40, width 1040 and scale 1040/1080, about 0.963.
        int padding = bubbleRadius * 2;
        this.scale = (float) (width - padding) / width;
        this.width = width - padding;
        this.height = height - padding;
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
    }
}
