// Stand-in for the Chartboost SDK (com.chartboost.sdk): only the members the adapter calls. Not the real library.
package com.chartboost.sdk.Model;

/** Only the nested impression error, which the adapter receives in didFailToLoad*. */
public class CBError {
    public enum CBImpressionError {
        /** A cache was asked for before a session was started with a non-empty app id and signature. */
        SESSION_NOT_STARTED,
        /** A show was asked for at a location that has nothing cached. */
        NO_AD_FOUND
    }
}
