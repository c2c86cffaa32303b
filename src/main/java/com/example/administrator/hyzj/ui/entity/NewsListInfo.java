/*
 * Holds one page of recommended news: status, mes, currentPage, totalPage and a list of news items
 * with title, ctime, creater, apppic and description.
 */
package com.example.administrator.hyzj.ui.entity;

import com.example.administrator.hyzj.http.JsonResponsParser;

import java.io.Serializable;
import java.util.List;

import org.xutils.http.annotation.HttpResponse;

/**
 * 推荐资讯--新闻列表
 */
@HttpResponse(parser = JsonResponsParser.class)
public class NewsListInfo {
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
     * Items are Serializable, so a single one can travel whole through Java serialization, such as
     * an Intent extra; every field is a String. Java derives the serial version from the class
     * shape here, so adding or renaming a field makes copies serialized earlier unreadable.
     */
    public static class DataBean implements Serializable {
        private String title;
        private String ctime;
        private String creater;
        private String apppic;
        private String description;

        public String getTitle() {
            return title;
        }

        public String getCtime() {
            return ctime;
        }

        public String getCreater() {
            return creater;
        }

        public String getApppic() {
            return apppic;
        }

        public String getDescription() {
            return description;
        }
    }
}
