// Stand-in for the Chartboost SDK (com.chartboost.sdk): only the members the adapter calls. Not the real library.
package com.chartboost.sdk;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import com.chartboost.sdk.Model.CBError;

import java.util.HashSet;
import java.util.Set;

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
        autoCacheAds = autoCache;
    }

    public static void cacheInterstitial(String location) {
        if (started) {
            post(() -> {
                cachedInterstitials.add(location);
                ChartboostDelegate d = delegate;
                if (d != null) {
                    d.didCacheInterstitial(location);
                }
            });
        } else {
            failInterstitial(location, CBError.CBImpressionError.SESSION_NOT_STARTED);
        }
    }

    public static void cacheRewardedVideo(String location) {
        if (started) {
            post(() -> {
                cachedRewardedVideos.add(location);
                ChartboostDelegate d = delegate;
                if (d != null) {
                    d.didCacheRewardedVideo(location);
                }
            });
        } else {
            failRewardedVideo(location, CBError.CBImpressionError.SESSION_NOT_STARTED);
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
            failInterstitial(location, CBError.CBImpressionError.NO_AD_FOUND);
            return;
        }
        post(() -> {
            ChartboostDelegate d = delegate;
            if (d != null) {
                d.didDisplayInterstitial(location);
            }
        });
        post(() -> {
            ChartboostDelegate d = delegate;
            if (d != null) {
                d.didDismissInterstitial(location);
            }
        });
        post(() -> {
            ChartboostDelegate d = delegate;
            if (d != null) {
                d.didCloseInterstitial(location);
            }
        });
    }

    /**
     * Cached: didDisplay, didComplete(location, reward), didDismiss, didClose. Not cached:
     * didFailToLoadRewardedVideo(NO_AD_FOUND).
     */
    public static void showRewardedVideo(String location) {
        if (!hasRewardedVideo(location)) {
            failRewardedVideo(location, CBError.CBImpressionError.NO_AD_FOUND);
            return;
        }
        post(() -> {
            ChartboostDelegate d = delegate;
            if (d != null) {
                d.didDisplayRewardedVideo(location);
            }
        });
        post(() -> {
            ChartboostDelegate d = delegate;
            if (d != null) {
                d.didCompleteRewardedVideo(location, 10);
            }
        });
        post(() -> {
            ChartboostDelegate d = delegate;
            if (d != null) {
                d.didDismissRewardedVideo(location);
            }
        });
        post(() -> {
            ChartboostDelegate d = delegate;
            if (d != null) {
                d.didCloseRewardedVideo(location);
            }
        });
    }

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

    private static void failInterstitial(String location, CBError.CBImpressionError error) {
        post(() -> {
            ChartboostDelegate d = delegate;
            if (d != null) {
                d.didFailToLoadInterstitial(location, error);
            }
        });
    }

    private static void failRewardedVideo(String location, CBError.CBImpressionError error) {
        post(() -> {
            ChartboostDelegate d = delegate;
            if (d != null) {
                d.didFailToLoadRewardedVideo(location, error);
            }
        });
    }

    private static void post(Runnable r) {
        new Handler(Looper.getMainLooper()).post(r);
    }
}
