// Stand-in for the AppLovin SDK (com.applovin.sdk): only the members the adapter calls. Not the real library.
package com.applovin.sdk;

public interface AppLovinAdDisplayListener {
    void adDisplayed(AppLovinAd ad);

    void adHidden(AppLovinAd ad);
}
