/*
 * Runnable that ListenerRelay posts to the UI thread; run hands the sender and the parsed response
 * to the wrapped listener's onSuccess.
 */
package com.ixderia.sgsdk.tgsdklib.reyun;

import org.json.JSONObject;

final class SuccessDispatch implements Runnable{

    private ReportSender sender;

    private JSONObject response;

    private ListenerRelay relay;

    SuccessDispatch(ListenerRelay relay, ReportSender sender,
                    JSONObject response) {
        this.relay = relay;
        this.sender = sender;
        this.response = response;
    }

    @Override
    public final void run() {
        relay.listener.onSuccess(sender, response);
    }
}
