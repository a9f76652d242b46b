/*
 * Holds the three entries of an Alipay payment answer map, copied once in the constructor; an
 * entry missing from the map stays null, and toString wraps each value in braces.
 */
package com.gallalin.annie.com.bean;

import java.util.Map;

/** An Alipay payment answer: resultStatus ("9000" paid), result and memo. */
public class PayResult {
    private final String resultStatus;
    private final String result;
    private final String memo;

    public PayResult(Map<String, String> rawResult) {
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

    @Override
    public String toString() {
        return "resultStatus={" + resultStatus + "};memo={" + memo + "};result={" + result + "}";
    }
}
