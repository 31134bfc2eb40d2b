package com.ixderia.sgsdk.tgsdklib.reyun;

/**
 * Startup report, sent on each successful init.
 */
public final class StartupRequest extends BaseRequest {

    /**
     * testBestSiteCallback enqueues it after each site test that passes.
     */
    public StartupRequest() {
        super();
    }

    @Override
    public final String getPath() {
        return "/receive/rest/startup";
    }
}
