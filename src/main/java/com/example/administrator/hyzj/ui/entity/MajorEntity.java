/*
 * Holds the list of majors: status, mes and a list of DataBean entries, each with an int id, a
 * majorName and a description, built through xUtils and JsonResponsParser.
 */
package com.example.administrator.hyzj.ui.entity;

import com.example.administrator.hyzj.http.JsonResponsParser;

import java.util.List;

import org.xutils.http.annotation.HttpResponse;

/**
 * 所有专业课信息
 */
@HttpResponse(parser = JsonResponsParser.class)
public class MajorEntity {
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
        private int id;
        private String majorName;
        private String description;

        public int getId() {
            return id;
        }

        public String getMajorName() {
            return majorName;
        }

        /**
         * majorName is the only field with a setter, so it alone can change after parsing.
         */
        public void setMajorName(String majorName) {
            this.majorName = majorName;
        }

        public String getDescription() {
            return description;
        }
    }
}
