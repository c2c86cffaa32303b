/*
 * Holds one page of message-centre entries: status, mes, the total page count and a list of
 * entries that carry only a description.
 */
package com.example.administrator.hyzj.ui.entity;

import com.example.administrator.hyzj.http.JsonResponsParser;

import java.util.List;

import org.xutils.http.annotation.HttpResponse;

/**
 * 消息中心
 */
@HttpResponse(parser = JsonResponsParser.class)
public class MessageInfo {
    private String status;
    private String mes;
    /**
     * totalPage is an int and reads as 0 if the reply leaves it unset.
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

    public static class DataBean {
        private String description;

        public String getDescription() {
            return description;
        }
    }
}
