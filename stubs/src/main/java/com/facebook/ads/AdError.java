// Stand-in for the Facebook Audience Network SDK (com.facebook.ads): only the members the adapter calls. Not the real library.
package com.facebook.ads;

/** Error passed to onError; the adapter reads its code and message. */
public class AdError {
    private final int errorCode;
    private final String errorMessage;

    public AdError(int errorCode, String errorMessage) {
        this.errorCode = errorCode;
        this.errorMessage = errorMessage;
    }

    public int getErrorCode() {
        return errorCode;
    }

    public String getErrorMessage() {
        return errorMessage;
    }
}
