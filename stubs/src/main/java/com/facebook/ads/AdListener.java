// Stand-in for the Facebook Audience Network SDK (com.facebook.ads): only the members the adapter calls. Not the real library.
package com.facebook.ads;

/** What the listeners of both ad kinds hear. */
public interface AdListener {
    void onAdLoaded(Ad ad);

    void onError(Ad ad, AdError adError);

    void onAdClicked(Ad ad);

    void onLoggingImpression(Ad ad);
}
