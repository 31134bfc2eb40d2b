package com.ixderia.sgsdk.tgsdklib.ad;

/**
 * Events that the app does not act on but may watch: a network that could not fetch its ad, and a
 * skipped ad.
 */
public interface ITGADMonitorListener {

	/**
	 * name is the network, not the scene. Some networks report an unready ad here instead of
	 * through onShowFailed.
	 */
	void onADFetchFailed(String name, String error);

	void onADSkip(String scene);
}
