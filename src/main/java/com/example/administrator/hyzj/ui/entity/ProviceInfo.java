/*
 * Holds the list of provinces, each an int provinceID with a province name; no status or mes is
 * mapped.
 */
package com.example.administrator.hyzj.ui.entity;

import com.example.administrator.hyzj.http.JsonResponsParser;

import java.util.List;

import org.xutils.http.annotation.HttpResponse;

/**
 * 所有的省
 */
@HttpResponse(parser = JsonResponsParser.class)
public class ProviceInfo {
    private List<DataBean> data;

    public List<DataBean> getData() {
        return data;
    }

    public static class DataBean {
        /**
         * provinceID is an int and reads as 0 if missing.
         */
        private int provinceID;
        private String province;

        public int getProvinceID() {
            return provinceID;
        }

        public String getProvince() {
            return province;
        }
    }
}
