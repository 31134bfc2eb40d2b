// Stand-in for the Unity player (com.unity3d.player): only the members the Unity bridge calls. Not the real library.
package com.unity3d.player;

import android.app.Activity;

import java.util.ArrayList;
import java.util.List;

/**
 * Holds the current activity and records each message sent to Unity as "object.method(message)",
 * printing it to System.out too.
 */
public class UnityPlayer {
    public static Activity currentActivity;

    private static final List<String> sent = new ArrayList<String>();

    /**
     * Only records and prints; real Unity passes it to a GameObject.
     */
    public static void UnitySendMessage(String object, String method, String message) {
        String line = object + "." + method + "(" + message + ")";
        System.out.println(line);
        synchronized (UnityPlayer.class) {
            sent.add(line);
        }
    }

    /** A copy of the messages sent so far, oldest first. */
    public static synchronized List<String> sentMessages() {
        return new ArrayList<String>(sent);
    }

    public static synchronized void clearSentMessages() {
        sent.clear();
    }
}
