/*
 * Turns the SDK's ad display events into Unity messages of the same names, prefixed with onAD.
 * TGSDKUnityMethods.showAd registers the single shared instance before each show. Success,
 * completion, click and close send the ad id, with null sent as empty.
 */
package com.ixderia.sgsdk.tgsdklib.unity;

import com.ixderia.sgsdk.tgsdklib.ad.ITGADListener;

final class UnityADListener implements ITGADListener {

    @Override
    public final void onShowSuccess(String adId) {
        TGSDKUnityMethods.unitySendMessage("onADShowSuccess", adId == null ? "" : adId);
    }

    @Override
    public final void onShowFailed(String adId, String message) {
        // Sends the failure text rather than the ad id, with null sent as empty.
        TGSDKUnityMethods.unitySendMessage("onADShowFailed", message == null ? "" : message);
    }

    @Override
    public final void onADComplete(String adId) {
        TGSDKUnityMethods.unitySendMessage("onADComplete", adId == null ? "" : adId);
    }

    @Override
    public final void onADClick(String adId) {
        TGSDKUnityMethods.unitySendMessage("onADClick", adId == null ? "" : adId);
    }

    @Override
    public final void onADClose(String adId) {
        TGSDKUnityMethods.unitySendMessage("onADClose", adId == null ? "" : adId);
    }
}
