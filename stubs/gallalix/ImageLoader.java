/* Stand-in for the outside image loader that the ad cards hold (BaseCardView.imageLoader). */
package gallalix;

import android.widget.ImageView;

/**
 * No network here: nothing is fetched, so no picture is set and no listener is called. Ads never
 * load, so no card asks for one anyway.
 */
public class ImageLoader {
    private static final ImageLoader instance = new ImageLoader();

    public static ImageLoader getInstance() {
        return instance;
    }

    public void displayImage(String uri, ImageView view, ImageOptionsBuilder options) {
    }

    public void loadImage(String uri, SizedImageAware target, ImageOptionsBuilder options, ImageLoadListener listener) {
    }
}
