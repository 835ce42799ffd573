/*
 * Keeps only the resultStatus entry of a raw result map; a missing key gives null.
 */
package com.zallavo.lib;

import java.util.Map;

public class PayResult {

    private String resultStatus;

    public PayResult(Map<String, String> rawResult) {
        resultStatus = rawResult.get("resultStatus");
    }

    public String getResultStatus() {
        return resultStatus;
    }

}
