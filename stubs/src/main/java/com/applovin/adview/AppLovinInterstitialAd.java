// Stand-in for the AppLovin SDK ad views (com.applovin.adview): only the members the adapter calls. Not the real library.
package com.applovin.adview;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import com.applovin.sdk.AppLovinAd;
import com.applovin.sdk.AppLovinAdLoadListener;
import com.applovin.sdk.AppLovinSdk;

import java.util.function.Consumer;
import java.util.function.Supplier;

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
                // Every ad is a video ad in this stub; the real SDK reports this per ad.
                return true;
            }
        };
    }

    /**
     * Posts a load: when the sdk key is non-empty a new video ad goes to keep and then to the
     * listener read at delivery, else that listener hears failedToReceiveAd(-1).
     */
    static void postLoad(AppLovinSdk sdk, Consumer<AppLovinAd> keep, Supplier<AppLovinAdLoadListener> listener) {
        String key = sdk == null ? null : sdk.getSdkKey();
        boolean ok = key != null && key.length() > 0;
        post(() -> {
            AppLovinAdLoadListener l = listener.get();
            if (ok) {
                AppLovinAd ad = newVideoAd();
                keep.accept(ad);
                if (l != null) {
                    l.adReceived(ad);
                }
            } else if (l != null) {
                l.failedToReceiveAd(-1);
            }
        });
    }

    static void post(Runnable r) {
        new Handler(Looper.getMainLooper()).post(r);
    }
}
