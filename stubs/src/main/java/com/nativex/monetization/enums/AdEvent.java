// Stand-in for the NativeX monetization SDK (com.nativex.monetization): only the members the adapter calls. Not the real library.
package com.nativex.monetization.enums;

public enum AdEvent {
    ALREADY_FETCHED,
    ALREADY_SHOWN,
    BEFORE_DISPLAY,
    DISMISSED,
    DISPLAYED,
    DOWNLOADING,
    ERROR,
    EXPIRED,
    FETCHED,
    NO_AD,
    USER_NAVIGATES_OUT_OF_APP,
    IMPRESSION_CONFIRMED,
    AD_CONVERTED,
    VIDEO_COMPLETED
}
