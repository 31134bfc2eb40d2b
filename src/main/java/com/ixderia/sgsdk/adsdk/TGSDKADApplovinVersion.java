/*
 * Base for the AppLovin adapter that supplies its fixed version string.
 */
package com.ixderia.sgsdk.adsdk;

import com.ixderia.sgsdk.tgsdklib.ad.ITGSDKAD;

public abstract class TGSDKADApplovinVersion implements ITGSDKAD {

	@Override
	public String version() {
		return "1.4.0.0.0";
	}
}
