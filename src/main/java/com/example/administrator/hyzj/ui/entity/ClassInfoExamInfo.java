/*
 * Holds a status, a message and a list of courses. Each course has its details and a nested list
 * of past records that carry only a time string.
 */
package com.example.administrator.hyzj.ui.entity;

import com.example.administrator.hyzj.http.JsonResponsParser;

import java.util.List;

import org.xutils.http.annotation.HttpResponse;

/**
 * 考试详情和考试记录
 */
@HttpResponse(parser = JsonResponsParser.class)
public class ClassInfoExamInfo {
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
        private String cmid;
        private String coursename;
        /**
         * The minutes, times and price are all kept as strings, so any arithmetic on them needs a
         * parse first.
         */
        private String markminutes;
        private String times;
        private String price;
        private List<HistoryBean> history;

        public String getCmid() {
            return cmid;
        }

        public String getCoursename() {
            return coursename;
        }

        public String getMarkminutes() {
            return markminutes;
        }

        public String getTimes() {
            return times;
        }

        public String getPrice() {
            return price;
        }

        public List<HistoryBean> getHistory() {
            return history;
        }

        /**
         * HistoryBean holds nothing but ctime, so each record contributes one time string. The
         * history list is null when absent.
         */
        public static class HistoryBean {
            private String ctime;

            public String getCtime() {
                return ctime;
            }
        }
    }
}
