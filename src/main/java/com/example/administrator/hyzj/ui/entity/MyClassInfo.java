/*
 * Holds one page of the user's courses: status, mes, the total page count and a list of courses
 * with id, name, pic and price, all Strings.
 */
package com.example.administrator.hyzj.ui.entity;

import com.example.administrator.hyzj.http.JsonResponsParser;

import java.util.List;

import org.xutils.http.annotation.HttpResponse;

/**
 * 我的课程
 */
@HttpResponse(parser = JsonResponsParser.class)
public class MyClassInfo {
    private String status;
    private String mes;
    /**
     * totalPage is the only paging field here; unlike the collection and news replies, no
     * currentPage is mapped.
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
        private String id;
        private String name;
        private String pic;
        private String price;

        public String getId() {
            return id;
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
    }
}
