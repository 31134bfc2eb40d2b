// Stand-in for the NativeX monetization SDK (com.nativex.monetization): only the members the adapter calls. Not the real library.
package com.nativex.monetization.listeners;

public interface SessionListener {
    void createSessionCompleted(boolean success, boolean isOfferWallEnabled, String sessionId);
}
