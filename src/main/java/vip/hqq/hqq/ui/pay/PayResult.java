/*
 * Extracts resultStatus, and from the map also result, from Alipay's answer in either of its two
 * forms; empty input leaves both fields null.
 */
package vip.hqq.hqq.ui.pay;

import android.text.TextUtils;

import java.util.Map;

/**
 * The Alipay result string, "resultStatus={9000};result={...};memo={...}": its status.
 */
public class PayResult {
    private String resultStatus;
    private String result;

    /** Alipay's payV2 answer: the same parts as a map (resultStatus, result, memo). */
    public PayResult(Map<String, String> rawResult) {
        if (rawResult == null) {
            return;
        }
        resultStatus = rawResult.get("resultStatus");
        result = rawResult.get("result");
    }

    public PayResult(String rawResult) {
        if (TextUtils.isEmpty(rawResult)) {
            return;
        }
        // Only the status is read here, so getResult stays null for the string form; a part
        // "resultStatus={9000}" yields "9000".
        for (String part : rawResult.split(";")) {
            if (part.startsWith("resultStatus={") && part.endsWith("}")) {
                resultStatus = part.substring("resultStatus={".length(), part.length() - 1);
            }
        }
    }

    public String getResult() {
        return result;
    }

    public String getResultStatus() {
        return resultStatus;
    }
}
