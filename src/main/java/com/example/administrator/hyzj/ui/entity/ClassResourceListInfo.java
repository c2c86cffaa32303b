/*
 * Holds one page of class entries with the current and total page numbers, plus a status and a
 * message. Entries carry a shorter set of fields than the course in ClassResourceInfo.
 */
package com.example.administrator.hyzj.ui.entity;

import com.example.administrator.hyzj.http.JsonResponsParser;

import java.util.List;

import org.xutils.http.annotation.HttpResponse;

/**
 * 新的班级资源数据
 */
@HttpResponse(parser = JsonResponsParser.class)
public class ClassResourceListInfo {
    private String status;
    private String mes;
    /**
     * Both page numbers are ints and read 0 if the response left them out.
     */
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
        private String id;
        private String name;
        private String apppic;
        private String author;
        /**
         * The price is a String here, not a double as in ClassResourceInfo. isbuy below is an int
         * that reads 0 when unfilled.
         */
        private String price;
        private String collectcount;
        private String salecount;
        private int isbuy;

        public String getId() {
            return id;
        }

        public String getName() {
            return name;
        }

        public String getApppic() {
            return apppic;
        }

        public String getAuthor() {
            return author;
        }

        public String getPrice() {
            return price;
        }

        public String getCollectcount() {
            return collectcount;
        }

        public String getSalecount() {
            return salecount;
        }

        public int getIsbuy() {
            return isbuy;
        }
    }
}
