package com.example.administrator.hyzj.listener;

import java.util.Map;

/**
 * 支付宝支付结果: read from the map the payment SDK returns ("resultStatus", "result").
 * resultStatus "9000" means paid, "4000" failed.
 */
public class AlipayResult {
    private Map<String, String> rawResult;
    private String resultStatus;
    private String result;

    /**
     * A null map throws NullPointerException here, because parsing runs at once in the
     * constructor.
     */
    public AlipayResult(Map<String, String> rawResult) {
        this.rawResult = rawResult;
        parseResult();
    }

    /**
     * Reads the fields from the map again; the constructor already did it once.
     */
    public void parseResult() {
        // A missing key leaves the field null. The map is held, not copied, so a later call sees
        // changes to it.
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
