/*
 * Wraps Facebook Audience Network interstitial and rewarded video ads behind the SDK's ad adapter
 * interface. init builds one ad object of each kind on the same placement id and registers this
 * object as the listener for both. preload, couldShow and show then choose between them by config
 * type: TGAdType3rdAward selects the rewarded video and every other type selects the interstitial.
 * Facebook callbacks are translated into calls on up to four listeners, which are set through the
 * setters or preload. couldReward is cleared on each show, set when the rewarded video completes,
 * and read on close to decide between award success and failure.
 */
package com.ixderia.sgsdk.adsdk;

import android.app.Activity;
import android.content.Intent;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.InterstitialAd;
import com.facebook.ads.InterstitialAdListener;
import com.facebook.ads.RewardedVideoAd;
import com.facebook.ads.RewardedVideoAdListener;
import com.ixderia.sgsdk.tgsdklib.TGSDK;
import com.ixderia.sgsdk.tgsdklib.TGSDKUtil;
import com.ixderia.sgsdk.tgsdklib.ad.ITGADListener;
import com.ixderia.sgsdk.tgsdklib.ad.ITGADMonitorListener;
import com.ixderia.sgsdk.tgsdklib.ad.ITGPreloadListener;
import com.ixderia.sgsdk.tgsdklib.ad.ITGRewardVideoADListener;
import com.ixderia.sgsdk.tgsdklib.ad.TGSDKAD;
import com.ixderia.sgsdk.tgsdklib.ad.TGSDKADConfig;

public class TGSDKADFacebook extends TGSDKADFacebookVersion implements InterstitialAdListener, RewardedVideoAdListener {

    /**
     * Listeners start null and each callback checks for null before forwarding. The setters and
     * preload skip a null argument, so a listener, once set, is kept until another non-null one
     * replaces it.
     */
    private ITGADListener listener = null;
    private ITGPreloadListener preloadListener = null;
    private ITGRewardVideoADListener rewardAdListener = null;
    private ITGADMonitorListener monitorListener = null;

    private InterstitialAd interstitialAd = null;
    private RewardedVideoAd rewardedVideoAd = null;
    /**
     * Set only by onRewardedVideoCompleted and cleared at the start of each show, so on close it
     * tells whether the rewarded video that just played ran to its end.
     */
    private boolean couldReward = false;

    @Override
    public void init(TGSDKAD tgsdkAd) {
        // The placement id comes from the ad config; when it is missing and the global debugEnv
        // flag is on, a fixed string is used so the ad objects can still be built.
        String placementId = tgsdkAd.getFromSGPROMO("FacebookPlacementId");
        if(placementId == null) {
            if(TGSDK.getInstance().debugEnv) {
                placementId = "YOUR_FACEBOOK_PLACEMENT_ID";
            }
        }

        // Both ad objects share the one placement id and report to this object, so every callback
        // below may come from either of them; preload, couldShow and show need init to have run
        // first.
        interstitialAd = new InterstitialAd(tgsdkAd.getContext(), placementId);
        interstitialAd.setAdListener(this);

        rewardedVideoAd = new RewardedVideoAd(tgsdkAd.getContext(), placementId);
        rewardedVideoAd.setAdListener(this);
    }

    @Override
    public boolean checkParams(TGSDKAD tgsdkAd) {
        // Only checks that FacebookPlacementId is configured for this adapter's name; the tgsdkAd
        // argument is not used.
        return TGSDKADSDKFactory.checkADSDKParams(name(), "FacebookPlacementId");
    }

    @Override
    public String name() {
        return "facebook";
    }

    @Override
    public String platformId() {
        return "15";
    }

    @Override
    public void preload(TGSDKAD tgsdkAd, TGSDKADConfig tgsdkadConfig, ITGPreloadListener itgPreloadListener) {
        if(itgPreloadListener != null) {
            preloadListener = itgPreloadListener;
        }

        // TGAdType3rdAward loads the rewarded video and any other type loads the interstitial;
        // both report back through onAdLoaded or onError.
        switch (tgsdkadConfig.type) {
            case TGAdType3rdAward: {
                rewardedVideoAd.loadAd();
            }
            break;
            default: {
                interstitialAd.loadAd();
            }
            break;
        }
    }

    @Override
    public boolean couldShow(TGSDKADConfig tgsdkadConfig) {
        boolean ret = false;

        switch (tgsdkadConfig.type) {
            case TGAdType3rdAward: {
                ret = rewardedVideoAd.isAdLoaded();
            }
            break;
            default: {
                ret = interstitialAd.isAdLoaded();
            }
            break;
        }

        return ret;
    }

    @Override
    public void setADListener(ITGADListener itgadListener) {
        if(itgadListener != null) {
            listener = itgadListener;
        }
    }

    @Override
    public void setRewardVideoADListener(ITGRewardVideoADListener itgRewardVideoADListener) {
        if(itgRewardVideoADListener != null) {
            rewardAdListener = itgRewardVideoADListener;
        }
    }

