/*
 * Holds one order's details: status, mes and a DataBean whose only content is the proInfo list of
 * line items, each with tname, T_count and T_price.
 */
package com.example.administrator.hyzj.ui.entity;

import com.example.administrator.hyzj.http.JsonResponsParser;

import java.util.List;

import org.xutils.http.annotation.HttpResponse;

/**
 * 订单详情
 */
@HttpResponse(parser = JsonResponsParser.class)
public class OrderDetailsInfo {
    private String status;
    private String mes;
    private DataBean data;

    public String getStatus() {
        return status;
    }

    public String getMes() {
        return mes;
    }

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        /**
         * The line items sit one level down, read as getData().getProInfo(); both steps stay null
         * if the reply omits them.
         */
        private List<ProInfoBean> proInfo;

        public List<ProInfoBean> getProInfo() {
            return proInfo;
        }

        public static class ProInfoBean {
            private String tname;
            private String T_count;
            /**
             * T_count and T_price are Strings; a line total needs both parsed.
             */
            private String T_price;

            public String getTname() {
                return tname;
            }

            public String getT_count() {
                return T_count;
            }

            public String getT_price() {
                return T_price;
            }
        }
    }
}
