package com.elnorex.phonelocation.net;

import java.util.Map;

/**
 * Alipay's payV2 result map: resultStatus ("9000" paid, "6001" cancelled, "6002" network error),
 * result and memo. Used by the locator's PayDao and by the ID-photo module.
 */
public class PayResult {
    private String resultStatus;
    private String result;
    private String memo;

    public PayResult(Map<String, String> rawResult) {
        // A null map leaves all three fields null. Compare null-safely, e.g.
        // "9000".equals(getResultStatus()).
        if (rawResult == null) {
            return;
        }
        resultStatus = rawResult.get("resultStatus");
        result = rawResult.get("result");
        memo = rawResult.get("memo");
    }

    public String getResultStatus() {
        return resultStatus;
    }

    public String getResult() {
        return result;
    }

    public String getMemo() {
        return memo;
    }
}
