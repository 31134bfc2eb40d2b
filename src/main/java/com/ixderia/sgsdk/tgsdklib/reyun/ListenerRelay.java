package com.ixderia.sgsdk.tgsdklib.reyun;

import com.ixderia.sgsdk.tgsdklib.TGSDK;

import org.json.JSONObject;

/**
 * Hands each callback to runAtUIThread so the wrapped listener is called there; with a null
 * wrapped listener, callbacks are dropped.
 */
final class ListenerRelay implements ReportListener{

    /**
     * The wrapped listener that receives the forwarded callbacks.
     */
    final ReportListener listener;

    /**
     * The sender argument is not kept; each callback carries its own sender.
     */
    ListenerRelay(ReportSender sender, ReportListener listener) {
        this.listener = listener;
    }

    /**
     * Forwards a report success to the wrapped listener on the main thread.
     */
    @Override
    public final void onSuccess(ReportSender sender, JSONObject json) {
        if (this.listener != null) {
            // switch to main thread.
            TGSDK.getInstance().runAtUIThread(new SuccessDispatch(this,
                    sender, json));
        }
    }

    /**
     * Forwards a report failure to the wrapped listener on the main thread.
     */
    @Override
    public final void onError(ReportSender sender, int errorCode,
                               String errorMessage, boolean retry) {
        if (this.listener != null) {
            // switch to main thread.
            TGSDK.getInstance().runAtUIThread(new FailureDispatch(this,
                    sender, errorCode, errorMessage, retry));
        }
    }
}
