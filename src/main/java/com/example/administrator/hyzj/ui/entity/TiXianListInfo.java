/*
 * Holds one page of withdrawal records: status, mes, totalPage and a list of records with cash,
 * atime and status, all Strings.
 */
package com.example.administrator.hyzj.ui.entity;

import com.example.administrator.hyzj.http.JsonResponsParser;

import java.util.List;

import org.xutils.http.annotation.HttpResponse;

/**
 * 提现记录
 */
@HttpResponse(parser = JsonResponsParser.class)
public class TiXianListInfo {
    private String status;
    private String mes;
    private int totalPage;
    private List<DataBean> data;

    public String getStatus() {
        return status;
    }

    public String getMes() {
        return mes;
    }

    public int getTotalPage() {
        return totalPage;
    }

    public List<DataBean> getData() {
        return data;
    }

    public static class DataBean {
        private String cash;
        private String atime;
        /**
         * Each record has its own status, separate from the reply-level one; cash is a String and
         * must be parsed for arithmetic.
         */
        private String status;

        public String getCash() {
            return cash;
        }

        public String getAtime() {
            return atime;
        }

        public String getStatus() {
            return status;
        }
    }
}
