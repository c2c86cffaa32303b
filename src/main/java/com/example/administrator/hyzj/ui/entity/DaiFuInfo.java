/*
 * Holds a status, a message and a list of matching users, each with an int id and a string name,
 * idnumber and mobile.
 */
package com.example.administrator.hyzj.ui.entity;

import com.example.administrator.hyzj.http.JsonResponsParser;

import java.util.List;

import org.xutils.http.annotation.HttpResponse;

/**
 * 按身份证号查到的用户
 */
@HttpResponse(parser = JsonResponsParser.class)
public class DaiFuInfo {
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
         * id is an int here and reads 0 when unfilled, whereas the id fields in AddressInfo and
         * ForumListInfo are strings.
         */
        private int id;
        private String name;
        private String idnumber;
        private String mobile;

        public int getId() {
            return id;
        }

        public String getName() {
            return name;
        }

        public String getIdnumber() {
            return idnumber;
        }

        public String getMobile() {
            return mobile;
        }
    }
}
