package com.ixderia.sgsdk.tgsdklib.ad;

/**
 * Whether a rewarded ad earned its reward.
 */
public interface ITGRewardVideoADListener {

	/**
	 * Arrives before or after onADComplete, depending on the network.
	 */
	void onADAwardSuccess(String scene);

	void onADAwardFailed(String scene, String error);
}
