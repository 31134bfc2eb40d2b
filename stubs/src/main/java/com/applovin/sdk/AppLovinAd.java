// Stand-in for the AppLovin SDK (com.applovin.sdk): only the members the adapter calls. Not the real library.
package com.applovin.sdk;

/** A loaded ad; the adapter reads its id number and whether it is a video ad. */
public interface AppLovinAd {
    long getAdIdNumber();

    boolean isVideoAd();
}
