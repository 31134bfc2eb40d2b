package com.ixderia.sgsdk.tgsdklib.reyun;

/**
 * Heartbeat report; a failure is never stored for resend.
 */
public final class HeartbeatRequest extends LoggedInRequest {

    public HeartbeatRequest() {
        super();
    }

    @Override
    public final String getPath() {
        return "/receive/rest/heartbeat";
    }

    /**
     * A failed heartbeat is not retried.
     *
     * @return          false.
     */
    @Override
    public final boolean shouldRetry() {
        return false;
    }
}
