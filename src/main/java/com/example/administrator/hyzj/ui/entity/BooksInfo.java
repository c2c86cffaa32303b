/*
 * Holds one page of book entries plus the total page count. The outer fields are read-only, and
 * each entry keeps the server's T_ field names in its getters.
 */
package com.example.administrator.hyzj.ui.entity;

import com.example.administrator.hyzj.http.JsonResponsParser;

import java.io.Serializable;
import java.util.List;

import org.xutils.http.annotation.HttpResponse;

/**
 * 教材列表
 */
@HttpResponse(parser = JsonResponsParser.class)
public class BooksInfo {
    private String status;
    private String mes;
    /**
     * totalPage is an int, so it reads 0 when unfilled; nothing here stores the current page.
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

    public static class DataBean implements Serializable {
        private String T_id;
        private String T_Name;
        private String T_ImgUrl;
        /**
         * The price is a double, while the sold count below stays a String, so the two are read
         * differently.
         */
        private double T_price;
        private String T_soldcount;
        private String T_author;
        private String T_press;
        private String T_remark;
        private String T_time;
        /**
         * This is the one mutable field: setShopCount lets callers change it on an entry after
         * parsing. It is 0 until set or filled.
         */
        private int shopCount;

        public String getT_id() {
            return T_id;
        }

        public String getT_Name() {
            return T_Name;
        }

        public String getT_ImgUrl() {
            return T_ImgUrl;
        }

        public double getT_price() {
            return T_price;
        }

        public String getT_soldcount() {
            return T_soldcount;
        }

        public String getT_author() {
            return T_author;
        }

        public String getT_press() {
            return T_press;
        }

        public String getT_remark() {
            return T_remark;
        }

        public String getT_time() {
            return T_time;
        }

        public int getShopCount() {
            return shopCount;
        }

        public void setShopCount(int shopCount) {
            this.shopCount = shopCount;
        }
    }
}
