/*
 * Wraps the raw payment result map in getters; a null map, or a key the map lacks, leaves the
 * matching field null.
 */
package com.telnenix.legal.activity.purchase.util;

import java.util.Map;

/**
 * The map that Alipay's PayTask.payV2 returns: resultStatus, result and memo.
 */
public class PayResult {
    private String resultStatus;
    private String result;
    private String memo;

    /**
     * Copies each value once, when the object is built, so later changes to the map are not seen.
     */
    public PayResult(Map<String, String> rawResult) {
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
