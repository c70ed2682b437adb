/*
 * Reads the two entries out of the payment SDK's result map once, when the object is constructed.
 */
package com.syvitra.tingshushenqi.bean;

import java.util.Map;

/**
 * 支付宝 PayTask.payV2 返回的结果 map：resultStatus（9000 为支付成功）和 result。
 */
public class PayResult {
    private String resultStatus;
    private String result;

    public PayResult(Map<String, String> rawResult) {
        // A null map leaves both fields null, so write "9000".equals(getResultStatus()) to avoid a
        // NullPointerException.
        if (rawResult == null) {
            return;
        }
        resultStatus = rawResult.get("resultStatus");
        result = rawResult.get("result");
    }

    public String getResultStatus() {
        return resultStatus;
    }

    public String getResult() {
        return result;
    }
}
