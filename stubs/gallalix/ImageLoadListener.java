/* Stand-in for the outside image loader's loading listener. */
package gallalix;

import android.graphics.Bitmap;
import android.view.View;

public interface ImageLoadListener {
    void onLoadingStarted(String uri, View view);

    void onLoadingFailed(String uri, View view, LoadFailInfo failInfo);

    void onLoadingComplete(String uri, View view, Bitmap bitmap);

    void onLoadingCancelled(String uri, View view);
}
