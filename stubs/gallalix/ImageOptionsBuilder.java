/* Stand-in for the outside image loader's display-options builder. */
package gallalix;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

/**
 * Keeps nothing: the stand-in loader fetches no picture. build() returns the options themselves.
 */
public class ImageOptionsBuilder {

    public ImageOptionsBuilder loadingImage(int resId) {
        return this;
    }

    public ImageOptionsBuilder emptyUriImage(int resId) {
        return this;
    }

    public ImageOptionsBuilder failImage(int resId) {
        return this;
    }

    public ImageOptionsBuilder bitmapConfig(Bitmap.Config config) {
        return this;
    }

    public ImageOptionsBuilder decodingOptions(BitmapFactory.Options options) {
        return this;
    }

    public ImageOptionsBuilder cacheInMemory(boolean cache) {
        return this;
    }

    public ImageOptionsBuilder cacheOnDisk(boolean cache) {
        return this;
    }

    public ImageOptionsBuilder displayer(RoundedCornerDisplayer displayer) {
        return this;
    }

    public ImageOptionsBuilder build() {
        return this;
    }
}
