// Stand-in for the Unity Ads SDK (com.unity3d.ads): only the members the adapter calls. Not the real library.
package com.unity3d.ads;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.function.Consumer;

/**
 * Static facade. The game's placements are a fixed list, as a dashboard would have them. After
 * initialize with a non-empty game id each placement becomes READY and the listener gets
 * onUnityAdsReady for it; an empty id reports INITIALIZE_FAILED. Every callback is posted to the
 * main looper and goes to the listener given to the latest initialize.
 */
public class UnityAds {
    public enum PlacementState {
        READY, NOT_AVAILABLE, DISABLED, WAITING, NO_FILL
    }

    public enum FinishState {
        ERROR, SKIPPED, COMPLETED
    }

    public enum UnityAdsError {
        NOT_INITIALIZED, INITIALIZE_FAILED, INIT_SANITY_CHECK_FAIL, INTERNAL_ERROR, FILE_IO_ERROR,
        AD_BLOCKER_DETECTED, DEVICE_ID_ERROR, SHOW_ERROR, VIDEO_PLAYER_ERROR
    }

    private static final List<String> PLACEMENTS =
            Collections.unmodifiableList(Arrays.asList("defaultZone", "rewardedVideoZone"));
    private static final Map<String, PlacementState> states = new HashMap<String, PlacementState>();
    private static IUnityAdsListener listener = null;
    private static boolean initialized = false;
    private static boolean debugMode = false;

    private UnityAds() {
    }

    public static void initialize(Activity activity, String gameId, IUnityAdsListener adsListener, boolean testMode) {
        listener = adsListener;
        initialized = false;
        states.clear();
        boolean ok = gameId != null && gameId.length() > 0;
        if (ok) {
            for (String p : PLACEMENTS) {
                states.put(p, PlacementState.WAITING);
            }
        }
        if (!ok) {
            toListener(l -> l.onUnityAdsError(UnityAdsError.INITIALIZE_FAILED, "Game id is empty"));
            return;
        }
        post(() -> {
            initialized = true;
            for (String p : PLACEMENTS) {
                states.put(p, PlacementState.READY);
            }
        });
        for (String p : PLACEMENTS) {
            toListener(l -> l.onUnityAdsReady(p));
        }
    }

    /**
     * Only stored; the real UnityAds turns on debug logging.
     */
    public static void setDebugMode(boolean debug) {
        debugMode = debug;
    }

    /** Never null: unknown placements, and all before initialize, are NOT_AVAILABLE. */
    public static PlacementState getPlacementState(String placementId) {
        PlacementState state = states.get(placementId);
        return state == null ? PlacementState.NOT_AVAILABLE : state;
    }

    public static boolean isReady(String placementId) {
        return getPlacementState(placementId) == PlacementState.READY;
    }

    /**
     * Ready: onUnityAdsStart then onUnityAdsFinish(COMPLETED). Not ready: onUnityAdsError with
     * NOT_INITIALIZED before initialization completed, SHOW_ERROR after.
     */
    public static void show(Activity activity, String placementId) {
        if (!isReady(placementId)) {
            UnityAdsError error = initialized ? UnityAdsError.SHOW_ERROR : UnityAdsError.NOT_INITIALIZED;
            toListener(l -> l.onUnityAdsError(error, "Placement " + placementId + " is not ready"));
            return;
        }
        // Always COMPLETED at once; the real player reports when the video ends, possibly SKIPPED.
        toListener(l -> l.onUnityAdsStart(placementId));
        toListener(l -> l.onUnityAdsFinish(placementId, FinishState.COMPLETED));
    }

    /** Posts a call to the listener of the latest initialize, as it is at delivery time. */
    private static void toListener(Consumer<IUnityAdsListener> call) {
        post(() -> {
            if (listener != null) {
                call.accept(listener);
            }
        });
    }

    private static void post(Runnable r) {
        new Handler(Looper.getMainLooper()).post(r);
    }
}
