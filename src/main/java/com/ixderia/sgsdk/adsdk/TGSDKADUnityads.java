/*
 * Connects Unity Ads to the TGSDK ad interface. init starts Unity Ads with the game id from
 * SGPROMO and registers this object for its callbacks; debugEnv turns on debug mode and state
 * logging. Video ads use the "defaultZone" placement and award ads use "rewardedVideoZone";
 * couldShow and show check that placement's readiness and turn down other ad types. The Unity Ads
 * callbacks are then turned into preload, show, reward and monitor listener calls, and each
 * listener is skipped while it is null.
 */
package com.ixderia.sgsdk.adsdk;

import android.app.Activity;
import android.content.Intent;

import com.ixderia.sgsdk.tgsdklib.TGSDK;
import com.ixderia.sgsdk.tgsdklib.TGSDKUtil;
import com.ixderia.sgsdk.tgsdklib.ad.ITGADListener;
import com.ixderia.sgsdk.tgsdklib.ad.ITGADMonitorListener;
import com.ixderia.sgsdk.tgsdklib.ad.ITGPreloadListener;
import com.ixderia.sgsdk.tgsdklib.ad.ITGRewardVideoADListener;
import com.ixderia.sgsdk.tgsdklib.ad.TGSDKAD;
import com.ixderia.sgsdk.tgsdklib.ad.TGSDKADConfig;
import com.unity3d.ads.IUnityAdsListener;
import com.unity3d.ads.UnityAds;

