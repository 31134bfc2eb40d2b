/*
 * Connects the Vungle publisher SDK to the TGSDK ad interface through its shared VunglePub
 * instance. init starts it with the VungleAppId from SGPROMO and registers this object for events,
 * and onDestroy removes it again; pause and resume are passed on. Video and award ads take the
 * same path: readiness is isAdPlayable and showing is playAd. Vungle events are turned into
 * preload, show, reward and monitor listener calls.
 */
package com.ixderia.sgsdk.adsdk;

import android.app.Activity;
import android.content.Intent;

import com.ixderia.sgsdk.tgsdklib.TGSDKUtil;
import com.ixderia.sgsdk.tgsdklib.ad.ITGADListener;
import com.ixderia.sgsdk.tgsdklib.ad.ITGADMonitorListener;
import com.ixderia.sgsdk.tgsdklib.ad.ITGPreloadListener;
import com.ixderia.sgsdk.tgsdklib.ad.ITGRewardVideoADListener;
import com.ixderia.sgsdk.tgsdklib.ad.TGSDKAD;
import com.ixderia.sgsdk.tgsdklib.ad.TGSDKADConfig;
import com.vungle.publisher.EventListener;
import com.vungle.publisher.VunglePub;

public class TGSDKADVungle extends TGSDKADVungleVersion implements
		EventListener {

	private ITGADListener listener = null;
	private ITGPreloadListener preloadListener = null;
	private ITGRewardVideoADListener rewardAdListener = null;
	private ITGADMonitorListener monitorListener = null;

	@Override
	public void init(TGSDKAD sdkad) {
		// initialize the Publisher SDK
		String appId = sdkad.getFromSGPROMO("VungleAppId");
		TGSDKUtil.debug("Vungle App ID : " + appId);
		VunglePub.getInstance().init(sdkad.getContext(), appId);
		VunglePub.getInstance().addEventListeners(this);
	}

	@Override
	public boolean checkParams(TGSDKAD sdkad) {
		return TGSDKADSDKFactory.checkADSDKParams(this.name(), "VungleAppId");
	}

	@Override
	public String name() {
		return "vungle";
	}

	@Override
	public String platformId() {
		return "2";
	}

	@Override
	public void preload(TGSDKAD sdkad, TGSDKADConfig adconfig,
			ITGPreloadListener listener) {
		// Vungle loads on its own; only the listener is kept, for onAdPlayableChanged to call.
		preloadListener = listener;
	}

	@Override
	public boolean couldShow(TGSDKADConfig adconfig) {
		boolean isReady = false;

		// Both types share the one Vungle ad; any other type returns false.
		switch (adconfig.type) {
		case TGAdType3rdVideo:
		case TGAdType3rdAward: {
			isReady = VunglePub.getInstance().isAdPlayable();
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

		// Success is reported later by onAdStart; an ad that is not playable, or another ad type,
		// fails at once.
		switch (adconfig.type) {
		case TGAdType3rdVideo:
		case TGAdType3rdAward: {
			if (VunglePub.getInstance().isAdPlayable()) {
				VunglePub.getInstance().playAd();
			} else {
				if (listener != null) {
					listener.onShowFailed(name(), "isAdPlayable is false");
				}
			}
		}
			break;

		default:
			TGSDKUtil.debug("I am Vungle, I could to play video ad.");
			if (listener != null) {
				listener.onShowFailed(name(),
						"I am Vungle, I could to play video ad.");
			}
			break;
		}

	}

	@Override
	public void back(Activity activity) {
		// Activity上按下后退键时触发
		TGSDKUtil.debug("Vungle back");
	}

	@Override
	public void onStart(Activity activity) {

	}

	@Override
	public void onStop(Activity activity) {

	}

	@Override
	public void onPause(Activity activity) {
		VunglePub.getInstance().onPause();
	}

	@Override
	public void onResume(Activity activity) {
		VunglePub.getInstance().onResume();
	}

	@Override
	public void onDestroy(Activity activity) {
		// Undoes the addEventListeners call made in init.
		VunglePub.getInstance().removeEventListeners(this);
	}

	@Override
	public void onActivityResult(Activity activity, int requestCode,
			int resultCode, Intent data) {

	}

	@Override
	public void onAdEnd(boolean wasSuccessfulView, boolean wasCallToActionClicked) {
		// 在显示（Show）广告后、关闭前触发
		TGSDKUtil.debug("Vungle onAdEnd");
		// A view that did not count as successful is reported to the monitor as a skip.
		if(monitorListener != null) {
			if(!wasSuccessfulView) {
				monitorListener.onADSkip(name());
			}
		}
		
		// Order: award result, then complete if the view succeeded, click if the call to action
		// was used, and close at every end.
		if (rewardAdListener != null) {
			if (wasSuccessfulView) {
				rewardAdListener.onADAwardSuccess(name());
			} else {
				rewardAdListener.onADAwardFailed(name(),
						"vungle wasSuccessfulView is false");
			}
		}
		
		if (listener != null) {
			if (wasSuccessfulView) {
				listener.onADComplete(name());
			}
			if (wasCallToActionClicked) {
				listener.onADClick(name());
			}
			listener.onADClose(name());
		}
	}

	@Override
	public void onAdPlayableChanged(boolean isAdPlayable) {
		TGSDKUtil.debug("Vungle onAdPlayableChanged");
		// Only a change to playable notifies the preload listener, once for each such call.
		if (isAdPlayable) {
			if (preloadListener != null) {
				preloadListener.onVideoADLoaded(name());
			}
		}

		if (isAdPlayable) {
			TGSDKUtil.debug("Vungle AD could played");
		} else {
			TGSDKUtil.debug("Vungle AD could NOT played");
		}
	}

	@Override
	public void onAdStart() {
		// 在显示广告时触发
		TGSDKUtil.debug("Vungle onAdStart");
		if (listener != null) {
			listener.onShowSuccess(name());
		}
	}

	@Override
	public void onAdUnavailable(String reason) {
		// 当广告不可用时触发，比如当请求广告返回数据错误时，沒有广告可以播放...
		TGSDKUtil.debug("Vungle onAdUnavailable: "+ reason);
		// Reported only as a show failure, not to the monitor listener.
		if (listener != null) {
			listener.onShowFailed(name(), reason);
		}
	}

	@Override
	public void onVideoView(boolean isComplete, int watchedMillis,
			int playDuration) {
		// 当播放一段广告视频时触发，仅仅是跟踪视频查看播放进度
		TGSDKUtil.debug("Vungle onVideoView: "+ String.valueOf(isComplete) +
				", "+
				String.valueOf(watchedMillis) +
				", "+
				String.valueOf(playDuration));
	}
	
}
