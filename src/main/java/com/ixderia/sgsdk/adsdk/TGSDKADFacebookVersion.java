/*
 * Supplies the Facebook adapter's version string through ITGSDKAD.version.
 */
package com.ixderia.sgsdk.adsdk;

import com.ixderia.sgsdk.tgsdklib.ad.ITGSDKAD;

public abstract class TGSDKADFacebookVersion implements ITGSDKAD {
    @Override
    public String version() {
        return "1.4.0.0.0";
    }
}
