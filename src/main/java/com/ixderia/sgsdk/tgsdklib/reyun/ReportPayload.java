package com.ixderia.sgsdk.tgsdklib.reyun;

/**
 * Describes one report: where it is posted, what is posted, and whether a failed send may be
 * stored for a later resend.
 */
public interface ReportPayload {

    /**
     * Whether it is allowed to retry sending when sending fails.
     */
    boolean shouldRetry();

    /**
     *
     * @return  URL address.
     */
    String getUrl();

    /**
     *
     * @return  Request Body.
     */
    String getBody();
}
