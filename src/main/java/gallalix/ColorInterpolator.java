/*
 * Static helpers for view code: per-channel ARGB blending, dp-to-pixel conversion, the screen
 * width and turning any drawable into a bitmap.
 */
package gallalix;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;

/**
 * Colour blending, dp conversion and drawable helpers for the views.
 */
public class ColorInterpolator {

    /**
     * Each ARGB channel moved from from to to by fraction (0 gives from, 1 gives to).
     */
    public static int blend(int from, int to, float fraction) {
        int result = 0;
        // Four passes of 8 bits each cover blue, green, red and alpha. The unsigned shift keeps
        // the alpha sign bit out of the channel value.
        for (int shift = 0; shift < 32; shift += 8) {
            int a = (from >>> shift) & 0xff;
            int b = (to >>> shift) & 0xff;
            // The cast truncates toward zero. Example: a channel going from 0 to 255 at fraction
            // 0.5 gives 127.
            result |= ((int) (a + (b - a) * fraction) & 0xff) << shift;
        }
        return result;
    }

    /**
     * Pixels for dp, rounded.
     */
    public static int dpToPx(Context context, float dp) {
        return Math.round(dp * context.getResources().getDisplayMetrics().density);
    }

    public static int getScreenWidth(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }

    /**
     * The drawable as a bitmap; adaptive, vector and other drawables are drawn at their intrinsic
     * size (48 px where they have none).
     */
    public static Bitmap drawableToBitmap(Drawable drawable) {
        // A bitmap drawable's own bitmap is returned without any drawing.
        if (drawable instanceof BitmapDrawable && ((BitmapDrawable) drawable).getBitmap() != null) {
            return ((BitmapDrawable) drawable).getBitmap();
        }
        int width = drawable.getIntrinsicWidth() > 0 ? drawable.getIntrinsicWidth() : 48;
        int height = drawable.getIntrinsicHeight() > 0 ? drawable.getIntrinsicHeight() : 48;
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        // The new bounds stay set on the drawable after this call returns.
        drawable.setBounds(0, 0, width, height);
        drawable.draw(canvas);
        return bitmap;
    }
}
