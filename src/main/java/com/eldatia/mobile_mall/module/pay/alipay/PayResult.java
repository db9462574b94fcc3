package com.eldatia.mobile_mall.module.pay.alipay;

import android.text.TextUtils;

/**
 * Reads the Alipay result string, which has the form
 * resultStatus={9000};memo={...};result={...}. Missing parts stay "".
 */
public class PayResult {
    private String resultStatus = "";
    private String result = "";
    private String memo = "";

    public PayResult(String rawResult) {
        if (TextUtils.isEmpty(rawResult)) {
            return;
        }
        // The result part may itself contain ';', so each key is searched as "key={" and read up
        // to the matching closing brace.
        resultStatus = valueOf(rawResult, "resultStatus");
        result = valueOf(rawResult, "result");
        memo = valueOf(rawResult, "memo");
    }

    private static String valueOf(String raw, String key) {
        String prefix = key + "={";
        int start = -1;
        int from = 0;
        while (from < raw.length()) {
            int idx = raw.indexOf(prefix, from);
            if (idx < 0) {
                break;
            }
            // The key must start the string or follow a ';' so "result" does not match inside
            // "resultStatus".
            if (idx == 0 || raw.charAt(idx - 1) == ';') {
                start = idx + prefix.length();
                break;
            }
            from = idx + 1;
        }
        if (start < 0) {
            return "";
        }
        int depth = 1;
        for (int i = start; i < raw.length(); i++) {
            char c = raw.charAt(i);
            if (c == '{') {
                depth++;
            } else if (c == '}') {
                depth--;
                if (depth == 0) {
                    return raw.substring(start, i);
                }
            }
        }
        return raw.substring(start);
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

    @Override
    public String toString() {
        return "resultStatus={" + resultStatus + "};memo={" + memo + "};result={" + result + "}";
    }
}
