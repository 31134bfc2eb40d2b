package com.ixderia.sgsdk.tgsdklib.reyun;

import com.ixderia.sgsdk.tgsdklib.TGSDK;

import java.util.HashMap;
import java.util.Set;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Builds the JSON body: "context" holds the extra params plus device and channel keys, and
 * top-level "who" and "appid" are added.
 */
public abstract class BaseRequest implements ReportPayload {

    private String cachedAppId = null;

    protected HashMap<String, String> params = new HashMap<String, String>();

    public BaseRequest() {

    }

    @Override
    public final String getUrl() {
        // Every report goes to this host, or to the reyunHost setting when set; subclasses only
        // pick the path.
        String host = TGSDK.getSDKConfig("reyunHost");
        return (host != null && host.length() > 0 ? host : "https://log.reyun.com") + this.getPath();
    }

    @Override
    public final String getBody() {
        return this.buildBody();
    }

    public String getPath() {
        return "/";
    }

    public HashMap<String, String> getExtraParams() {
        return this.params;
    }

    @Override
    public boolean shouldRetry() {
        return true;
    }

    /**
     * Returns exactly 32 chars. IDs of 32 or more are cut to the first 32 and are not cached.
     * Shorter IDs are left-padded with zeros, with "ixderia" in front when it fits. For example,
     * a 10-char ID gives "ixderia" + 14 zeros + the ID. A 30-char ID gets no prefix and 2 zeros.
     */
    private String getAppId() {
        if (cachedAppId != null) {
            return cachedAppId;
        }
        // Assumes appID is not null.
        String appid = TGSDK.getInstance().appID;
        if (appid.length() >= 32) {
            return appid.substring(0, 32);
        }

        // Pad to 32 chars: prefix only when it fits, then leading zeros.
        String prefix = "ixderia";
        int zeros = 32 - appid.length();
        if (zeros >= prefix.length()) {
            zeros -= prefix.length();
        } else {
            prefix = "";
        }

        for (int i = 0; i < zeros; i++) {
            appid = "0" + appid;
        }
        cachedAppId = (prefix + appid).substring(0, 32);

        return cachedAppId;
    }

    protected String buildBody() {
        String json = null;

        try {
            // Global jsonObject.
            JSONObject jsonObject = new JSONObject();

            // second layer.
            JSONObject context = new JSONObject();

            // Extra params go in first, so the fixed keys below replace any param with the same
            // name.
            HashMap<String, String> extra = getExtraParams();
            if (extra != null && !extra.isEmpty()) {
                Set<String> set = extra.keySet();

                for (String key : set) {
                    String value = extra.get(key);
                    context.put(key, value);
                }
            }

            // The certains keys set by TGSDK.
            context.put("deviceid", TGSDK.getInstance().udid);
            context.put("idfa", "unknow");
            context.put("idfv", "unknow");
            context.put("channelid", TGSDK.getInstance().publisherID);

            // add to first layer.
            jsonObject.put("context", context);

            // add who field to first layer.
            String who = TGSDK.getInstance().tgid;

            // "who" is left out when tgid is null.
            if (who != null) {
                jsonObject.put("who", who);
            }

            // add app id to first layer.
            String appId = getAppId();

            jsonObject.put("appid", appId);

            json = jsonObject.toString();

        } catch (JSONException e) {
            e.printStackTrace();
        }

        // Returns null if building the JSON fails.
        return json;
    }
}
