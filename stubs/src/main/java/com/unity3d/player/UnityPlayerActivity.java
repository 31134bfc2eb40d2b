// Stand-in for the Unity player (com.unity3d.player): only the members the Unity bridge calls. Not the real library.
package com.unity3d.player;

import android.app.Activity;
import android.os.Bundle;

/** Makes itself UnityPlayer.currentActivity when created. */
public class UnityPlayerActivity extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Creates no Unity player view.
        UnityPlayer.currentActivity = this;
    }
}
