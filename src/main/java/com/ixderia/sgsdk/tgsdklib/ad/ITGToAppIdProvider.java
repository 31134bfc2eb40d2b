package com.ixderia.sgsdk.tgsdklib.ad;

/**
 * An ad network that promotes another app, and knows that app's id.
 */
public interface ITGToAppIdProvider {

	/**
	 * Kept apart from ITGSDKAD, so callers must test for it with instanceof.
	 */
	String toappid();
}
