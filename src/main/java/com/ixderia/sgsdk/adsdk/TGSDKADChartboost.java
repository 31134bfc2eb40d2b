/*
 * Connects Chartboost to the host ad framework through static Chartboost calls, all on the single
 * location "Default". Rewarded video serves the award type, and interstitials serve the CP, video
 * and pop types. Because the class inherits ChartboostDelegate and registers itself in init, the
 * overridden did* callbacks turn SDK events into host listener calls. The couldReward flag is what
 * links show, click and completion to the close callback. It decides whether closing a rewarded
 * video counts as earned. Host activity lifecycle calls pass straight through to Chartboost.
 */
package com.ixderia.sgsdk.adsdk;

import android.app.Activity;
import android.content.Intent;

import com.chartboost.sdk.Chartboost;
import com.chartboost.sdk.Model.CBError;
import com.ixderia.sgsdk.tgsdklib.TGSDKUtil;
import com.ixderia.sgsdk.tgsdklib.ad.ITGADListener;
import com.ixderia.sgsdk.tgsdklib.ad.ITGADMonitorListener;
import com.ixderia.sgsdk.tgsdklib.ad.ITGPreloadListener;
import com.ixderia.sgsdk.tgsdklib.ad.ITGRewardVideoADListener;
import com.ixderia.sgsdk.tgsdklib.ad.ITGSDKAD;
import com.ixderia.sgsdk.tgsdklib.ad.TGSDKAD;
import com.ixderia.sgsdk.tgsdklib.ad.TGSDKADConfig;

public class TGSDKADChartboost extends TGSDKADChartboostVersion implements ITGSDKAD {
	private ITGADListener listener = null;
	private ITGPreloadListener preloadListener = null;
	private ITGRewardVideoADListener rewardAdListener = null;
	private ITGADMonitorListener monitorListener = null;
	/**
	 * Set true by completion or by a click on the rewarded video. Reset to false by show and by
	 * either close callback. It is read only in didCloseRewardedVideo.
	 */
	private boolean couldReward = false;

	@Override
	public void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {

	}

	@Override
	public void init(TGSDKAD tgSDKAD) {
		// The host context must be an Activity, or the cast throws ClassCastException.
		Activity activity = (Activity) tgSDKAD.getContext();
		String appid = tgSDKAD.getFromSGPROMO("ChartboostAppId");
		String appsig = tgSDKAD.getFromSGPROMO("ChartboostAppSignature");

		Chartboost.startWithAppId(activity, appid, appsig);
		// The delegate is registered right after start and before any caching, so cache and
		// display events reach this object.
		Chartboost.setDelegate(this);
		Chartboost.setAutoCacheAds(true);
		// init calls onCreate and onStart itself, so Chartboost sees a started activity without
		// waiting for the host's next onStart.
		Chartboost.onCreate(activity);
		Chartboost.onStart(activity);
	}

	@Override
	public boolean checkParams(TGSDKAD tgsdkad) {
		// Both keys must pass the factory check; the first one that fails returns false.
		if (!TGSDKADSDKFactory.checkADSDKParams(name(), "ChartboostAppId"))
			return false;
		if (!TGSDKADSDKFactory.checkADSDKParams(name(), "ChartboostAppSignature"))
			return false;

		return true;
	}

	@Override
	public String name() {
		return "chartboost";
	}

	@Override
	public String platformId() {
		return "3";
	}

	@Override
	public void preload(TGSDKAD tgSDKAD, TGSDKADConfig adconfig, ITGPreloadListener listener) {
		// A null listener keeps the one from an earlier call.
		if (null != listener)
			preloadListener = listener;

		// Types not listed cache nothing and report nothing.
		switch (adconfig.type) {
			case TGAdType3rdAward:
				Chartboost.cacheRewardedVideo("Default");
				break;
			case TGAdType3rdCP:
			case TGAdType3rdVideo:
			case TGAdType3rdPop:
				Chartboost.cacheInterstitial("Default");
				break;
		}
	}

	@Override
	public boolean couldShow(TGSDKADConfig adconfig) {
		boolean result = false;
		// Any type other than the four listed stays false.
		switch (adconfig.type) {
			case TGAdType3rdAward:
				result = Chartboost.hasRewardedVideo("Default");
				break;
			case TGAdType3rdCP:
			case TGAdType3rdVideo:
			case TGAdType3rdPop:
				result = Chartboost.hasInterstitial("Default");
				break;
		}

		return result;
	}

	/**
	 * The setters ignore null, so once a listener is set it cannot be cleared through them.
	 */
	@Override
	public void setADListener(ITGADListener listener) {
		if (null != listener)
			this.listener = listener;
	}

	@Override
	public void setRewardVideoADListener(ITGRewardVideoADListener listener) {
		if (null != listener)
			rewardAdListener = listener;
	}

	@Override
	public void setADMonitorListener(ITGADMonitorListener listener) {
		if (null != listener)
			monitorListener = listener;
	}

	@Override
	public void show(Activity activity, TGSDKAD tgSDKAD, TGSDKADConfig adconfig) {
		// Reset here so a reward earned in an earlier show cannot carry into this one.
		couldReward = false;

		switch (adconfig.type) {
			case TGAdType3rdAward:
				Chartboost.showRewardedVideo("Default");
				break;
			case TGAdType3rdCP:
			case TGAdType3rdVideo:
			case TGAdType3rdPop:
				Chartboost.showInterstitial("Default");
				break;
			// Only unlisted types fail at once. A listed type with nothing cached gets no failure
			// callback from this method.
			default:
				TGSDKUtil.debug("Chartboost unknow ad type");
				if (listener != null)
					listener.onShowFailed(name(), "Chartboost unknow ad type");
				break;
		}
	}

