/*
 * Holds a status, a message and a list of courses, each with a name, a tcid string and an int
 * isqualified.
 */
package com.example.administrator.hyzj.ui.entity;

import com.example.administrator.hyzj.http.JsonResponsParser;

import java.util.List;

import org.xutils.http.annotation.HttpResponse;

/**
 * 可以考试的课程
 */
@HttpResponse(parser = JsonResponsParser.class)
public class ClassofExamInfo {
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
        private String name;
        private String tcid;
        /**
         * isqualified is an int, so an entry with no value reads 0.
         */
        private int isqualified;

        public String getName() {
            return name;
        }

        public String getTcid() {
            return tcid;
        }

        public int getIsqualified() {
            return isqualified;
        }
    }
}
