/*
 * Holds one page of the user's orders: status, mes, totalPage and a list of orders with code,
 * type, ctime, total, status, statusname, paymethod, consignee and sendStatus, all Strings.
 */
package com.example.administrator.hyzj.ui.entity;

import com.example.administrator.hyzj.http.JsonResponsParser;

import java.io.Serializable;
import java.util.List;

import org.xutils.http.annotation.HttpResponse;

/**
 * 我的订单列表
 */
@HttpResponse(parser = JsonResponsParser.class)
public class OrderListInfo {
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

    /**
     * An order is Serializable so it can be handed on whole through Java serialization. The serial
     * version is derived from the class shape, so changing the fields breaks reading copies
     * serialized earlier.
     */
    public static class DataBean implements Serializable {
        private String code;
        private String type;
        private String ctime;
        private String total;
        /**
         * This status belongs to one order and is separate from the reply-level status above;
         * statusname sits beside it as text.
         */
        private String status;
        private String statusname;
        private String paymethod;
        private String consignee;
        private String sendStatus;

        public String getCode() {
            return code;
        }

        public String getType() {
            return type;
        }

        public String getCtime() {
            return ctime;
        }

        public String getTotal() {
            return total;
        }

        public String getStatus() {
            return status;
        }

        public String getStatusname() {
            return statusname;
        }

        public String getPaymethod() {
            return paymethod;
        }

        public String getConsignee() {
            return consignee;
        }

        public String getSendStatus() {
            return sendStatus;
        }
    }
}
