// Stand-in for the AppLovin SDK (com.applovin.sdk): only the members the adapter calls. Not the real library.
package com.applovin.sdk;

import java.util.Map;

/** The adapter overrides these with a raw Map, which matches the erasure of Map<String, String>. */
public interface AppLovinAdRewardListener {
    void userRewardVerified(AppLovinAd ad, Map<String, String> response);

    void userOverQuota(AppLovinAd ad, Map<String, String> response);

    void userRewardRejected(AppLovinAd ad, Map<String, String> response);

    void validationRequestFailed(AppLovinAd ad, int errorCode);

    void userDeclinedToViewAd(AppLovinAd ad);
}
