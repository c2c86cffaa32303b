/*
 * Holds one page of notices: status, mes, currentPage, totalPage and a list of notices, each with
 * name, ctime and content.
 */
package com.example.administrator.hyzj.ui.entity;

import com.example.administrator.hyzj.http.JsonResponsParser;

import java.io.Serializable;
import java.util.List;

import org.xutils.http.annotation.HttpResponse;

/**
 * 通知公告列表
 */
@HttpResponse(parser = JsonResponsParser.class)
public class NoticeListInfo {
    private String status;
    private String mes;
    private int currentPage;
    private int totalPage;
    private List<DataBean> data;

    public String getStatus() {
        return status;
    }

    public String getMes() {
        return mes;
    }

    public int getCurrentPage() {
        return currentPage;
    }

    public int getTotalPage() {
        return totalPage;
    }

    public List<DataBean> getData() {
        return data;
    }

    /**
     * A notice is Serializable so it can be passed whole, for example in an Intent extra; its
     * three fields are Strings, so nothing else in it needs to be Serializable.
     */
    public static class DataBean implements Serializable {
        private String name;
        private String ctime;
        private String content;

        public String getName() {
            return name;
        }

        public String getCtime() {
            return ctime;
        }

        public String getContent() {
            return content;
        }
    }
}
