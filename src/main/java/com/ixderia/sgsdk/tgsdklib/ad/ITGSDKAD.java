package com.ixderia.sgsdk.tgsdklib.ad;

import android.app.Activity;
import android.content.Intent;

/**
 * One ad network as TGSDKAD drives it: made and checked by TGSDKADSDKFactory, preloaded, asked
 * whether it could show, shown, and told of the host activity's lifecycle.
 */
public interface ITGSDKAD {

	void init(TGSDKAD sdkad);

	/**
	 * false makes TGSDKADSDKFactory.sdk return null, so the network is never used.
	 */
	boolean checkParams(TGSDKAD sdkad);

	String name();

	String platformId();

	String version();

	void preload(TGSDKAD sdkad, TGSDKADConfig adconfig, ITGPreloadListener listener);

	boolean couldShow(TGSDKADConfig adconfig);

	void setADListener(ITGADListener listener);

	void setRewardVideoADListener(ITGRewardVideoADListener listener);

	void setADMonitorListener(ITGADMonitorListener listener);

	/**
	 * May be called when no ad is loaded. The adapter then reports the failure through its
	 * listeners.
	 */
	void show(Activity activity, TGSDKAD sdkad, TGSDKADConfig adconfig);

	void back(Activity activity);

	void onStart(Activity activity);

	void onStop(Activity activity);

	void onPause(Activity activity);

	void onResume(Activity activity);

	void onDestroy(Activity activity);

	void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data);
}
