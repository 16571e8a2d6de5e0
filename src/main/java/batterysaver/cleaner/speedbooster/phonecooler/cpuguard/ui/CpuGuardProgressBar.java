/*
 * Draws a grey, full-width rounded track, then a bar over it in CPUPathView's normal colour whose
 * width is the progress percentage.
 */
package batterysaver.cleaner.speedbooster.phonecooler.cpuguard.ui;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

/**
 * A thin rounded bar showing an app's CPU use, 0..100.
 */
public class CpuGuardProgressBar extends View {
    private final Paint trackPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint barPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF rect = new RectF();
    private int progress;

    public CpuGuardProgressBar(Context context) {
        this(context, null);
    }

    public CpuGuardProgressBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        trackPaint.setColor(0xFFE5E5E5);
        // Takes the curve view's normal colour, so the bar and the CPU page share one value.
        barPaint.setColor(CPUPathView.getNormalBgColor());
    }

    public void setProgress(int progress) {
        // Clamped to 0..100, so out-of-range input draws an empty or a full bar. For example, 130
        // is stored as 100 and -5 as 0.
        this.progress = Math.max(0, Math.min(100, progress));
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float radius = getHeight() / 2f;
        rect.set(0, 0, getWidth(), getHeight());
        canvas.drawRoundRect(rect, radius, radius, trackPaint);
        // The same rect is reused with only its right edge moved: on a 200 px view, progress 25
        // gives right = 50. The radius stays at half the height, so both ends stay round.
        rect.right = getWidth() * progress / 100f;
        canvas.drawRoundRect(rect, radius, radius, barPaint);
    }
}
