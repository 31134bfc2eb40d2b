/*
 * Holds a public, mutable name paired with a url.
 */
package com.ixderia.sgsdk.adsdk;

class TGSDKADDexInfo {
	public String name;
	public String url;

	public TGSDKADDexInfo(String name, String url) {
		this.name = name;
		this.url = url;
	}
}
