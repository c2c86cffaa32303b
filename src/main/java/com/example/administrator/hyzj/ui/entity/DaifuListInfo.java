/*
 * Holds a status, a message and a list of entries, each with a username, code, applytime and
 * total, all kept as strings.
 */
package com.example.administrator.hyzj.ui.entity;

import com.example.administrator.hyzj.http.JsonResponsParser;

import java.io.Serializable;
import java.util.List;

import org.xutils.http.annotation.HttpResponse;

/**
 * 代付列表
 */
@HttpResponse(parser = JsonResponsParser.class)
public class DaifuListInfo {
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

    /**
     * Entries are Serializable, so one can be passed on alone through Java serialization. total is
     * a string, so sums need a parse first.
     */
    public static class DataBean implements Serializable {
        private String username;
        private String code;
        private String applytime;
        private String total;

        public String getUsername() {
            return username;
        }

        public String getCode() {
            return code;
        }

        public String getApplytime() {
            return applytime;
        }

        public String getTotal() {
            return total;
        }
    }
}
