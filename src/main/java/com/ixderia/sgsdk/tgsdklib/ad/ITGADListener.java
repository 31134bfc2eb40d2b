package com.ixderia.sgsdk.tgsdklib.ad;

/**
 * Display events of an ad: shown or not, played to the end, clicked and closed.
 */
public interface ITGADListener {

	void onShowSuccess(String scene);

	void onShowFailed(String scene, String error);

	/**
	 * Complete, award and close arrive in a per-network order, as AdapterTest pins down.
	 */
	void onADComplete(String scene);

	void onADClick(String scene);

	void onADClose(String scene);
}
