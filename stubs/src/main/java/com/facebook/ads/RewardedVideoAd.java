// Stand-in for the Facebook Audience Network SDK (com.facebook.ads): only the members the adapter calls. Not the real library.
package com.facebook.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

/**
 * Loads when the placement id is non-empty: onAdLoaded, otherwise onError. show() on a loaded ad
 * reports onLoggingImpression, onRewardedVideoCompleted, onRewardedVideoClosed and returns true;
 * it returns false when nothing is loaded. Callbacks are posted to the main looper and go to the
 * listener set at delivery time.
 */
public class RewardedVideoAd implements Ad {
    private final String placementId;
    private RewardedVideoAdListener listener = null;
    private boolean loaded = false;
    private boolean destroyed = false;

    public RewardedVideoAd(Context context, String placementId) {
        this.placementId = placementId;
    }

    @Override
    public String getPlacementId() {
        return placementId;
    }

    public void setAdListener(RewardedVideoAdListener adListener) {
        listener = adListener;
    }

    public void loadAd() {
        boolean ok = placementId != null && placementId.length() > 0;
        post(() -> {
            if (destroyed) {
                return;
            }
            loaded = ok;
            RewardedVideoAdListener l = listener;
            if (l == null) {
                return;
            }
            if (ok) {
                l.onAdLoaded(this);
            } else {
                l.onError(this, new AdError(1002, "Invalid placement id"));
            }
        });
    }

    public boolean isAdLoaded() {
        return loaded;
    }

    public boolean show() {
        if (!loaded) {
            return false;
        }
        post(() -> {
            RewardedVideoAdListener l = listener;
            if (l != null) {
                l.onLoggingImpression(this);
            }
        });
        post(() -> {
            RewardedVideoAdListener l = listener;
            if (l != null) {
                l.onRewardedVideoCompleted();
            }
        });
        post(() -> {
            RewardedVideoAdListener l = listener;
            if (l != null) {
                l.onRewardedVideoClosed();
            }
        });
        return true;
    }

    public void destroy() {
        destroyed = true;
        loaded = false;
        listener = null;
    }

    private static void post(Runnable r) {
        new Handler(Looper.getMainLooper()).post(r);
    }
}
