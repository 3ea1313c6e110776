// Plain stand-in for the Paytm payment SDK, a billing service: the order's parameters.
package com.paytm.pgsdk;

import java.util.HashMap;

public class PaytmOrder {
    private final HashMap<String, String> params;

    public PaytmOrder(HashMap<String, String> params) { this.params = params; }

    public HashMap<String, String> getRequestParamMap() { return params; }
}
