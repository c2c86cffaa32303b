/*
 * Holds a status, a message, the total page count and a list of invoice entries. Unlike
 * ForumListInfo and HelpInfo, it has no current page field.
 */
package com.example.administrator.hyzj.ui.entity;

import com.example.administrator.hyzj.http.JsonResponsParser;

import java.util.List;

import org.xutils.http.annotation.HttpResponse;

/**
 * 发票列表
 */
@HttpResponse(parser = JsonResponsParser.class)
public class InVoiceListInfo {
    private String status;
    private String mes;
    /**
     * totalPage is an int and reads 0 if the response left it out.
     */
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
        private String typename;
        private String ctime;
        private String statusname;
        /**
         * amount is the only numeric field in an entry, a double that reads 0.0 when unfilled;
         * every other field is a string.
         */
        private double amount;
        private String receiver;
        private String linkphone;
        private String oid;
        private String title;
        private String details;
        private String address;

        public String getTypename() {
            return typename;
        }

        public String getCtime() {
            return ctime;
        }

        public String getStatusname() {
            return statusname;
        }

        public double getAmount() {
            return amount;
        }

        public String getReceiver() {
            return receiver;
        }

        public String getLinkphone() {
            return linkphone;
        }

        public String getOid() {
            return oid;
        }

        public String getTitle() {
            return title;
        }

        public String getDetails() {
            return details;
        }

        public String getAddress() {
            return address;
        }
    }
}
