/*
 * Draws one white bubble that flies in a straight line from start to end, growing as it goes. It
 * is drawn only once the given time reaches its start time.
 */
package gallalix;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Point;

import batterysaver.cleaner.speedbooster.phonecooler.landingpage.FrontBubbleView;

public class BubbleParticle {

    private Point end;

    private long duration;
    private long startTime;

    private Paint paint;

    private Point start;

    final FrontBubbleView view;

    public BubbleParticle(FrontBubbleView view, Point start, Point end, long startTime, long endTime) {
        this.view = view;
        this.start = start;
        this.end = end;
        this.startTime = startTime;
        // Duration is measured from startTime, so draw can turn any time into a fraction from 0 to
        // 1.
        this.duration = endTime - startTime;
        this.paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        this.paint.setColor(Color.WHITE);
        this.paint.setStyle(Paint.Style.FILL);
    }

    void draw(Canvas canvas, long time) {
        if (time >= this.startTime) {
            // Example: start 1000, end 2000 and time 1250 give progress 0.25, a quarter of the way
            // along, with a quarter of the full radius.
            float progress = ((float) (time - this.startTime)) / this.duration;
            float x = this.start.x + ((this.end.x - this.start.x) * progress);
            float y = this.start.y + ((this.end.y - this.start.y) * progress);
            // Fade out over the last 80% of the flight
            if (progress >= 0.2f) {
                // Progress 0.6 gives 0.4 / 0.8 * 255 = 127; below 0.2 the paint keeps the alpha it
                // already has.
                this.paint.setAlpha((int) ((1.0f - progress) / 0.8f * 255.0f));
            }
            canvas.drawCircle(x, y, progress * FrontBubbleView.getBubbleRadius(), this.paint);
        }
    }
}