public class TGSDKADUnityads extends TGSDKADUnityadsVersion implements
		IUnityAdsListener {

	private ITGADListener listener = null;
	private ITGPreloadListener preloadListener = null;
	private ITGRewardVideoADListener rewardAdListener = null;
	private ITGADMonitorListener monitorListener = null;

	@Override
	public void init(TGSDKAD sdkad) {
		// getContext must return an Activity, as the cast requires; the debugEnv flag is passed to
		// initialize as well as switching on debug mode.
		String gameId = sdkad.getFromSGPROMO("UnityadsGameId");

		UnityAds.initialize((Activity) sdkad.getContext(), gameId,
				this, TGSDK.getInstance().debugEnv);

		if (TGSDK.getInstance().debugEnv) {
			UnityAds.setDebugMode(true);
		}
	}

	@Override
	public boolean checkParams(TGSDKAD sdkad) {
		return TGSDKADSDKFactory.checkADSDKParams(this.name(),
				"UnityadsGameId");
	}

	@Override
	public String name() {
		return "unityads";
	}

	@Override
	public String platformId() {
		return "5";
	}

	@Override
	public void preload(TGSDKAD sdkad, TGSDKADConfig adconfig,
			ITGPreloadListener listener) {
		// Loading is driven by Unity Ads itself; only the listener is kept, and onUnityAdsReady
		// reports to it.
		preloadListener = listener;
	}
	
	/**
	 * Placement ids: rewardedVideoZone for award ads, defaultZone for plain video ads.
	 */
	private static final String rewardedVideoZone = "rewardedVideoZone";
	private static final String defaultZone = "defaultZone";

	/**
	 * Turns a placement state into a label for debug logs; states not listed keep "unknow".
	 */
	private String placementStateName(String name) {
		UnityAds.PlacementState state = UnityAds.getPlacementState(name);
		String stateName = "unknow";
		switch (state) {
		case DISABLED:
			stateName = "DISABLED";
			break;
		case NO_FILL:
			stateName = "NO_FILL";
			break;
		case NOT_AVAILABLE:
			stateName = "NOT_AVAILABLE";
			break;
		case READY:
			stateName = "READY";
			break;
		case WAITING:
			stateName = "WAITING";
			break;

		default:
			break;
		}
		return stateName;
	}

	@Override
	public boolean couldShow(TGSDKADConfig adconfig) {
		boolean isReady = false;

		// Only the two third-party video types can be ready; any other type returns false. The
		// state lookup for the log runs only when debugEnv is set.
		switch (adconfig.type) {
		case TGAdType3rdVideo: {
			if (TGSDK.getInstance().debugEnv) {
				TGSDKUtil.debug("UnityAds Video AD "
						+ defaultZone
						+ " State : " + placementStateName(defaultZone));
			}
			isReady = UnityAds.isReady(defaultZone);
		}
			break;
		case TGAdType3rdAward: {
			if (TGSDK.getInstance().debugEnv) {
				TGSDKUtil.debug("UnityAds Reward AD "
						+ rewardedVideoZone
						+ " State : " + placementStateName(rewardedVideoZone));
			}
			isReady = UnityAds.isReady(rewardedVideoZone);
		}
			break;
		default:

			break;
		}

		return isReady;
	}

	@Override
	public void setADListener(ITGADListener adlistener) {
		listener = adlistener;
	}
	
	@Override
	public void setRewardVideoADListener(ITGRewardVideoADListener listener) {
		rewardAdListener = listener;
	}

	@Override
	public void setADMonitorListener(ITGADMonitorListener listener) {
		if (listener != null) {
			monitorListener = listener;
		}
	}

	@Override
	public void show(Activity activity, TGSDKAD sdkad, TGSDKADConfig adconfig) {
		// A ready placement is shown, and success is reported later by onUnityAdsStart; a
		// placement that is not ready, or any other ad type, is reported at once through
		// onShowFailed.
		switch (adconfig.type) {
		case TGAdType3rdVideo: {
			if (UnityAds.isReady(defaultZone)) {
				UnityAds.show(activity, defaultZone);
			} else {
				if (listener != null) {
					listener.onShowFailed(name(),
							"UnityAds AD " + defaultZone + " not ready");
				}
			}
		}
			break;

		case TGAdType3rdAward: {
			if (UnityAds.isReady(rewardedVideoZone)) {
				UnityAds.show(activity, rewardedVideoZone);
			} else {
				if (listener != null) {
					listener.onShowFailed(name(),
							"UnityAds AD " + rewardedVideoZone + " not ready");
				}
			}
		}
			break;

		default:
			TGSDKUtil.debug("I am UnityAds, I could to play video ad.");
			if (listener != null) {
				listener.onShowFailed(name(),
						"I am UnityAds, I could to play video ad.");
			}
			break;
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

	}

	@Override
	public void onActivityResult(Activity activity, int requestCode,
			int resultCode, Intent data) {

	}

	@Override
	public void onUnityAdsError(UnityAds.UnityAdsError error, String message) {
		// Error values not listed keep "UNKNOW". Each error goes to both the show-failure and
		// fetch-failure listeners, whatever stage it came from.
		String errorname = "UNKNOW";
		switch (error) {
		case AD_BLOCKER_DETECTED:
			errorname = "AD_BLOCKER_DETECTED";
			break;
		case DEVICE_ID_ERROR:
			errorname = "DEVICE_ID_ERROR";
			break;
		case FILE_IO_ERROR:
			errorname = "FILE_IO_ERROR";
			break;
		case INIT_SANITY_CHECK_FAIL:
			errorname = "INIT_SANITY_CHECK_FAIL";
			break;
		case INITIALIZE_FAILED:
			errorname = "INITIALIZE_FAILED";
			break;
		case INTERNAL_ERROR:
			errorname = "INTERNAL_ERROR";
			break;
		case NOT_INITIALIZED:
			errorname = "NOT_INITIALIZED";
			break;
		case SHOW_ERROR:
			errorname = "SHOW_ERROR";
			break;
		case VIDEO_PLAYER_ERROR:
			errorname = "VIDEO_PLAYER_ERROR";
			break;
		}
		TGSDKUtil.debug("UnityAds onUnityAdsError: " + message + ", "
				+ errorname);
		if (listener != null) {
			listener.onShowFailed(name(), errorname);
		}
		if(monitorListener != null) {
			monitorListener.onADFetchFailed(name(), errorname);
		}
	}

	@Override
	public void onUnityAdsFinish(String placementId, UnityAds.FinishState state) {
		// Only COMPLETED counts as watched; ERROR, SKIPPED and other states fail the award, and
		// SKIPPED is also reported to the monitor as a skip.
		boolean couldAward = false;
		switch (state) {
		case COMPLETED:
			TGSDKUtil.debug("UnityAds onUnityAdsFinish: " + placementId
					+ ", COMPLETED");
			couldAward = true;
			break;
		case ERROR:
			TGSDKUtil.debug("UnityAds onUnityAdsFinish: " + placementId
					+ ", ERROR");
			break;
		case SKIPPED:
			TGSDKUtil.debug("UnityAds onUnityAdsFinish: " + placementId
					+ ", SKIPPED");
			
			if(monitorListener != null) {
				monitorListener.onADSkip(name());
			}
			
			break;

		default:
			TGSDKUtil.debug("UnityAds onUnityAdsFinish: " + placementId
					+ ", OTHER");
			break;
		}
		
		// The reward listener hears about every finish, whichever placement it was. The ad
		// listener then gets complete if the ad was watched, and close in every case.
		if(rewardAdListener != null) {
			if(couldAward) {
				rewardAdListener.onADAwardSuccess(name());
			} else {
				rewardAdListener.onADAwardFailed(name(), "unityads AD not completed");
			}
		}

		if (listener != null) {
			if (couldAward) {
				listener.onADComplete(name());
			}
			listener.onADClose(name());
		}
	}

	@Override
	public void onUnityAdsReady(String placementId) {
		// placementId is not checked, so each placement that becomes ready reports a loaded video.
		TGSDKUtil.debug("UnityAds onUnityAdsReady");
		if (preloadListener != null) {
			preloadListener.onVideoADLoaded(name());
		}
	}

	@Override
	public void onUnityAdsStart(String placementId) {
		// The start of playback is what counts as a successful show.
		TGSDKUtil.debug("UnityAds onUnityAdsStart");
		if (listener != null) {
			listener.onShowSuccess(name());
		}
	}

}
