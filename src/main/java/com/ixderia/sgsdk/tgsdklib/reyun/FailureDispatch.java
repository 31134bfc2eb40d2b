/*
 * Runnable that ListenerRelay posts to the UI thread; run calls the wrapped listener's onError
 * with the code, message and retry flag captured when the failure happened.
 */
package com.ixderia.sgsdk.tgsdklib.reyun;

final class FailureDispatch implements Runnable{

    private ReportSender sender;

    private String message;

    private int code;

    private boolean retryable;

    private ListenerRelay relay;

    FailureDispatch(ListenerRelay relay, ReportSender sender, int code,
                    String message, boolean retryable) {
        this.relay = relay;
        this.sender = sender;
        this.code = code;
        this.message = message;
        this.retryable = retryable;
    }

    @Override
    public final void run() {
        relay.listener.onError(sender, code, message, retryable);
    }
}
