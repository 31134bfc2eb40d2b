/*
 * A Unity player activity that starts the SDK from the manifest and hands every lifecycle event
 * and activity result to TGSDK. On create it reads the TGSDK_APPID meta-data entry and, if that
 * entry is non-empty, initializes the SDK with an ActivityInitCallback that reports back to Unity.
 * If the entry or the package lookup is missing, nothing is started here, and initialization is
 * left to the Unity-side calls in TGSDKUnityMethods.
 */
package com.ixderia.sgsdk.tgsdklib.unity;

import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;

import com.ixderia.sgsdk.tgsdklib.TGSDK;
import com.unity3d.player.UnityPlayerActivity;

public class TGSDKUnityActivity extends UnityPlayerActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        PackageManager pm = getPackageManager();
        if (pm != null) {
            ApplicationInfo appInfo = null;
            try {
                // Without the GET_META_DATA flag, metaData stays null and the app id could not be
                // read.
                appInfo = pm.getApplicationInfo(getApplicationContext().getPackageName(), PackageManager.GET_META_DATA);
                if (appInfo != null) {
                    Bundle metaData = appInfo.metaData;
                    if (null != metaData) {
                        String appId = metaData.getString("TGSDK_APPID");
                        // An absent or empty app id skips initialization, so no initSDK message
                        // reaches Unity from this activity.
                        if (null != appId && appId.length() > 0) {
                            TGSDK.initialize(this, appId, new ActivityInitCallback(this));
                        }
                    }
                }
            } catch (PackageManager.NameNotFoundException e) {

            }
        }
    }

    @Override
    protected void onStart() {
        // Each lifecycle hook calls TGSDK before the superclass, so the SDK sees the event before
        // the Unity player handles it.
        TGSDK.onStart(this);
        super.onStart();
    }

    @Override
    protected void onStop() {
        TGSDK.onStop(this);
        super.onStop();
    }

    @Override
    protected void onPause() {
        TGSDK.onPause(this);
        super.onPause();
    }

    @Override
    protected void onResume() {
        TGSDK.onResume(this);
        super.onResume();
    }

    @Override
    protected void onDestroy() {
        TGSDK.onDestroy(this);
        super.onDestroy();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // The SDK gets the result before the superclass, whatever the request code, so any
        // SDK-started activity can report back.
        TGSDK.onActivityResult(this, requestCode, resultCode, data);
        super.onActivityResult(requestCode, resultCode, data);
    }
}
