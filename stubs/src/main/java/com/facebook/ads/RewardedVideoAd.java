// Stand-in for the Facebook Audience Network SDK (com.facebook.ads): only the members the adapter calls. Not the real library.
package com.facebook.ads;

import android.content.Context;

/**
 * A rewarded video: a showing reports onLoggingImpression, onRewardedVideoCompleted and
 * onRewardedVideoClosed.
 */
public class RewardedVideoAd extends PlacementAd<RewardedVideoAdListener> {

    public RewardedVideoAd(Context context, String placementId) {
        super(placementId);
    }

    @Override
    void play(RewardedVideoAdListener listener) {
        // Completes and closes at once; the real video plays first.
        listener.onLoggingImpression(this);
        listener.onRewardedVideoCompleted();
        listener.onRewardedVideoClosed();
    }
}
