/*
 * Holds the balance reply: status, mes and a list of DataBean entries, each with one balance
 * value.
 */
package com.example.administrator.hyzj.ui.entity;

import com.example.administrator.hyzj.http.JsonResponsParser;

import java.util.List;

import org.xutils.http.annotation.HttpResponse;

/**
 * 我的余额
 */
@HttpResponse(parser = JsonResponsParser.class)
public class MyBalanceInfo {
    private String status;
    private String mes;
    private List<DataBean> data;

    public String getStatus() {
        return status;
    }

    public String getMes() {
        return mes;
    }

    public List<DataBean> getData() {
        return data;
    }

    public static class DataBean {
        /**
         * balance is a String, so any arithmetic on it needs the caller to parse it first.
         */
        private String balance;

        public String getBalance() {
            return balance;
        }
    }
}
