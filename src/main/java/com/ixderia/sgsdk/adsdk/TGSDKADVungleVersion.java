/*
 * Supplies the fixed version string reported by the Vungle adapter.
 */
package com.ixderia.sgsdk.adsdk;

import com.ixderia.sgsdk.tgsdklib.ad.ITGSDKAD;

public abstract class TGSDKADVungleVersion implements ITGSDKAD {
	@Override
	public String version() {
		return "1.4.0.0.0";
	}
}
