// Stand-in for the AppLovin SDK ad views (com.applovin.adview): only the members the adapter calls. Not the real library.
package com.applovin.adview;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import com.applovin.sdk.AppLovinAd;
import com.applovin.sdk.AppLovinSdk;

/** Makes interstitials; also gives both ad kinds their ads and posts their callbacks. */
public class AppLovinInterstitialAd {
    private static long nextAdId = 1;

    private AppLovinInterstitialAd() {
    }

    public static AppLovinInterstitialAdDialog create(AppLovinSdk sdk, Activity activity) {
        return new AppLovinInterstitialAdDialog(sdk);
    }

    static synchronized AppLovinAd newVideoAd() {
        final long id = nextAdId++;
        return new AppLovinAd() {
            @Override
            public long getAdIdNumber() {
                return id;
            }

            @Override
            public boolean isVideoAd() {
                return true;
            }
        };
    }

    static void post(Runnable r) {
        new Handler(Looper.getMainLooper()).post(r);
    }
}
