package com.ixderia.sgsdk.tgsdklib.reyun;

/**
 * Install report, sent once for a device that had no user yet.
 */
public final class InstallRequest extends BaseRequest {

    /**
     * TGRequestResultHandler enqueues it after a user-info answer when no tgid was stored.
     */
    public InstallRequest() {
        super();
    }

    @Override
    public final String getPath() {
        return "/receive/rest/install";
    }
}
