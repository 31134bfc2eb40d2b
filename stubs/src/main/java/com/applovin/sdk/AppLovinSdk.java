// Stand-in for the AppLovin SDK (com.applovin.sdk): only the members the adapter calls. Not the real library.
package com.applovin.sdk;

import android.content.Context;

/** Holds the sdk key and settings; the ad classes load only when the key is non-empty. */
public class AppLovinSdk {
    private static AppLovinSdk instance = null;

    private String sdkKey;
    private AppLovinSdkSettings settings;

    private AppLovinSdk(String sdkKey, AppLovinSdkSettings settings) {
        this.sdkKey = sdkKey;
        this.settings = settings;
    }

    /** One instance per key: a different key replaces it. */
    public static synchronized AppLovinSdk getInstance(String sdkKey, AppLovinSdkSettings settings, Context context) {
        if (instance == null || !same(instance.sdkKey, sdkKey)) {
            instance = new AppLovinSdk(sdkKey, settings);
        } else {
            instance.settings = settings;
        }
        return instance;
    }

    public void initialize(String sdkKey, AppLovinSdkSettings settings, Context context) {
        this.sdkKey = sdkKey;
        this.settings = settings;
    }

    /** Not called by the adapter: read by the stand-in ad classes. */
    public String getSdkKey() {
        return sdkKey;
    }

    /** Not called by the adapter: read by the stand-in ad classes. */
    public AppLovinSdkSettings getSettings() {
        return settings;
    }

    private static boolean same(String a, String b) {
        return a == null ? b == null : a.equals(b);
    }
}
