// Stand-in for the Facebook Audience Network SDK (com.facebook.ads): only the members the adapter calls. Not the real library.
package com.facebook.ads;

/** What the listeners receive; the adapter only reads the placement id. */
public interface Ad {
    String getPlacementId();
}
