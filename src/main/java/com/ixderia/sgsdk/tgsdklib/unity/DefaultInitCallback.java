/*
 * Relays the result of the argument-less TGSDKUnityMethods.initialize() to Unity's initSDK
 * handler: an empty string on success, or the failure message prefixed with Fail: through
 * unitySendError.
 */
package com.ixderia.sgsdk.tgsdklib.unity;

import com.ixderia.sgsdk.tgsdklib.TGSDKServiceResultCallBack;

import java.util.Map;

final class DefaultInitCallback implements TGSDKServiceResultCallBack {


    @Override
    public final void onSuccess(Object tag, Map<String, String> result) {

        TGSDKUnityMethods.unitySendMessage("initSDK", "");
    }

    @Override
    public final void onFailure(Object tag, String message) {

        TGSDKUnityMethods.unitySendError("initSDK", message);
    }
}
