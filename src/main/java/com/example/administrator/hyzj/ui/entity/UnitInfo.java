/*
 * Holds the list of units, each with a String id and a name; no status or mes is mapped.
 */
package com.example.administrator.hyzj.ui.entity;

import com.example.administrator.hyzj.http.JsonResponsParser;

import java.util.List;

import org.xutils.http.annotation.HttpResponse;

/**
 * 所有的单位
 */
@HttpResponse(parser = JsonResponsParser.class)
public class UnitInfo {
    private List<DataBean> data;

    public List<DataBean> getData() {
        return data;
    }

    public static class DataBean {
        /**
         * id is a String here, while ProviceInfo uses an int provinceID.
         */
        private String id;
        private String name;

        public String getId() {
            return id;
        }

        public String getName() {
            return name;
        }
    }
}
