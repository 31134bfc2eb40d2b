package com.ixderia.sgsdk.tgsdklib.ad;

/**
 * Kind of an ad scene, from the "type" of its config: "1" own cross-promotion (or a network's
 * cross-promotion when "cpadnetwork" is set), "2" rewarded, "3" video, "4" pop-up.
 */
public enum TGAdType {
	TGAdTypeCP,
	TGAdType3rdAward,
	TGAdType3rdVideo,
	TGAdType3rdPop,
	/**
	 * Produced only from type "1" with a non-empty cpadnetwork.
	 */
	TGAdType3rdCP
}
