/*
 * Adapts the NativeX monetization SDK to the ad adapter interface using a single placement name,
 * "adscene" unless the config supplies a non-empty NativeXPlacementName. init stores the TGSDKAD
 * and sets SDK logging from the global flag. It then calls onResume, which opens a session with
 * NativeXAPPID and, when the session callback arrives, fetches an ad for the placement. preload
 * only records the preload listener and registers this object for rewards, because loading is
 * driven by session creation. show hands the placement to MonetizationManager, and onEvent maps
 * the events it reports to the ad, preload, reward and monitor listeners.
 */
package com.ixderia.sgsdk.adsdk;

import android.app.Activity;
import android.content.Intent;

import com.nativex.monetization.MonetizationManager;
import com.nativex.monetization.communication.RedeemRewardData;
import com.nativex.monetization.enums.AdEvent;
import com.nativex.monetization.listeners.OnAdEventV2;
import com.nativex.monetization.listeners.RewardListener;
import com.nativex.monetization.listeners.SessionListener;
import com.nativex.monetization.mraid.AdInfo;
import com.ixderia.sgsdk.tgsdklib.TGSDK;
import com.ixderia.sgsdk.tgsdklib.TGSDKUtil;
import com.ixderia.sgsdk.tgsdklib.ad.ITGADListener;
import com.ixderia.sgsdk.tgsdklib.ad.ITGADMonitorListener;
import com.ixderia.sgsdk.tgsdklib.ad.ITGPreloadListener;
import com.ixderia.sgsdk.tgsdklib.ad.ITGRewardVideoADListener;
import com.ixderia.sgsdk.tgsdklib.ad.TGSDKAD;
import com.ixderia.sgsdk.tgsdklib.ad.TGSDKADConfig;

public class TGSDKADNativex extends TGSDKADNativexVersion implements OnAdEventV2, RewardListener {

    /**
     * Kept from init so onResume can reach the context and NativeXAPPID, which means init must run
     * before any onResume.
     */
    private TGSDKAD _tgsdkad = null;

    private ITGADListener listener = null;
    private ITGPreloadListener preloadListener = null;
    private ITGRewardVideoADListener rewardAdListener = null;
    private ITGADMonitorListener monitorListener = null;

    /**
     * Used for the fetch, the readiness check and show. init replaces this default only with a
     * non-empty configured name.
     */
    private String _placementName = "adscene";

    @Override
    public void init(TGSDKAD tgsdkAd) {
        _tgsdkad = tgsdkAd;

        String placementName = tgsdkAd.getFromSGPROMO("NativeXPlacementName");
        if(placementName != null && placementName.length() > 0) {
            _placementName = placementName;
        }

        MonetizationManager.enableLogging(TGSDK.getInstance().enableLog);
        // The context must be an Activity for this cast to succeed; calling onResume here starts
        // the first session and fetch.
        onResume((Activity)(tgsdkAd.getContext()));
    }

    @Override
    public boolean checkParams(TGSDKAD tgsdkAd) {
        // Checks only that NativeXAPPID is configured; the placement name is optional because it
        // has a default.
        return TGSDKADSDKFactory.checkADSDKParams(name(), "NativeXAPPID");
    }

    @Override
    public String name() {
        return "nativex";
    }

    @Override
    public String platformId() {
        return "9";
    }

    @Override
    public void preload(TGSDKAD tgsdkAd, TGSDKADConfig tgsdkadConfig, ITGPreloadListener itgPreloadListener) {
        if(itgPreloadListener != null) {
            preloadListener = itgPreloadListener;
        }

        // No load starts here, since fetching happens in onResume after session creation. This
        // only records the listener and registers for rewards.
        MonetizationManager.setRewardListener(this);
    }

    @Override
    public boolean couldShow(TGSDKADConfig tgsdkadConfig) {
        // Readiness depends only on the placement and the config type is ignored; show likewise
        // uses the same placement for every type.
        return MonetizationManager.isAdReady(_placementName);
    }

    @Override
    public void setADListener(ITGADListener itgadListener) {
        // Unlike setADMonitorListener and preload, this setter and setRewardVideoADListener store
        // null too, which stops those events from being forwarded.
        listener = itgadListener;
    }

    @Override
    public void setRewardVideoADListener(ITGRewardVideoADListener itgRewardVideoADListener) {
        rewardAdListener = itgRewardVideoADListener;
    }

    @Override
    public void setADMonitorListener(ITGADMonitorListener itgadMonitorListener) {
        if(itgadMonitorListener != null) {
            monitorListener = itgadMonitorListener;
        }
    }

