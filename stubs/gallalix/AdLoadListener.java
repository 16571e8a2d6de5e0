/* Stand-in for the outside ad SDK's load listener. */
package gallalix;

import com.duapps.ad.AdError;

public interface AdLoadListener<T> {
    void onAdLoaded(T ad);

    void onAdError(AdError error);
}
