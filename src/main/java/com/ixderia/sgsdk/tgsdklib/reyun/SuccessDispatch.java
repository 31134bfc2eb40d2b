package com.ixderia.sgsdk.tgsdklib.reyun;

import org.json.JSONObject;

/**
 * Runnable that delivers a success to the relay's wrapped listener.
 */
final class SuccessDispatch implements Runnable{

    private ReportSender payload;

    private JSONObject response;

    private ListenerRelay relay;

    SuccessDispatch(ListenerRelay relay, ReportSender payload,
                    JSONObject response) {
        this.relay = relay;
        this.payload = payload;
        this.response = response;
    }

    @Override
    public final void run() {
        relay.listener.onSuccess(payload, response);
    }
}
