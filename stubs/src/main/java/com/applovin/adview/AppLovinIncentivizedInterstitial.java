// Stand-in for the AppLovin SDK ad views (com.applovin.adview): only the members the adapter calls. Not the real library.
package com.applovin.adview;

import android.app.Activity;

import com.applovin.sdk.AppLovinAd;
import com.applovin.sdk.AppLovinAdClickListener;
import com.applovin.sdk.AppLovinAdDisplayListener;
import com.applovin.sdk.AppLovinAdLoadListener;
import com.applovin.sdk.AppLovinAdRewardListener;
import com.applovin.sdk.AppLovinAdVideoPlaybackListener;
import com.applovin.sdk.AppLovinSdk;

import java.util.HashMap;
import java.util.Map;

/**
 * Rewarded ad. preload posts adReceived (a video ad) when the sdk key is non-empty, else
 * failedToReceiveAd. show on a ready ad posts adDisplayed, videoPlaybackBegan,
 * videoPlaybackEnded(ad, 100.0, true), userRewardVerified(ad, map), adHidden; it does nothing
 * when no ad is ready.
 */
public class AppLovinIncentivizedInterstitial {
    private final AppLovinSdk sdk;
    private AppLovinAd loadedAd = null;

    private AppLovinIncentivizedInterstitial(AppLovinSdk sdk) {
        this.sdk = sdk;
    }

    public static AppLovinIncentivizedInterstitial create(AppLovinSdk sdk) {
        return new AppLovinIncentivizedInterstitial(sdk);
    }

    public void preload(AppLovinAdLoadListener listener) {
        AppLovinInterstitialAd.postLoad(sdk, ad -> loadedAd = ad, () -> listener);
    }

    public boolean isAdReadyToDisplay() {
        return loadedAd != null;
    }

    public void show(Activity activity, AppLovinAdRewardListener rewardListener,
            AppLovinAdVideoPlaybackListener playbackListener, AppLovinAdDisplayListener displayListener,
            AppLovinAdClickListener clickListener) {
        AppLovinAd ad = loadedAd;
        if (ad == null) {
            return;
        }
        AppLovinInterstitialAd.post(() -> {
            if (displayListener != null) {
                displayListener.adDisplayed(ad);
            }
        });
        AppLovinInterstitialAd.post(() -> {
            if (playbackListener != null) {
                playbackListener.videoPlaybackBegan(ad);
            }
        });
        AppLovinInterstitialAd.post(() -> {
            if (playbackListener != null) {
                playbackListener.videoPlaybackEnded(ad, 100.0, true);
            }
        });
        // The reward map is fixed at coins/1 and playback always ends fully watched in this stub;
        // the real SDK reports these per view.
        AppLovinInterstitialAd.post(() -> {
            if (rewardListener != null) {
                Map<String, String> response = new HashMap<String, String>();
                response.put("currency", "coins");
                response.put("amount", "1");
                rewardListener.userRewardVerified(ad, response);
            }
        });
        AppLovinInterstitialAd.post(() -> {
            if (displayListener != null) {
                displayListener.adHidden(ad);
            }
        });
    }
}
