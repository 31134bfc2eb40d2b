package com.ixderia.sgsdk.tgsdklib.reyun;

import org.json.JSONObject;

/**
 * Callbacks for the outcome of one report; ListenerRelay delivers them via TGSDK's runAtUIThread.
 */
interface ReportListener {
    /**
     *  Called in main thread after data report success.
     */
    void onSuccess(ReportSender sender, JSONObject response);

    /**
     * Called in main thread after data report failure.
     */
    void onError(ReportSender sender, int errorCode, String errorMessage,
                 boolean retry);
}
