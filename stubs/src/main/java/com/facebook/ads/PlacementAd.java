// Stand-in for the Facebook Audience Network SDK (com.facebook.ads): only the members the adapter calls. Not the real library.
package com.facebook.ads;

import android.os.Handler;
import android.os.Looper;

/**
 * What both ad kinds share. Loads when the placement id is non-empty, otherwise reports an error.
 * show() plays a loaded ad and returns true; it returns false when nothing is loaded. Callbacks
 * are posted to the main looper and go to the listener set at delivery time.
 */
abstract class PlacementAd<L extends AdListener> implements Ad {
    private final String placementId;
    L listener = null;
    private boolean loaded = false;
    private boolean destroyed = false;

    PlacementAd(String placementId) {
        this.placementId = placementId;
    }

    @Override
    public String getPlacementId() {
        return placementId;
    }

    public void setAdListener(L adListener) {
        listener = adListener;
    }

    /**
     * Any non-empty id loads without a network request; the real SDK asks its server and may
     * report no fill.
     */
    public void loadAd() {
        boolean ok = placementId != null && placementId.length() > 0;
        post(() -> {
            if (destroyed) {
                return;
            }
            loaded = ok;
            if (listener != null && ok) {
                listener.onAdLoaded(this);
            } else if (listener != null) {
                listener.onError(this, new AdError(1002, "Invalid placement id"));
            }
        });
    }

    public boolean isAdLoaded() {
        return loaded;
    }

    public boolean show() {
        if (!loaded) {
            return false;
        }
        post(() -> {
            if (listener != null) {
                play(listener);
            }
        });
        return true;
    }

    public void destroy() {
        destroyed = true;
        loaded = false;
        listener = null;
    }

    /** Tells the listener of one showing, start to end. */
    abstract void play(L listener);

    private static void post(Runnable r) {
        new Handler(Looper.getMainLooper()).post(r);
    }
}
