// Stand-in for the Facebook Audience Network SDK (com.facebook.ads): only the members the adapter calls. Not the real library.
package com.facebook.ads;

import android.content.Context;

/**
 * A rewarded video: a showing reports onLoggingImpression, onRewardedVideoCompleted and
 * onRewardedVideoClosed.
 */
public class RewardedVideoAd extends PlacementAd {
    private RewardedVideoAdListener listener = null;

    public RewardedVideoAd(Context context, String placementId) {
        super(placementId);
    }

    public void setAdListener(RewardedVideoAdListener adListener) {
        listener = adListener;
    }

    @Override
    void onLoaded() {
        if (listener != null) {
            listener.onAdLoaded(this);
        }
    }

    @Override
    void onLoadError(AdError error) {
        if (listener != null) {
            listener.onError(this, error);
        }
    }

    @Override
    void play() {
        if (listener != null) {
            listener.onLoggingImpression(this);
            listener.onRewardedVideoCompleted();
            listener.onRewardedVideoClosed();
        }
    }

    @Override
    void clearListener() {
        listener = null;
    }
}
