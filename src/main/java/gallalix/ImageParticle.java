/*
 * Draws an app icon bitmap that drifts left and down, rotates up to 90 degrees, grows to 0.6 scale
 * and fades over its last 30%. CometThread sets started and the position before drawing it, and
 * the image must already be set through setImage, because update reads the bitmap size.
 */
package gallalix;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;

import batterysaver.cleaner.speedbooster.phonecooler.landingpage.FrontCometView;

public class ImageParticle extends Particle {

    private Bitmap image;

    private Matrix matrix;

    boolean started;

    public ImageParticle(FrontCometView cometView) {
        super(cometView);
        this.matrix = new Matrix();
    }

    public static Bitmap setImage(ImageParticle imageParticle, Bitmap bitmap) {
        imageParticle.image = bitmap;
        return bitmap;
    }

    @Override
    void reset() {
        super.reset();
        this.paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        this.paint.setStyle(Paint.Style.FILL);
        // Speed is set in reset, which the base constructor runs, so about 15 updates take
        // progress from 0 to 1.
        this.speed = 0.06666667f;
    }

    @Override
    void update(Canvas canvas) {
        super.update(canvas);
        float x = ((float) this.position.x) - (25.0f * this.progress);
        float y = ((float) this.position.y) + 50.0f / FrontCometView.getRightOffsets()[this.variant] * this.progress;
        if (this.progress >= 0.7f) {
            this.paint.setAlpha((int) ((1.0f - this.progress) / 0.3f * 255.0f));
        }
        this.matrix = new Matrix();
        // The matrix steps apply in order: rotate about the bitmap's centre, scale from the
        // origin, then move to x, y. At progress 0.5 that is 45 degrees and 0.3 scale.
        this.matrix
                .postRotate(this.progress * 90.0f, (float) (image.getWidth() / 2),
                        (float) (image.getHeight() / 2));
        this.matrix.postScale(this.progress * 0.6f, this.progress * 0.6f);
        this.matrix.postTranslate(x, y);
        canvas.drawBitmap(image, this.matrix, this.paint);
    }
}
