/*
 * Wraps a bitmap in a CornerBitmapDrawable so the ImageView shows it with only the chosen corners
 * rounded. The two constructors pass straight through, so the view works from code and from XML.
 */
package batterysaver.cleaner.speedbooster.phonecooler.ad.floatad;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.AttributeSet;
import android.widget.ImageView;

import gallalix.CornerBitmapDrawable;

/**
 * An ImageView that shows a bitmap with the chosen corners rounded (flags as in
 * CornerBitmapDrawable: 1 top-left, 2 top-right, 4 bottom-left, 8 bottom-right).
 */
public class RoundedImageView extends ImageView {
    public RoundedImageView(Context context) {
        super(context);
    }

    public RoundedImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Each call builds a new drawable, so radius and corners can change per image. Flags combine
     * by OR: 1|2 = 3 rounds only the two top corners.
     */
    public void setImage(Bitmap bitmap, int radius, int cornerFlags) {
        setImageDrawable(new CornerBitmapDrawable(bitmap, radius, cornerFlags));
    }
}
