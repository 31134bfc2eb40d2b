// Stand-in for the AppLovin SDK ad views (com.applovin.adview): only the members the adapter calls. Not the real library.
package com.applovin.adview;

import android.app.Activity;

import com.applovin.sdk.AppLovinSdk;

public class AppLovinInterstitialAd {
    private AppLovinInterstitialAd() {
    }

    public static AppLovinInterstitialAdDialog create(AppLovinSdk sdk, Activity activity) {
        return new AppLovinInterstitialAdDialog(sdk);
    }
}
