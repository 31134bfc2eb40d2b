// Stand-in for the Vungle publisher SDK (com.vungle.publisher): only the members the adapter calls. Not the real library.
package com.vungle.publisher;

/** The events TGSDKADVungle overrides. */
public interface EventListener {
    void onAdEnd(boolean wasSuccessfulView, boolean wasCallToActionClicked);

    void onAdPlayableChanged(boolean isAdPlayable);

    void onAdStart();

    void onAdUnavailable(String reason);

    void onVideoView(boolean isComplete, int watchedMillis, int playDuration);
}