	@Override
	public void back(Activity activity) {
		Chartboost.onBackPressed();
	}

	@Override
	public void onPause(Activity activity) {
		Chartboost.onPause(activity);
	}

	@Override
	public void onResume(Activity activity) {
		Chartboost.onResume(activity);
	}

	@Override
	public void onStart(Activity activity) {
		Chartboost.onStart(activity);
	}

	@Override
	public void onStop(Activity activity) {
		Chartboost.onStop(activity);
	}

	@Override
	public void onDestroy(Activity activity) {
		Chartboost.onDestroy(activity);
	}

	@Override
	public void didDisplayInterstitial(String location) {
		TGSDKUtil.debug("Chartboost didDisplayInterstitial: " + location);
		if (null != listener)
			listener.onShowSuccess(name());

		super.didDisplayInterstitial(location);

		// Caches the next interstitial as soon as one is displayed, so a later couldShow can find
		// one ready.
		Chartboost.cacheInterstitial("Default");
	}

	@Override
	public void didCacheInterstitial(String location) {
		TGSDKUtil.debug("Chartboost didCacheInterstitial: " + location);
		if (null != preloadListener)
			preloadListener.onCPADLoaded(name());

		super.didCacheInterstitial(location);
	}

	@Override
	public void didFailToLoadInterstitial(String location, CBError.CBImpressionError error) {
		String err = "Chartboost didFailToLoadInterstitial : " + location + " - " + error.toString();
		TGSDKUtil.debug(err);
		if (null != monitorListener)
			monitorListener.onADFetchFailed(name(), err);

		super.didFailToLoadInterstitial(location, error);
	}

	/**
	 * Dismissal only logs; the close callback is what reports to the host.
	 */
	@Override
	public void didDismissInterstitial(String location) {
		TGSDKUtil.debug("Chartboost didDismissInterstitial: " + location);

		super.didDismissInterstitial(location);
	}

	@Override
	public void didCloseInterstitial(String location) {
		TGSDKUtil.debug("Chartboost didCloseInterstitial: " + location);
		// An interstitial close always reports completion and close together, with no check on how
		// much was seen.
		if (null != listener) {
			listener.onADComplete(name());
			listener.onADClose(name());
		}
		couldReward = false;

		super.didCloseInterstitial(location);
	}

	@Override
	public void didClickInterstitial(String location) {
		TGSDKUtil.debug("Chartboost didClickInterstitial: " + location);
		if (null != listener)
			listener.onADClick(name());

		super.didClickInterstitial(location);
	}

	@Override
	public void didDisplayRewardedVideo(String location) {
		TGSDKUtil.debug("Chartboost didDisplayRewardedVideo: " + location);
		if (null != listener)
			listener.onShowSuccess(name());

		super.didDisplayRewardedVideo(location);

		Chartboost.cacheRewardedVideo("Default");
	}

	@Override
	public void didCacheRewardedVideo(String location) {
		TGSDKUtil.debug("Chartboost didCacheRewardedVideo: " + location);
		if (null != preloadListener)
			preloadListener.onVideoADLoaded(name());

		super.didCacheRewardedVideo(location);
	}

	@Override
	public void didFailToLoadRewardedVideo(String location, CBError.CBImpressionError error) {
		String err = "Chartboost didFailToLoadRewardedVideo : " + location + " - " + error.toString();
		TGSDKUtil.debug(err);
		if (null != monitorListener)
			monitorListener.onADFetchFailed(name(), err);

		super.didFailToLoadRewardedVideo(location, error);
	}

	/**
	 * Dismissal only logs; closing is handled in didCloseRewardedVideo.
	 */
	@Override
	public void didDismissRewardedVideo(String location) {
		TGSDKUtil.debug("Chartboost didDismissRewardedVideo: " + location);

		super.didDismissRewardedVideo(location);
	}

	/**
	 * Example: complete then close gives onADAwardSuccess, onADComplete and onADClose. A close
	 * without completion or click gives onADAwardFailed with "Chartboost RewardVideo not complete"
	 * and then onADClose only.
	 */
	@Override
	public void didCloseRewardedVideo(String location) {
		TGSDKUtil.debug("Chartboost didCloseRewardedVideo: " + location);
		if (null != rewardAdListener) {
			if (couldReward)
				rewardAdListener.onADAwardSuccess(name());
			else
				rewardAdListener.onADAwardFailed(name(), "Chartboost RewardVideo not complete");
		}

		if (null != listener) {
			if (couldReward)
				listener.onADComplete(name());

			listener.onADClose(name());
		}
		couldReward = false;

		super.didCloseRewardedVideo(location);
	}

	@Override
	public void didClickRewardedVideo(String location) {
		TGSDKUtil.debug("Chartboost didClickRewardedVideo: " + location);
		// A click on the rewarded video also counts toward the reward at close.
		couldReward = true;

		if (null != listener)
			listener.onADClick(name());

		super.didClickRewardedVideo(location);
	}

	@Override
	public void didCompleteRewardedVideo(String location, int reward) {
		TGSDKUtil.debug("Chartboost didCompleteRewardedVideo: " + location);
		// The reward amount is not used; only the flag reaches the close callback.
		couldReward = true;

		super.didCompleteRewardedVideo(location, reward);
	}
}
