// Stand-in for the Facebook Audience Network SDK (com.facebook.ads): only the members the adapter calls. Not the real library.
package com.facebook.ads;

import android.content.Context;

/**
 * An interstitial: a showing reports onInterstitialDisplayed, onLoggingImpression and
 * onInterstitialDismissed.
 */
public class InterstitialAd extends PlacementAd<InterstitialAdListener> {

    public InterstitialAd(Context context, String placementId) {
        super(placementId);
    }

    @Override
    void play(InterstitialAdListener listener) {
        // Dismisses at once; the real ad waits for the user.
        listener.onInterstitialDisplayed(this);
        listener.onLoggingImpression(this);
        listener.onInterstitialDismissed(this);
    }
}
