/*
 * Reports a custom event to /receive/rest/event. The caller's properties are copied into params.
 * The body is the LoggedInRequest body plus a top-level "what" holding the event name, or "unknow"
 * when the name is null or empty.
 */
package com.ixderia.sgsdk.tgsdklib.reyun;

import java.util.HashMap;
import java.util.Set;

import org.json.JSONException;
import org.json.JSONObject;

public final class EventRequest extends LoggedInRequest {
    // Custom event name.
    private String eventName = null;

    /**
     * Building custom event request.
     *
     * @param eventName  Event name.
     */
    public EventRequest(String eventName, HashMap<String, String> properties) {
        super();
        this.eventName = eventName;
        // Properties go in before serverid, level and the fixed context keys are added, so a
        // property with one of those names is replaced. A null map adds nothing.
        if (properties != null && !properties.isEmpty()) {
            Set<String> set = properties.keySet();

            for (String key : set) {
                String value = properties.get(key);
                params.put(key, value);
            }
        }
    }

    @Override
    public final String getPath() {
        return "/receive/rest/event";
    }

    @Override
    protected final String buildBody() {
        String body = null;

        try {
            // Reparses the parent's JSON string to add the top-level field.
            JSONObject json = new JSONObject(super.buildBody());
            if (eventName == null || eventName.length() == 0) {
                json.put("what", "unknow");
            } else {
                json.put("what", eventName);
            }
            body = json.toString();
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return body;
    }
}
