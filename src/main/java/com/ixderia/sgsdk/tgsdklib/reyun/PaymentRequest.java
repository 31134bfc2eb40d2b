/*
 * Describes a payment report posted to /receive/rest/payment. The public fields are read when the
 * body is built, so they must be set before the request is sent. Each non-null field becomes a
 * context key, and then LoggedInRequest adds serverid and level. With the defaults, the context
 * holds transactionid "", paymenttype "unknow", currencytype "CNY", currencyamount "0",
 * virtualcoinamount "0", iapname "unknow" and iapamount "0".
 */
package com.ixderia.sgsdk.tgsdklib.reyun;

import java.util.HashMap;

public final class PaymentRequest extends LoggedInRequest {
    public String transactionId = "";
    public String paymentType = "unknow";
    public String currencyType = "CNY";
    public String currencyAmount = "0";
    public String virtualCoinAmount = "0";
    public String iapName = "unknow";
    public String iapAmount = "0";

    public PaymentRequest() {
        super();
    }

    @Override
    public final String getPath() {
        return "/receive/rest/payment";
    }

    @Override
    public final HashMap<String, String> getExtraParams() {

        // A field set to null leaves its key out, unless an earlier call to this method already
        // put it in params.
        if (this.transactionId != null) {
            params.put("transactionid", this.transactionId );
        }

        if (this.paymentType != null) {
            params.put("paymenttype", this.paymentType);
        }

        if (this.currencyType != null) {
            params.put("currencytype", this.currencyType);
        }

        if (this.currencyAmount != null) {
            params.put("currencyamount", this.currencyAmount);
        }

        if (this.virtualCoinAmount != null) {
            params.put("virtualcoinamount", this.virtualCoinAmount);
        }

        if (this.iapName != null) {
            params.put("iapname", this.iapName);
        }

        if (this.iapAmount != null) {
            params.put("iapamount", this.iapAmount);
        }

        return super.getExtraParams();
    }
}
