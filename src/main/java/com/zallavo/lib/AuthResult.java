/*
 * Pulls resultStatus and the result_code value out of a raw result map; both stay null when their
 * source is absent.
 */
package com.zallavo.lib;

import java.util.Map;

public class AuthResult {

    private String resultStatus;
    private String resultCode;

    public AuthResult(Map<String, String> rawResult, boolean removeQuotes) {
        resultStatus = rawResult.get("resultStatus");
        // The result string reads key="value"&key="value".
        for (String pair : rawResult.get("result").split("&")) {
            // The last matching pair wins, and with no match resultCode stays null. For example,
            // result_code="200" gives "200" with its quotes, or 200 once removeQuotes strips every
            // double quote.
            if (pair.startsWith("result_code=")) {
                resultCode = pair.substring("result_code=".length());
                if (removeQuotes) {
                    resultCode = resultCode.replace("\"", "");
                }
            }
        }
    }

    public String getResultStatus() {
        return resultStatus;
    }

    public String getResultCode() {
        return resultCode;
    }

}
