/*
 * Stands for the Alipay SDK's com.alipay.sdk.app.PayTask, which the registry does not serve: the
 * payment stand-in. payV2 never pays: it answers like a payment the user cancelled
 * (resultStatus 6001), so every order stays unpaid.
 */
package com.alipay.sdk.app;

import android.app.Activity;

import java.util.HashMap;
import java.util.Map;

public class PayTask {

    public PayTask(Activity activity) {
    }

    /**
     * orderInfo and showPayLoading are ignored; the SDK's payV2 uses them.
     */
    public Map<String, String> payV2(String orderInfo, boolean showPayLoading) {
        Map<String, String> result = new HashMap<>();
        result.put("resultStatus", "6001");
        result.put("result", "");
        result.put("memo", "用户中途取消");
        return result;
    }
}
