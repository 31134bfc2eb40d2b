// Stand-in for the AppLovin SDK (com.applovin.sdk): only the members the adapter calls. Not the real library.
package com.applovin.sdk;

public interface AppLovinAdLoadListener {
    void adReceived(AppLovinAd ad);

    void failedToReceiveAd(int errorCode);
}
