// Stand-in for the Chartboost SDK (com.chartboost.sdk): only the members the adapter calls. Not the real library.
package com.chartboost.sdk;

import com.chartboost.sdk.Model.CBError;

/** Delegate with empty callbacks; the adapter extends it, overrides each one and calls super. */
public class ChartboostDelegate {
    public void didCacheInterstitial(String location) {
    }

    public void didFailToLoadInterstitial(String location, CBError.CBImpressionError error) {
    }

    public void didDisplayInterstitial(String location) {
    }

    public void didDismissInterstitial(String location) {
    }

    public void didCloseInterstitial(String location) {
    }

    public void didClickInterstitial(String location) {
    }

    public void didCacheRewardedVideo(String location) {
    }

    public void didFailToLoadRewardedVideo(String location, CBError.CBImpressionError error) {
    }

    public void didDisplayRewardedVideo(String location) {
    }

    public void didDismissRewardedVideo(String location) {
    }

    public void didCloseRewardedVideo(String location) {
    }

    public void didClickRewardedVideo(String location) {
    }

    public void didCompleteRewardedVideo(String location, int reward) {
    }
}
