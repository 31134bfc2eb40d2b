/*
 * Forwards the outcome of TGSDKUnityMethods.userPartnerBind to Unity, sending the id entry of the
 * result map to userPartnerBindSuccess.
 */
package com.ixderia.sgsdk.tgsdklib.unity;

import com.ixderia.sgsdk.tgsdklib.TGSDKServiceResultCallBack;
import com.unity3d.player.UnityPlayer;

import java.util.Map;

final class PartnerBindCallback implements TGSDKServiceResultCallBack {


    @Override
    public final void onSuccess(Object tag, Map<String, String> result) {
            
            UnityPlayer.UnitySendMessage("TGSDK", "userPartnerBindSuccess", result.get("id"));
    }

    @Override
    public final void onFailure(Object tag, String message) {
        // String concatenation turns a null message into Fail:null, unlike unitySendError, which
        // sends Fail: alone.
        UnityPlayer.UnitySendMessage("TGSDK", "userPartnerBindFailed", "Fail:" + message);
    }
}
