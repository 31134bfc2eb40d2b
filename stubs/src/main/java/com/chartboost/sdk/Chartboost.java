// Stand-in for the Chartboost SDK (com.chartboost.sdk): only the members the adapter calls. Not the real library.
package com.chartboost.sdk;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import com.chartboost.sdk.Model.CBError;

import java.util.HashSet;
import java.util.Set;
import java.util.function.Consumer;

/**
 * Static facade. A session starts when both app id and signature are non-empty; caches then
 * succeed. Every delegate callback is posted to the main looper and goes to the delegate set at
 * delivery time.
 */
public class Chartboost {
    private static boolean started = false;
    private static boolean autoCacheAds = false;
    private static ChartboostDelegate delegate = null;
    private static final Set<String> cachedInterstitials = new HashSet<String>();
    private static final Set<String> cachedRewardedVideos = new HashSet<String>();

    private Chartboost() {
    }

    public static void startWithAppId(Activity activity, String appId, String appSignature) {
        started = appId != null && appId.length() > 0 && appSignature != null && appSignature.length() > 0;
        cachedInterstitials.clear();
        cachedRewardedVideos.clear();
    }

    public static void setDelegate(ChartboostDelegate chartboostDelegate) {
        delegate = chartboostDelegate;
    }

    public static void setAutoCacheAds(boolean autoCache) {
        // The flag is stored but never read in this stub, so nothing is cached again after a show,
        // while the real SDK uses this setting to decide whether it refetches ads by itself.
        autoCacheAds = autoCache;
    }

    public static void cacheInterstitial(String location) {
        if (started) {
            post(() -> cachedInterstitials.add(location));
            toDelegate(d -> d.didCacheInterstitial(location));
        } else {
            toDelegate(d -> d.didFailToLoadInterstitial(location, CBError.CBImpressionError.SESSION_NOT_STARTED));
        }
    }

    public static void cacheRewardedVideo(String location) {
        if (started) {
            post(() -> cachedRewardedVideos.add(location));
            toDelegate(d -> d.didCacheRewardedVideo(location));
        } else {
            toDelegate(d -> d.didFailToLoadRewardedVideo(location, CBError.CBImpressionError.SESSION_NOT_STARTED));
        }
    }

    public static boolean hasInterstitial(String location) {
        return cachedInterstitials.contains(location);
    }

    public static boolean hasRewardedVideo(String location) {
        return cachedRewardedVideos.contains(location);
    }

    /** Cached: didDisplay, didDismiss, didClose. Not cached: didFailToLoadInterstitial(NO_AD_FOUND). */
    public static void showInterstitial(String location) {
        if (!hasInterstitial(location)) {
            toDelegate(d -> d.didFailToLoadInterstitial(location, CBError.CBImpressionError.NO_AD_FOUND));
            return;
        }
        // A show here leaves the location in the cached set, so hasInterstitial stays true
        // afterwards, whereas the real SDK uses up a cached ad when it is shown.
        toDelegate(d -> d.didDisplayInterstitial(location));
        toDelegate(d -> d.didDismissInterstitial(location));
        toDelegate(d -> d.didCloseInterstitial(location));
    }

    /**
     * Cached: didDisplay, didComplete(location, reward), didDismiss, didClose. Not cached:
     * didFailToLoadRewardedVideo(NO_AD_FOUND).
     */
    public static void showRewardedVideo(String location) {
        if (!hasRewardedVideo(location)) {
            toDelegate(d -> d.didFailToLoadRewardedVideo(location, CBError.CBImpressionError.NO_AD_FOUND));
            return;
        }
        toDelegate(d -> d.didDisplayRewardedVideo(location));
        // The reward is fixed at 10 in this stub, while the real SDK passes the amount set for the
        // location.
        toDelegate(d -> d.didCompleteRewardedVideo(location, 10));
        toDelegate(d -> d.didDismissRewardedVideo(location));
        toDelegate(d -> d.didCloseRewardedVideo(location));
    }

    /**
     * These lifecycle calls are empty in this stub, whereas the real SDK uses them to follow the
     * host activity, and its onBackPressed returns whether it closed an open ad.
     */
    public static void onCreate(Activity activity) {
    }

    public static void onStart(Activity activity) {
    }

    public static void onPause(Activity activity) {
    }

    public static void onResume(Activity activity) {
    }

    public static void onStop(Activity activity) {
    }

    public static void onDestroy(Activity activity) {
    }

    public static void onBackPressed() {
    }

    /** Posts a call to the delegate set at delivery time. */
    private static void toDelegate(Consumer<ChartboostDelegate> call) {
        post(() -> {
            if (delegate != null) {
                call.accept(delegate);
            }
        });
    }

    private static void post(Runnable r) {
        new Handler(Looper.getMainLooper()).post(r);
    }
}
