package com.ixderia.sgsdk.tgsdklib.unity;

import com.ixderia.sgsdk.tgsdklib.TGSDKServiceResultCallBack;
import com.unity3d.player.UnityPlayer;

import java.util.Map;

/**
 * Sends the "id" entry of the result map to Unity on success, and the failure message prefixed
 * with "Fail:" on failure.
 */
final class PartnerLoginCallback implements TGSDKServiceResultCallBack {


    @Override
    public final void onSuccess(Object obj, Map<String, String> map) {
            
            UnityPlayer.UnitySendMessage("TGSDK", "userPartnerLoginSuccess", map.get("id"));
    }

    @Override
    public final void onFailure(Object obj, String message) {
        // A null message is sent as "Fail:null".
        UnityPlayer.UnitySendMessage("TGSDK", "userPartnerLoginFailed", "Fail:" + message);
    }
}
