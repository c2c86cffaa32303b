/*
 * Holds one page of the user's collection: status, mes, currentPage, totalPage and a list of items
 * with id, cid, name, pic and price. Each item also carries a delete flag which, unlike the other
 * fields, can be set after parsing.
 */
package com.example.administrator.hyzj.ui.entity;

import com.example.administrator.hyzj.http.JsonResponsParser;

import java.util.List;

import org.xutils.http.annotation.HttpResponse;

/**
 * 我的收藏
 */
@HttpResponse(parser = JsonResponsParser.class)
public class MyCollectionInfo {
    private String status;
    private String mes;
    /**
     * currentPage and totalPage are ints and read as 0 if missing.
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
        private String cid;
        private String name;
        private String pic;
        private String price;
        /**
         * delete starts false on any item whose reply omits it; setDelete changes it on that item
         * in place.
         */
        private boolean delete;

        public String getId() {
            return id;
        }

        public String getCid() {
            return cid;
        }

        public String getName() {
            return name;
        }

        public String getPic() {
            return pic;
        }

        public String getPrice() {
            return price;
        }

        public boolean isDelete() {
            return delete;
        }

        public void setDelete(boolean delete) {
            this.delete = delete;
        }
    }
}
