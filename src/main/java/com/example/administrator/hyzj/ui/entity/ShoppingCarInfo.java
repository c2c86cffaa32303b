/*
 * Holds the shopping cart: status, mes and a list of entries with id, cid, cname, cpic and a
 * double cprice. Each entry also has two booleans, count and delete, which have setters and so can
 * be changed on the entry after parsing.
 */
package com.example.administrator.hyzj.ui.entity;

import com.example.administrator.hyzj.http.JsonResponsParser;

import java.util.List;

import org.xutils.http.annotation.HttpResponse;

/**
 * 购物车列表
 */
@HttpResponse(parser = JsonResponsParser.class)
public class ShoppingCarInfo {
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
        private String id;
        private String cid;
        private String cname;
        private String cpic;
        /**
         * cprice is a double, unlike the String prices in the other replies, so sums of it can
         * carry binary rounding error.
         */
        private double cprice;
        private boolean count;
        private boolean delete;

        public String getId() {
            return id;
        }

        public String getCid() {
            return cid;
        }

        public String getCname() {
            return cname;
        }

        public String getCpic() {
            return cpic;
        }

        public double getCprice() {
            return cprice;
        }

        public boolean isCount() {
            return count;
        }

        public void setCount(boolean count) {
            this.count = count;
        }

        public boolean isDelete() {
            return delete;
        }

        public void setDelete(boolean delete) {
            this.delete = delete;
        }
    }
}
