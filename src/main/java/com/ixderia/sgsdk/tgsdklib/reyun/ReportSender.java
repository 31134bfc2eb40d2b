/*
 * Sends one payload as an HTTP POST with a JSON body, using a new OkHttpClient for each send. The
 * call runs asynchronously, and ReportCallback delivers the outcome. getUrl and getBody are read
 * here, and CounterQueue reads them again when it stores a failure.
 */
package com.ixderia.sgsdk.tgsdklib.reyun;

import java.net.MalformedURLException;
import java.net.URL;

import okhttp3.Call;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;

final class ReportSender {

    ReportPayload payload = null;

    ReportListener listener = null;

    public ReportSender(ReportPayload payload, ReportListener listener) {
        this.payload = payload;
        // The relay posts each callback to the UI thread and skips it when the given listener is
        // null.
        this.listener = new ListenerRelay(this, listener);
    }

    public final ReportPayload getPayload() {
        return payload;
    }

    /**
     * Send current report data.
     */
    public final void send() {
        OkHttpClient client = new OkHttpClient();

        String url = payload.getUrl();
        String jsonString = payload.getBody();

        String message = "Reyun " + url + " :\n" + jsonString;
        CounterQueue.log(message);

        try {
            URL requestUrl = new URL(url);
            RequestBody body = RequestBody.create(
                    MediaType.parse("application/json;  charset=utf-8"),
                    jsonString);
            Request request = new Request.Builder().url(requestUrl)
                    .addHeader("Content-Type", "application/json")
                    .addHeader("Accept", "application/json").post(body)
                    .build();
            Call call = client.newCall(request);
            // Returns at once; the result arrives later on an OkHttp thread.
            call.enqueue(new ReportCallback(this));

        } catch (MalformedURLException e) {
            e.printStackTrace();
            // A malformed URL is reported with retry false, so CounterQueue does not store it.
            if (listener != null) {
                listener.onError(this, -1, e.getLocalizedMessage(), false);
            }
        }
    }
}
