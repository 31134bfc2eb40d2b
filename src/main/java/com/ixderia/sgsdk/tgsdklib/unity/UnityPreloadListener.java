/*
 * Turns the SDK's preload events into Unity messages named after each callback. Both preload entry
 * points in TGSDKUnityMethods share one instance, and loaded events send the ad id.
 */
package com.ixderia.sgsdk.tgsdklib.unity;

import com.ixderia.sgsdk.tgsdklib.ad.ITGPreloadListener;

final class UnityPreloadListener implements ITGPreloadListener {

    @Override
    public final void onPreloadSuccess(String adId) {
        TGSDKUnityMethods.unitySendMessage("onPreloadSuccess", adId == null ? "" : adId);
    }

    @Override
    public final void onPreloadFailed(String adId, String message) {
        // Sends the failure text rather than the ad id, with null sent as empty.
        TGSDKUnityMethods.unitySendMessage("onPreloadFailed", message == null ? "" : message);
    }
    @Override
    public final void onCPADLoaded(String adId) {
        TGSDKUnityMethods.unitySendMessage("onCPADLoaded", adId == null ? "" : adId);
    }

    @Override
    public final void onVideoADLoaded(String adId) {
        TGSDKUnityMethods.unitySendMessage("onVideoADLoaded", adId == null ? "" : adId);
    }
}
