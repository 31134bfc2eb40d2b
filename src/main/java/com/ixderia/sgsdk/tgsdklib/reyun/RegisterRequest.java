/*
 * Posts a registration report to /receive/rest/register. It extends BaseRequest directly, so there
 * is no level key. The context gets accounttype "tg", gender "unknow", age "-1" and serverid
 * "unknow", plus the device keys that BaseRequest adds.
 */
package com.ixderia.sgsdk.tgsdklib.reyun;

import java.util.HashMap;

public final class RegisterRequest extends BaseRequest {
    private String accountType = "tg";
    private String gender = "unknow";
    private String age = "-1";
    private String serverId = "unknow";

    public RegisterRequest() {
        super();
    }

    @Override
    public final String getPath() {
        return "/receive/rest/register";
    }

    @Override
    public final HashMap<String, String> getExtraParams() {

        if (accountType != null) {
            params.put("accounttype", accountType);
        }

        if (gender != null) {
            params.put("gender", gender);
        }

        if (age != null) {
            params.put("age", age);
        }

        if (serverId != null) {
            params.put("serverid", serverId);
        }



        return super.getExtraParams();
    }
}
