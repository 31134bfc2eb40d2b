/*
 * Connects the AppLovin SDK to the host ad framework. init builds a plain interstitial dialog and
 * an incentivized ad from the configured SDK key. This one object then receives every AppLovin
 * load, display, playback, click and reward callback. Each callback becomes a call on one of four
 * host listeners that the setters inject. Any of those listeners may be null, and then the event
 * is only logged. init must run before preload, couldShow or show, because those use the two ad
 * objects it creates.
 */
package com.ixderia.sgsdk.adsdk;

import android.app.Activity;
import android.content.Intent;

import com.applovin.adview.AppLovinIncentivizedInterstitial;
import com.applovin.adview.AppLovinInterstitialAd;
import com.applovin.adview.AppLovinInterstitialAdDialog;
import com.applovin.sdk.AppLovinAd;
import com.applovin.sdk.AppLovinAdClickListener;
import com.applovin.sdk.AppLovinAdDisplayListener;
import com.applovin.sdk.AppLovinAdLoadListener;
import com.applovin.sdk.AppLovinAdRewardListener;
import com.applovin.sdk.AppLovinAdVideoPlaybackListener;
import com.applovin.sdk.AppLovinSdk;
import com.applovin.sdk.AppLovinSdkSettings;
import com.ixderia.sgsdk.tgsdklib.TGSDKUtil;
import com.ixderia.sgsdk.tgsdklib.ad.ITGADListener;
import com.ixderia.sgsdk.tgsdklib.ad.ITGADMonitorListener;
import com.ixderia.sgsdk.tgsdklib.ad.ITGPreloadListener;
import com.ixderia.sgsdk.tgsdklib.ad.ITGRewardVideoADListener;
import com.ixderia.sgsdk.tgsdklib.ad.TGAdType;
import com.ixderia.sgsdk.tgsdklib.ad.TGSDKAD;
import com.ixderia.sgsdk.tgsdklib.ad.TGSDKADConfig;

import java.util.Map;

