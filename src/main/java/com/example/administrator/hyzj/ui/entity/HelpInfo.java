/*
 * Holds one page of help entries with page numbers, a status and a message. Each entry is a single
 * content string.
 */
package com.example.administrator.hyzj.ui.entity;

import com.example.administrator.hyzj.http.JsonResponsParser;

import java.util.List;

import org.xutils.http.annotation.HttpResponse;

/**
 * 帮助和问题反馈
 */
@HttpResponse(parser = JsonResponsParser.class)
public class HelpInfo {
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

    public static class DataBean {
        /**
         * HelpAdapter passes this string through Html.fromHtml, so it is treated as HTML markup.
         */
        private String content;

        public String getContent() {
            return content;
        }
    }
}
