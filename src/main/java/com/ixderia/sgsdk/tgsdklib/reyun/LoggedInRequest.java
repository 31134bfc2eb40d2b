/*
 * Adds serverid ("unknow") and level ("-1") to the parameters of a logged-in report, and posts to
 * /receive/rest/loggedin unless a subclass changes the path.
 */
package com.ixderia.sgsdk.tgsdklib.reyun;

import java.util.HashMap;

public class LoggedInRequest extends BaseRequest {
    private String serverId = "unknow";
    private String level = "-1";

    public LoggedInRequest() {
        super();
    }

    @Override
    public String getPath() {
        return "/receive/rest/loggedin";
    }

    @Override
    public HashMap<String, String> getExtraParams() {
        // Runs after a subclass has put its own keys and before BaseRequest adds its fixed context
        // keys.
        if (this.serverId != null) {
            params.put("serverid", serverId);
        }

        if (this.level != null) {
            params.put("level", level);
        }

        return super.getExtraParams();
    }
}
