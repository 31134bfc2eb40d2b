// Stand-in for the NativeX monetization SDK (com.nativex.monetization): only the members the adapter calls. Not the real library.
package com.nativex.monetization.listeners;

import com.nativex.monetization.enums.AdEvent;
import com.nativex.monetization.mraid.AdInfo;

public interface OnAdEventV2 {
    void onEvent(AdEvent event, AdInfo adInfo, String message);
}
