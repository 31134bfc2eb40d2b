/*
 * Turns reward events into Unity messages, mapping onADAwardSuccess to onADRewardSuccess with the
 * ad id and onADAwardFailed to onADRewardFailed with the failure text.
 */
package com.ixderia.sgsdk.tgsdklib.unity;

import com.ixderia.sgsdk.tgsdklib.ad.ITGRewardVideoADListener;

final class UnityRewardADListener implements ITGRewardVideoADListener {

    @Override
    public final void onADAwardSuccess(String adId) {
        TGSDKUnityMethods.unitySendMessage("onADRewardSuccess", adId == null ? "" : adId);
    }

    @Override
    public final void onADAwardFailed(String adId, String message) {
        TGSDKUnityMethods.unitySendMessage("onADRewardFailed", message == null ? "" : message);
    }
}
