/*
 * Draws a filled blue circle that drifts left and down while growing, then fades out. Progress
 * rises 0.2 per update, so a comet finishes in about five frames.
 */
package gallalix;

import android.graphics.Canvas;
import android.graphics.Paint;

import batterysaver.cleaner.speedbooster.phonecooler.landingpage.FrontCometView;

import com.doctor.energysaver.batterysaver.R;

public class BlueComet extends Particle {

    BlueComet(FrontCometView cometView) {
        super(cometView);
        this.speed = 0.2f;
    }

    @Override
    void reset() {
        super.reset();
        // A fresh Paint on every reset restores full alpha after the fade, so pooled comets start
        // opaque again.
        this.paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        // Called from the base constructor, so the base class view reference is used here
        this.paint.setColor(view.getResources().getColor(R.color.front_theme_blue));
        this.paint.setStyle(Paint.Style.FILL);
    }

    @Override
    void update(Canvas canvas) {
        super.update(canvas);
        float x = this.position.x - (35.0f * this.progress);
        float y = this.position.y + 30.0f / FrontCometView.getLeftOffsets()[this.variant] * this.progress;
        if (this.progress >= 0.7f) {
            // The fade covers the last 30%: progress 0.85 gives 0.15 / 0.3 * 255 = 127.
            this.paint.setAlpha((int) ((1.0f - this.progress) / 0.3f * 255.0f));
        }
        canvas.drawCircle(x, y, FrontCometView.getBubbleRadius() * this.progress, this.paint);
    }
}
