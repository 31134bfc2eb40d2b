// Stand-in for the Vungle publisher SDK (com.vungle.publisher): only the members the adapter calls. Not the real library.
package com.vungle.publisher;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Consumer;

/**
 * One shared instance. After init with a non-empty app id an ad becomes playable and every
 * listener gets onAdPlayableChanged(true). Every callback is posted to the main looper, never
 * delivered inside the call.
 */
public class VunglePub {
    private static final VunglePub INSTANCE = new VunglePub();

    private final List<EventListener> listeners = new ArrayList<EventListener>();
    private boolean playable = false;

    private VunglePub() {
    }

    public static VunglePub getInstance() {
        return INSTANCE;
    }

    /** An empty or null app id leaves the ad unplayable and reports onAdPlayableChanged(false). */
    public void init(Context context, String appId) {
        playable = false;
        final boolean ok = appId != null && appId.length() > 0;
        // Becomes playable without fetching anything; the real SDK downloads an ad first.
        post(() -> playable = ok);
        toListeners(l -> l.onAdPlayableChanged(ok));
    }

    /** A listener added while an ad is already playable is told so (posted). */
    public void addEventListeners(EventListener... added) {
        for (EventListener l : added) {
            if (l == null || listeners.contains(l)) {
                continue;
            }
            listeners.add(l);
            if (playable) {
                post(() -> {
                    if (listeners.contains(l)) {
                        l.onAdPlayableChanged(true);
                    }
                });
            }
        }
    }

    public void removeEventListeners(EventListener... removed) {
        for (EventListener l : removed) {
            listeners.remove(l);
        }
    }

    public boolean isAdPlayable() {
        return playable;
    }

    /** Playable: onAdStart, onVideoView, onAdEnd(true, false). Otherwise onAdUnavailable. */
    public void playAd() {
        if (!playable) {
            toListeners(l -> l.onAdUnavailable("No ad is playable"));
            return;
        }
        toListeners(l -> l.onAdStart());
        // Fixed full 15-second view here; the real SDK reports actual playback.
        toListeners(l -> l.onVideoView(true, 15000, 15000));
        toListeners(l -> l.onAdEnd(true, false));
    }

    public void onPause() {
    }

    public void onResume() {
    }

    /** Posts a call to each listener registered at delivery time. */
    private void toListeners(Consumer<EventListener> call) {
        post(() -> {
            for (EventListener l : new ArrayList<EventListener>(listeners)) {
                call.accept(l);
            }
        });
    }

    private static void post(Runnable r) {
        new Handler(Looper.getMainLooper()).post(r);
    }
}
