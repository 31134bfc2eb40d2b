/*
 * Reports the result of the manifest-driven SDK start in TGSDKUnityActivity to the initSDK method
 * of the Unity object TGSDK, using an empty string for success.
 */
package com.ixderia.sgsdk.tgsdklib.unity;

import com.ixderia.sgsdk.tgsdklib.TGSDKServiceResultCallBack;
import com.unity3d.player.UnityPlayer;

import java.util.Map;

final class ActivityInitCallback implements TGSDKServiceResultCallBack {

    ActivityInitCallback(TGSDKUnityActivity activity) {
    }

    @Override
    public final void onSuccess(Object tag, Map<String, String> result) {

        UnityPlayer.UnitySendMessage("TGSDK", "initSDK", "");
    }

    @Override
    public final void onFailure(Object tag, String message) {

        // Unity tells success from failure by whether the text is empty, so a null or empty
        // failure message is replaced with fixed text.
        UnityPlayer.UnitySendMessage("TGSDK", "initSDK", message == null || message.length() == 0 ? "unknow error" : message);
    }
}
