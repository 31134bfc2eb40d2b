// Stand-in for the AppLovin SDK (com.applovin.sdk): only the members the adapter calls. Not the real library.
package com.applovin.sdk;

/** Only stores the auto preload settings. */
public class AppLovinSdkSettings {
    private String autoPreloadSizes = "";
    private String autoPreloadTypes = "";

    public void setAutoPreloadSizes(String sizes) {
        autoPreloadSizes = sizes;
    }

    public void setAutoPreloadTypes(String types) {
        autoPreloadTypes = types;
    }

    /** Not called by the adapter: read by the stand-in interstitial to decide whether it preloads. */
    public String getAutoPreloadTypes() {
        return autoPreloadTypes;
    }
}
