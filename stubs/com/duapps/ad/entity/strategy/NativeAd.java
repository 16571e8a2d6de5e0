/* Stand-in for the outside ad SDK's native ad. The stand-in loaders never deliver one. */
package com.duapps.ad.entity.strategy;

public interface NativeAd {
    String getAdTitle();

    String getAdCallToAction();

    String getAdBody();

    String getAdCoverImageUrl();

    String getAdIconUrl();

    float getAdStarRating();

    int getAdChannelType();
}
