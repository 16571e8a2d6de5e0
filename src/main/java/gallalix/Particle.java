/*
 * Serves as the base for comet-view particles: each update raises progress by speed, capped at 1,
 * and reaching 1 marks the particle finished.
 */
package gallalix;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Point;

import batterysaver.cleaner.speedbooster.phonecooler.landingpage.FrontCometView;

public class Particle {

    protected int variant;

    protected float progress;

    protected Point position;

    protected Paint paint;

    protected float speed;

    final FrontCometView view;

    public Particle(FrontCometView cometView) {
        this.view = cometView;
        // reset runs here, before any subclass constructor, so overrides may use only base fields
        // such as view.
        reset();
    }

    void update(Canvas canvas) {
        this.progress += this.speed;
        if (this.progress > 1.0f) {
            this.progress = 1.0f;
        }
    }

    void reset() {
        this.progress = 0.0f;
    }

    void setPosition(Point point) {
        this.position = point;
    }

    boolean isFinished() {
        return this.progress >= 1.0f;
    }
}