public class TGSDKADApplovin extends TGSDKADApplovinVersion
	implements
		AppLovinAdLoadListener,
		AppLovinAdDisplayListener,
		AppLovinAdVideoPlaybackListener,
		AppLovinAdClickListener,
		AppLovinAdRewardListener {
	/**
	 * Gets show, click, completion and close events for both ad kinds; it stays null until
	 * setADListener, and setADListener accepts null.
	 */
	private ITGADListener listener = null;
	/**
	 * Replaced on every preload call; it is told only about loaded video ads, never about
	 * failures.
	 */
	private ITGPreloadListener preloadListener = null;
	private ITGRewardVideoADListener rewardAdListener = null;

	/**
	 * Gets only fetch failures from failedToReceiveAd.
	 */
	private ITGADMonitorListener monitorListener = null;

	@Override
	public void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {

	}

	/**
	 * The reward callbacks arrive only through the incentivized show, where this object is passed
	 * as the reward listener. Declined, over quota, rejected and failed validation each become
	 * onADAwardFailed with a fixed reason. Only a verified reward becomes onADAwardSuccess.
	 */
	@Override
	public void userDeclinedToViewAd(AppLovinAd appLovinAd) {
		TGSDKUtil.debug("applovin onADAwardFailed : userDeclinedToViewAd");
		if (rewardAdListener != null)
			rewardAdListener.onADAwardFailed(name(), "userDeclinedToViewAd");
	}

	@Override
	public void userOverQuota(AppLovinAd appLovinAd, Map map) {
		TGSDKUtil.debug("applovin onADAwardFailed : userOverQuota");
		if (rewardAdListener != null)
			rewardAdListener.onADAwardFailed(name(), "userOverQuota");
	}

	@Override
	public void userRewardRejected(AppLovinAd appLovinAd, Map map) {
		TGSDKUtil.debug("applovin onADAwardFailed : userReqardRejected");
		if (rewardAdListener != null)
			rewardAdListener.onADAwardFailed(name(), "userRewardRejected");
	}

	@Override
	public void userRewardVerified(AppLovinAd appLovinAd, Map map) {
		TGSDKUtil.debug("applovin onADAwardSuccess : applovin");
		if (rewardAdListener != null)
			rewardAdListener.onADAwardSuccess(name());
	}

	@Override
	public void validationRequestFailed(AppLovinAd appLovinAd, int responseCode) {
		// The response code is appended to the reason, so a code of 500 gives
		// "validationRequestFailed : 500".
		TGSDKUtil.debug("applovin onADAwardFailed : validationRequestFailed");
		if (rewardAdListener != null)
			rewardAdListener.onADAwardFailed(name(), "validationRequestFailed : " + String.valueOf(responseCode));
	}

	@Override
	public void adClicked(AppLovinAd appLovinAd) {
		TGSDKUtil.debug("applovin onADClick");
		if (listener != null)
			listener.onADClick(name());
	}

	@Override
	public void videoPlaybackBegan(AppLovinAd appLovinAd) {
		TGSDKUtil.debug("applovin videoPlaybackBegan");
	}

	/**
	 * Completion is reported on every playback end; percentViewed and fullyWatched are not read
	 * here.
	 */
	@Override
	public void videoPlaybackEnded(AppLovinAd appLovinAd, double percentViewed, boolean fullyWatched) {
		TGSDKUtil.debug("applovin onADComplete");
		if (listener != null)
			listener.onADComplete(name());
	}

	@Override
	public void adDisplayed(AppLovinAd appLovinAd) {
		TGSDKUtil.debug("applovin onShowSuccess");
		if (listener != null)
			listener.onShowSuccess(name());
	}

	/**
	 * Fires for both ad kinds, since both have this object as display listener.
	 */
	@Override
	public void adHidden(AppLovinAd appLovinAd) {
		// Starts loading a fresh incentivized ad on every hide so the next couldShow for the award
		// type can find one. The interstitial depends on the auto-preload settings from init
		// instead.
		rewardAd.preload(this);
		TGSDKUtil.debug("applovin onADClose");
		if (listener != null)
			listener.onADClose(name());
	}

	@Override
	public void adReceived(AppLovinAd appLovinAd) {
		TGSDKUtil.debug("applovin onVideoADLoaded: " + String.valueOf(appLovinAd.getAdIdNumber()));
		// Only a video ad reaches the preload listener; a non-video ad is only logged.
		if (null != preloadListener && appLovinAd.isVideoAd())
			preloadListener.onVideoADLoaded(name());
	}

	@Override
	public void failedToReceiveAd(int errorCode) {
		TGSDKUtil.debug("applovin failedToReceiveAd : " + String.valueOf(errorCode));
		if (monitorListener != null)
			monitorListener.onADFetchFailed(name(), "applovin failedToReceiveAd : " + String.valueOf(errorCode));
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
	public void init(TGSDKAD tgSDKAD) {
		// Reads the same "ApplovinSDKKey" entry that checkParams validates.
		String sdkKey = tgSDKAD.getFromSGPROMO("ApplovinSDKKey");

		AppLovinSdkSettings settings = new AppLovinSdkSettings();
		// Asks the SDK to auto-preload interstitial-size ads of the regular and reward types.
		settings.setAutoPreloadSizes("INTER");
		settings.setAutoPreloadTypes("REGULAR,REWARD");

		AppLovinSdk sdk = AppLovinSdk.getInstance(sdkKey, settings, tgSDKAD.getContext());
		sdk.initialize(sdkKey, settings, tgSDKAD.getContext());

		// The host context must be an Activity here, or the cast throws ClassCastException.
		ad = AppLovinInterstitialAd.create(sdk, (Activity) tgSDKAD.getContext());

		rewardAd = AppLovinIncentivizedInterstitial.create(sdk);

		// Listeners are bound once to the interstitial dialog. The incentivized ad gets its
		// listeners on each show call instead.
		ad.setAdClickListener(this);
		ad.setAdDisplayListener(this);
		ad.setAdLoadListener(this);
		ad.setAdVideoPlaybackListener(this);
	}

	@Override
	public boolean checkParams(TGSDKAD tgsdkad) {
		// Fails when the factory check for "ApplovinSDKKey" fails.
		if (!TGSDKADSDKFactory.checkADSDKParams(name(), "ApplovinSDKKey"))
			return false;

		return true;
	}

	@Override
	public String name() {
		return "applovin";
	}

	@Override
	public String platformId() {
		return "6";
	}

	@Override
	public void preload(TGSDKAD tgSDKAD, TGSDKADConfig adconfig, ITGPreloadListener listener) {
		preloadListener = listener;

		// adconfig is ignored; every call preloads the incentivized ad only.
		rewardAd.preload(this);
	}

	@Override
	public boolean couldShow(TGSDKADConfig adconfig) {
		// The award type checks the incentivized ad and the video type checks the interstitial.
		// Any other type returns false.
		if (TGAdType.TGAdType3rdAward == adconfig.type)
			return rewardAd.isAdReadyToDisplay();
		else if (TGAdType.TGAdType3rdVideo == adconfig.type)
			return ad.isAdReadyToDisplay();

		return false;
	}

	@Override
	public void setADListener(ITGADListener listener) {
		this.listener = listener;
	}

	@Override
	public void setRewardVideoADListener(ITGRewardVideoADListener listener) {
		rewardAdListener = listener;
	}

	@Override
	public void setADMonitorListener(ITGADMonitorListener listener) {
		monitorListener = listener;
	}

	@Override
	public void show(Activity activity, TGSDKAD tgSDKAD, TGSDKADConfig adconfig) {
		// Example: the award type with no ready ad gives onShowFailed with "applovin not ready". A
		// type other than award or video gets no callback at all.
		if (TGAdType.TGAdType3rdAward == adconfig.type) {
			if (rewardAd.isAdReadyToDisplay()) {
				// This object fills all four listener arguments, so reward, playback, display and
				// click events from this show reach the callbacks above.
				rewardAd.show(activity, this, this, this, this);
			}
			else if (listener != null)
				listener.onShowFailed(name(), "applovin not ready");
		}
		else if (TGAdType.TGAdType3rdVideo == adconfig.type) {
			if (ad.isAdReadyToDisplay())
				ad.show();
			else if (listener != null)
				listener.onShowFailed(name(), "applovin not ready");
		}
	}

	/**
	 * Both ads are null until init assigns them.
	 */
	private AppLovinInterstitialAdDialog ad = null;
	private AppLovinIncentivizedInterstitial rewardAd = null;
}
