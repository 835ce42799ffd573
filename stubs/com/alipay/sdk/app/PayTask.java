// Stand-in for the Alipay SDK's PayTask: the SDK is not served here, and a payment service answers
// unpaid. payV2 takes no payment and answers the result map of a payment that was not made.
package com.alipay.sdk.app;

import android.app.Activity;

import java.util.HashMap;
import java.util.Map;

public class PayTask {

    public PayTask(Activity activity) {

    }

    public Map<String, String> payV2(String orderInfo, boolean showLoading) {
        Map<String, String> result = new HashMap<>();
        result.put("resultStatus", "6001");
        result.put("result", "");
        result.put("memo", "not paid: this stand-in takes no payment");
        return result;
    }

}
