package com.ixderia.sgsdk.tgsdklib.reyun;

/**
 * A report loaded from the queue table; it keeps the stored URL and body as they are and may
 * always be stored again.
 */
final class StoredReport implements ReportPayload {
    private String url = null;

    private String data = null;

    /**
     * Building new stored sending request body.
     * @param url   the request's remote URL.
     * @param json  the request's body in json format.
     */
    public StoredReport(String url, String json) {
        this.url = url;
        this.data = json;
    }

    @Override
    public final boolean shouldRetry() {
        return true;
    }

    @Override
    public final String getUrl() {
        return this.url;
    }

    @Override
    public final String getBody() {
        return this.data;
    }
}