    @Override
    public void setADMonitorListener(ITGADMonitorListener itgadMonitorListener) {
        if(itgadMonitorListener != null) {
            monitorListener = itgadMonitorListener;
        }
    }

    @Override
    public void show(Activity activity, TGSDKAD tgsdkAd, TGSDKADConfig tgsdkadConfig) {
        // Cleared before showing so that a completion left over from an earlier rewarded video
        // cannot turn this one's close into an award.
        couldReward = false;

        // When the chosen ad is not loaded and an ad listener is set, a show failure is reported
        // and the Facebook show call is not made.
        if (!couldShow(tgsdkadConfig) && listener != null) {
            listener.onShowFailed(name(), "Facebook AD not ready");
        } else {
            switch (tgsdkadConfig.type) {
                case TGAdType3rdAward: {
                    // A false return from show is reported to the ad listener as a show failure.
                    boolean ret = rewardedVideoAd.show();
                    if(!ret && listener != null) {
                        listener.onShowFailed(name(), "Facebook Reward AD show return false");
                    }
                }
                break;
                default: {
                    boolean ret = interstitialAd.show();
                    if(!ret && listener != null) {
                        listener.onShowFailed(name(), "Facebook AD show return false");
                    }
                }
                break;
            }
        }
    }

    @Override
    public void back(Activity activity) {

    }

    @Override
    public void onStart(Activity activity) {

    }

    @Override
    public void onStop(Activity activity) {

    }

    @Override
    public void onPause(Activity activity) {

    }

    @Override
    public void onResume(Activity activity) {

    }

    @Override
    public void onDestroy(Activity activity) {
        // The null checks cover onDestroy arriving before init has built the ad objects.
        if(interstitialAd != null) {
            interstitialAd.destroy();
        }

        if(rewardedVideoAd != null) {
            rewardedVideoAd.destroy();
        }
    }

    @Override
    public void onActivityResult(Activity activity, int requestCode, int resultCode, Intent intent) {

    }

    @Override
    public void onAdClicked(Ad ad) {
        TGSDKUtil.debug("Facebook onAdClicked: " + ad.getPlacementId());

        if (listener != null) {
            listener.onADClick(name());
        }
    }

    @Override
    public void onAdLoaded(Ad ad) {
        // Loads of either ad type fire the same onVideoADLoaded callback, so the preload listener
        // cannot tell which type finished.
        TGSDKUtil.debug("Facebook onAdLoaded: " + ad.getPlacementId());

        if (preloadListener != null) {
            preloadListener.onVideoADLoaded(name());
        }
    }

    @Override
    public void onError(Ad ad, AdError adError) {
        // The failure text joins the placement id, error code and message, and it goes only to the
        // monitor listener, not to the ad listener.
        String errorMsg = "Facebook onError: " + ad.getPlacementId() + ", " + adError.getErrorCode() + " - " + adError.getErrorMessage();
        TGSDKUtil.debug(errorMsg);

        if(monitorListener != null) {
            monitorListener.onADFetchFailed(name(), errorMsg);
        }
    }

    @Override
    public void onInterstitialDismissed(Ad ad) {
        TGSDKUtil.debug("Facebook onInterstitialDismissed: " + ad.getPlacementId());

        // Closing the interstitial reports an award success to the reward listener, if one is set,
        // before the close event reaches the ad listener.
        if (rewardAdListener != null) {
            rewardAdListener.onADAwardSuccess(name());
        }

        if (listener != null) {
            listener.onADClose(name());
        }
    }

    @Override
    public void onInterstitialDisplayed(Ad ad) {
        TGSDKUtil.debug("Facebook onInterstitialDisplayed: " + ad.getPlacementId());

        if(listener != null) {
            listener.onShowSuccess(name());
        }
    }

    @Override
    public void onRewardedVideoCompleted() {
        TGSDKUtil.debug("Facebook onRewardedVideoCompleted");

        // The reward itself is granted once the video is closed
        couldReward = true;

        if(listener != null) {
            listener.onADComplete(name());
        }
    }

    @Override
    public void onLoggingImpression(Ad ad) {
        // Impressions are only logged, not forwarded.
        TGSDKUtil.debug("Facebook onLoggingImpression");
    }

    @Override
    public void onRewardedVideoClosed() {
        TGSDKUtil.debug("Facebook Reward AD onRewardedVideoClosed");

        if (rewardAdListener != null) {
            // A video closed before onRewardedVideoCompleted leaves couldReward false and is
            // reported as an award failure.
            if(couldReward) {
                rewardAdListener.onADAwardSuccess(name());
            } else {
                rewardAdListener.onADAwardFailed(name(), "Facebook Reward AD could not completed");
            }
        }

        if (listener != null) {
            listener.onADClose(name());
        }
    }
}
