/*
 * Wraps a status, a message and a list of address entries. getData hands back the stored list
 * itself, which is null when nothing filled it.
 */
package com.example.administrator.hyzj.ui.entity;

import com.example.administrator.hyzj.http.JsonResponsParser;

import java.io.Serializable;
import java.util.List;

import org.xutils.http.annotation.HttpResponse;

/**
 * 地址管理接口的返回
 */
@HttpResponse(parser = JsonResponsParser.class)
public class AddressInfo {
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
     * Entries are Serializable, so one can be written out on its own, for example into a Bundle.
     * The outer response class is not Serializable.
     */
    public static class DataBean implements Serializable {
        private String id;
        private String name;
        private String phoneNum;
        private String address;

        public String getId() {
            return id;
        }

        public String getName() {
            return name;
        }

        public String getPhoneNum() {
            return phoneNum;
        }

        public String getAddress() {
            return address;
        }
    }
}