    @Override
    public void show(Activity activity, TGSDKAD tgsdkAd, TGSDKADConfig tgsdkadConfig) {
        // Events from the shown ad arrive in onEvent because this object is passed as the event
        // listener.
        MonetizationManager.showAd(activity, _placementName, this);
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
        // A new session is created on each resume and an ad is fetched once it is ready
        MonetizationManager.createSession(_tgsdkad.getContext().getApplicationContext(), _tgsdkad.getFromSGPROMO("NativeXAPPID"), new SessionListener() {
            @Override
            public void createSessionCompleted(boolean success, boolean isOfferWallEnabled, String sessionId) {
                TGSDKUtil.debug("NativeX createSessionCompleted(" + String.valueOf(success) + ", " + String.valueOf(isOfferWallEnabled) + ", " + sessionId + ",)");

                // The session's success flag is only logged, and fetchAd runs either way using the
                // activity passed to onResume; the fetch result comes back through onEvent.
                MonetizationManager.fetchAd(activity, _placementName, TGSDKADNativex.this);
            }
        });
    }

    @Override
    public void onDestroy(Activity activity) {

    }

    @Override
    public void onActivityResult(Activity activity, int requestCode, int resultCode, Intent intent) {

    }

    /**
     * Redemption data is ignored; award reporting comes from the AD_CONVERTED event in onEvent.
     */
    @Override
    public void onRedeem(RedeemRewardData redeemRewardData) {

    }

    @Override
    public void onEvent(AdEvent adEvent, AdInfo adInfo, String message) {
        // Events that have no listener call below are only logged, and each mapped event forwards
        // to a single listener.
        switch (adEvent) {
            case ALREADY_FETCHED: {
                TGSDKUtil.debug("NativeX onEvent(ALREADY_FETCHED, " + message + ")");
            }
            break;
            case ALREADY_SHOWN: {
                TGSDKUtil.debug("NativeX onEvent(ALREADY_SHOWN, " + message + ")");

                if(listener != null) {
                    // ALREADY_SHOWN, not DISPLAYED, is the event that reports a successful show.
                    listener.onShowSuccess(name());
                }
            }
            break;
            case BEFORE_DISPLAY: {
                TGSDKUtil.debug("NativeX onEvent(BEFORE_DISPLAY, " + message + ")");
            }
            break;
            case DISMISSED: {
                TGSDKUtil.debug("NativeX onEvent(DISMISSED, " + message + ")");

                if(listener != null) {
                    listener.onADClose(name());
                }
            }
            break;
            case DISPLAYED: {
                TGSDKUtil.debug("NativeX onEvent(DISPLAYED, " + message + ")");
            }
            break;
            case DOWNLOADING: {
                TGSDKUtil.debug("NativeX onEvent(DOWNLOADING, " + message + ")");
            }
            break;
            case ERROR: {
                TGSDKUtil.debug("NativeX onEvent(ERROR, " + message + ")");

                if(monitorListener != null) {
                    // ERROR and NO_AD both reach the monitor listener as fetch failures, carrying
                    // the event name and the SDK message.
                    monitorListener.onADFetchFailed(name(), "NativeX onEvent(ERROR, " + message + ")");
                }
            }
            break;
            case EXPIRED: {
                TGSDKUtil.debug("NativeX onEvent(EXPIRED, " + message + ")");
            }
            break;
            case FETCHED: {
                TGSDKUtil.debug("NativeX onEvent(FETCHED, " + message + ")");

                if (preloadListener != null) {
                    // A fetched ad is reported to the preload listener as loaded.
                    preloadListener.onVideoADLoaded(name());
                }
            }
            break;
            case NO_AD: {
                TGSDKUtil.debug("NativeX onEvent(NO_AD, " + message + ")");

                if(monitorListener != null) {
                    monitorListener.onADFetchFailed(name(), "NativeX onEvent(NO_AD, " + message + ")");
                }
            }
            break;
            case USER_NAVIGATES_OUT_OF_APP: {
                TGSDKUtil.debug("NativeX onEvent(USER_NAVIGATES_OUT_OF_APP, " + message + ")");

                if(listener != null) {
                    // Leaving the app is counted as an ad click.
                    listener.onADClick(name());
                }
            }
            break;
            case IMPRESSION_CONFIRMED: {
                TGSDKUtil.debug("NativeX onEvent(IMPRESSION_CONFIRMED, " + message + ")");
            }
            break;
            case AD_CONVERTED: {
                TGSDKUtil.debug("NativeX onEvent(AD_CONVERTED, " + message + ")");

                if(rewardAdListener != null) {
                    // A conversion is treated as the reward being earned; NativeX has no
                    // award-failure path here.
                    rewardAdListener.onADAwardSuccess(name());
                }
            }
            break;
            case VIDEO_COMPLETED: {
                TGSDKUtil.debug("NativeX onEvent(VIDEO_COMPLETED, " + message + ")");

                if(listener != null) {
                    listener.onADComplete(name());
                }
            }
            break;
            default: {
                // Any event not listed above is logged under a generic label.
                TGSDKUtil.debug("NativeX onEvent(UNKNOW, " + message + ")");
            }
            break;
        }
    }
}
