/*
 * Turns OkHttp's asynchronous result for one ReportSender into a single onSuccess or onError call
 * on the sender's listener, which is the ListenerRelay that moves the call to the UI thread. Only
 * an HTTP 2xx reply whose JSON body has status 0 counts as success. The retry flag decides whether
 * CounterQueue stores the report.
 */
package com.ixderia.sgsdk.tgsdklib.reyun;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;
import okhttp3.ResponseBody;

import org.json.JSONException;
import org.json.JSONObject;

final class ReportCallback implements Callback {

    private ReportSender sender;

    ReportCallback(ReportSender sender) {
        this.sender = sender;
    }

    @Override
    public final void onFailure(Call call, IOException e) {
        // A network failure is retryable exactly when the payload allows it: HeartbeatRequest
        // gives false, and the other BaseRequest subclasses and StoredReport give true.
        if (this.sender.listener != null) {
            this.sender.listener.onError(this.sender, -1,
                    e.getLocalizedMessage(), this.sender.payload.shouldRetry());
        }  }

    @Override
    public final void onResponse(Call call, Response response) throws IOException {
        if (response.isSuccessful()) {
            String url = call.request().url().toString();
            ResponseBody body = response.body();
            String json = body.string();
            String message = "Reyun " + url + " response : " + json;
            CounterQueue.log(message);

            try {
                JSONObject jsonObject = new JSONObject(json);
                // status of 0 indicates success.
                if (jsonObject.has("status")
                        && jsonObject.getInt("status") == 0) {
                    if (this.sender.listener != null) {
                        this.sender.listener.onSuccess(this.sender, jsonObject);
                    }
                } else {
                    if (this.sender.listener != null) {
                        this.sender.listener.onError(this.sender, -1, json,
                                false);
                    }
                }
            } catch (JSONException je) {
                je.printStackTrace();
                if (this.sender.listener != null) {
                    this.sender.listener.onError(this.sender, -1,
                            je.getLocalizedMessage(), false);
                }
            } finally {
                // Closes the body after a success, a bad status and a parse error alike.
                body.close();
            }
        }
        // http error.
        else {
            int code = response.code();
            response.close();

            if (this.sender.listener != null) {
                // Server errors are never retried, so a 503 gives retry false. Other codes follow
                // the payload: a 404 for an EventRequest gives true and is stored, while a 404 for
                // a HeartbeatRequest gives false.
                if (!this.sender.payload.shouldRetry() || code >= 500 && code < 600) {
                    this.sender.listener.onError(this.sender, code, "Http Error : " + String.valueOf(code),
                            false);
                } else {
                    this.sender.listener.onError(this.sender, code, "Http Error : " + String.valueOf(code),
                            true);
                }
            }
        }
    }
}
