// Stand-in for the Facebook Audience Network SDK (com.facebook.ads): only the members the adapter calls. Not the real library.
package com.facebook.ads;

import android.content.Context;

/**
 * An interstitial: a showing reports onInterstitialDisplayed, onLoggingImpression and
 * onInterstitialDismissed.
 */
public class InterstitialAd extends PlacementAd {
    private InterstitialAdListener listener = null;

    public InterstitialAd(Context context, String placementId) {
        super(placementId);
    }

    public void setAdListener(InterstitialAdListener adListener) {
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
            listener.onInterstitialDisplayed(this);
            listener.onLoggingImpression(this);
            listener.onInterstitialDismissed(this);
        }
    }

    @Override
    void clearListener() {
        listener = null;
    }
}
