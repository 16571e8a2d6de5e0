/* Stand-in for the outside ad SDK's ad source of the landing page (id 10001): it never has an ad. */
package gallalix;

import com.duapps.ad.AdError;
import com.duapps.ad.entity.strategy.NativeAd;

public class BatteryDataProvider implements DataProvider<NativeAd>, AdLoader {
    private AdLoadListener<?> listener;

    @Override
    public void setAdListener(AdLoadListener<?> listener) {
        this.listener = listener;
    }

    /**
     * Answers at once with a no-fill error, then drops the listener, so this cached provider holds
     * no activity.
     */
    @Override
    public void loadAd() {
        AdLoadListener<?> current = listener;
        listener = null;
        if (current != null) {
            current.onAdError(new AdError(AdError.NO_FILL_ERROR_CODE));
        }
    }
}
