// Stand-in for the NativeX monetization SDK (com.nativex.monetization): only the members the adapter calls. Not the real library.
package com.nativex.monetization;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.nativex.monetization.communication.RedeemRewardData;
import com.nativex.monetization.enums.AdEvent;
import com.nativex.monetization.listeners.OnAdEventV2;
import com.nativex.monetization.listeners.RewardListener;
import com.nativex.monetization.listeners.SessionListener;
import com.nativex.monetization.mraid.AdInfo;

import java.util.HashSet;
import java.util.Set;

/**
 * Static facade. A session succeeds when the app id is non-empty; a fetch then reports FETCHED
 * and the placement is ready, otherwise NO_AD. Every callback is posted to the main looper.
 */
public class MonetizationManager {
    private static boolean loggingEnabled = false;
    private static RewardListener rewardListener = null;
    private static boolean sessionReady = false;
    private static int sessionCount = 0;
    private static final Set<String> readyPlacements = new HashSet<String>();

    private MonetizationManager() {
    }

    public static void enableLogging(boolean enable) {
        // The flag is kept but never read in this stub, so nothing is logged, whereas in the real
        // SDK it turns on the SDK's log output.
        loggingEnabled = enable;
    }

    public static void setRewardListener(RewardListener listener) {
        rewardListener = listener;
    }

    public static void createSession(Context context, String appId, SessionListener listener) {
        boolean ok = appId != null && appId.length() > 0;
        String sessionId = "session-" + (++sessionCount);
        post(() -> {
            sessionReady = ok;
            if (!ok) {
                readyPlacements.clear();
            }
            if (listener != null) {
                listener.createSessionCompleted(ok, false, sessionId);
            }
        });
    }

    public static void fetchAd(Activity activity, String placement, OnAdEventV2 listener) {
        boolean ok = sessionReady;
        post(() -> {
            if (ok) {
                readyPlacements.add(placement);
                event(listener, AdEvent.FETCHED, placement);
            } else {
                event(listener, AdEvent.NO_AD, "No session for " + placement);
            }
        });
    }

    public static boolean isAdReady(String placement) {
        return readyPlacements.contains(placement);
    }

    /**
     * Ready: BEFORE_DISPLAY, DISPLAYED, ALREADY_SHOWN, IMPRESSION_CONFIRMED, VIDEO_COMPLETED,
     * AD_CONVERTED (followed by the reward listener's onRedeem), DISMISSED. Not ready: ERROR.
     */
    public static void showAd(Activity activity, String placement, OnAdEventV2 listener) {
        if (!isAdReady(placement)) {
            post(() -> event(listener, AdEvent.ERROR, "No ad ready for " + placement));
            return;
        }
        AdEvent[] events = {
                AdEvent.BEFORE_DISPLAY, AdEvent.DISPLAYED, AdEvent.ALREADY_SHOWN,
                AdEvent.IMPRESSION_CONFIRMED, AdEvent.VIDEO_COMPLETED, AdEvent.AD_CONVERTED,
        };
        for (AdEvent e : events) {
            post(() -> event(listener, e, placement));
        }
        post(() -> {
            RewardListener r = rewardListener;
            if (r != null) {
                // The reward data is empty in this stub, while the real SDK fills it with the
                // rewards that were earned.
                r.onRedeem(new RedeemRewardData());
            }
        });
        post(() -> event(listener, AdEvent.DISMISSED, placement));
    }

    private static void event(OnAdEventV2 listener, AdEvent event, String message) {
        if (listener != null) {
            listener.onEvent(event, new AdInfo(), message);
        }
    }

    private static void post(Runnable r) {
        new Handler(Looper.getMainLooper()).post(r);
    }
}
