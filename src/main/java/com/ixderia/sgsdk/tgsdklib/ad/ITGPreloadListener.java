package com.ixderia.sgsdk.tgsdklib.ad;

/**
 * Outcome of a preload: the scenes configured, or the reason none are, then each network's ad as
 * it loads.
 */
public interface ITGPreloadListener {

	void onPreloadSuccess(String scene);

	void onPreloadFailed(String scene, String reason);

	/**
	 * scene here carries the network name. AdapterTest awaits "onCPADLoaded chartboost" for a
	 * scene named cb_pop.
	 */
	void onCPADLoaded(String scene);

	void onVideoADLoaded(String scene);
}
