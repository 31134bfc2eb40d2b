/*
 * Base for the Chartboost adapter that makes it a ChartboostDelegate and supplies its fixed
 * version string.
 */
package com.ixderia.sgsdk.adsdk;

import com.chartboost.sdk.ChartboostDelegate;
import com.ixderia.sgsdk.tgsdklib.ad.ITGSDKAD;

public abstract class TGSDKADChartboostVersion extends ChartboostDelegate implements ITGSDKAD {
	@Override
	public String version() {
		return "1.4.0.0.0";
	}
}
