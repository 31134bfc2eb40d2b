// Stand-in for the AppLovin SDK ad views (com.applovin.adview): only the members the adapter calls. Not the real library.
package com.applovin.adview;


import com.applovin.sdk.AppLovinAd;
import com.applovin.sdk.AppLovinAdClickListener;
import com.applovin.sdk.AppLovinAdDisplayListener;
import com.applovin.sdk.AppLovinAdLoadListener;
import com.applovin.sdk.AppLovinAdVideoPlaybackListener;
import com.applovin.sdk.AppLovinSdk;
import com.applovin.sdk.AppLovinSdkSettings;

/**
 * Interstitial that loads on its own when the sdk's auto preload types include REGULAR: once its
 * load listener is set it posts adReceived (a video ad) when the sdk key is non-empty, else
 * failedToReceiveAd. show() on a ready ad posts adDisplayed, videoPlaybackBegan,
 * videoPlaybackEnded(ad, 100.0, true), adHidden. Callbacks go to the listeners set at delivery.
 */
public class AppLovinInterstitialAdDialog {
    private final AppLovinSdk sdk;
    private AppLovinAdLoadListener loadListener = null;
    private AppLovinAdDisplayListener displayListener = null;
    private AppLovinAdVideoPlaybackListener playbackListener = null;
    private AppLovinAdClickListener clickListener = null;
    private AppLovinAd loadedAd = null;

    AppLovinInterstitialAdDialog(AppLovinSdk sdk) {
        this.sdk = sdk;
    }

    public void setAdLoadListener(AppLovinAdLoadListener listener) {
        loadListener = listener;
        if (listener != null && autoPreloadsRegular()) {
            AppLovinInterstitialAd.postLoad(sdk, ad -> loadedAd = ad, () -> loadListener);
        }
    }

    public void setAdDisplayListener(AppLovinAdDisplayListener listener) {
        displayListener = listener;
    }

    public void setAdVideoPlaybackListener(AppLovinAdVideoPlaybackListener listener) {
        playbackListener = listener;
    }

    public void setAdClickListener(AppLovinAdClickListener listener) {
        clickListener = listener;
    }

    public boolean isAdReadyToDisplay() {
        return loadedAd != null;
    }

    /** Does nothing when no ad is ready. */
    public void show() {
        AppLovinAd ad = loadedAd;
        if (ad == null) {
            return;
        }
        AppLovinInterstitialAd.post(() -> {
            AppLovinAdDisplayListener l = displayListener;
            if (l != null) {
                l.adDisplayed(ad);
            }
        });
        AppLovinInterstitialAd.post(() -> {
            AppLovinAdVideoPlaybackListener l = playbackListener;
            if (l != null) {
                l.videoPlaybackBegan(ad);
            }
        });
        AppLovinInterstitialAd.post(() -> {
            AppLovinAdVideoPlaybackListener l = playbackListener;
            if (l != null) {
                l.videoPlaybackEnded(ad, 100.0, true);
            }
        });
        AppLovinInterstitialAd.post(() -> {
            AppLovinAdDisplayListener l = displayListener;
            if (l != null) {
                l.adHidden(ad);
            }
        });
    }

    private boolean autoPreloadsRegular() {
        AppLovinSdkSettings settings = sdk == null ? null : sdk.getSettings();
        String types = settings == null ? null : settings.getAutoPreloadTypes();
        if (types == null) {
            return false;
        }
        for (String type : types.split(",")) {
            if ("REGULAR".equalsIgnoreCase(type.trim())) {
                return true;
            }
        }
        return false;
    }
}
