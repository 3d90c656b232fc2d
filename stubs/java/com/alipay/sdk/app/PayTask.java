// Stand-in for the Alipay SDK's PayTask: Alipay (its app and service) can't be had here, so a pay
// request is answered at once as not paid ("6001", the user left the payment), unless a test sets
// RESULT_STATUS to "9000" (paid).
package com.alipay.sdk.app;

import android.app.Activity;

import java.util.HashMap;
import java.util.Map;

public class PayTask {
    public static String RESULT_STATUS = "6001";

    public PayTask(Activity activity) {
    }

    /** The result string: resultStatus={..};memo={..};result={..}. */
    public synchronized String pay(String orderInfo, boolean isShowPayLoading) {
        return "resultStatus={" + RESULT_STATUS + "};memo={" + memo() + "};result={" + result(orderInfo) + "}";
    }

    public synchronized Map<String, String> payV2(String orderInfo, boolean isShowPayLoading) {
        Map<String, String> map = new HashMap<>();
        map.put("resultStatus", RESULT_STATUS);
        map.put("memo", memo());
        map.put("result", result(orderInfo));
        return map;
    }

    private static String memo() {
        return "9000".equals(RESULT_STATUS) ? "" : "用户中途取消";
    }

    private static String result(String orderInfo) {
        return "9000".equals(RESULT_STATUS) ? orderInfo : "";
    }
}
