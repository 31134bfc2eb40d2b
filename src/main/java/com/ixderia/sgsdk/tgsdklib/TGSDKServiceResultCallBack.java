package com.ixderia.sgsdk.tgsdklib;

import java.util.Map;

/**
 * Result of an init or account call. tag is the caller's own, given with the call.
 */
public interface TGSDKServiceResultCallBack {

	/**
	 * After init, both tag and result are null. Init failures also pass a null tag.
	 */
	void onSuccess(Object tag, Map<String, String> result);

	void onFailure(Object tag, String error);
}
