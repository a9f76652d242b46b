package com.alipay.sdk.app;

import android.app.Activity;

import java.util.HashMap;
import java.util.Map;

/**
 * Stand-in for Alipay's PayTask (billing can't be had here): every payment ends unpaid, as when
 * the user cancels (resultStatus 6001, empty result).
 */
public class PayTask {
    private static Map<String, String> testAnswer;

    public PayTask(Activity activity) {
    }

    public Map<String, String> payV2(String orderInfo, boolean showLoading) {
        Map<String, String> result = new HashMap<>();
        if (testAnswer != null) {
            result.putAll(testAnswer);
        } else {
            result.put("resultStatus", "6001");
            result.put("memo", "用户中途取消");
            result.put("result", "");
        }
        return result;
    }

    /** For tests only: the answer later payments give; null restores the unpaid answer. */
    public static void setAnswerForTest(Map<String, String> answer) {
        testAnswer = answer;
    }
}
