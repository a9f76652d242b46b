/*
 * Turns the map an Alipay sign-in call returns into typed fields, all read once in the
 * constructor; resultCode and authCode stay null when result is absent or lacks those keys.
 */
package com.gallalin.annie.com.bean;

import java.util.Map;

/**
 * An Alipay sign-in answer: resultStatus and memo, with result_code and auth_code read from the
 * result's "key=value&key=value" pairs (quotes and braces around values stripped when asked).
 */
public class AuthResult {
    private final String resultStatus;
    private final String result;
    private final String memo;
    private String resultCode;
    private String authCode;

    public AuthResult(Map<String, String> rawResult, boolean removeBrackets) {
        resultStatus = rawResult.get("resultStatus");
        result = rawResult.get("result");
        memo = rawResult.get("memo");
        if (result == null) {
            return;
        }
        for (String pair : result.split("&")) {
            // Limit 2 keeps any later '=' in the value, so "a=b=c" gives key "a" and value "b=c";
            // a pair with no '=' is skipped, and a key seen twice keeps its last value.
            String[] kv = pair.split("=", 2);
            if (kv.length < 2) {
                continue;
            }
            // Only leading quotes or braces and trailing quotes or braces are stripped, so
            // "\"200\"" becomes 200 while quotes inside the value stay.
            String value = removeBrackets ? kv[1].replaceAll("^[\"{]+|[\"}]+$", "") : kv[1];
            if (kv[0].equals("result_code")) {
                resultCode = value;
            } else if (kv[0].equals("auth_code")) {
                authCode = value;
            }
        }
    }

    public String getResultStatus() {
        return resultStatus;
    }

    public String getResultCode() {
        return resultCode;
    }

    public String getAuthCode() {
        return authCode;
    }

    @Override
    public String toString() {
        return "authCode={" + authCode + "}; resultStatus={" + resultStatus + "}; memo={" + memo
                + "}; result={" + result + "}";
    }
}
