/*
 * Holds a message and a list of recommended entries; unlike most responses here, it has no status
 * field. Each entry is read-only except the two int flags, which callers may overwrite after
 * parsing.
 */
package com.example.administrator.hyzj.ui.entity;

import com.example.administrator.hyzj.http.JsonResponsParser;

import java.util.List;

import org.xutils.http.annotation.HttpResponse;

/**
 * 班级推荐
 */
@HttpResponse(parser = JsonResponsParser.class)
public class ClassRecommendInfo {
    private String mes;
    private List<DataBean> data;

    public String getMes() {
        return mes;
    }

    public List<DataBean> getData() {
        return data;
    }

    public static class DataBean {
        private String id;
        private String name;
        private String ename;
        private String author;
        private String pic;
        /**
         * The price is a double, while the collect and sale counts below are strings.
         */
        private double price;
        private String collectcount;
        private String salecount;
        /**
         * isdiscount and isnew are ints with setters, so they read 0 when unfilled and can be
         * changed on an entry later.
         */
        private int isdiscount;
        private int isnew;
        private String description;

        public String getId() {
            return id;
        }

        public String getName() {
            return name;
        }

        public String getEname() {
            return ename;
        }

        public String getAuthor() {
            return author;
        }

        public String getPic() {
            return pic;
        }

        public double getPrice() {
            return price;
        }

        public String getCollectcount() {
            return collectcount;
        }

        public String getSalecount() {
            return salecount;
        }

        public int getIsdiscount() {
            return isdiscount;
        }

        public void setIsdiscount(int isdiscount) {
            this.isdiscount = isdiscount;
        }

        public int getIsnew() {
            return isnew;
        }

        public void setIsnew(int isnew) {
            this.isnew = isnew;
        }

        public String getDescription() {
            return description;
        }
    }
}
